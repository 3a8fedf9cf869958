package com.pelnelia;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.svg.parser.SVG;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDesignStudio extends AppCompatActivity {

    // A path effect with the label shown for it in lists
    protected static class PathEffectOption {
        public final String label;
        public final PathEffect effect;

        public PathEffectOption(String label, PathEffect effect) {
            this.label = label;
            this.effect = effect;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    Button confirmButton;
    EditText widthField;
    EditText heightField;
    RelativeLayout rootLayout;
    String fontStyleFULL;
    EditText measureText;
    EditText tagInput;
    EditText bottomTextInput;
    ClipArtView clipArtView;
    String defaultBackgroundColor;
    String defaultFontColor;
    Integer layerCount;
    EditText colorHexInput;
    Spinner fontSpinner;
    Spinner sizeSpinner;
    Button boldButton;
    Button underlineButton;
    Button italicButton;
    RelativeLayout dimBackground;
    ImageButton alignLeftButton;
    ImageButton colorButton;
    RelativeLayout fontPanel;
    RelativeLayout colorPanel;
    Button addShapeButton;
    HorizontalScrollView logosScroll;
    HorizontalScrollView bottomScroll;
    FontAwesome backButton;
    RelativeLayout downloadLayout;
    Boolean booleanValue;
    ColorPicker colorPicker;
    RelativeLayout bottomPanel2;
    EditText colorInput;
    ImageButton layer1Button;
    ImageButton layer2Button;
    RelativeLayout paymentRootLayout;
    String defaultLayerColor;
    Integer selectedShape;
    File cacheFile;
    GridView galleryGrid;
    GridView colorGrid;
    GridView fontGrid;
    RelativeLayout addButtonLayout;
    RelativeLayout colorTabLayout;
    ColorPreferences colorPrefs;
    Button addBottomButton;
    LinearLayout buttonRow;
    Integer selectedViewId;
    AssetManager assetManager;
    double fileCount;
    ArrayAdapter<String> fontAdapter;
    RelativeLayout layerPanelA;
    RelativeLayout fontsTabLayout;
    LinearLayout menuRow;
    RelativeLayout linearPanel;
    RelativeLayout colorsPanel;
    Button closeLoadColorButton;
    RelativeLayout galleryPanel;
    int dpWidth;
    int dpHeight;
    String selectedLogoTag;
    RelativeLayout resetLayout;
    RelativeLayout logoCanvas;
    SessionIdProvider svgNameHelper;
    String helperName;
    RelativeLayout shapesMainLayout;
    String exportPath;
    WindowManager windowManager;
    List<ActivityDesignStudio.PathEffectOption> pathEffectOptions;
    LinearLayout alignPanel;
    FontAwesome arrowIcon;
    RelativeLayout galleryMainLayout;
    RelativeLayout layerColorPickerPanel;
    private GradientView gradientTop;
    private GradientView gradientBottom;
    private GradientView gradientCenter;
    private GradientView gradientPicker;
    ImageView clipArtTop;
    ImageView clipArtBottom;
    ImageView clipArtImage;
    Integer defaultFontSize;
    ArrayList<String> fontNames;
    ArrayList<Integer> fontSizes;
    Button solidBlurButton;
    Button innerBlurButton;
    Button normalBlurButton;
    Button debossButton;
    Button embossButton;
    Button shadowButton;
    Button clipArtButton;
    Button solidButton;
    Button alignCenterButton;
    Button alignRightButton;
    Button doneButton;
    RelativeLayout colorPopupLayout;
    FontOptions fontOptions;
    Dialog shapesDialog;
    Dialog galleryDialog;
    Dialog loadingDialog;
    ImageButton shapesMenuButton;
    ImageButton imagesMenuButton;
    ImageButton backButton2;
    ImageButton button2;
    Dialog colorDialog;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    String svgPath;
    Button inappButton;
    String color1 = "0";
    String color2 = "0";
    boolean hasChanges = false;
    String currentFilePath = null;
    String fontFile = "";
    String currentFontPath = "";
    LinkedHashMap<String, String> fontPaths = new LinkedHashMap<String, String>();
    LinkedHashMap<String, Boolean> boldFlags = new LinkedHashMap<String, Boolean>();
    LinkedHashMap<String, Boolean> italicFlags = new LinkedHashMap<String, Boolean>();
    LinkedHashMap<String, Boolean> underlineFlags = new LinkedHashMap<String, Boolean>();
    LinkedHashMap<String, String> shapeColors = new LinkedHashMap<String, String>();
    LinkedHashMap<String, String> effectByViewId = new LinkedHashMap<String, String>();
    int nextViewId = 1;
    Boolean frontLayerFlag = true;
    Boolean backLayerFlag = false;
    String activeColor = "1";
    Boolean colorForLayer = false;
    Boolean colorChanging = false;
    String activeLayer = "";
    Boolean shapeIsLocked = false;
    Boolean useDefaultColorPath = false;
    SVG svg = null;
    String fileName = "";
    String exportFormat = "PNG";
    String[] fileNames = null;
    Boolean colorPickerActive = false;
    Activity activity = this;
    Context context = this;
    int selectedDashLength = 0;
    String currentEffect = "";
    int defaultStrokeWidth = 2;

    View.OnClickListener layerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            ImageButton button = null;
            colorChanging = false;
            colorForLayer = true;
            gradientPicker.setOnColorChangedListener(null);
            activeLayer = view.getTag().toString(); // layer1 or layer2
            String defaultPath = "";

            ImageView targetView = clipArtView.clipArt1;

            if (frontLayerFlag && !backLayerFlag) {
                defaultPath = context.getCacheDir().toString() + "/copy.svg";

                if (activeLayer.equals("layer1")) {

                    button = layer1Button;
                    activeColor = color1;

                } else if (activeLayer.equals("layer2")) {

                    button = layer2Button;
                    activeColor = color2;

                }

            } else if (backLayerFlag) {
                defaultPath = "logos/svg/" + selectedLogoTag.split("_")[0] + ".svg";
                button = layer1Button;
                activeColor = "#000000";

                // find the shape on the canvas that carries the selected logo tag
                for (int i = 0; i < logoCanvas.getChildCount(); i++) {

                    RelativeLayout parent = (RelativeLayout) logoCanvas.getChildAt(i);
                    if (parent instanceof ClipArtView) {
                        System.out.println("parent may be a shape: " + parent + "  " + parent.getTag().toString());
                        if (parent.getTag().toString().equals(selectedLogoTag)) {
                            targetView = ((ClipArtView) parent).clipArt1;
                        }
                    }

                }

            }

            if (targetView != null && button != null && !defaultPath.isEmpty()) {
                alignPanel.setVisibility(View.GONE);
                if (bottomPanel2.getVisibility() == View.VISIBLE) {
                    bottomPanel2.setVisibility(View.GONE);
                    bottomPanel2.setVisibility(View.VISIBLE);
                }
                bottomPanel2.setVisibility(View.VISIBLE);
                colorPicker.openForLayer(activity, button, targetView, defaultPath, false, activeLayer);
            }
        }
    };

    View.OnClickListener textBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            System.out.println("companyName Clicked");

            // clear the selection frame of every item on the canvas
            for (int i = 0; i < logoCanvas.getChildCount(); i++) {
                RelativeLayout logoView = (RelativeLayout) logoCanvas.getChildAt(i);
                logoView.setBackgroundColor(Color.parseColor("#00ffffff"));

                RelativeLayout parent = (RelativeLayout) logoView.getChildAt(0);
                parent.setBackgroundColor(Color.parseColor("#00ffffff"));

                parent.getChildAt(0).setVisibility(View.GONE);
                parent.getChildAt(1).setVisibility(View.GONE);
                parent.getChildAt(2).setVisibility(View.GONE);

                if (parent.getChildCount() == 4) {
                    ((EditText) parent.getChildAt(3)).setBackgroundColor(Color.parseColor("#00ffffff"));
                }

                System.out.println("logoView.childs: " + logoCanvas.getChildAt(2));

            }

            System.out.println("parent.getChild: ");
            view.setBackgroundResource(R.drawable.rectangle);

            RelativeLayout parent = (RelativeLayout) view.getParent().getParent();
            RelativeLayout dragBar = (RelativeLayout) parent.getChildAt(0);

            dragBar.getChildAt(0).setVisibility(View.VISIBLE);
            dragBar.getChildAt(1).setVisibility(View.VISIBLE);
            dragBar.getChildAt(2).setVisibility(View.VISIBLE);

            EditText tv = (EditText) view;
            selectedViewId = tv.getId();

            colorInput.setText("#" + Integer.toHexString(tv.getCurrentTextColor()));
            colorHexInput.setText(tv.getText().toString());
            colorHexInput.setSelection(colorHexInput.getText().length());
            colorButton.setBackgroundColor(tv.getCurrentTextColor());

            layerPanelA.setVisibility(View.GONE);
            bottomPanel2.setVisibility(View.GONE);
            alignPanel.setVisibility(View.GONE);

            button2.setVisibility(View.VISIBLE);
            backButton2.setVisibility(View.VISIBLE);
            colorPickerActive = false;

            Typeface newTypeface = tv.getTypeface();
            boolean isBold = newTypeface.isBold();
            System.out.println("typeFace bold: " + isBold);
            boolean isItallic = newTypeface.isItalic();
            System.out.println("typeFace itallic: " + isItallic);
            String style = tv.getTypeface().toString();
            System.out.println("typeFace style: " + style);
            int fontStyle = tv.getTypeface().getStyle();
            System.out.println("typeFace style: " + fontStyle);

            sizeSpinner.setOnItemSelectedListener(null);
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            float currentSelectedfontSize = tv.getTextSize() / scaledDensity;
            System.out.println("typeFace EditText fot size: " + currentSelectedfontSize);
            if (currentSelectedfontSize > 50) {
                sizeSpinner.setSelection(49, false);

            } else {

                sizeSpinner.setSelection((int) (currentSelectedfontSize - 1), false);
            }
            sizeSpinner.setOnItemSelectedListener(fontSizeSelectedListener);

            System.out.println("fontPaths: " + fontPaths);

            String index1 = fontPaths.get(String.valueOf(selectedViewId));

            try {

                JSONArray jsonArray = new JSONArray(readFontJson());
                System.out.println("jsonArray.length() " + jsonArray.length());
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String fontPath = "fonts/" + jsonObj.getString("font_path");
                    if (fontPath.equals(index1)) {

                        System.out.println("font_path: " + fontPath + "  " + index1);
                        String font = jsonObj.getString("name");
                        fontSpinner.setSelection(fontAdapter.getPosition(font), false);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String selectedFontPath = fontPaths.get(String.valueOf(selectedViewId));

            if (boldFlags.get(String.valueOf(selectedViewId)).booleanValue()) {

                boldButton.setAlpha((float) 0.3);

            } else {

                boldButton.setAlpha((float) 1);

            }

            if (italicFlags.get(String.valueOf(selectedViewId)).booleanValue()) {

                italicButton.setAlpha((float) 0.3);

            } else {

                italicButton.setAlpha((float) 1);

            }

            if (underlineFlags.get(String.valueOf(selectedViewId)).booleanValue()) {

                underlineButton.setAlpha((float) 0.3);
            } else {

                underlineButton.setAlpha((float) 1);
            }

            fontPanel.setVisibility(View.VISIBLE);
            colorPanel.setVisibility(View.GONE);
            colorsPanel.setVisibility(View.GONE);

        }

    };

    View.OnClickListener colorMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            System.out.println("inside openColorMenu ");

            if (alignPanel.getVisibility() == View.VISIBLE) {
                rotateIconClose();
                Animation slideAnimation2 = AnimationUtils.loadAnimation(activity, R.anim.pop_out);
                alignPanel.startAnimation(slideAnimation2);
                alignPanel.setVisibility(View.GONE);
            } else {
                rotateIconOpen();
                Animation slideAnimation2 = AnimationUtils.loadAnimation(activity, R.anim.pop_in);
                alignPanel.startAnimation(slideAnimation2);
                alignPanel.setVisibility(View.VISIBLE);
            }

        }

    };

    View.OnClickListener colorSwatchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int c = ((ColorDrawable) ((ImageButton) view).getBackground()).getColor();

            colorInput.setText("#" + Integer.toHexString(c));
            System.out.println("color is: " + Color.parseColor(colorInput.getText().toString()));

            if (colorChanging && !(colorForLayer)) {

                colorButton.setBackgroundColor(Color.parseColor(colorInput.getText().toString()));

                EditText editText = (EditText) activity.findViewById(selectedViewId);

                editText.setTextColor(Color.parseColor(colorInput.getText().toString()));
                editText.setHintTextColor(Color.parseColor(colorInput.getText().toString()));

                colorPicker.openForText(activity, colorButton, editText, false);

            } else if (!colorChanging && colorForLayer) {
                String defaultPath = "";

                ImageButton button = null;
                ImageView targetView = clipArtView.clipArt1;

                if (frontLayerFlag && !backLayerFlag) {
                    defaultPath = context.getCacheDir().toString() + "/copy.svg";

                    if (activeLayer.equals("layer1")) {

                        button = layer1Button;
                        activeColor = color1;

                    } else if (activeLayer.equals("layer2")) {

                        button = layer2Button;
                        activeColor = color2;

                    }

                } else if (backLayerFlag) {
                    defaultPath = "logos/svg/" + selectedLogoTag.split("_")[0] + ".svg";
                    button = layer1Button;
                    activeColor = "#000000";

                    for (int i = 0; i < logoCanvas.getChildCount(); i++) {

                        RelativeLayout parent = (RelativeLayout) logoCanvas.getChildAt(i);
                        if (parent instanceof ClipArtView) {
                            System.out.println("parent may be a shape: " + parent + "  " + parent.getTag().toString());
                            if (parent.getTag().toString().equals(selectedLogoTag)) {
                                targetView = ((ClipArtView) parent).clipArt1;
                            }
                        }

                    }

                }

                if (targetView != null && button != null && !defaultPath.isEmpty()) {
                    button.setBackgroundColor(Color.parseColor(colorInput.getText().toString()));

                    alignPanel.setVisibility(View.GONE);
                    bottomPanel2.setVisibility(View.VISIBLE);
                    colorPicker.openForLayer(activity, button, targetView, defaultPath, false, activeLayer);
                    colorPicker.applyLayerColor(activity, activeLayer, button, targetView, defaultPath);
                }

            }

            closeLoadColorButton.performClick();

        }

    };

    public AdapterView.OnItemSelectedListener fontSizeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int positionv, long id) {

            System.out.println("index; " + positionv);
            final EditText editText = (EditText) activity.findViewById(selectedViewId);

            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, positionv + 1);

            // measure the text at the new size with the same font
            measureText.setText(editText.getText().toString());
            measureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, positionv + 1);

            String fontPath = fontPaths.get(String.valueOf(selectedViewId));

            Typeface myCustomFont;
            myCustomFont = Typeface.createFromAsset(getAssets(), fontPath);
            measureText.setTypeface(myCustomFont);

            ViewTreeObserver vto = measureText.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    int measuredWidth = measureText.getWidth();
                    int getPadding = context.getResources().getInteger(R.integer.textBoxPadding);
                    measuredWidth = measuredWidth + getPadding;

                    int measuredHeight = measureText.getHeight();
                    measuredHeight = measuredHeight + getPadding;

                    System.out.println("fontSize in spinner testing width and height: " + measureText.getWidth() + "  " + measureText.getHeight());
                    System.out.println("fontSize in spinner testing width and height + addon: " + measuredWidth + "  " + measuredHeight);

                    // resize the text box container to the measured size, keeping its margins
                    RelativeLayout relativeLayout = (RelativeLayout) editText.getParent().getParent();
                    RelativeLayout.LayoutParams oldLayout = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(measuredWidth, measuredHeight);

                    layoutParams.leftMargin = oldLayout.leftMargin;
                    layoutParams.topMargin = oldLayout.topMargin;
                    layoutParams.rightMargin = oldLayout.rightMargin;
                    layoutParams.bottomMargin = oldLayout.bottomMargin;

                    relativeLayout.setLayoutParams(layoutParams);

                    System.out.println("((RelativeLayout)editText.getParent().getParent()): " + (RelativeLayout) editText.getParent().getParent());
                    System.out.println("fontSize in spinner actual width and height: " + ((RelativeLayout) editText.getParent()).getWidth() + "   " + ((RelativeLayout) editText.getParent()).getHeight());
                    relativeLayout.invalidate();

                    ViewTreeObserver obs = measureText.getViewTreeObserver();
                    if (Build.VERSION.SDK_INT >= 16) {
                        obs.removeOnGlobalLayoutListener(this);
                    } else {
                        obs.removeGlobalOnLayoutListener(this);
                    }

                }
            });

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    };

}
