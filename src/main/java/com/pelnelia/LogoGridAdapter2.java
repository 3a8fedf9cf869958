/*
 * Feeds a grid of saved logo images: each cell decodes the file at filePaths[position] and tags
 * its views with tags[position], so the two arrays run in parallel and tags must be at least as
 * long as filePaths. Tapping an image opens a dialog that shows the same bitmap and has its own
 * share button, while the cell's share button shares its file directly. Both share paths first
 * check for an active network and otherwise show a snackbar in the host MainActivity's coordinator
 * layout. Each cell's size is derived from gridWidth and gridHeight according to screen
 * orientation.
 */
package com.pelnelia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class LogoGridAdapter2 extends BaseAdapter{
	Context context=null;
	/**
	 * Holds the most recently opened dialog; its close button dismisses whatever this field holds
	 * when tapped.
	 */
	Dialog dialog;
	/**
	 * Used only to reach the host activity for snackbars.
	 */
	private android.support.v4.app.Fragment fragment;
    private String[] filePaths;
    private String[] tags;
    /**
     * Static, so every constructor call overwrites the inflater shared by all instances.
     */
    private static LayoutInflater inflater=null;
    private Boolean storageMounted;
    /**
     * Size of the whole grid area, divided per orientation into cell sizes in getView.
     */
    int gridWidth;
	int gridHeight;
    public LogoGridAdapter2(android.support.v4.app.Fragment fragment, Context context, String[] filePaths, String[] tags,int gridWidth,int gridHeight) {
    	this.fragment=fragment;
    	this.context=context;
    	this.filePaths=filePaths;
    	this.tags=tags;
    	inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         this.gridWidth=gridWidth;
	    this.gridHeight=gridHeight;
    }
	@Override
	public int getCount() {
		 System.out.println("Filepath Length : "+filePaths.length);
		// The count comes from filePaths alone; getView indexes tags with the same positions.
		return (filePaths.length);
	}
	@Override
	public Object getItem(int position) {
		 // Returns the boxed position itself, not a path or bitmap.
		 return position;
	}
	@Override
	public long getItemId(int position) {
		 return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 View vi=convertView;
	        // Reuses a recycled cell when one is given; inflating with a null parent leaves layout
	        // params unset until they are assigned below.
	        if(convertView==null)
	            vi = inflater.inflate(R.layout.gridview_mydesign, null);
	         storageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	        final ImageView imageView = (ImageView)vi.findViewById(R.id.imageView); 	        
	        final FontAwesome shareBTN = (FontAwesome) vi.findViewById(R.id.shareBTN);
		    final RelativeLayout container = (RelativeLayout) vi.findViewById(R.id.container);
		    
		    // The tag lets the dialog's share button find the matching path later without relying
		    // on position.
		    imageView.setTag(tags[position]);
		    shareBTN.setTag(tags[position]);
		    
		    imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String viewTag = v.getTag().toString();
					dialog = new Dialog(context);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setCancelable(true);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.my_design_large);
					ImageView largeView = (ImageView) dialog.findViewById(R.id.largeView);		
					// Reuses the bitmap already decoded into the cell; this cast relies on
					// setImageBitmap further down having set a BitmapDrawable.
					largeView.setImageBitmap(((BitmapDrawable)((ImageView)v).getDrawable()).getBitmap());
					dialog.show();
					
					
					Button closeBTN = (Button) dialog.findViewById(R.id.closeBTN);
					closeBTN.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
						
					});
					FontAwesome largeViewShareBTN = (FontAwesome) dialog.findViewById(R.id.largeViewShareBTN);
					largeViewShareBTN.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							
							ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo activeNet = conMgr.getActiveNetworkInfo();
							// Counts a network that is still connecting as present.
							Boolean isInternetPresent = (activeNet != null && activeNet .isConnectedOrConnecting());
							
							
							if (isInternetPresent) {
								Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
								// Supplies one empty recipient address to the share target.
								shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
								shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My PelneLia Logo");
								shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, checkout this awesome logo created by PelneLia App ...(www.sample-apps.example)");
								// Lets the receiving app read the attached file URI.
								shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								shareIntent.setType("image/png");
								
								String path="";
								
								// find the file path that belongs to the clicked image's tag
								for(int i=0;i<tags.length;i++)
								{
									// With duplicate tags the last match wins; with no match, path
									// stays an empty string.
									if(viewTag.equals(tags[i]))
									{
										path = filePaths[i];
									}
								}
								System.out.println("path: "+path);
								System.out.println("filePath: "+filePaths[position]);
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
								// Wrapping in a chooser asks the user to pick the share target
								// each time.
								context.startActivity(Intent.createChooser(shareIntent, "Share"));
							}
							else {
								// The snackbar uses the host MainActivity's coordinatorLayout, so
								// the fragment must be attached when sharing fails.
								Snackbar snackbar = Snackbar.make(((MainActivity) fragment.getActivity()).coordinatorLayout, "Error! No Internet Connection Detected!", Snackbar.LENGTH_LONG);
								TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
								tv.setTextColor(context.getResources().getColor(R.color.green));
								snackbar.show();
							}
							
						}
						
					});
					
				}
				
			});
		    
		    shareBTN.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNet = conMgr.getActiveNetworkInfo();
					Boolean isInternetPresent = (activeNet != null && activeNet .isConnectedOrConnecting());
					
					
					if (isInternetPresent) {
						Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
						shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
						shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My PelneLia Logo");
						shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, checkout this awesome logo created by PelneLia App ...(www.sample-apps.example)");
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						shareIntent.setType("image/png");
						
										// position is the final parameter captured when this cell
										// was bound; a recycled cell gets a fresh listener on the
										// next getView call, so the index stays current.
										shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePaths[position])));
										System.out.println("filePath: "+filePaths[position]);

						context.startActivity(Intent.createChooser(shareIntent, "Share"));
					}
					else {
						Snackbar snackbar = Snackbar.make(((MainActivity) fragment.getActivity()).coordinatorLayout, "Error! No Internet Connection Detected!", Snackbar.LENGTH_LONG);
						TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
						tv.setTextColor(context.getResources().getColor(R.color.green));
						snackbar.show();
					}
					
				}
				
			});
		    
	        // Decodes the file on every bind, including when a recycled view is reused.
	        imageView.setImageBitmap(BitmapFactory.decodeFile(filePaths[position]));
	        imageView.buildDrawingCache();
	        RelativeLayout.LayoutParams layoutParams;
	        // Landscape fits three columns by two rows: a 900×600 grid gives 300×300 cells.
	        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				 	layoutParams = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 2);
				 	container.setLayoutParams(layoutParams);
			 }
			else if(context.getResources().getConfiguration().orientation==	Configuration.ORIENTATION_PORTRAIT){
				
				// Portrait fits two columns by four rows: a 720×1200 grid gives 360×300 cells; any
				// other orientation keeps the container's existing params.
				layoutParams = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 4);
				container.setLayoutParams(layoutParams);
			}
	        return vi;
	}

}
