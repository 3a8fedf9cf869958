package com.pelnelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PictureDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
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
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDesignStudio extends AppCompatActivity {
    Button paypalButton;
    EditText name;
    EditText email;
    RelativeLayout paymentRootLayout;
    String companyName;
    EditText measureText;
    EditText widthTxt;
    EditText heightTxt;
    ClipArtView clipArtView;
    String initialFontFile;
    String defaultLayerColor;
    Integer defaultFontSize;
    EditText textField;
    Spinner fontSpinner;
    Spinner fontSizeSpinner;
    Button btnBold;
    Button btnUnderline;
    Button btnItalic;
    RelativeLayout addTextFieldBTN;
    ImageButton filterBtn;
    ImageButton colorButton;
    RelativeLayout textPanel;
    RelativeLayout filtersPanel;
    Button closePopup;
    HorizontalScrollView textPanelScroll;
    HorizontalScrollView filterPanelScroll;
    FontAwesome backIcon;
    RelativeLayout displayLayout;
    Boolean externalStorageMounted;
    ColorPicker colorPicker;
    RelativeLayout colorPickerPanel;
    EditText colorCodeTxt;
    ImageButton layer1;
    ImageButton layer2;
    RelativeLayout downloadBtn;
    String layer1Color;
    Integer fontSize;
    File svgCopyFile;
    GridView galleryGrid;
    GridView shapesGrid;
    GridView studioGalleryGrid;
    RelativeLayout galleryMainLayout;
    RelativeLayout shapesMainLayout;
    Button shapesCloseButton;
    LinearLayout mainLayout;
    Integer currentviewID;
    AssetManager assetManager;
    double shapesCount;
    ArrayAdapter<String> fontAdapter;
    RelativeLayout colorPickerLayout;
    RelativeLayout layerColorPicker;
    LinearLayout mainFooter;
    RelativeLayout settingsPanel;
    RelativeLayout editPanel;
    Button loadColorCloseButton;
    RelativeLayout mainLoadClrLayout;
    int screenWidth;
    int screenHeight;
    String selectedShapeTag;
    RelativeLayout resetBtn;
    RelativeLayout canvasView;
    DeviceInfo deviceInfo;
    String deviceInfoText;
    RelativeLayout coordinatorLayout;
    String exportPath;
    WindowManager windowManager;
    List<ActivityDesignStudio.EffectOption> effectOptions;
    LinearLayout saveLoadPanel;
    FontAwesome colorOptIcon;
    RelativeLayout galleryBtn;
    RelativeLayout shapesBtn;
    private GradientView gradientTop;
    private GradientView gradientBottom;
    private GradientView layerColorTop;
    private GradientView layerColorBottom;
    ImageView clipArt;
    ImageView clipArt2;
    ImageView clipArt3;
    ArrayList<String> fontNames;
    ArrayList<Integer> fontSizes;
    Button defaultBtn;
    Button outerBtn;
    Button innerBtn;
    Button normalBtn;
    Button solidBlurBtn;
    Button embossBtn;
    Button debossBtn;
    Button shadowBtn;
    Button solidBtn;
    Button dashBtn;
    Button triangleBtn;
    RelativeLayout popupBg;
    Settings settings;
    Dialog shapesDialog;
    Dialog galleryDialog;
    Dialog loadColorDialog;
    ImageButton toFrontBtn;
    ImageButton toBackBtn;
    ImageButton textToFrontBTN;
    ImageButton textToBackBTN;
    Dialog paymentDialog;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    String loadFromWhere;
    Button inappButton;
    String color1 = "0";
    String color2 = "0";
    String selectedPath = null;
    String userName = "";
    String userEmail = "";
    LinkedHashMap<String, String> fontPaths = new LinkedHashMap<>();
    LinkedHashMap<String, Boolean> boldFlags = new LinkedHashMap<>();      // Map for boolean flags of bold text
    LinkedHashMap<String, Boolean> italicFlags = new LinkedHashMap<>();    // Map for boolean flags of italic text
    LinkedHashMap<String, Boolean> underlineFlags = new LinkedHashMap<>(); // Map for boolean flags of underline text
    LinkedHashMap<String, String> effectsMap = new LinkedHashMap<>();
    int editTextViewID = 1;
    Boolean frontLayerFlag = true;
    Boolean backLayerFlag = false;
    String activeColor = "1";
    Boolean colorForLayer = false;
    Boolean colorChanging = false;
    String activeLayer = "";
    com.b.a.b_2 currentSvg = null;
    String fontFile = "";
    Boolean colorPickerActive = false;
    Activity activity = this;
    Context context = this;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("ActivityDesignStudio onCreate");

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_design_studio);
        settings = new Settings(getApplicationContext());
        coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        deviceInfo = new DeviceInfo(this);
        deviceInfoText = deviceInfo.getInfo().toString();
        popupBg = (RelativeLayout) findViewById(R.id.dimBg);
        popupBg.setVisibility(View.GONE);
        saveLoadPanel = (LinearLayout) findViewById(R.id.saveLoadPanel);
        saveLoadPanel.setVisibility(View.GONE);
        colorPicker = (ColorPicker) findViewById(R.id.sample1);
        colorPickerPanel = (RelativeLayout) findViewById(R.id.sample);
        colorOptIcon = (FontAwesome) findViewById(R.id.colorOpt);
        colorOptIcon.setOnClickListener(colorOptClickListener);
        galleryBtn = (RelativeLayout) activity.findViewById(R.id.galleryBTN);
        shapesBtn = (RelativeLayout) activity.findViewById(R.id.shapesBTN);
        String cacheDir = context.getCacheDir().toString();
        svgCopyFile = new File(cacheDir + "/copy.svg");
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait...");
        toolbar = (Toolbar) findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        defaultBtn = (Button) findViewById(R.id.defaultBtn);
        normalBtn = (Button) findViewById(R.id.normal);
        innerBtn = (Button) findViewById(R.id.inner);
        outerBtn = (Button) findViewById(R.id.outer);
        solidBlurBtn = (Button) findViewById(R.id.solidB);
        embossBtn = (Button) findViewById(R.id.emboss);
        debossBtn = (Button) findViewById(R.id.deboss);
        shadowBtn = (Button) findViewById(R.id.shadow);
        solidBtn = (Button) findViewById(R.id.solid);
        dashBtn = (Button) findViewById(R.id.dash);
        triangleBtn = (Button) findViewById(R.id.triangle);
        setupEffectButtons();

        paymentDialog = new Dialog(context, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        paymentDialog.getWindow().getAttributes();
        Window paymentWindow = paymentDialog.getWindow();
        WindowManager.LayoutParams wlp = paymentWindow.getAttributes();
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        paymentWindow.setAttributes(wlp);
        paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paymentDialog.setContentView(R.layout.payment_dialog);
        inappButton = (Button) paymentDialog.findViewById(R.id.inappBTN);
        paypalButton = (Button) paymentDialog.findViewById(R.id.paypalBTN);
        name = (EditText) paymentDialog.findViewById(R.id.userName);
        email = (EditText) paymentDialog.findViewById(R.id.emailAddr);
        paymentRootLayout = (RelativeLayout) paymentDialog.findViewById(R.id.rootLayout);
        paymentRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        inappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                Boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
                if (isConnected) {
                    name.setError(null);
                    email.setError(null);
                    userName = name.getText().toString();
                    userEmail = email.getText().toString();
                    if (!isTextLongerThan(userName, 2))
                        name.setError("Enter your name");
                    else if (!isValidEmail(userEmail))
                        email.setError("Enter valid email");
                    else {
                        Intent intent = new Intent(ActivityDesignStudio.this, InappActivity.class);
                        intent.putExtra("userName", userName);
                        intent.putExtra("email", userEmail);
                        intent.putExtra("activity", "studio");
                        startActivity(intent);
                    }
                }
                else {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Error! No Internet Connection Detected!", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.green));
                    snackbar.show();
                }
            }
        });

        paypalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                Boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
                if (isConnected) {
                    name.setError(null);
                    email.setError(null);
                    userName = name.getText().toString();
                    userEmail = email.getText().toString();
                    if (!isTextLongerThan(userName, 2))
                        name.setError("Enter your name");
                    else if (!isValidEmail(userEmail))
                        email.setError("Enter valid email");
                    else {
                        Intent intent = new Intent(ActivityDesignStudio.this, myPayPalPayment.class);
                        intent.putExtra("userName", userName);
                        intent.putExtra("email", userEmail);
                        intent.putExtra("activity", "studio");
                        startActivity(intent);
                    }
                }
                else {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Error! No Internet Connection Detected!", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.green));
                    snackbar.show();
                }
            }
        });

        effectOptions = Arrays.asList(
                new EffectOption("Outer Blur", null),
                new EffectOption("Inner Blur", null),
                new EffectOption("Normal Blur", null),
                new EffectOption("Solid Blur", null),
                new EffectOption("Emboss", null),
                new EffectOption("Deboss", null),
                new EffectOption("Shadow", null),
                new EffectOption("Solid", null),
                new EffectOption("Dash", createDashEffect(3)),
                new EffectOption("Rounded Dash", createComposeEffect(3)),
                new EffectOption("Triangle", createTriangleEffect(3))
        );

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        measureText = (EditText) findViewById(R.id.testing);
        canvasView = (RelativeLayout) findViewById(R.id.logoView);

        canvasView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                colorPickerLayout.setVisibility(View.GONE);
                layerColorPicker.setVisibility(View.GONE);
                colorPickerPanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                filtersPanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);

                filterPanelScroll.scrollTo(0, 0);
                textPanelScroll.scrollTo(0, 0);

                return false;
            }
        });

        canvasView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clear the selection frame of every item on the canvas
                for (int i = 0; i < canvasView.getChildCount(); i++) {
                    View view = canvasView.getChildAt(i);
                    view.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout relativeLayout = (RelativeLayout) ((RelativeLayout) view).getChildAt(0);
                    relativeLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    relativeLayout.getChildAt(0).setVisibility(View.GONE);
                    relativeLayout.getChildAt(1).setVisibility(View.GONE);
                    relativeLayout.getChildAt(2).setVisibility(View.GONE);
                    if (relativeLayout.getChildCount() == 4) {
                        EditText editText = (EditText) relativeLayout.getChildAt(3);
                        editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                        editText.setEllipsize(null);
                    }
                }

                colorPickerLayout.setVisibility(View.GONE);
                layerColorPicker.setVisibility(View.GONE);
                colorPickerPanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                filtersPanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);

                filterPanelScroll.scrollTo(0, 0);
                textPanelScroll.scrollTo(0, 0);

                hideKeyboard();
            }
        });

        clipArtView = new ClipArtView(this, activity);

        clipArtView.setTag("0");
        clipArt = clipArtView.clipArt1;
        clipArt2 = clipArtView.clipArt2;
        clipArt3 = clipArtView.clipArt3;

        canvasView.addView(clipArtView, 0);

        widthTxt = (EditText) findViewById(R.id.widthEditText);
        heightTxt = (EditText) findViewById(R.id.heightEditText);

        widthTxt.setText(String.valueOf(context.getResources().getInteger(R.integer.clipArtWidth)));
        heightTxt.setText(String.valueOf(context.getResources().getInteger(R.integer.clipArtHeight)));

        // add initial text view
        final ScrollViewClipArt svc1 = new ScrollViewClipArt(this, activity);
        svc1.editText.setTag("1");
        currentviewID = 1;
        svc1.editText.setId(editTextViewID);

        editTextViewID++;
        canvasView.addView(svc1);

        svc1.delete.setVisibility(View.GONE);
        svc1.rotate.setVisibility(View.GONE);
        svc1.resize.setVisibility(View.GONE);

        svc1.setBackgroundColor(Color.parseColor("#00ffffff"));

        resetBtn = (RelativeLayout) findViewById(R.id.resetBTN);
        displayLayout = (RelativeLayout) findViewById(R.id.display);

        Bundle extras = getIntent().getExtras();
        exportPath = extras.getString("id");
        companyName = extras.getString("comNameTxt");
        loadFromWhere = extras.getString("loadFromWhere");
        externalStorageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        settings = new Settings(getApplicationContext());

        toFrontBtn = (ImageButton) findViewById(R.id.toFrontBTN);
        toBackBtn = (ImageButton) findViewById(R.id.toBackBTN);
        textToFrontBTN = (ImageButton) findViewById(R.id.textToFrontBTN);
        textToBackBTN = (ImageButton) findViewById(R.id.textToBackBTN);

        settingsPanel = (RelativeLayout) findViewById(R.id.settingsPanel);
        editPanel = (RelativeLayout) findViewById(R.id.editPanel);
        galleryGrid = (GridView) findViewById(R.id.galleryGrid);

        textPanel = (RelativeLayout) findViewById(R.id.textPanel);
        filtersPanel = (RelativeLayout) findViewById(R.id.filtersPanel);
        textPanelScroll = (HorizontalScrollView) findViewById(R.id.textPanelScroll);
        filterPanelScroll = (HorizontalScrollView) findViewById(R.id.filterPanelScroll);

        backIcon = (FontAwesome) findViewById(R.id.back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerLayout.setVisibility(View.GONE);
                layerColorPicker.setVisibility(View.GONE);
                colorPickerPanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                filtersPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.GONE);
                filterPanelScroll.scrollTo(0, 0);
                textPanelScroll.scrollTo(0, 0);

                hideKeyboard();
            }
        });
        filterBtn = (ImageButton) findViewById(R.id.filterBtn);

        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerLayout.setVisibility(View.GONE);
                layerColorPicker.setVisibility(View.GONE);
                colorPickerPanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                filtersPanel.setVisibility(View.VISIBLE);
                settingsPanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.GONE);

                filterPanelScroll.scrollTo(0, 0);
                textPanelScroll.scrollTo(0, 0);

                hideKeyboard();
            }
        });
        closePopup = (Button) findViewById(R.id.editClose);
        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerLayout.setVisibility(View.GONE);
                layerColorPicker.setVisibility(View.GONE);
                colorPickerPanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                filtersPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.GONE);
                filterPanelScroll.scrollTo(0, 0);
                textPanelScroll.scrollTo(0, 0);

                hideKeyboard();
            }
        });
        textField = (EditText) findViewById(R.id.textField);
        fontSpinner = (Spinner) findViewById(R.id.fontSpinner);
        fontSizeSpinner = (Spinner) findViewById(R.id.fontSize);
        btnBold = (Button) findViewById(R.id.bold);
        btnItalic = (Button) findViewById(R.id.italic);
        btnUnderline = (Button) findViewById(R.id.underline);

        addTextFieldBTN = (RelativeLayout) findViewById(R.id.addTextFieldBTN);

        colorButton = (ImageButton) findViewById(R.id.colorBTN);
        colorPickerLayout = (RelativeLayout) findViewById(R.id.colorPicker);

        colorPickerLayout.setVisibility(View.GONE);
        colorCodeTxt = (EditText) findViewById(R.id.color);

        heightTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ClipArtView selected = null;

                    if (backLayerFlag && !frontLayerFlag) {
                        for (int i = 0; i < canvasView.getChildCount(); i++) {
                            RelativeLayout child = (RelativeLayout) canvasView.getChildAt(i);
                            if (child instanceof ClipArtView) {
                                System.out.println("parent may be a shape: " + child + "  " + child.getTag().toString());
                                if (child.getTag().toString().equals(selectedShapeTag)) {
                                    selected = (ClipArtView) child;
                                }
                            }
                        }
                    }
                    else if (!backLayerFlag && frontLayerFlag) {
                        selected = clipArtView;
                    }
                    final ClipArtView target = selected;
                    selected.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The logo stays square: both fields get the same clamped size
                            String sizeStr = heightTxt.getText().toString();

                            if (!heightTxt.getText().toString().isEmpty() && Integer.parseInt(sizeStr) > 0) {
                                if (Integer.parseInt(sizeStr) < context.getResources().getInteger(R.integer.minLogo)) {
                                    sizeStr = String.valueOf(context.getResources().getInteger(R.integer.minLogo));
                                    widthTxt.setText(sizeStr);
                                    heightTxt.setText(sizeStr);
                                }
                                else if (Integer.parseInt(sizeStr) > context.getResources().getInteger(R.integer.maxLogo)) {
                                    sizeStr = String.valueOf(context.getResources().getInteger(R.integer.maxLogo));
                                    widthTxt.setText(sizeStr);
                                    heightTxt.setText(sizeStr);
                                }
                                else {
                                    widthTxt.setText(sizeStr);
                                    heightTxt.setText(sizeStr);
                                }
                            }
                            else {
                                heightTxt.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                widthTxt.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                sizeStr = heightTxt.getText().toString();
                            }

                            RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) target.getLayoutParams();

                            RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
                                    Integer.parseInt(sizeStr), Integer.parseInt(sizeStr));

                            newParams.leftMargin = oldParams.leftMargin;
                            newParams.topMargin = oldParams.topMargin;
                            newParams.bottomMargin = oldParams.bottomMargin;
                            newParams.rightMargin = oldParams.rightMargin;

                            target.setLayoutParams(newParams);

                            target.invalidate();

                            ViewTreeObserver obs = target.getViewTreeObserver();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                obs.removeOnGlobalLayoutListener(this);
                            } else {
                                obs.removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
                }
                return false;
            }
        });

        widthTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ClipArtView selected = null;

                    if (backLayerFlag && !frontLayerFlag) {
                        for (int i = 0; i < canvasView.getChildCount(); i++) {
                            RelativeLayout child = (RelativeLayout) canvasView.getChildAt(i);
                            if (child instanceof ClipArtView) {
                                System.out.println("parent may be a shape: " + child + "  " + child.getTag().toString());
                                if (child.getTag().toString().equals(selectedShapeTag)) {
                                    selected = (ClipArtView) child;
                                }
                            }
                        }
                    }
                    else if (!backLayerFlag && frontLayerFlag) {
                        selected = clipArtView;
                    }
                    final ClipArtView target = selected;
                    selected.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            String sizeStr = widthTxt.getText().toString();

                            if (!widthTxt.getText().toString().isEmpty() && Integer.parseInt(sizeStr) > 0) {
                                if (Integer.parseInt(sizeStr) < context.getResources().getInteger(R.integer.minLogo)) {
                                    sizeStr = String.valueOf(context.getResources().getInteger(R.integer.minLogo));
                                    widthTxt.setText(sizeStr);
                                    heightTxt.setText(sizeStr);
                                }
                                else if (Integer.parseInt(sizeStr) > context.getResources().getInteger(R.integer.maxLogo)) {
                                    sizeStr = String.valueOf(context.getResources().getInteger(R.integer.maxLogo));
                                    widthTxt.setText(sizeStr);
                                    heightTxt.setText(sizeStr);
                                }
                                else {
                                    widthTxt.setText(sizeStr);
                                    heightTxt.setText(sizeStr);
                                }
                            }
                            else {
                                heightTxt.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                widthTxt.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                sizeStr = widthTxt.getText().toString();
                            }

                            RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) target.getLayoutParams();

                            RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
                                    Integer.parseInt(sizeStr), Integer.parseInt(sizeStr));

                            newParams.leftMargin = oldParams.leftMargin;
                            newParams.topMargin = oldParams.topMargin;
                            newParams.bottomMargin = oldParams.bottomMargin;
                            newParams.rightMargin = oldParams.rightMargin;

                            target.setLayoutParams(newParams);

                            target.invalidate();

                            ViewTreeObserver obs = target.getViewTreeObserver();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                obs.removeOnGlobalLayoutListener(this);
                            } else {
                                obs.removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
                }
                return false;
            }
        });

        textField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.println("inside onFocusChange: " + hasFocus);
                if (!hasFocus) {
                    hideKeyboard();
                }
            }
        });

        colorCodeTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (isValidHexColor(colorCodeTxt.getText().toString())) {
                        System.out.println("color is: " + Color.parseColor(colorCodeTxt.getText().toString()));

                        if (colorChanging && !colorForLayer) {
                            colorButton.setBackgroundColor(Color.parseColor(colorCodeTxt.getText().toString()));

                            EditText editText = (EditText) activity.findViewById(currentviewID);
                            editText.setTextColor(Color.parseColor(colorCodeTxt.getText().toString()));
                            editText.setHintTextColor(Color.parseColor(colorCodeTxt.getText().toString()));

                            colorPicker.showForText(activity, colorButton, editText, false);
                        }
                        else if (!colorChanging && colorForLayer) {
                            String svgPath = "";
                            ImageButton imageButton = null;
                            ImageView clipArtPath = clipArtView.clipArt1;

                            if (frontLayerFlag && !backLayerFlag) {
                                svgPath = context.getCacheDir().toString() + "/copy.svg";
                                if (activeLayer.equals("layer1")) {
                                    imageButton = layer1;
                                    activeColor = color1;
                                }
                                else if (activeLayer.equals("layer2")) {
                                    imageButton = layer2;
                                    activeColor = color2;
                                }
                            }
                            else if (backLayerFlag) {
                                svgPath = "logos/svg/" + selectedShapeTag.split("_")[0] + ".svg";
                                imageButton = layer1;
                                activeColor = "#000000";
                                for (int i = 0; i < canvasView.getChildCount(); i++) {
                                    RelativeLayout childImage = (RelativeLayout) canvasView.getChildAt(i);
                                    if (childImage instanceof ClipArtView) {
                                        System.out.println("parent may be a shape: " + childImage + "  " + childImage.getTag().toString());

                                        if (childImage.getTag().toString().equals(selectedShapeTag)) {
                                            clipArtPath = ((ClipArtView) childImage).clipArt1;
                                        }
                                    }
                                }
                            }

                            if (clipArtPath != null && imageButton != null && !svgPath.isEmpty()) {
                                imageButton.setBackgroundColor(Color.parseColor(colorCodeTxt.getText().toString()));
                                saveLoadPanel.setVisibility(View.GONE);
                                colorPickerPanel.setVisibility(View.VISIBLE);
                                colorPicker.showForLayer(activity, imageButton, clipArtPath, svgPath, false, activeLayer);
                                colorPicker.bindLayer(activity, activeLayer, imageButton, clipArtPath, svgPath);
                            }
                        }
                    }
                    else {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "This is not a valid color", Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.green));
                        snackbar.show();
                    }
                }
                return false;
            }
        });

        gradientTop = (GradientView) findViewById(R.id.top);
        gradientBottom = (GradientView) findViewById(R.id.bottom);

        layerColorTop = (GradientView) findViewById(R.id.layerColorTop);
        layerColorBottom = (GradientView) findViewById(R.id.layerColorBottom);

        layerColorPicker = (RelativeLayout) findViewById(R.id.layerColorPicker);
        mainFooter = (LinearLayout) findViewById(R.id.main_footer);

        layer1 = (ImageButton) findViewById(R.id.layer1);
        layer2 = (ImageButton) findViewById(R.id.layer2);

        layer1.setTag("layer1");
        layer2.setTag("layer2");

        layer1.setOnClickListener(setLayerButtonBackground);
        layer2.setOnClickListener(setLayerButtonBackground);

        layer1.setVisibility(View.VISIBLE);
        layer2.setVisibility(View.VISIBLE);

        textPanel.setVisibility(View.GONE);
        filtersPanel.setVisibility(View.GONE);
        settingsPanel.setVisibility(View.VISIBLE);
        editPanel.setVisibility(View.GONE);
        filterPanelScroll.scrollTo(0, 0);
        textPanelScroll.scrollTo(0, 0);

        clipArtView.delete.setVisibility(View.GONE);
        clipArtView.rotate.setVisibility(View.GONE);
        clipArtView.resize.setVisibility(View.GONE);

        clipArtView.setBackgroundColor(Color.parseColor("#00ffffff"));

        textPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("textPanel.setOnClickListener  CALLED ");
                if (colorPickerActive) {
                    colorPickerLayout.setVisibility(View.GONE);
                    textToFrontBTN.setVisibility(View.VISIBLE);
                    textToBackBTN.setVisibility(View.VISIBLE);

                    colorPickerActive = false;
                }
                hideKeyboard();
            }
        });

        settingsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layerColorPicker.setVisibility(View.GONE);
                colorPickerPanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);
            }
        });

        downloadBtn = (RelativeLayout) findViewById(R.id.downloadBTN);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < canvasView.getChildCount(); i++) {
                    View view = canvasView.getChildAt(i);
                    view.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout relativeLayout = (RelativeLayout) ((RelativeLayout) view).getChildAt(0);
                    relativeLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    relativeLayout.getChildAt(0).setVisibility(View.GONE);
                    relativeLayout.getChildAt(1).setVisibility(View.GONE);
                    relativeLayout.getChildAt(2).setVisibility(View.GONE);
                    if (relativeLayout.getChildCount() == 4) {
                        EditText editText = (EditText) relativeLayout.getChildAt(3);
                        editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                        editText.setEllipsize(null);
                    }
                }

                int permissionCheck = ContextCompat.checkSelfPermission(ActivityDesignStudio.this,
                        "android.permission.WRITE_EXTERNAL_STORAGE");
                System.out.println("permissionCheck :  " + permissionCheck);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(ActivityDesignStudio.this,
                        "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityDesignStudio.this,
                            "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        ActivityCompat.requestPermissions(ActivityDesignStudio.this,
                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                    } else if (settings.isStoragePermissionAsked()) {
                        // Asked before and denied: send the user to the app settings
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDesignStudio.this);
                        builder.setTitle("Need Storage Permission");
                        builder.setMessage("This app needs storage permission.");
                        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();
                                Settings.permissionSettingsOpened = true;
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, 101);
                                Snackbar snackbar = Snackbar.make(coordinatorLayout,
                                        "Go to Permissions And Grant Storage Permission", Snackbar.LENGTH_LONG);
                                View sbView = snackbar.getView();
                                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(getResources().getColor(R.color.green));
                                snackbar.show();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();
                            }
                        });
                        builder.show();
                    } else {
                        ActivityCompat.requestPermissions(ActivityDesignStudio.this,
                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                    }
                    settings.setStoragePermissionAsked(Boolean.valueOf(true));
                } else {
                    Boolean deleted = svgCopyFile.delete();
                    System.out.println("flag: " + deleted);
                    downloadLogo();
                }
            }
        });

        fontNames = new ArrayList<>();
        fontSizes = new ArrayList<>();

        loadColorDialog = new Dialog(context);
        Window loadColorWindow = loadColorDialog.getWindow();
        WindowManager.LayoutParams loadColorParams = loadColorWindow.getAttributes();
        loadColorParams.gravity = Gravity.CENTER_HORIZONTAL;
        loadColorWindow.setGravity(Gravity.CENTER);
        loadColorWindow.setAttributes(loadColorParams);
        loadColorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadColorDialog.setContentView(R.layout.load_color);
        loadColorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        loadColorDialog.setCancelable(true);
        mainLoadClrLayout = (RelativeLayout) loadColorDialog.findViewById(R.id.mainLoadClrLayout);
        loadColorCloseButton = (Button) loadColorDialog.findViewById(R.id.closeBTN);
        loadColorCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        loadColorDialog.dismiss();
                    }
                });
                mainLoadClrLayout.startAnimation(animation);
            }
        });

        galleryDialog = new Dialog(context);
        Window galleryWindow = galleryDialog.getWindow();
        galleryWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams galleryParams = galleryWindow.getAttributes();
        galleryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        galleryDialog.setContentView(R.layout.gallery_in_studio);
        galleryDialog.setCancelable(false);
        galleryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        galleryWindow.setAttributes(galleryParams);
        studioGalleryGrid = (GridView) galleryDialog.findViewById(R.id.grid_in_studio);
        galleryMainLayout = (RelativeLayout) galleryDialog.findViewById(R.id.mainLayout);
        ((Button) galleryDialog.findViewById(R.id.closeBTN)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        galleryBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        galleryDialog.dismiss();
                    }
                });
                galleryMainLayout.startAnimation(animation);
            }
        });
        setupGallery();

        shapesDialog = new Dialog(context);
        Window shapesWindow = shapesDialog.getWindow();
        WindowManager.LayoutParams shapesParams = shapesWindow.getAttributes();
        shapesParams.gravity = Gravity.CENTER_HORIZONTAL;
        shapesWindow.setGravity(Gravity.CENTER);
        shapesWindow.setAttributes(shapesParams);
        shapesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shapesDialog.setContentView(R.layout.shapes);
        shapesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        shapesDialog.setCancelable(false);
        shapesGrid = (GridView) shapesDialog.findViewById(R.id.shapesGrid);
        shapesCloseButton = (Button) shapesDialog.findViewById(R.id.closeBTN);
        shapesMainLayout = (RelativeLayout) shapesDialog.findViewById(R.id.mainLayout);
        shapesCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        shapesBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        shapesDialog.dismiss();
                    }
                });
                shapesMainLayout.startAnimation(animation);
            }
        });

        String[] shapePaths = new String[0];
        String[] shapeIds = new String[0];
        try {
            JSONArray array = new JSONArray(readShapesJson());
            shapesCount = array.length();
            shapePaths = new String[(int) shapesCount];
            shapeIds = new String[(int) shapesCount];
            for (int i = 0; i < shapesCount; i++) {
                Integer id = array.getJSONObject(i).getInt("id");
                String path = "logos/svg/" + id + ".svg";
                System.out.println("path in studio: " + path);
                shapePaths[i] = path;
                shapeIds[i] = id.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShapesAdapter shapesAdapter = new ShapesAdapter(activity, context, shapePaths, shapeIds);
        shapesGrid.setAdapter(shapesAdapter);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        clipArtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("clipArt.setOnClickListener : logo Clicked");
                frontLayerFlag = true;
                backLayerFlag = false;
                for (int i = 0; i < canvasView.getChildCount(); i++) {
                    View view = canvasView.getChildAt(i);
                    view.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout relativeLayout = (RelativeLayout) ((RelativeLayout) view).getChildAt(0);
                    relativeLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    relativeLayout.getChildAt(0).setVisibility(View.GONE);
                    relativeLayout.getChildAt(1).setVisibility(View.GONE);
                    relativeLayout.getChildAt(2).setVisibility(View.GONE);
                    if (relativeLayout.getChildCount() == 4) {
                        EditText editText = (EditText) relativeLayout.getChildAt(3);
                        editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                    }
                    System.out.println("logoView.childs: " + canvasView.getChildAt(2));
                }
                v.setBackgroundResource(R.drawable.rectangle);
                clipArtView.delete.setVisibility(View.VISIBLE);
                clipArtView.rotate.setVisibility(View.VISIBLE);
                clipArtView.resize.setVisibility(View.VISIBLE);
                editPanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                filtersPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);
                filterPanelScroll.scrollTo(0, 0);
                textPanelScroll.scrollTo(0, 0);
                updateLayerButtons();
                layerColorPicker.setVisibility(View.GONE);
                colorPickerPanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clipArtView.getLayoutParams();
                widthTxt.setText(String.valueOf(layoutParams.width));
                heightTxt.setText(String.valueOf(layoutParams.height));
            }
        });

        try {
            JSONArray array;
            if (loadFromWhere.equals("fromLocal")) {
                array = new JSONArray(readLogoNamesJson());
            } else {
                String json = StorageUtils.readFile(this, "fireJSON.json");
                array = new JSONArray(json);
            }
            System.out.println("json.length() " + array.length());
            System.out.println("json: " + array.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String fileName = jsonObject.getString("file_name");
                System.out.println("layerCount with colors: " + fileName);
                if (fileName.equals(exportPath)) {
                    color1 = jsonObject.optString("layer1_color");
                    if (jsonObject.has("layer2_color")) {
                        color2 = jsonObject.optString("layer2_color");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        fontFile = "comfortaa_regular.ttf";
        initialFontFile = "comfortaa_regular.ttf";
        layer1Color = color1;
        defaultLayerColor = color1;
        fontSize = 20;
        defaultFontSize = 20;

        assetManager = getAssets();
        if (loadFromWhere.equals("fromLocal")) {
            try {
                InputStream inputStream = assetManager.open("logos/svg/" + exportPath + ".svg");
                OutputStream outputStream = new FileOutputStream(svgCopyFile);
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                currentSvg = com.b.a.d.a(assetManager, "logos/svg/" + exportPath + ".svg");
                clipArt.setImageDrawable(currentSvg.a());
                clipArt.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (loadFromWhere.equals("fromCache")) {
            String cachePath = context.getCacheDir().toString();
            File file = new File(cachePath + "/" + exportPath + ".svg");
            try {
                copyFile(file, svgCopyFile);
                PictureDrawable drawable = com.b.a.d.a(new FileInputStream(file)).a();
                clipArt.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                clipArt.setImageDrawable(drawable);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        updateLayerButtons();

        clipArt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams clipArtoldParams = (RelativeLayout.LayoutParams) clipArtView.getLayoutParams();

                clipArtoldParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                int width = windowManager.getDefaultDisplay().getWidth();
                System.out.println("clipArt leftPAram: " + width / 2);

                clipArtoldParams.leftMargin = width / 4;
                clipArtView.setLayoutParams(clipArtoldParams);

                ViewTreeObserver obs = clipArt.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });

        clipArtView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Place the initial text right below the logo
                int width = windowManager.getDefaultDisplay().getWidth();
                RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(width / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);

                newParams.setMargins(width / 4, clipArtView.getHeight(), 0, 0);
                svc1.setLayoutParams(newParams);

                svc1.editText.performClick();
                canvasView.performClick();

                ViewTreeObserver obs = clipArtView.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });

        String fontPath = "fonts/" + fontFile;
        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
        svc1.editText.setTypeface(typeface);

        fontPaths.put(String.valueOf(svc1.editText.getId()), fontPath);
        boldFlags.put(String.valueOf(svc1.editText.getId()), false);
        italicFlags.put(String.valueOf(svc1.editText.getId()), false);
        underlineFlags.put(String.valueOf(svc1.editText.getId()), false);
        effectsMap.put(String.valueOf(svc1.editText.getId()), "");

        svc1.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.intValue());
        svc1.editText.setTextColor(Color.parseColor("#" + layer1Color));
        svc1.editText.setHintTextColor(Color.parseColor("#" + layer1Color));
        svc1.editText.setText(companyName.toString());
        svc1.editText.setEllipsize(null);
        svc1.editText.setOnClickListener(textClickListener);

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < canvasView.getChildCount(); i++) {
                    View view = canvasView.getChildAt(i);
                    view.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout relativeLayout = (RelativeLayout) ((RelativeLayout) view).getChildAt(0);
                    relativeLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    relativeLayout.getChildAt(0).setVisibility(View.GONE);
                    relativeLayout.getChildAt(1).setVisibility(View.GONE);
                    relativeLayout.getChildAt(2).setVisibility(View.GONE);
                    if (relativeLayout.getChildCount() == 4) {
                        EditText editText = (EditText) relativeLayout.getChildAt(3);
                        editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                    }
                    System.out.println("logoView.childs: " + canvasView.getChildAt(2));
                }

                hideKeyboard();
            }
        });

        textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("inside onTextChanged ");

                final EditText editText = (EditText) activity.findViewById(currentviewID);
                editText.setText(textField.getText().toString());
                editText.setClickable(true);

                measureText.setText(editText.getText().toString());

                applyTextEffect();

                final float scale = context.getResources().getDisplayMetrics().scaledDensity;
                float pixelsSize = editText.getTextSize();
                float spsize = pixelsSize / scale;

                measureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, spsize);
                String fontPath = fontPaths.get(String.valueOf(currentviewID));
                Typeface comfortaaReg = Typeface.createFromAsset(getAssets(), fontPath);
                measureText.setTypeface(comfortaaReg);

                measureText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Resize the text box to the size measured by the hidden measuring field
                        int INT_TEXT_WIDTH = measureText.getWidth();
                        int TEXT_WIDTH = INT_TEXT_WIDTH + context.getResources().getInteger(R.integer.textBoxPadding);
                        int INT_TEXT_HEIGHT = measureText.getHeight();
                        int TEXT_HEIGHT = INT_TEXT_HEIGHT + context.getResources().getInteger(R.integer.textBoxPadding);

                        System.out.println("fontSize in spinner testing width and height: " + measureText.getWidth() + "  " + measureText.getHeight());

                        System.out.println("fontSize in spinner testing width and height + addon: " + TEXT_WIDTH + "  " + TEXT_HEIGHT);

                        final RelativeLayout target = (RelativeLayout) editText.getParent().getParent();

                        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
                        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(TEXT_WIDTH, TEXT_HEIGHT);
                        newParams.leftMargin = oldParams.leftMargin;
                        newParams.topMargin = oldParams.topMargin;
                        newParams.rightMargin = oldParams.rightMargin;
                        newParams.bottomMargin = oldParams.bottomMargin;
                        target.setLayoutParams(newParams);

                        System.out.println("((RelativeLayout)editText.getParent().getParent()): " + (RelativeLayout) editText.getParent().getParent());
                        System.out.println("fontSize in spinner actual width and height: " + ((RelativeLayout) editText.getParent()).getWidth() + "   " + ((RelativeLayout) editText.getParent()).getHeight());

                        ((RelativeLayout) editText.getParent().getParent()).invalidate();
                        ViewTreeObserver obs = measureText.getViewTreeObserver();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            obs.removeOnGlobalLayoutListener(this);
                        } else {
                            obs.removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        try {
            JSONArray fontjson = new JSONArray(readFontJson());
            System.out.println("jsonArray.length() " + fontjson.length());
            for (int i = 0; i < fontjson.length(); i++) {
                String fontName = fontjson.getJSONObject(i).getString("name");
                System.out.println("fontName: " + fontName);
                fontNames.add(fontName);
            }
            fontAdapter = new ArrayAdapter<>(this, R.layout.edit_text, R.id.label, fontNames);
            fontSpinner.setAdapter(fontAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // font size options 10..50
        for (int i = 9; i < 50; i++) {
            fontSizes.add(i + 1);
        }

        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(this, R.layout.edit_text, R.id.label, fontSizes);
        fontSizeSpinner.setAdapter(adapter);
        fontSpinner.setSelection(0, false);
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedFont = fontSpinner.getSelectedItem().toString();
                System.out.println("selected Font: " + selectedFont);
                try {
                    JSONArray fontjson = new JSONArray(readFontJson());
                    System.out.println("jsonArray.length() " + fontjson.length());
                    for (int i = 0; i < fontjson.length(); i++) {
                        JSONObject obj = fontjson.getJSONObject(i);
                        String fontName = obj.getString("name");
                        System.out.println("fontName: " + fontName);
                        if (fontName.equals(selectedFont) && currentviewID != null) {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + obj.getString("font_path"));

                            final EditText editText = (EditText) activity.findViewById(currentviewID);

                            editText.setTypeface(typeface);

                            fontPaths.remove(String.valueOf(currentviewID));
                            fontPaths.put(String.valueOf(currentviewID), "fonts/" + obj.getString("font_path"));

                            measureText.setText(editText.getText().toString());
                            final float scale = context.getResources().getDisplayMetrics().scaledDensity;
                            float pixelsSize = editText.getTextSize();
                            float spsize = pixelsSize / scale;

                            measureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, spsize);
                            measureText.setTypeface(typeface);

                            measureText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int INT_TEXT_WIDTH = measureText.getWidth();
                                    int TEXT_WIDTH = INT_TEXT_WIDTH + context.getResources().getInteger(R.integer.textBoxPadding);
                                    int INT_TEXT_HEIGHT = measureText.getHeight();
                                    int TEXT_HEIGHT = INT_TEXT_HEIGHT + context.getResources().getInteger(R.integer.textBoxPadding);

                                    System.out.println("fontSize in spinner testing width and height: " + measureText.getWidth() + "  " + measureText.getHeight());

                                    System.out.println("fontSize in spinner testing width and height + addon: " + TEXT_WIDTH + "  " + TEXT_HEIGHT);

                                    final RelativeLayout target = (RelativeLayout) editText.getParent().getParent();

                                    RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
                                    RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(TEXT_WIDTH, TEXT_HEIGHT);
                                    newParams.leftMargin = oldParams.leftMargin;
                                    newParams.topMargin = oldParams.topMargin;
                                    newParams.rightMargin = oldParams.rightMargin;
                                    newParams.bottomMargin = oldParams.bottomMargin;
                                    target.setLayoutParams(newParams);

                                    System.out.println("((RelativeLayout)editText.getParent().getParent()): " + (RelativeLayout) editText.getParent().getParent());
                                    System.out.println("fontSize in spinner actual width and height: " + ((RelativeLayout) editText.getParent()).getWidth() + "   " + ((RelativeLayout) editText.getParent()).getHeight());

                                    ((RelativeLayout) editText.getParent().getParent()).invalidate();
                                    ViewTreeObserver obs = measureText.getViewTreeObserver();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        obs.removeOnGlobalLayoutListener(this);
                                    } else {
                                        obs.removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fontSizeSpinner.setOnItemSelectedListener(sizeSelectedListener);

        btnUnderline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final EditText editText = (EditText) activity.findViewById(currentviewID);
                String fontPath = fontPaths.get(String.valueOf(currentviewID));
                measureText.setText(editText.getText().toString());
                final float scale = context.getResources().getDisplayMetrics().scaledDensity;
                float pixelsSize = editText.getTextSize();
                float spsize = pixelsSize / scale;
                measureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, spsize);

                if (underlineFlags.get(String.valueOf(currentviewID))) {
                    System.out.println("inside underline if: ");
                    v.setAlpha(1);
                    if (italicFlags.get(String.valueOf(currentviewID)) && !boldFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.ITALIC);
                        editText.setPaintFlags(editText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.ITALIC);
                        btnBold.setAlpha(1);
                        btnItalic.setAlpha(0.3f);
                    }

                    if (boldFlags.get(String.valueOf(currentviewID)) && !italicFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.BOLD);
                        editText.setPaintFlags(editText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.BOLD);
                        btnBold.setAlpha(0.3f);
                        btnItalic.setAlpha(1);
                    }

                    if (boldFlags.get(String.valueOf(currentviewID)) && italicFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.BOLD_ITALIC);
                        editText.setPaintFlags(editText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.BOLD_ITALIC);
                        btnBold.setAlpha(0.3f);
                        btnItalic.setAlpha(0.3f);
                    }

                    if (!boldFlags.get(String.valueOf(currentviewID)) && !italicFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.NORMAL);
                        editText.setPaintFlags(editText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.NORMAL);
                        btnItalic.setAlpha(1);
                        btnBold.setAlpha(1);
                    }

                    underlineFlags.remove(String.valueOf(currentviewID));
                    underlineFlags.put(String.valueOf(currentviewID), false);
                } else {
                    System.out.println("inside underline else: ");
                    v.setAlpha(0.3f);

                    if (italicFlags.get(String.valueOf(currentviewID)) && boldFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.BOLD_ITALIC);
                        editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.BOLD_ITALIC);
                        btnBold.setAlpha(0.3f);
                        btnItalic.setAlpha(0.3f);
                    }

                    if (italicFlags.get(String.valueOf(currentviewID)) && !boldFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.ITALIC);
                        editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.ITALIC);
                        btnBold.setAlpha(1);
                        btnItalic.setAlpha(0.3f);
                    }

                    if (!italicFlags.get(String.valueOf(currentviewID)) && boldFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.BOLD);
                        editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.BOLD);
                        btnBold.setAlpha(0.3f);
                        btnItalic.setAlpha(1);
                    }

                    if (!italicFlags.get(String.valueOf(currentviewID)) && !boldFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.NORMAL);
                        editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.NORMAL);
                        btnBold.setAlpha(1);
                        btnItalic.setAlpha(1);
                    }

                    underlineFlags.remove(String.valueOf(currentviewID));
                    underlineFlags.put(String.valueOf(currentviewID), true);
                }

                measureText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int INT_TEXT_WIDTH = measureText.getWidth();
                        int TEXT_WIDTH = INT_TEXT_WIDTH + context.getResources().getInteger(R.integer.textBoxPadding);
                        int INT_TEXT_HEIGHT = measureText.getHeight();
                        int TEXT_HEIGHT = INT_TEXT_HEIGHT + context.getResources().getInteger(R.integer.textBoxPadding);

                        System.out.println("fontSize in spinner testing width and height: " + measureText.getWidth() + "  " + measureText.getHeight());

                        System.out.println("fontSize in spinner testing width and height + addon: " + TEXT_WIDTH + "  " + TEXT_HEIGHT);

                        final RelativeLayout target = (RelativeLayout) editText.getParent().getParent();

                        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
                        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(TEXT_WIDTH, TEXT_HEIGHT);
                        newParams.leftMargin = oldParams.leftMargin;
                        newParams.topMargin = oldParams.topMargin;
                        newParams.rightMargin = oldParams.rightMargin;
                        newParams.bottomMargin = oldParams.bottomMargin;
                        target.setLayoutParams(newParams);

                        System.out.println("((RelativeLayout)editText.getParent().getParent()): " + (RelativeLayout) editText.getParent().getParent());
                        System.out.println("fontSize in spinner actual width and height: " + ((RelativeLayout) editText.getParent()).getWidth() + "   " + ((RelativeLayout) editText.getParent()).getHeight());

                        ((RelativeLayout) editText.getParent().getParent()).invalidate();
                        ViewTreeObserver obs = measureText.getViewTreeObserver();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            obs.removeOnGlobalLayoutListener(this);
                        } else {
                            obs.removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            }
        });

        btnBold.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final EditText testText = (EditText) activity.findViewById(currentviewID);

                System.out.println("bold or italic text: " + testText.getTypeface().isBold());

                String fontPath = fontPaths.get(String.valueOf(currentviewID));

                measureText.setText(testText.getText().toString());
                final float scale = context.getResources().getDisplayMetrics().scaledDensity;
                float pixelsSize = testText.getTextSize();
                float spsize = pixelsSize / scale;

                measureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, spsize);

                if (boldFlags.get(String.valueOf(currentviewID))) {
                    System.out.println("inside bold if: ");
                    v.setAlpha(1);

                    if (italicFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        testText.setTypeface(typeface);
                        testText.setTypeface(testText.getTypeface(), Typeface.ITALIC);

                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.ITALIC);
                        btnItalic.setAlpha(0.3f);

                    } else {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        testText.setTypeface(typeface);
                        testText.setTypeface(testText.getTypeface(), Typeface.NORMAL);

                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.NORMAL);
                        btnItalic.setAlpha(1);

                    }

                    boldFlags.remove(String.valueOf(currentviewID));
                    boldFlags.put(String.valueOf(currentviewID), false);
                } else {
                    System.out.println("inside bold else: ");

                    v.setAlpha(0.3f);
                    if (italicFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        testText.setTypeface(typeface);
                        testText.setTypeface(testText.getTypeface(), Typeface.BOLD_ITALIC);

                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.BOLD_ITALIC);
                        btnItalic.setAlpha(0.3f);

                    } else {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        testText.setTypeface(typeface);
                        testText.setTypeface(testText.getTypeface(), Typeface.BOLD);

                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.BOLD);
                        btnItalic.setAlpha(1);

                    }

                    boldFlags.remove(String.valueOf(currentviewID));
                    boldFlags.put(String.valueOf(currentviewID), true);
                }

                measureText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int INT_TEXT_WIDTH = measureText.getWidth();
                        int TEXT_WIDTH = INT_TEXT_WIDTH + context.getResources().getInteger(R.integer.textBoxPadding);
                        int INT_TEXT_HEIGHT = measureText.getHeight();
                        int TEXT_HEIGHT = INT_TEXT_HEIGHT + context.getResources().getInteger(R.integer.textBoxPadding);

                        System.out.println("fontSize in spinner testing width and height: " + measureText.getWidth() + "  " + measureText.getHeight());

                        System.out.println("fontSize in spinner testing width and height + addon: " + TEXT_WIDTH + "  " + TEXT_HEIGHT);

                        final RelativeLayout target = (RelativeLayout) testText.getParent().getParent();

                        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
                        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(TEXT_WIDTH, TEXT_HEIGHT);
                        newParams.leftMargin = oldParams.leftMargin;
                        newParams.topMargin = oldParams.topMargin;
                        newParams.rightMargin = oldParams.rightMargin;
                        newParams.bottomMargin = oldParams.bottomMargin;
                        target.setLayoutParams(newParams);

                        System.out.println("((RelativeLayout)editText.getParent().getParent()): " + (RelativeLayout) testText.getParent().getParent());
                        System.out.println("fontSize in spinner actual width and height: " + ((RelativeLayout) testText.getParent()).getWidth() + "   " + ((RelativeLayout) testText.getParent()).getHeight());

                        ((RelativeLayout) testText.getParent().getParent()).invalidate();
                        ViewTreeObserver obs = measureText.getViewTreeObserver();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            obs.removeOnGlobalLayoutListener(this);
                        } else {
                            obs.removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            }
        });

        btnItalic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final EditText editText = (EditText) activity.findViewById(currentviewID);

                String fontPath = fontPaths.get(String.valueOf(currentviewID));
                measureText.setText(editText.getText().toString());
                final float scale = context.getResources().getDisplayMetrics().scaledDensity;
                float pixelsSize = editText.getTextSize();
                float spsize = pixelsSize / scale;
                measureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, spsize);

                if (italicFlags.get(String.valueOf(currentviewID))) {
                    v.setAlpha(1);

                    if (boldFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.BOLD);
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.BOLD);

                        btnBold.setAlpha(0.3f);

                    } else {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.NORMAL);
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.NORMAL);
                        btnBold.setAlpha(1);

                    }

                    italicFlags.remove(String.valueOf(currentviewID));
                    italicFlags.put(String.valueOf(currentviewID), false);
                } else {
                    v.setAlpha(0.3f);
                    if (boldFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.BOLD_ITALIC);
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.BOLD_ITALIC);
                        btnBold.setAlpha(0.3f);

                    } else {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.ITALIC);
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.ITALIC);
                        btnBold.setAlpha(1);

                    }

                    italicFlags.remove(String.valueOf(currentviewID));
                    italicFlags.put(String.valueOf(currentviewID), true);
                }

                measureText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int INT_TEXT_WIDTH = measureText.getWidth();
                        int TEXT_WIDTH = INT_TEXT_WIDTH + context.getResources().getInteger(R.integer.textBoxPadding);
                        int INT_TEXT_HEIGHT = measureText.getHeight();
                        int TEXT_HEIGHT = INT_TEXT_HEIGHT + context.getResources().getInteger(R.integer.textBoxPadding);

                        System.out.println("fontSize in spinner testing width and height: " + measureText.getWidth() + "  " + measureText.getHeight());

                        System.out.println("fontSize in spinner testing width and height + addon: " + TEXT_WIDTH + "  " + TEXT_HEIGHT);

                        final RelativeLayout target = (RelativeLayout) editText.getParent().getParent();

                        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
                        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(TEXT_WIDTH, TEXT_HEIGHT);
                        newParams.leftMargin = oldParams.leftMargin;
                        newParams.topMargin = oldParams.topMargin;
                        newParams.rightMargin = oldParams.rightMargin;
                        newParams.bottomMargin = oldParams.bottomMargin;
                        target.setLayoutParams(newParams);

                        System.out.println("((RelativeLayout)editText.getParent().getParent()): " + (RelativeLayout) editText.getParent().getParent());
                        System.out.println("fontSize in spinner actual width and height: " + ((RelativeLayout) editText.getParent()).getWidth() + "   " + ((RelativeLayout) editText.getParent()).getHeight());

                        ((RelativeLayout) editText.getParent().getParent()).invalidate();
                        ViewTreeObserver obs = measureText.getViewTreeObserver();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            obs.removeOnGlobalLayoutListener(this);
                        } else {
                            obs.removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLoadPanel.setVisibility(View.GONE);
                colorPickerPanel.setVisibility(View.VISIBLE);

                colorPickerActive = true;
                if (colorPickerActive) {
                    colorChanging = true;
                    colorForLayer = false;

                    EditText editText = (EditText) activity.findViewById(currentviewID);
                    colorPicker.showForText(activity, colorButton, editText, false);
                }
            }
        });
    }
}
