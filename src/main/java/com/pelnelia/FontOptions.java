/*
 * Grid adapter that draws each logo name as an SVG image cell and sends taps to the hosting design
 * studio activity. Positions below the activity's fileCount are read from the asset folder, and
 * the rest from files in cacheDir. The activity must be an ActivityDesignStudio, since getView and
 * the click handler both cast it.
 */
package com.pelnelia;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.svg.parser.SVGParser;

import java.io.File;
import java.io.FileInputStream;

// The studio's logo grid: the logos of JSONLogos.json, then the cached ones loadCachedFiles added.
public class FontOptions extends BaseAdapter {
    Activity activity;
    Context context;
    String[] fileNames;
    int screenWidth;

    public FontOptions(Activity activity, Context context, String[] fileNames, int screenWidth) {
        this.activity = activity;
        this.context = context;
        this.fileNames = fileNames;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        return fileNames.length;
    }

    @Override
    public Object getItem(int position) {
        return fileNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        // Row height is a quarter of the screen width, so 1080 pixels gives cells 270 tall.
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenWidth / 4));
        // A software layer draws the SVG's picture drawable without hardware acceleration.
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // With a fileCount of 20, positions 0 to 19 come from assets and 20 onward from the cache.
        boolean cached = position >= ((ActivityDesignStudio) activity).fileCount;
        // The tag pairs the name with its source, for example "star&fromCache", and travels with
        // the view handed to loadLogo.
        imageView.setTag(fileNames[position] + (cached ? "&fromCache" : "&fromLocal"));
        try {
            if (cached) {
                imageView.setImageDrawable(SVGParser.getSVGFromInputStream(new FileInputStream(
                        new File(context.getCacheDir(), fileNames[position] + ".svg"))).createPictureDrawable());
            } else {
                imageView.setImageDrawable(SVGParser.getSVGFromAsset(context.getAssets(),
                        "logos/svg/" + fileNames[position] + ".svg").createPictureDrawable());
            }
        } catch (Exception e) {
            // A logo that fails to open or parse leaves its cell empty but still clickable.
            e.printStackTrace();
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a free user may open the first 12 logos
                if (position >= 12 && !new ColorPreferences(context).isPaid()) {
                    ((ActivityDesignStudio) activity).paymentDialog.show();
                } else {
                    ((ActivityDesignStudio) activity).loadLogo(v);
                }
            }
        });
        return imageView;
    }
}
