package com.pelnelia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDesignStudio extends android.support.v7.app.e {
    EditText tagInput, bottomTextInput, widthField, heightField;
    String companyName, currentTag, defaultLayerColor, exportPath, dataSource;
    Integer defaultFontSize, layerCount;
    EditText colorHexInput, colorInput;
    LinearLayout alignPanel;
    RelativeLayout logoCanvas, colorPanel, fontPanel, addButtonLayout, galleryPanelB, colorPopupLayout, layerColorPickerPanel, colorsPanel, rootLayout, galleryMainLayout, bottomPanel2, fontsTabLayout, colorTabLayout;
    Button buttonAlpha2, buttonAlpha3, clipArtButton, boldButton;
    ImageButton imageButtonD, backButton2, button2, layer1Button, layer2Button;
    Dialog colorDialog, galleryDialog;
    File cacheFile;
    ClipArtView clipArtView;
    HorizontalScrollView logosScroll, bottomScroll;
    WindowManager windowManager;
    AssetManager assetManager;
    ColorPreferences colorPrefs;
    ImageView clipArtImage, clipArtTop, clipArtBottom;
    String color1 = "0";
    String color2 = "0";
    FontAwesome arrowIcon;
    boolean hasChanges = false;
    LinkedHashMap<String, String> fontPaths = new LinkedHashMap<String, String>();
    LinkedHashMap<String, Boolean> boldFlags = new LinkedHashMap<String, Boolean>();
    LinkedHashMap<String, Boolean> flagMapB = new LinkedHashMap<String, Boolean>();
    LinkedHashMap<String, Boolean> flagMapC = new LinkedHashMap<String, Boolean>();
    LinkedHashMap<String, String> effectByViewId = new LinkedHashMap<String, String>();
    int nextViewId = 1;
    Boolean frontLayerFlag = true;
    Boolean backLayerFlag = false;
    com.b.a.b_2 currentSvg = null;
    Activity activity = this;
    Context context = this;

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(tagInput.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(bottomTextInput.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(colorHexInput.getWindowToken(), 0);
    }

    public boolean isTextLongerThan(String text, Integer limit) {
        boolean valid = false;
        if (text != null && text.length() > limit) {
            valid = true;
        }
        return valid;
    }

    //Validate email
    public boolean isValidEmail(String input_email) {
        Pattern pattern;
        Matcher matcher;
        boolean valid = false;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(input_email);
        if (matcher.matches()) {
            valid = true;
        }
        return valid;
    }

    //Validate Hex
    public boolean isValidHexColor(String input_color) {
        Pattern pattern;
        Matcher matcher;
        boolean valid = false;
        final String HEX_COLOR_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$";
        pattern = Pattern.compile(HEX_COLOR_PATTERN);
        matcher = pattern.matcher(input_color);
        if (matcher.matches()) {
            valid = true;
        }
        return valid;
    }


    public String readLogosJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("JSONLogos.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public String readShapesJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("JSONShapes.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public String readFontJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("JSONFont.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void updateLayerButtons() {

        JSONArray jsonArray = null;
        try {

            if (dataSource.equals("fromLocal")){
                jsonArray = new JSONArray(readLogosJson());
            } else {
                String jsonString = CacheUtils.readCacheFile(this, "fireJSON.json");
                jsonArray = new JSONArray(jsonString);
            }
            System.out.println("jsonArray.length() " + jsonArray.length());
            System.out.println("jsonArray: " + jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsObj = jsonArray.getJSONObject(i);
                String name = jsObj.getString("file_name");
                System.out.println("layerCount with colors: " + name);
                if (name.equals(exportPath)) {
                    layerCount = jsObj.getInt("layer_count");
                    System.out.println("layerCount with colors: " + layerCount + "  " + color1 + "  " + color2);
                    System.out.println("layerCount with colors: " + jsObj);
                    layer1Button.setVisibility(View.GONE);
                    layer2Button.setVisibility(View.GONE);
                    for (int j = 0; j < layerCount; j++) {
                        int layerResId = getResources().getIdentifier("layer" + (j + 1), "id", getPackageName());
                        ((ImageButton) findViewById(layerResId)).setVisibility(View.VISIBLE);
                    }


                    layer1Button.setBackgroundColor(Color.parseColor("#" + color1));

                    if (color2 != null) {
                        if (!color2.equals("0")) {
                            layer2Button.setBackgroundColor(Color.parseColor("#" + color2));
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showGallery(View view) {
        Animation showGallery;
        showGallery = AnimationUtils.loadAnimation(activity, R.anim.pop_in);
        fontsTabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        colorTabLayout.setBackgroundColor(getResources().getColor(R.color.green));
        galleryMainLayout.startAnimation(showGallery);
        galleryDialog.show();
    }

    public void ResetDesign(View v) {

        //instantiate ClipArtView and add first one to the RelativeLayout called logoCanvas
        resetControls();

        clipArtImage.setImageDrawable(null);
        clipArtTop.setImageDrawable(null);
        clipArtBottom.setImageDrawable(null);


        logoCanvas.removeAllViews();


        clipArtView = new ClipArtView(this, activity);
        clipArtView.setTag("0");
        clipArtImage = clipArtView.clipArt1;
        clipArtTop = clipArtView.clipArt2;
        clipArtBottom = clipArtView.clipArt3;
        RelativeLayout.LayoutParams params_clipArt = (RelativeLayout.LayoutParams) clipArtView.getLayoutParams();
        params_clipArt.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int screenWidth;

        screenWidth = windowManager.getDefaultDisplay().getWidth();

        System.out.println("clipArt leftPAram: " + screenWidth / 2);

        params_clipArt.leftMargin = screenWidth / 4;

        clipArtView.setLayoutParams(params_clipArt);


        logoCanvas.addView(clipArtView, 0);
        clipArtView.setBackgroundColor(Color.parseColor("#00ffffff"));
        clipArtView.scaleButton.setVisibility(View.GONE);
        clipArtView.rotateButton.setVisibility(View.GONE);
        clipArtView.deleteButton.setVisibility(View.GONE);

        clipArtView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("clipArt.setOnClickListener");
                frontLayerFlag = true;
                backLayerFlag = false;
                for (int i = 0; i < logoCanvas.getChildCount(); i++) {
                    View vLayouts = logoCanvas.getChildAt(i);

                    vLayouts.setBackgroundColor(Color.parseColor("#00ffffff"));

                    RelativeLayout rl_text = (RelativeLayout) vLayouts;
                    RelativeLayout rl_textChild = (RelativeLayout) rl_text.getChildAt(0);
                    rl_textChild.setBackgroundColor(Color.parseColor("#00ffffff"));

                    rl_textChild.getChildAt(0).setVisibility(View.GONE);
                    rl_textChild.getChildAt(1).setVisibility(View.GONE);
                    rl_textChild.getChildAt(2).setVisibility(View.GONE);

                    if (rl_textChild.getChildCount() == 4) {
                        EditText et_text = (EditText) rl_textChild.getChildAt(3);
                        et_text.setBackgroundColor(Color.parseColor("#00ffffff"));
                    }

                    System.out.println("logoView.childs: " + logoCanvas.getChildAt(2));
                }

                v.setBackgroundResource(R.drawable.rectangle);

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

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) clipArtView.getLayoutParams();

                widthField.setText(String.valueOf(lp.width));
                heightField.setText(String.valueOf(lp.height));

            }
        });

        for (int j = 0; j < layerCount; j++) {
            int layerResId = getResources().getIdentifier("layer" + (j + 1), "id", getPackageName());

            ((ImageButton) findViewById(layerResId)).setVisibility(View.VISIBLE);

        }

        JSONArray jsonArray;
        try {

            if (dataSource.equals("fromLocal")){
                jsonArray = new JSONArray(readLogosJson());
            } else {
                String jsonString = CacheUtils.readCacheFile(this, "fireJSON.json");
                jsonArray = new JSONArray(jsonString);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsObj = jsonArray.getJSONObject(i);
                String name = jsObj.getString("file_name");
                System.out.println("layerCount with colors: " + name);
                if (name.equals(exportPath)) {

                    for (int j = 0; j < layerCount; j++) {
                        if (j == 0) {
                            color1 = jsObj.optString("layer1_color");
                        } else if (j == 1) {
                            color2 = jsObj.optString("layer2_color");
                        }


                    }


                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        layer1Button.setBackgroundColor(Color.parseColor("#" + color1));

        if (color2 != null) {
            if (!color2.equals("0"))
                layer2Button.setBackgroundColor(Color.parseColor("#" + color2));
        }


        //Load svg into clipArtView
        try {


            System.out.println("layerCount in reset: " + layerCount);
            if (dataSource.equals("fromLocal")){
                InputStream in = assetManager.open("logos/svg/" + exportPath + ".svg");
                OutputStream out = new FileOutputStream(cacheFile);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);

                }
                currentSvg = com.b.a.d.a(assetManager, "logos/svg/" + exportPath + ".svg");

                clipArtImage.setImageDrawable(currentSvg.a());

                clipArtImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


            } else {

                copyFile(new File(context.getCacheDir(), exportPath + ".svg"), cacheFile);

                PictureDrawable imageSVG = com.b.a.d.a(CacheUtils.openCacheFile(activity, exportPath + ".svg")).a();
                clipArtImage.setImageDrawable(imageSVG);
                clipArtImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            }

            clipArtView.invalidate();

        } catch (IOException e) {
            e.printStackTrace();
        }




        //instantiate TextBoxView and add first one to the RelativeLayout called logoCanvas
        nextViewId = 1;
        boldFlags.clear();
        flagMapB.clear();
        flagMapC.clear();
        fontPaths.clear();
        effectByViewId.clear();

        final TextBoxView textBox;
        textBox = new TextBoxView(this, activity);


        textBox.editText.setId(nextViewId);

        textBox.editText.setTag(String.valueOf(nextViewId));


        nextViewId++;


        logoCanvas.addView(textBox);


        textBox.editText.setOnClickListener(textViewClickListener);

        textBox.deleteButton.setVisibility(View.GONE);
        textBox.rotateButton.setVisibility(View.GONE);
        textBox.scaleButton.setVisibility(View.GONE);
        buttonAlpha2.setAlpha(1f);
        buttonAlpha3.setAlpha(1f);
        addButtonLayout.setAlpha(1f);
        String filePath = "fonts/" + currentTag;
        Typeface tf = Typeface.createFromAsset(getAssets(), filePath);
        textBox.editText.setTypeface(tf);
        textBox.editText.setTypeface(textBox.editText.getTypeface(), 0);
        fontPaths.put(String.valueOf(textBox.editText.getId()), filePath);
        textBox.editText.setText(companyName);
        textBox.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultFontSize);
        textBox.editText.setTextColor(Color.parseColor("#" + defaultLayerColor));
        textBox.editText.setHintTextColor(Color.parseColor("#" + defaultLayerColor));
        textBox.editText.setEllipsize(null);

        boldFlags.put(String.valueOf(textBox.editText.getId()), false);
        flagMapB.put(String.valueOf(textBox.editText.getId()), false);
        flagMapC.put(String.valueOf(textBox.editText.getId()), false);
        effectByViewId.put(String.valueOf(textBox.editText.getId()), "");

        ViewTreeObserver vto = clipArtView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int screenWidth = windowManager.getDefaultDisplay().getWidth();
                RelativeLayout.LayoutParams params_textView = new RelativeLayout.LayoutParams(screenWidth / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params_textView.setMargins(screenWidth / 4, clipArtView.getHeight(), 0, 0);
                textBox.setLayoutParams(params_textView);
                textBox.editText.performClick();
                logoCanvas.performClick();

                ViewTreeObserver obs = clipArtView.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
        buttonAlpha2.setAlpha(1f);
        buttonAlpha3.setAlpha(1f);
        boldButton.setAlpha(1f);
        fontPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        galleryPanelB.setVisibility(View.VISIBLE);
        colorsPanel.setVisibility(View.GONE);
        bottomScroll.scrollTo(0, 0);
        logosScroll.scrollTo(0, 0);
    }

    public void rotateIconOpen() {
        android.support.v4.j.ae.r(arrowIcon).d(135.0F).d().a(100L).a(new OvershootInterpolator(10.0F)).c();

    }

    public void rotateIconClose() {
        android.support.v4.j.ae.r(arrowIcon).d(0.0F).d().a(100L).a(new OvershootInterpolator(10.0F)).c();

    }

    public void openLoadColorPopup(View v) {
        System.out.println("color in sharedPref: " + colorPrefs.getSavedColors() + "  " + ((LinearLayout) colorPopupLayout.getChildAt(0)).getChildAt(0));
        // Get saved colors as a comma separated list
        String colorString;

        colorString = colorPrefs.getSavedColors();
        if (!colorString.isEmpty() && colorString != null) {

            String[] colorList = colorString.split(",");
            int maxButtons = 0;

            if (colorList.length > 10) {
                maxButtons = 10;
            } else {
                maxButtons = colorList.length;
            }


            int buttonIndex = 0;

            for (int i = maxButtons - 1; i >= 0; i--) {
                int layerResId = getResources().getIdentifier("btn" + (buttonIndex + 1), "id", getPackageName());

                ImageButton button = (ImageButton) colorDialog.findViewById(layerResId);

                button.setVisibility(View.VISIBLE);

                button.setBackgroundColor(Color.parseColor(colorList[buttonIndex]));

                button.setOnClickListener(savedColorClickListener);
                buttonIndex++;
            }


        }


        Animation showColorPopup;
        showColorPopup = AnimationUtils.loadAnimation(activity, R.anim.pop_in);

        colorPopupLayout.startAnimation(showColorPopup);
        colorDialog.show();
    }


    public void saveColor(View v) {
        if (isValidHexColor(colorInput.getText().toString())) {
            saveColorToPrefs(colorInput.getText().toString());

        } else {

            Snackbar snackbar = Snackbar.a(rootLayout, "This is not a valid color", 0);
            TextView textView = (TextView) snackbar.a().findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.green));
            snackbar.b();
        }
    }

    public void saveColorToPrefs(String color) {
        LinkedHashMap<String, String> clrList = new LinkedHashMap<String, String>();

        clrList.clear();

        String existingColors;

        // Get saved colors
        existingColors = colorPrefs.getSavedColors();

        // Put the new color in front of the saved ones, unless it is already saved
        if (!existingColors.isEmpty() && existingColors != null) {


            if (!existingColors.contains(color)) {
                color = color + "," + existingColors;
            } else {
                color = existingColors;
            }
        }

        // If not empty, store the color list
        if (!color.isEmpty() && color != null) {

            colorPrefs.setSavedColors(color);

            System.out.println("studio: clrList values: " + clrList);

            System.out.println("studio: JSON String created(COLORS): " + color);

            Snackbar snackbar = Snackbar.a(rootLayout, "Color Saved", 0);
            TextView textView = (TextView) snackbar.a().findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.green));
            snackbar.b();

        }
    }


}
