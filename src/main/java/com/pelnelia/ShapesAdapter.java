/*
 * Adapter whose cells are ImageViews built fresh for each position, each drawing an SVG from its
 * asset path and passing taps to the studio's loadShape. The paths and ids arrays are matched by
 * position, and getCount uses paths, so ids must be at least as long. The activity must be an
 * ActivityDesignStudio for the click cast.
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

// The studio's shapes grid: each cell shows a shape and carries its id.
public class ShapesAdapter extends BaseAdapter {
    Activity activity;
    Context context;
    String[] paths;
    String[] ids;

    public ShapesAdapter(Activity activity, Context context, String[] paths, String[] ids) {
        this.activity = activity;
        this.context = context;
        this.paths = paths;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return ids[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        // Height is a quarter of the display width, read on each call, so 1080 pixels gives 270.
        int size = context.getResources().getDisplayMetrics().widthPixels / 4;
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // loadShape receives this id tag through the clicked view.
        imageView.setTag(ids[position]);
        try {
            imageView.setImageDrawable(SVGParser.getSVGFromAsset(context.getAssets(), paths[position]).createPictureDrawable());
        } catch (Exception e) {
            // A read or parse failure leaves that cell blank.
            e.printStackTrace();
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityDesignStudio) activity).loadShape(v);
            }
        });
        return imageView;
    }
}
