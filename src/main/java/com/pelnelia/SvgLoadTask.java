/*
 * Downloads an SVG from a URL on a background thread, parses it into a PictureDrawable and sets it
 * on the ImageView passed to execute. doInBackground stores the first ImageView in target, which
 * onPostExecute later uses on the UI thread, so execute must receive at least one view. Any
 * failure is logged and yields null, and a null result leaves the view unchanged.
 */
package com.pelnelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.svg.parser.SVGParser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class SvgLoadTask extends AsyncTask<ImageView, Void, Drawable> {
    Activity activity;
    String label = "";
    ImageView target = null;
    String url = "";
    ConnectionAlert connectionDetector;

    public SvgLoadTask(Activity activity, String url) {
        this.activity = activity;
        connectionDetector = new ConnectionAlert(activity);
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Drawable doInBackground(ImageView... params) {
        return loadSvg(params);
    }

    protected Drawable loadSvg(ImageView... params) {
        // params[0] throws if execute was given no views.
        target = params[0];
        PictureDrawable pd = null;
        try {
            System.out.println("inside SVGImageRequestTask: " + this.url);
            URL urlCon = new URL(this.url);
            URLConnection urlConnection = urlCon.openConnection();
            // This sets a process-wide system property, so it affects every later HTTP connection
            // in the app, not just this one.
            System.setProperty("http.keepAlive", "false");
            urlConnection.setUseCaches(true);
            InputStream inputStream = urlConnection.getInputStream();

            Log.v("MainActivity", inputStream.toString());
            pd = SVGParser.getSVGFromInputStream(inputStream)
                    .createPictureDrawable();

        } catch (Exception ex) {
            // Every exception, including a parse failure, ends here, and pd stays null.
            Log.e("MainActivity", ex.getMessage(), ex);
        }
        return pd;
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        onDrawableLoaded(drawable);
    }

    protected void onDrawableLoaded(Drawable drawable) {
        applyDrawable(drawable);
    }


    /**
     * NewApi is suppressed because setLayerType needs API 11.
     */
    @SuppressLint("NewApi")
    private void applyDrawable(Drawable drawable) {
        if (drawable != null) {
            // Drawing a Picture is not supported on hardware-accelerated canvases on older API
            // levels, hence the software layer.
            this.target.setImageDrawable(drawable);

            // render the picture drawable with a software layer
            this.target.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);
        }

    }
}
