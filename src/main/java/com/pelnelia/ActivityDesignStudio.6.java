package com.pelnelia;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.style.ReplacementSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ActivityDesignStudio extends android.support.v7.app.e {

    Toolbar toolbar;
    Dialog shapesDialog, galleryDialog, colorDialog, loadingDialog;
    ProgressDialog progressDialog;
    ClipArtView clipArtView;
    RelativeLayout rootLayout;

    String currentFilePath = null;
    File cacheFile;
    GridView galleryGrid;

    String[] fileNames = null;
    FontOptions fontOptions;
    ColorPreferences colorPrefs;
    Context context = this;

    double fileCount;
    Boolean boldEnabled = false;

    protected void onResume() {
        System.out.println("ActivityDesignStudio onResume");
        super.onResume();
        loadingDialog.dismiss();

        boldEnabled = colorPrefs.getBoldStatus();
        if (boldEnabled) {

        }
    }

    protected void onPostResume() {
        System.out.println("ActivityDesignStudio onPostResume()");

        super.onPostResume();
    }
    @Override
    protected void onStart() {
        System.out.println("ActivityDesignStudio onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        System.out.println("ActivityDesignStudio onStop");
        super.onStop();
    }

    ImageButton backButton2;
    @Override
    public void onBackPressed() {
        if (shapesDialog.isShowing()) {
            shapesDialog.dismiss();
        }
        if (galleryDialog.isShowing()) {
            galleryDialog.dismiss();
        }
        if (colorDialog.isShowing()) {
            colorDialog.dismiss();
        }

//        exit dialog
        AlertDialog.Builder alert = new AlertDialog.Builder(ActivityDesignStudio.this);
        alert.setIcon(R.drawable.warning);
        alert.setTitle("Exit");
        alert.setMessage("Do You Really Want To Exit");
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)

            {

            }
        });

        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)

            {
                Boolean flag = cacheFile.delete();
                System.out.println("flag: " + flag);
                finish();

            }
        });

        alert.show();
        System.out.println("ActivityDesignStudio onBackPressed");
    }

    @Override
    protected void onDestroy() {
        System.out.println("ActivityDesignStudio onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        System.out.println("ActivityDesignStudio onPause");
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.studio, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean handled;
        if(id==R.id.resetBTN)
        {
            ResetDesign(null);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        System.out.println("onRequestPermissionsResult");
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            saveLogo();
        else {
            Snackbar snackbar = Snackbar
                    .make(rootLayout, "Please Grant Permision To Save Logo", Snackbar.LENGTH_LONG);

            // Changing message text color
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.green));

            snackbar.show();
        }
    }




    public void refreshGallery() {
// on API 19 and above scan the file, else ask for a rescan of external storage

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{currentFilePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {
                            Log.v("grokkingandroid",
                                    "file " + path + " was scanned seccessfully: " + uri);
                        }
                    });
        } else {


            System.out.println("galleryRefresh() : ELSE CALLED");
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }

    }


    public void loadGallery() {
        try {
            JSONArray galleryJsonArray = new JSONArray(readLogosJson());
            fileCount = galleryJsonArray.length();
            fileNames = new String[(int) fileCount];
            for (int i = 0; i < fileCount; i++) {
                JSONObject jsonOBJ = galleryJsonArray.getJSONObject(i);

                fileNames[i] = jsonOBJ.getString("file_name");

            }

            loadCachedFiles();

// create a custom adapter and display it in grid view
            int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            fontOptions = new FontOptions(ActivityDesignStudio.this, context, fileNames, screenWidth);


            galleryGrid.setAdapter(fontOptions);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void loadCachedFiles() {
// append the entries of fireJSON.json from index 50 on whose SVG is in the cache
        if (CacheUtils.readCacheFile(ActivityDesignStudio.this, "fireJSON.json") != null) {

            try {
                String galleryJson = CacheUtils.readCacheFile(ActivityDesignStudio.this, "fireJSON.json");

                JSONArray galleryJsonArray = new JSONArray(galleryJson);
                System.out.println("galleryJsonArray in else : " + galleryJsonArray);
                ArrayList<String> tempList = new ArrayList<>();

                for (int i = 50; i < galleryJsonArray.length(); i++) {
                    JSONObject jsonOBJ = galleryJsonArray.getJSONObject(i);
                    System.out.println("readAllBmp " + jsonOBJ);
                    String file_name = jsonOBJ.getString("file_name");
                    System.out.println("final " + " file_name: " + file_name);

                    if (CacheUtils.openCacheFile(ActivityDesignStudio.this, file_name + ".svg") != null) {
                        System.out.println("bitmap found in cache in first go");
                        tempList.add(file_name);
                    }

                }// end of for loop.

                if (tempList.isEmpty() == false) {

                    String[] dummyArray = new String[fileNames.length];
                    String[] tempArray = new String[fileNames.length];
                    //save original array before creating the bigger one
                    for (int i = 0; i < fileNames.length; i++) {
                        dummyArray[i] = fileNames[i];
                    }
//original array size increased by the size of the list
                    fileNames = new String[dummyArray.length + tempList.size()];

                    for (int i = 0; i < dummyArray.length; i++)
                        fileNames[i] = dummyArray[i];
                    int m = dummyArray.length;
                    for (int i = 0, j = m; j < (dummyArray.length + tempList.size()); i++, j++) {
                        fileNames[j] = tempList.get(i);
                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

// replaces the first path attribute equal to the old value and writes copy.svg back
    public void replaceSvgPathAttribute(String oldFILLattribute, String newFILLattribute) {
        Boolean colorReplaced = true;
        try {

            File copyFile = new File(context.getCacheDir(), "copy.svg");
            FileInputStream fis = new FileInputStream(copyFile);

            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = builder.parse(fis);

            NodeList nodes = doc.getElementsByTagName("path");

            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                NamedNodeMap car = node.getAttributes();
                for (int z = 0; z < car.getLength(); z++) {
                    Node test = car.item(z);
                    System.out.println("car.getNodeValue() before: " + test.getNodeValue());
                    if (test.getNodeValue().equalsIgnoreCase(oldFILLattribute) && colorReplaced) {
                        colorReplaced = false;
                        test.setTextContent(newFILLattribute);
                    }
                    System.out.println("car.getNodeValue() after : " + test.getNodeValue());

                }

            }

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(copyFile);
            trans.transform(source, result);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            System.out.println("Found exception in cache" + ex.toString());
        }

    }

    private static class MaskSpan extends ReplacementSpan {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private int strokeWidthPx;

        public MaskSpan(int strokeWidthPx) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidthPx);
        }

        public void setPathEffect(PathEffect effect){
            paint.setPathEffect(effect);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            this.paint.setColor(paint.getColor());
            strokeWidthPx = (int) (paint.measureText(text, start, end) + this.paint.getStrokeWidth());
            return strokeWidthPx;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            path.reset();
            paint.getTextPath(text.toString(), start, end, x, y, path);
            path.close();

            canvas.translate(this.paint.getStrokeWidth() / 2, 0);
            canvas.drawPath(path, this.paint);
            canvas.translate(-this.paint.getStrokeWidth() / 2, 0);
        }
    }

    protected static class EffectOption {
        public final String label;
        public final PathEffect effect;
        public EffectOption(String label, PathEffect effect) {
            this.label = label;
            this.effect = effect;
        }

        @Override
        public String toString() {
            return label;
        }
    }







    /**
     * Helper function to copy a file from a source to a destination.
     *
     * @param src             A source {@link File}.
     * @param dst             A destination {@link File}.
     * @throws IOException if reading or writing fails
     */

   public void copyFile(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();

    }


















}
