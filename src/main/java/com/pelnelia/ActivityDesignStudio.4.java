package com.pelnelia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDesignStudio extends AppCompatActivity{

    LinkedHashMap<String, String> shapeColors = new LinkedHashMap<String, String>();
    int nextViewId = 1;
    RelativeLayout logoCanvas;
    Activity activity = this;
    Context context = this;
    String dataSource;
    Dialog shapesDialog;


    AssetManager assetManager;

    ImageView clipArtImage;
    ImageView clipArtTop;
    ImageView clipArtBottom;

    String exportPath;

    com.b.a.b_2 currentSvg = null;

    RelativeLayout fontPanel;
    RelativeLayout colorPanel;
    RelativeLayout colorsPanel;
    HorizontalScrollView bottomScroll;
    HorizontalScrollView logosScroll;
    ClipArtView clipArtView;
    Button clipArtButton;
    EditText widthField;
    EditText heightField;
    String color1 = "0";
    String color2 = "0";
    RelativeLayout colorTabLayout;
    RelativeLayout fontsTabLayout;
    Boolean frontLayerFlag = true;
    Boolean backLayerFlag = false;

    LinearLayout alignPanel;
    RelativeLayout layerPanelA;
    RelativeLayout layerColorPickerPanel;
    RelativeLayout galleryPanelB;
    RelativeLayout bottomPanel2;
    RelativeLayout galleryMainLayout;
    RelativeLayout shapesMainLayout;

    ImageButton layer1Button;
    ImageButton layer2Button;
    ImageButton button2;
    ImageButton backButton2;
    Integer layerCount;
    Dialog galleryDialog;

    File cacheFile;
    String selectedLogoTag;


    public void loadLogo(View view){
        resetControls();

        Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.pop_out);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
                fontsTabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));  //deselect fonts tab
            }
            public void onAnimationRepeat(Animation arg0) {
            }
            public void onAnimationEnd(Animation arg0) {
                galleryDialog.dismiss();
            }
        });
        galleryMainLayout.startAnimation(myAnim);

        layerPanelA.setVisibility(View.GONE);
        layerColorPickerPanel.setVisibility(View.GONE);
        bottomPanel2.setVisibility(View.GONE);
        alignPanel.setVisibility(View.GONE);
        fontPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        colorsPanel.setVisibility(View.GONE);
        galleryPanelB.setVisibility(View.VISIBLE);
        bottomScroll.scrollTo(0, 0);
        logosScroll.scrollTo(0, 0);

        frontLayerFlag = true;
        backLayerFlag = false;

        for(int i=0; i<logoCanvas.getChildCount();i++){
            View logoView = logoCanvas.getChildAt(i);

            logoView.setBackgroundColor(Color.parseColor("#00ffffff"));   //hide border of all items in canvas

            RelativeLayout logoLayout = (RelativeLayout)((RelativeLayout)logoView).getChildAt(0);
            logoLayout.setBackgroundColor(Color.parseColor("#00ffffff"));   //hide border of all items in canvas

            View image = logoLayout.getChildAt(0);
            View imageButton1 = logoLayout.getChildAt(1);
            View imageButton2 = logoLayout.getChildAt(2);

            image.setVisibility(View.GONE);
            imageButton1.setVisibility(View.GONE);
            imageButton2.setVisibility(View.GONE);
            if(logoLayout.getChildCount() == 4){
                EditText editText = (EditText) logoLayout.getChildAt(3);
                editText.setBackgroundColor(Color.parseColor("#00ffffff"));
            }

            System.out.println("logoView.childs: " + logoCanvas.getChildAt(2));
        }
        System.out.println("view.getAlpha: "+view.getAlpha());

        System.out.println("image selected...");
        System.out.println("view.getTag: " + view.getTag());

        // tag holds "<logo name>&<data source>"
        String[] logoNameAndDataSource = view.getTag().toString().split("&");
        exportPath = logoNameAndDataSource[0];
        dataSource = logoNameAndDataSource[1];

        RelativeLayout.LayoutParams clipArtViewParams = (RelativeLayout.LayoutParams) clipArtView.getLayoutParams();

        logoCanvas.removeView(clipArtView);

        clipArtView = new ClipArtView(this, activity);
        clipArtView.setTag("0");
        clipArtImage = clipArtView.clipArt1;
        clipArtTop = clipArtView.clipArt2;
        clipArtBottom = clipArtView.clipArt3;

        clipArtView.setLayoutParams(clipArtViewParams);
        logoCanvas.addView(clipArtView, 0);

        clipArtView.setBackgroundColor(Color.parseColor("#00ffffff"));
        clipArtView.scaleButton.setVisibility(View.GONE);
        clipArtView.rotateButton.setVisibility(View.GONE);
        clipArtView.deleteButton.setVisibility(View.GONE);

        clipArtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("clipArt.setOnClickListener");

                frontLayerFlag = true;
                backLayerFlag = false;

                for (int i = 0; i < logoCanvas.getChildCount(); i++) {
                    View logoView = logoCanvas.getChildAt(i);

                    logoView.setBackgroundColor(Color.parseColor("#00ffffff"));   //hide border of all items in canvas

                    RelativeLayout logoLayout = (RelativeLayout)((RelativeLayout)logoView).getChildAt(0);
                    logoLayout.setBackgroundColor(Color.parseColor("#00ffffff"));   //hide border of all items in canvas

                    View image = logoLayout.getChildAt(0);
                    View imageButton1 = logoLayout.getChildAt(1);
                    View imageButton2 = logoLayout.getChildAt(2);

                    image.setVisibility(View.GONE);
                    imageButton1.setVisibility(View.GONE);
                    imageButton2.setVisibility(View.GONE);
                    if(logoLayout.getChildCount() == 4){
                        EditText editText = (EditText) logoLayout.getChildAt(3);
                        editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                    }

                    System.out.println("logoView.childs: " + logoCanvas.getChildAt(2));
                }

                view.setBackgroundResource(R.drawable.rectangle);   //show border only for selected

                clipArtView.deleteButton.setVisibility(View.VISIBLE);
                clipArtView.rotateButton.setVisibility(View.VISIBLE);
                clipArtView.scaleButton.setVisibility(View.VISIBLE);

                fontPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                galleryPanelB.setVisibility(View.VISIBLE);
                colorsPanel.setVisibility(View.GONE);
                bottomScroll.scrollTo(0, 0);
                logosScroll.scrollTo(0, 0);

                updateLayerButtons();

                layerColorPickerPanel.setVisibility(View.GONE);
                bottomPanel2.setVisibility(View.GONE);
                alignPanel.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clipArtView.getLayoutParams();
                widthField.setText(String.valueOf(params.width));
                heightField.setText(String.valueOf(params.height));
            }
        });

        // Create color layer images from main svg
        assetManager = getAssets();
        try {

            JSONArray jsonArray = null;
            if (dataSource.equals("fromLocal")) {
                String logosJson = readLogosJson();
                jsonArray = new JSONArray(logosJson);


                InputStream input = assetManager.open("logos/svg/" + exportPath + ".svg");
                OutputStream output = new FileOutputStream(cacheFile);

                byte[] buffer = new byte[1024];
                int size; // bytes read in this chunk
                while ((size = input.read(buffer)) != -1) {
                    output.write(buffer, 0, size);
                }
            }else{


                String firebaseLogosJson = CacheUtils.readCacheFile(this, "fireJSON.json");
                jsonArray = new JSONArray(firebaseLogosJson);

                String path = context.getCacheDir().toString();
                File sourceLocation = new File(path+"/"+exportPath+".svg");
                File targetLocation = cacheFile;

                try {
                    copyFile(sourceLocation, targetLocation);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String fileName = jsonObj.getString("file_name");
                System.out.println("layerCount with colors: " + fileName);
                if (fileName.equals(exportPath)) {
                    int total = jsonObj.getInt("layer_count");
                    layerCount = total;

                    layer1Button.setVisibility(View.GONE);
                    layer2Button.setVisibility(View.GONE);

                    for (int j = 0; j < total; j++) {

                        ImageButton imageBtn = ((ImageButton)findViewById(getResources().getIdentifier("layer" + (j + 1), "id", getPackageName())));
                        imageBtn.setVisibility(View.VISIBLE);

                        if(j == 0) {

                            if (color1.equals("0")) {
                                color1 = jsonObj.optString("layer1_color");
                            }
                            replaceSvgPathAttribute("#"+jsonObj.optString("layer1_color"), "#"+color1);

                            InputStream inputStream = CacheUtils.openCacheFile(activity, "copy.svg");
                            com.b.a.b_2 svg = com.b.a.d.a(inputStream);
                            PictureDrawable pictureDrawable = svg.a();
                            clipArtImage.setImageDrawable(pictureDrawable);
                            clipArtImage.setLayerType(clipArtImage.LAYER_TYPE_SOFTWARE, null);
                        } else if (j == 1) {

                            if(color2.equals("0")) {
                                color2 = jsonObj.optString("layer2_color");
                            }
                            replaceSvgPathAttribute("#"+jsonObj.optString("layer2_color"), "#"+color2);

                            InputStream inputStream = CacheUtils.openCacheFile(activity, "copy.svg");
                            com.b.a.b_2 svg = com.b.a.d.a(inputStream);
                            PictureDrawable pictureDrawable = svg.a();
                            clipArtImage.setImageDrawable(pictureDrawable);
                            clipArtImage.setLayerType(clipArtImage.LAYER_TYPE_SOFTWARE, null);
                        }
                    }

                    layer1Button.setBackgroundColor(Color.parseColor("#" + color1));

                    if (color2!= null && !color2.equals("0")) {
                        layer2Button.setBackgroundColor(Color.parseColor("#" + color2));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        updateLayerButtons();
    }

    public void loadShape(View view) {
        resetControls();

        frontLayerFlag = false;
        backLayerFlag = true;

        Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.pop_out);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
                colorTabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));  //deselect shapes tab
            }
            public void onAnimationRepeat(Animation arg0) {
            }
            public void onAnimationEnd(Animation arg0) {
                shapesDialog.dismiss();
            }
        });
        shapesMainLayout.startAnimation(myAnim);

        layer1Button.setVisibility(View.GONE);
        layer2Button.setVisibility(View.GONE);

        // hide the border and buttons
        for(int i=0; i<logoCanvas.getChildCount();i++){
            View logoView = logoCanvas.getChildAt(i);

            logoView.setBackgroundColor(Color.parseColor("#00ffffff"));   //hide border of all items in canvas

            RelativeLayout logoLayout = (RelativeLayout)((RelativeLayout)logoView).getChildAt(0);
            logoLayout.setBackgroundColor(Color.parseColor("#00ffffff"));   //hide border of all items in canvas

            View image = logoLayout.getChildAt(0);
            View imageButton1 = logoLayout.getChildAt(1);
            View imageButton2 = logoLayout.getChildAt(2);

            image.setVisibility(View.GONE);
            imageButton1.setVisibility(View.GONE);
            imageButton2.setVisibility(View.GONE);
            if(logoLayout.getChildCount() == 4){
                EditText editText = (EditText) logoLayout.getChildAt(3);
                editText.setBackgroundColor(Color.parseColor("#00ffffff"));
            }

            System.out.println("logoView.childs: " + logoCanvas.getChildAt(2));
        }

        System.out.println("image selected...");
        System.out.println("view.getTag: " + view.getTag());
        JSONArray jsonArray = null;

        try {
            String shapesJson = readShapesJson();
            jsonArray = new JSONArray(shapesJson);
            System.out.println("jsonArray.length() " + jsonArray.length());
            System.out.println("jsonArray: " + jsonArray.toString());

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Integer id = jsonObj.getInt("id");
                if (id.toString().equals(view.getTag().toString())) {
                    System.out.println("jsonObj: " + jsonObj.toString());

                    for(int j=0; j<logoCanvas.getChildCount();j++){
                        View logoView = logoCanvas.getChildAt(j);

                        logoView.setBackgroundColor(Color.parseColor("#00ffffff"));   //hide border of all items in canvas

                        RelativeLayout logoLayout = (RelativeLayout)((RelativeLayout)logoView).getChildAt(0);
                        logoLayout.setBackgroundColor(Color.parseColor("#00ffffff"));   //hide border of all items in canvas

                        View image = logoLayout.getChildAt(0);
                        View imageButton1 = logoLayout.getChildAt(1);
                        View imageButton2 = logoLayout.getChildAt(2);

                        image.setVisibility(View.GONE);
                        imageButton1.setVisibility(View.GONE);
                        imageButton2.setVisibility(View.GONE);
                        if(logoLayout.getChildCount() == 4){
                            EditText editText = (EditText) logoLayout.getChildAt(3);
                            editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                        }

                        System.out.println("logoView.childs: " + logoCanvas.getChildAt(2));
                    }

                    // begin add svg-shape to canvas
                    final ClipArtView shapeView = new ClipArtView(this, activity);

                    logoCanvas.addView(shapeView);
                    shapeView.setBackgroundColor(Color.parseColor("#00ffffff"));
                    shapeView.setBackgroundResource(R.drawable.rectangle);
                    shapeView.setId(nextViewId);
                    shapeView.setTag(String.valueOf(id + "_" + nextViewId));


                    shapeColors.put(shapeView.getTag().toString(), "#000000");
                    selectedLogoTag = shapeView.getTag().toString();

                    nextViewId++;
                    frontLayerFlag = false;
                    backLayerFlag = true;


                    shapeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("shape.setOnClickListener : logo Clicked");
                            frontLayerFlag = false;
                            backLayerFlag = true;

                            selectedLogoTag = view.getTag().toString();
                            for (int i = 0; i < logoCanvas.getChildCount(); i++) {
                                View logoView = logoCanvas.getChildAt(i);

                                logoView.setBackgroundColor(Color.parseColor("#00ffffff"));   //hide border of all items in canvas

                                RelativeLayout logoLayout = (RelativeLayout) ((RelativeLayout) logoView).getChildAt(0);

                                logoLayout.setBackgroundColor(Color.parseColor("#00ffffff"));   //hide border of all items in canvas

                                View image = logoLayout.getChildAt(0);
                                View imageButton1 = logoLayout.getChildAt(1);
                                View imageButton2 = logoLayout.getChildAt(2);

                                image.setVisibility(View.GONE);
                                imageButton1.setVisibility(View.GONE);
                                imageButton2.setVisibility(View.GONE);
                                if (logoLayout.getChildCount() == 4) {
                                    EditText editText = (EditText) logoLayout.getChildAt(3);
                                    editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                                }

                                System.out.println("logoView.childs: " + logoCanvas.getChildAt(2));
                            }
                            view.setBackgroundResource(R.drawable.rectangle);   //show border only for selected

                            shapeView.deleteButton.setVisibility(View.VISIBLE);
                            shapeView.rotateButton.setVisibility(View.VISIBLE);
                            shapeView.scaleButton.setVisibility(View.VISIBLE);

                            fontPanel.setVisibility(View.GONE);
                            colorPanel.setVisibility(View.GONE);
                            galleryPanelB.setVisibility(View.VISIBLE);
                            colorsPanel.setVisibility(View.GONE);
                            bottomScroll.scrollTo(0, 0);
                            logosScroll.scrollTo(0, 0);
                            layer1Button.setVisibility(View.VISIBLE);   //shape layer 1 color
                            layer2Button.setVisibility(View.GONE);

                            System.out.println("MY SHAPE ID : " + selectedLogoTag);
                            selectedLogoTag.split("_");

                            System.out.println("SHAPE COLOR : " + shapeColors.get(selectedLogoTag));
                            layer1Button.setBackgroundColor(Color.parseColor(shapeColors.get(selectedLogoTag))); //show color
                            layerColorPickerPanel.setVisibility(View.GONE);
                            bottomPanel2.setVisibility(View.GONE);
                            alignPanel.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shapeView.getLayoutParams();
                            widthField.setText(String.valueOf(params.width));
                            heightField.setText(String.valueOf(params.height));
                        }
                    });

                    // Load the shape svg from assets
                    assetManager = getAssets();
                    try {
                        currentSvg = com.b.a.d.a(this.assetManager, "logos/svg/" + id + ".svg");
                        shapeView.clipArt1.setImageDrawable(currentSvg.a());
                        shapeView.clipArt1.setLayerType(shapeView.clipArt1.LAYER_TYPE_SOFTWARE, null);

                        shapeView.clipArt2.setImageDrawable(null);
                        shapeView.clipArt3.setImageDrawable(null);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // end add svg to canvas

                    layerPanelA.setVisibility(View.GONE);
                    fontPanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    galleryPanelB.setVisibility(View.VISIBLE);
                    colorsPanel.setVisibility(View.GONE);
                    bottomScroll.scrollTo(0, 0);
                    logosScroll.scrollTo(0, 0);
                    layer1Button.setVisibility(View.VISIBLE);   //shape layer 1 color
                    layer2Button.setVisibility(View.GONE);
                    layer1Button.setBackgroundColor(Color.parseColor("#000000")); //show color
                    layerColorPickerPanel.setVisibility(View.GONE);
                    bottomPanel2.setVisibility(View.GONE);
                    alignPanel.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shapeView.getLayoutParams();
                    widthField.setText(String.valueOf(params.width));
                    heightField.setText(String.valueOf(params.height));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addShapes(View view){
        fontsTabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        colorTabLayout.setBackgroundColor(getResources().getColor(R.color.green));

        Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.pop_in);
        shapesMainLayout.startAnimation(myAnim);
        shapesDialog.show();
    }

}
