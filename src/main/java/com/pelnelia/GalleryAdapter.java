/*
 * Grid adapter for one gallery page. Each cell inflates a layout and shows an SVG logo from an
 * asset path beside the company name; a tap opens either the design studio or the payment dialog.
 * The names and paths arrays are matched by position. The fragment must be a GalleryFragment
 * because the locked case casts it. Lock state depends only on isFree and the page, so every cell
 * on a page shares it.
 */
package com.pelnelia;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.svg.parser.SVGParser;

import java.io.IOException;

public class GalleryAdapter extends BaseAdapter {
    Fragment fragment;
    Context context;
    String[] names;
    String[] paths;
    boolean isFree;
    int width;
    int height;
    int currentPage;
    String companyName;

    public GalleryAdapter(Fragment fragment, Context context, String[] names, String[] paths, boolean isFree, int width, int height, int currentPage, String companyName) {
        this.fragment = fragment;
        this.context = context;
        this.names = names;
        this.paths = paths;
        this.isFree = isFree;
        this.width = width;
        this.height = height;
        this.currentPage = currentPage;
        this.companyName = companyName;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View cell = LayoutInflater.from(context).inflate(R.layout.gallery_logo_cell, parent, false);
        // Three columns and four rows fill the given size, so a 1080 by 1920 area gives cells 360
        // by 480.
        cell.setLayoutParams(new AbsListView.LayoutParams(width / 3, height / 4));
        ImageView logo = (ImageView) cell.findViewById(R.id.logoImage);
        try {
            logo.setImageDrawable(SVGParser.getSVGFromAsset(context.getAssets(), paths[position]).createPictureDrawable());
            // The software layer is set only when parsing succeeds, and a failed parse leaves the
            // logo blank.
            logo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((TextView) cell.findViewById(R.id.logoCompanyName)).setText(companyName);
        // a free user may open the logos of page 1 only
        final boolean locked = isFree && currentPage > 1;
        cell.findViewById(R.id.lockIcon).setVisibility(locked ? View.VISIBLE : View.GONE);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) {
                    ((GalleryFragment) fragment).paymentDialog.show();
                } else {
                    Intent intent = new Intent(context, ActivityDesignStudio.class);
                    // The studio receives the logo name under "id", the company name, and
                    // "fromLocal" as the source, the same suffix FontOptions tags asset logos
                    // with.
                    intent.putExtra("id", names[position]);
                    intent.putExtra("comNameTxt", companyName);
                    intent.putExtra("loadFromWhere", "fromLocal");
                    fragment.startActivity(intent);
                }
            }
        });
        return cell;
    }
}
