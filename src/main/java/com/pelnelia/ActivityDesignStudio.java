/*
 * Runs the logo editor screen. A RelativeLayout canvas holds one base logo view (tag "0"), any
 * number of added shape views and up to five text boxes. The controls recolor logo layers, resize
 * the logo or a shape, and set each text box's text, font, size, style, color and effect; the
 * canvas is then saved as a PNG. onCreate builds every view, dialog and listener and copies the
 * chosen logo SVG into the cache file copy.svg, which layer recoloring rewrites. Per-text-box
 * state lives in maps keyed by the EditText id as a string, and currentviewID names the box that
 * every text control acts on. Text boxes are resized by copying their text, size and typeface into
 * measureText and reading its laid-out size in a one-shot global layout listener.
 */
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
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PictureDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import com.svg.parser.SVG;
import com.svg.parser.SVGParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

/**
 * Every child of logoCanvas is a RelativeLayout whose child 0 is an inner RelativeLayout. That
 * inner layout's children 0 to 2 are the handle views hidden on deselect, and a fourth child, when
 * present, is the text EditText. The many deselect loops in this class cast to these types without
 * checks, so any other kind of child added to the canvas would throw there.
 */
public class ActivityDesignStudio extends AppCompatActivity {

    /**
     * Width and height inputs for the selected logo or shape. The editor-action listeners in
     * onCreate always write the same value into both, so the resized item stays square.
     */
    EditText widthField;
    EditText heightField;
    /**
     * Root layout that every Snackbar in this class is attached to.
     */
    RelativeLayout rootLayout;
    /**
     * Measuring field: text, size and typeface of the selected box are copied here, and its
     * laid-out width and height plus the textBoxPadding resource become the new size of that box's
     * container.
     */
    EditText measureText;
    /**
     * The base logo item on the canvas, always tagged "0". ResetDesign and loadLogo replace it
     * with a new ClipArtView, and clipArtImage, clipArtTop and clipArtBottom are then re-pointed
     * to the new instance's clipArt1, clipArt2 and clipArt3.
     */
    ClipArtView clipArtView;
    /**
     * Number of color layers of the current logo, taken from the "layer_count" entry of its JSON
     * record by updateLayerButtons and loadLogo. ResetDesign loops over it, so one of those must
     * have run first.
     */
    Integer layerCount;
    EditText textInput;
    Spinner fontSpinner;
    Spinner sizeSpinner;
    Button boldButton;
    Button underlineButton;
    Button italicButton;
    /**
     * Dimming overlay; onCreate and resetControls both hide it.
     */
    RelativeLayout dimBackground;
    ImageButton filterButton;
    ImageButton colorButton;
    RelativeLayout fontPanel;
    RelativeLayout filtersPanel;
    HorizontalScrollView textPanelScroll;
    HorizontalScrollView filterPanelScroll;
    /**
     * Color picker view (R.id.sample1). openForText and openForLayer receive the button whose
     * background shows the color and the view to recolor.
     */
    ColorPicker colorPicker;
    /**
     * Container of the color picker; layer and text color actions make it visible, and canvas
     * clicks hide it.
     */
    RelativeLayout samplePanel;
    /**
     * Hex color text such as "#ff336699". It is filled from the selected text or a swatch, and
     * read by the swatch handler, the done-action handler and saveColor.
     */
    EditText colorInput;
    ImageButton layer1Button;
    ImageButton layer2Button;
    RelativeLayout paymentRootLayout;
    /**
     * color1 as it was when onCreate finished. ResetDesign uses it as the text color of the fresh
     * text box, without the leading "#".
     */
    String defaultLayerColor;
    /**
     * Working copy of the logo SVG at <cacheDir>/copy.svg. Loading writes it,
     * replaceSvgPathAttribute edits it in place, and the save button and the exit dialog delete
     * it.
     */
    File cacheFile;
    GridView galleryGrid;
    RelativeLayout addButtonLayout;
    RelativeLayout shapesTab;
    ColorPreferences colorPrefs;
    AssetManager assetManager;
    /**
     * Number of entries in JSONLogos.json, kept as a double and cast to int to size fileNames.
     */
    double fileCount;
    ArrayAdapter<String> fontAdapter;
    RelativeLayout colorPickerPanel;
    RelativeLayout galleryTab;
    RelativeLayout editPanel;
    /**
     * Tag of the selected added shape, in the form "<shapeId>_<viewId>", for example "7_3".
     * split("_")[0] gives the shape id that names its asset logos/svg/7.svg.
     */
    String selectedShapeTag;
    RelativeLayout logoCanvas;
    RelativeLayout shapesMainLayout;
    String logoName;
    WindowManager windowManager;
    /**
     * Panel toggled by the colorOpt icon; layer and text color actions also hide it.
     */
    LinearLayout saveLoadPanel;
    RelativeLayout galleryMainLayout;
    RelativeLayout layerColorPickerPanel;
    private GradientView gradientTop;
    private GradientView gradientBottom;
    ImageView clipArtTop;
    ImageView clipArtBottom;
    ImageView clipArtImage;
    /**
     * Text size in sp for the first text box. ResetDesign reuses it; addTextField uses 15 instead.
     */
    Integer defaultFontSize;
    ArrayList<String> fontNames;
    ArrayList<Integer> fontSizes;
    Button solidBlurButton;
    Button innerBlurButton;
    Button normalBlurButton;
    Button debossButton;
    Button embossButton;
    Button shadowButton;
    Button dashButton;
    Button solidButton;
    Button outerBlurButton;
    FontOptions fontOptions;
    Dialog shapesDialog;
    Dialog galleryDialog;
    ImageButton textToBackButton;
    ImageButton textToFrontButton;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    Button inappButton;
    /**
     * Layer colors of the current logo as hex digits without "#", for example "ff0000". "0" means
     * not yet known; code only prepends "#" and parses when the value is not "0".
     */
    String color1 = "0";
    String color2 = "0";
    boolean hasChanges = false;
    String currentFilePath = null;
    String fontFile = "";
    String currentFontPath = "";
    LinkedHashMap<String, String> fontPaths = new LinkedHashMap<String, String>();
    /**
     * Bold state per text box, keyed like fontPaths. This map and the italic and underline maps
     * drive the 0.3 (on) or 1.0 (off) alpha of the style buttons, and are read with automatic
     * unboxing, so a missing key throws.
     */
    LinkedHashMap<String, Boolean> boldFlags = new LinkedHashMap<String, Boolean>();
    LinkedHashMap<String, Boolean> italicFlags = new LinkedHashMap<String, Boolean>();
    LinkedHashMap<String, Boolean> underlineFlags = new LinkedHashMap<String, Boolean>();
    /**
     * Current color per added shape, keyed by the shape's tag. loadShape starts each shape at
     * "#000000", and the shape's click listener shows the stored color on layer1Button.
     */
    LinkedHashMap<String, String> shapeColors = new LinkedHashMap<String, String>();
    /**
     * Stroke effect per text box: "", "solid", "dash" or "triangle". applyTextEffect re-applies a
     * non-empty value whenever the box's text is replaced; blur, emboss and shadow are stored as
     * "".
     */
    LinkedHashMap<String, String> effectByViewId = new LinkedHashMap<String, String>();
    /**
     * Next id for new text EditTexts and shape views. One counter serves both, so text ids and
     * shape ids never repeat between the two; ResetDesign sets it back to 1 after clearing the
     * canvas.
     */
    int nextViewId = 1;
    /**
     * true/false means the base logo is the target of the layer and size controls; false/true
     * means the added shape in selectedShapeTag is. Clicking an item sets both flags.
     */
    Boolean frontLayerFlag = true;
    Boolean backLayerFlag = false;
    String activeColor = "1";
    /**
     * Color picker mode: colorChanging true with colorForLayer false recolors the selected text,
     * and the reverse recolors a layer. The swatch and hex-input handlers act only in one of these
     * two combinations.
     */
    Boolean colorForLayer = false;
    Boolean colorChanging = false;
    /**
     * Tag of the layer button last clicked, "layer1" or "layer2". It picks which layer the picker
     * recolors.
     */
    String activeLayer = "";
    Boolean shapeIsLocked = false;
    Boolean useDefaultColorPath = false;
    SVG svg = null;
    String fileName = "";
    /**
     * Used only as the saved file's extension; the bitmap itself is always compressed as PNG.
     */
    String exportFormat = "PNG";
    /**
     * Gallery entries: file names from JSONLogos.json, followed by those appended by
     * loadCachedFiles.
     */
    String[] fileNames = null;
    /**
     * True while the text color picker is open; clicking the font panel closes the picker and
     * clears it.
     */
    Boolean colorPickerActive = false;
    /**
     * Both fields are this activity, kept so anonymous listeners can pass it where an Activity or
     * Context is needed.
     */
    Activity activity = this;
    Context context = this;
    int selectedDashLength = 0;
    String currentEffect = "";
    /**
     * Stroke width in pixels given to MaskSpan and to the dash and triangle builders for text
     * effects.
     */
    int defaultStrokeWidth = 2;
    Button paypalButton;
    EditText name;
    EditText email;
    String companyName;
    String initialFontFile;
    Button closePopup;
    FontAwesome backIcon;
    RelativeLayout displayLayout;
    Boolean externalStorageMounted;
    RelativeLayout downloadBtn;
    String layer1Color;
    Integer fontSize;
    GridView shapesGrid;
    GridView studioGalleryGrid;
    Button shapesCloseButton;
    LinearLayout mainLayout;
    /**
     * Id of the selected text EditText. Every text control finds its target with
     * findViewById(currentviewID) and uses String.valueOf(currentviewID) as the key into the
     * per-box maps.
     */
    Integer currentviewID;
    double shapesCount;
    LinearLayout mainFooter;
    RelativeLayout settingsPanel;
    Button loadColorCloseButton;
    RelativeLayout mainLoadClrLayout;
    int screenWidth;
    int screenHeight;
    RelativeLayout resetBtn;
    DeviceInfo deviceInfo;
    String deviceInfoText;
    List<ActivityDesignStudio.EffectOption> effectOptions;
    FontAwesome colorOptIcon;
    private GradientView layerColorTop;
    private GradientView layerColorBottom;
    Button defaultBtn;
    Button triangleButton;
    Dialog loadColorDialog;
    ImageButton logoToFrontButton;
    ImageButton logoToBackButton;
    Dialog paymentDialog;
    /**
     * "fromLocal" reads logo records from JSONLogos.json and SVGs from assets. Any other value
     * reads records from fireJSON.json and SVGs from the cache directory.
     */
    String dataSource;
    String userName = "";
    String userEmail = "";
    SVG currentSvg = null;
    /**
     * Read from colorPrefs.isPaid() on every onResume.
     */
    Boolean boldEnabled = false;

    // A path effect with the label shown for it in lists
    protected static class EffectOption {
        public final String label;
        public final PathEffect effect;

        /**
         * effect may be null. The "Solid" option relies on that, so MaskSpan strokes the outline
         * without any path effect.
         */
        public EffectOption(String label, PathEffect effect) {
            this.label = label;
            this.effect = effect;
        }

        @Override
        public String toString() {
            // ArrayAdapter uses toString for row text, so a list of options shows its labels.
            return label;
        }
    }

    /**
     * Opens the color picker for one color layer of the base logo, or for the single layer of the
     * selected shape. It finds the target image, the button whose background shows the color, and
     * the SVG source to recolor, and then hands all three to colorPicker.openForLayer.
     */
    View.OnClickListener layerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            ImageButton button = null;
            // Puts the picker in layer mode, so the swatch and hex-input handlers recolor a layer
            // rather than the selected text.
            colorChanging = false;
            colorForLayer = true;
            layerColorBottom.setOnColorChangedListener(null);
            activeLayer = view.getTag().toString(); // layer1 or layer2
            String defaultPath = "";

            // Defaults to the base logo image; the shape branch replaces it with the selected
            // shape's image.
            ImageView targetView = clipArtView.clipArt1;

            // The base logo is recolored through the editable cache copy, copy.svg, and the tag of
            // the clicked button picks the layer.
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
                // Shapes are recolored from their untouched asset. For tag "7_3" this gives
                // logos/svg/7.svg. A shape has one color, so layer1Button is always its button.
                defaultPath = "logos/svg/" + selectedShapeTag.split("_")[0] + ".svg";
                button = layer1Button;
                activeColor = "#000000";

                // find the shape on the canvas that carries the selected shape tag
                for (int i = 0; i < logoCanvas.getChildCount(); i++) {

                    RelativeLayout child = (RelativeLayout) logoCanvas.getChildAt(i);
                    if (child instanceof ClipArtView) {
                        System.out.println("parent may be a shape: " + child + "  " + child.getTag().toString());
                        // Shape tags end in a view id from nextViewId, so at most one canvas child
                        // matches.
                        if (child.getTag().toString().equals(selectedShapeTag)) {
                            targetView = ((ClipArtView) child).clipArt1;
                        }
                    }

                }

            }

            // Proceeds only when a branch above chose a button and a path. With neither flag set,
            // or with a layer tag other than the two known ones, nothing opens.
            if (targetView != null && button != null && !defaultPath.isEmpty()) {
                saveLoadPanel.setVisibility(View.GONE);
                // Setting GONE then VISIBLE makes the panel go through a visibility change even
                // when it is already showing.
                if (samplePanel.getVisibility() == View.VISIBLE) {
                    samplePanel.setVisibility(View.GONE);
                    samplePanel.setVisibility(View.VISIBLE);
                }
                samplePanel.setVisibility(View.VISIBLE);
                colorPicker.openForLayer(activity, button, targetView, defaultPath, false, activeLayer);
            }
        }
    };

    /**
     * Selects a text box when its EditText is clicked. It clears every frame, frames the clicked
     * box, shows its handles, and loads its text, color, size, font and style flags into the text
     * panel before showing that panel.
     */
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

                // Only text boxes have a fourth child in the inner layout, and that child is the
                // EditText whose background is cleared.
                if (parent.getChildCount() == 4) {
                    ((EditText) parent.getChildAt(3)).setBackgroundColor(Color.parseColor("#00ffffff"));
                }

                System.out.println("logoView.childs: " + logoCanvas.getChildAt(2));

            }

            System.out.println("parent.getChild: ");
            // The rectangle drawable is the selection frame; it is applied after the loop cleared
            // every other frame.
            view.setBackgroundResource(R.drawable.rectangle);

            // The EditText sits in the inner layout, which sits in the TextBoxView, so the
            // grandparent is the container and its child 0 holds the three handles.
            RelativeLayout parent = (RelativeLayout) view.getParent().getParent();
            RelativeLayout dragBar = (RelativeLayout) parent.getChildAt(0);

            dragBar.getChildAt(0).setVisibility(View.VISIBLE);
            dragBar.getChildAt(1).setVisibility(View.VISIBLE);
            dragBar.getChildAt(2).setVisibility(View.VISIBLE);

            EditText tv = (EditText) view;
            // From here on every text control acts on this box.
            currentviewID = tv.getId();

            // toHexString on an opaque ARGB color gives eight digits, for example 0xFF336699
            // becomes "#ff336699".
            colorInput.setText("#" + Integer.toHexString(tv.getCurrentTextColor()));
            textInput.setText(tv.getText().toString());
            textInput.setSelection(textInput.getText().length());
            colorButton.setBackgroundColor(tv.getCurrentTextColor());

            colorPickerPanel.setVisibility(View.GONE);
            samplePanel.setVisibility(View.GONE);
            saveLoadPanel.setVisibility(View.GONE);

            textToFrontButton.setVisibility(View.VISIBLE);
            textToBackButton.setVisibility(View.VISIBLE);
            colorPickerActive = false;

            // These typeface values are only logged; the button alphas below come from the flag
            // maps, not from the typeface.
            Typeface newTypeface = tv.getTypeface();
            boolean isBold = newTypeface.isBold();
            System.out.println("typeFace bold: " + isBold);
            boolean isItallic = newTypeface.isItalic();
            System.out.println("typeFace itallic: " + isItallic);
            String style = tv.getTypeface().toString();
            System.out.println("typeFace style: " + style);
            int fontStyle = tv.getTypeface().getStyle();
            System.out.println("typeFace style: " + fontStyle);

            // The size listener is detached so that moving the spinner to the current size does
            // not run a resize, and it is reattached afterwards.
            sizeSpinner.setOnItemSelectedListener(null);
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            float currentSelectedfontSize = tv.getTextSize() / scaledDensity;
            System.out.println("typeFace EditText fot size: " + currentSelectedfontSize);
            // The spinner holds sizes 1 to 50 at indexes 0 to 49, so anything larger than 50 sp
            // selects the last entry.
            if (currentSelectedfontSize > 50) {
                sizeSpinner.setSelection(49, false);

            } else {

                // The pixel size is converted back to sp and the fraction is dropped, for example
                // 45 px at scaledDensity 3 is 15 sp, which is index 14.
                sizeSpinner.setSelection((int) (currentSelectedfontSize - 1), false);
            }
            sizeSpinner.setOnItemSelectedListener(fontSizeSelectedListener);

            System.out.println("fontPaths: " + fontPaths);

            // JSONFont.json is scanned for the entry whose "fonts/" + font_path equals the stored
            // path, and the spinner is set to that entry's name.
            String selectedFontPath = fontPaths.get(String.valueOf(currentviewID));

            try {

                JSONArray jsonArray = new JSONArray(readFontJson());
                System.out.println("jsonArray.length() " + jsonArray.length());
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String fontPath = "fonts/" + jsonObj.getString("font_path");
                    if (fontPath.equals(selectedFontPath)) {

                        System.out.println("font_path: " + fontPath + "  " + selectedFontPath);
                        String font = jsonObj.getString("name");
                        fontSpinner.setSelection(fontAdapter.getPosition(font), false);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Alpha 0.3 marks a style as on and 1.0 as off; the same convention is used for italic
            // and underline below.
            if (boldFlags.get(String.valueOf(currentviewID)).booleanValue()) {

                boldButton.setAlpha(0.3f);

            } else {

                boldButton.setAlpha(1f);

            }

            if (italicFlags.get(String.valueOf(currentviewID)).booleanValue()) {

                italicButton.setAlpha(0.3f);

            } else {

                italicButton.setAlpha(1f);

            }

            if (underlineFlags.get(String.valueOf(currentviewID)).booleanValue()) {

                underlineButton.setAlpha(0.3f);
            } else {

                underlineButton.setAlpha(1f);
            }

            // The text panel replaces the filters and edit panels.
            fontPanel.setVisibility(View.VISIBLE);
            filtersPanel.setVisibility(View.GONE);
            editPanel.setVisibility(View.GONE);

        }

    };

    /**
     * Toggles saveLoadPanel with the pop_in or pop_out animation, and rotates the colorOpt icon to
     * match.
     */
    View.OnClickListener colorMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            System.out.println("inside openColorMenu ");

            if (saveLoadPanel.getVisibility() == View.VISIBLE) {
                rotateIconClose();
                Animation slideAnimation2 = AnimationUtils.loadAnimation(activity, R.anim.pop_out);
                saveLoadPanel.startAnimation(slideAnimation2);
                saveLoadPanel.setVisibility(View.GONE);
            } else {
                rotateIconOpen();
                Animation slideAnimation2 = AnimationUtils.loadAnimation(activity, R.anim.pop_in);
                saveLoadPanel.startAnimation(slideAnimation2);
                saveLoadPanel.setVisibility(View.VISIBLE);
            }

        }

    };

    View.OnClickListener colorSwatchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The swatch background must be a ColorDrawable; openLoadColorPopup sets it with
            // setBackgroundColor.
            int c = ((ColorDrawable) ((ImageButton) view).getBackground()).getColor();

            // colorInput takes the swatch's hex text, and both branches below parse it back from
            // there.
            colorInput.setText("#" + Integer.toHexString(c));
            System.out.println("color is: " + Color.parseColor(colorInput.getText().toString()));

            // Text mode: recolors the text and hint of the selected box and reopens the picker on
            // it.
            if (colorChanging && !(colorForLayer)) {

                colorButton.setBackgroundColor(Color.parseColor(colorInput.getText().toString()));

                EditText editText = (EditText) activity.findViewById(currentviewID);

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
                    defaultPath = "logos/svg/" + selectedShapeTag.split("_")[0] + ".svg";
                    button = layer1Button;
                    activeColor = "#000000";

                    for (int i = 0; i < logoCanvas.getChildCount(); i++) {

                        RelativeLayout child = (RelativeLayout) logoCanvas.getChildAt(i);
                        if (child instanceof ClipArtView) {
                            System.out.println("parent may be a shape: " + child + "  " + child.getTag().toString());
                            if (child.getTag().toString().equals(selectedShapeTag)) {
                                targetView = ((ClipArtView) child).clipArt1;
                            }
                        }

                    }

                }

                if (targetView != null && button != null && !defaultPath.isEmpty()) {
                    button.setBackgroundColor(Color.parseColor(colorInput.getText().toString()));

                    saveLoadPanel.setVisibility(View.GONE);
                    samplePanel.setVisibility(View.VISIBLE);
                    colorPicker.openForLayer(activity, button, targetView, defaultPath, false, activeLayer);
                    colorPicker.applyLayerColor(activity, activeLayer, button, targetView, defaultPath);
                }

            }

            // Clicking the dialog's close button plays its pop_out animation and dismisses it when
            // the animation ends.
            loadColorCloseButton.performClick();

        }

    };

    /**
     * Applies the chosen spinner size to the selected text box, then resizes the box's container
     * to the text measured at that size.
     */
    public AdapterView.OnItemSelectedListener fontSizeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            System.out.println("index; " + position);
            final EditText editText = (EditText) activity.findViewById(currentviewID);

            // Index 0 is 1 sp, so the size is position + 1.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, position + 1);

            // measure the text at the new size with the same font
            measureText.setText(editText.getText().toString());
            measureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, position + 1);

            String fontPath = fontPaths.get(String.valueOf(currentviewID));

            Typeface myCustomFont;
            // The typeface is rebuilt from the stored asset path, so the measuring field uses the
            // same font as the box.
            myCustomFont = Typeface.createFromAsset(getAssets(), fontPath);
            measureText.setTypeface(myCustomFont);

            ViewTreeObserver vto = measureText.getViewTreeObserver();
            // The measuring field's size is only valid after layout, so the resize runs in a
            // global layout listener that removes itself after its first run.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    int measuredWidth = measureText.getWidth();
                    int padding = context.getResources().getInteger(R.integer.textBoxPadding);
                    // Padding is added to both sides of the size, for example a 120 x 40
                    // measurement with a padding of 20 gives a 140 x 60 box.
                    measuredWidth = measuredWidth + padding;

                    int measuredHeight = measureText.getHeight();
                    measuredHeight = measuredHeight + padding;

                    System.out.println("fontSize in spinner testing width and height: " + measureText.getWidth() + "  " + measureText.getHeight());
                    System.out.println("fontSize in spinner testing width and height + addon: " + measuredWidth + "  " + measuredHeight);

                    // resize the text box container to the measured size, keeping its margins
                    RelativeLayout relativeLayout = (RelativeLayout) editText.getParent().getParent();
                    RelativeLayout.LayoutParams oldLayout = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();

                    // New params are built from the measured size, and the old margins are carried
                    // over so the box keeps its place on the canvas.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(measuredWidth, measuredHeight);

                    layoutParams.leftMargin = oldLayout.leftMargin;
                    layoutParams.topMargin = oldLayout.topMargin;
                    layoutParams.rightMargin = oldLayout.rightMargin;
                    layoutParams.bottomMargin = oldLayout.bottomMargin;

                    relativeLayout.setLayoutParams(layoutParams);

                    System.out.println("((RelativeLayout)editText.getParent().getParent()): " + editText.getParent().getParent());
                    System.out.println("fontSize in spinner actual width and height: " + ((RelativeLayout) editText.getParent()).getWidth() + "   " + ((RelativeLayout) editText.getParent()).getHeight());
                    relativeLayout.invalidate();

                    // Removing the listener keeps it from resizing again on later layouts; the
                    // older remove method covers API levels below JELLY_BEAN.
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
        public void onNothingSelected(AdapterView<?> parent) {
        }

    };

    /**
     * Builds the whole editor in one pass: it looks up views, sets up the payment, color, gallery
     * and shapes dialogs, fills the font lists, loads the logo SVG into copy.svg and the base logo
     * view, and creates the first text box. Listeners set here use fields assigned later in this
     * method, which works only because they run after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("ActivityDesignStudio onCreate");

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        // The editor is locked to portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_design_studio);
        // Stores colors, the permission-asked status and the paid status; colorPrefs is assigned
        // again further down.
        colorPrefs = new ColorPreferences(getApplicationContext());
        rootLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        deviceInfo = new DeviceInfo(this);
        deviceInfoText = deviceInfo.getInfo().toString();
        dimBackground = (RelativeLayout) findViewById(R.id.dimBg);
        dimBackground.setVisibility(View.GONE);
        saveLoadPanel = (LinearLayout) findViewById(R.id.saveLoadPanel);
        // The save/load panel starts hidden and is toggled by colorMenuClickListener.
        saveLoadPanel.setVisibility(View.GONE);
        colorPicker = (ColorPicker) findViewById(R.id.sample1);
        samplePanel = (RelativeLayout) findViewById(R.id.sample);
        colorOptIcon = (FontAwesome) findViewById(R.id.colorOpt);
        colorOptIcon.setOnClickListener(colorMenuClickListener);
        galleryTab = (RelativeLayout) activity.findViewById(R.id.galleryBTN);
        shapesTab = (RelativeLayout) activity.findViewById(R.id.shapesBTN);
        String cacheDir = context.getCacheDir().toString();
        // Fixed path of the working SVG copy; loading the logo fills it before any layer
        // recoloring runs.
        cacheFile = new File(cacheDir + "/copy.svg");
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
        normalBlurButton = (Button) findViewById(R.id.normal);
        innerBlurButton = (Button) findViewById(R.id.inner);
        outerBlurButton = (Button) findViewById(R.id.outer);
        solidBlurButton = (Button) findViewById(R.id.solidB);
        embossButton = (Button) findViewById(R.id.emboss);
        debossButton = (Button) findViewById(R.id.deboss);
        shadowButton = (Button) findViewById(R.id.shadow);
        solidButton = (Button) findViewById(R.id.solid);
        dashButton = (Button) findViewById(R.id.dash);
        triangleButton = (Button) findViewById(R.id.triangle);
        // The effect buttons must be looked up first, because each one previews its own effect on
        // its label.
        applyEffectPreviews();

        // Full-screen dialog for payment details; it is dismissed on every onResume.
        paymentDialog = new Dialog(context, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        paymentDialog.getWindow().getAttributes();
        Window paymentWindow = paymentDialog.getWindow();
        WindowManager.LayoutParams wlp = paymentWindow.getAttributes();
        // Clears FLAG_DIM_BEHIND so the screen behind the dialog is not darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        paymentWindow.setAttributes(wlp);
        // The no-title feature is requested before the dialog's content view is set, as the window
        // requires.
        paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paymentDialog.setContentView(R.layout.payment_dialog);
        inappButton = (Button) paymentDialog.findViewById(R.id.inappBTN);
        paypalButton = (Button) paymentDialog.findViewById(R.id.paypalBTN);
        name = (EditText) paymentDialog.findViewById(R.id.userName);
        email = (EditText) paymentDialog.findViewById(R.id.emailAddr);
        paymentRootLayout = (RelativeLayout) paymentDialog.findViewById(R.id.rootLayout);
        // A tap on an empty area of the payment dialog hides the keyboard.
        paymentRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // Checks for a connection, requires a name longer than two characters and an email
        // matching isValidEmail, and only then starts InappActivity with userName, email and
        // "activity" = "studio". A failed check sets an error on the field instead.
        inappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // A null active network counts as no connection.
                Boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
                if (isConnected) {
                    name.setError(null);
                    email.setError(null);
                    userName = name.getText().toString();
                    userEmail = email.getText().toString();
                    // isTextLongerThan(name, 2) is true from three characters on, so "Al" fails
                    // and "Ali" passes.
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
                    Snackbar snackbar = Snackbar.make(rootLayout, "Error! No Internet Connection Detected!", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.green));
                    snackbar.show();
                }
            }
        });

        // Same checks and extras as the in-app button, but it starts the myPayPalPayment activity.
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
                    Snackbar snackbar = Snackbar.make(rootLayout, "Error! No Internet Connection Detected!", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.green));
                    snackbar.show();
                }
            }
        });

        // Labelled effect list; only the last three carry path effects, each built with stroke
        // width 3.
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

        // Screen size in pixels at startup; placement code elsewhere reads the display width
        // again.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        measureText = (EditText) findViewById(R.id.testing);
        logoCanvas = (RelativeLayout) findViewById(R.id.logoView);

        // Any touch on the canvas collapses all editing panels back to the settings panel. It
        // returns false so the click listener below still receives the gesture.
        logoCanvas.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                colorPickerPanel.setVisibility(View.GONE);
                layerColorPickerPanel.setVisibility(View.GONE);
                samplePanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                filtersPanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);

                filterPanelScroll.scrollTo(0, 0);
                textPanelScroll.scrollTo(0, 0);

                return false;
            }
        });

        // A click on an empty part of the canvas deselects every item: frames and handles are
        // hidden, ellipsizing on text is turned off, the panels collapse and the keyboard closes.
        logoCanvas.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clear the selection frame of every item on the canvas
                for (int i = 0; i < logoCanvas.getChildCount(); i++) {
                    View view = logoCanvas.getChildAt(i);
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

                colorPickerPanel.setVisibility(View.GONE);
                layerColorPickerPanel.setVisibility(View.GONE);
                samplePanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                filtersPanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);

                filterPanelScroll.scrollTo(0, 0);
                textPanelScroll.scrollTo(0, 0);

                hideKeyboard();
            }
        });

        // The base logo is created in code, tagged "0", and inserted at index 0 so later children
        // draw on top of it.
        clipArtView = new ClipArtView(this, activity);

        clipArtView.setTag("0");
        clipArtImage = clipArtView.clipArt1;
        clipArtTop = clipArtView.clipArt2;
        clipArtBottom = clipArtView.clipArt3;

        logoCanvas.addView(clipArtView, 0);

        widthField = (EditText) findViewById(R.id.widthEditText);
        heightField = (EditText) findViewById(R.id.heightEditText);

        // Both size fields start from the clipArtWidth and clipArtHeight integer resources.
        widthField.setText(String.valueOf(context.getResources().getInteger(R.integer.clipArtWidth)));
        heightField.setText(String.valueOf(context.getResources().getInteger(R.integer.clipArtHeight)));

        // add initial text view
        final TextBoxView textBox = new TextBoxView(this, activity);
        // The first box gets tag "1" and id 1 from nextViewId, matching currentviewID, so the text
        // controls target it from the start.
        textBox.editText.setTag("1");
        currentviewID = 1;
        textBox.editText.setId(nextViewId);

        nextViewId++;
        logoCanvas.addView(textBox);

        // Handles stay hidden until the box is selected.
        textBox.deleteButton.setVisibility(View.GONE);
        textBox.rotateButton.setVisibility(View.GONE);
        textBox.scaleButton.setVisibility(View.GONE);

        textBox.setBackgroundColor(Color.parseColor("#00ffffff"));

        resetBtn = (RelativeLayout) findViewById(R.id.resetBTN);
        displayLayout = (RelativeLayout) findViewById(R.id.display);

        // The launching intent must carry "id" (logo name), "comNameTxt" (initial text) and
        // "loadFromWhere" (data source); getExtras is used without a null check.
        Bundle extras = getIntent().getExtras();
        logoName = extras.getString("id");
        companyName = extras.getString("comNameTxt");
        dataSource = extras.getString("loadFromWhere");
        // Recorded here and checked again in saveLogo before the save folder is chosen.
        externalStorageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        colorPrefs = new ColorPreferences(getApplicationContext());

        logoToFrontButton = (ImageButton) findViewById(R.id.toFrontBTN);
        logoToBackButton = (ImageButton) findViewById(R.id.toBackBTN);
        textToFrontButton = (ImageButton) findViewById(R.id.textToFrontBTN);
        textToBackButton = (ImageButton) findViewById(R.id.textToBackBTN);

        settingsPanel = (RelativeLayout) findViewById(R.id.settingsPanel);
        editPanel = (RelativeLayout) findViewById(R.id.editPanel);
        galleryGrid = (GridView) findViewById(R.id.galleryGrid);

        fontPanel = (RelativeLayout) findViewById(R.id.textPanel);
        filtersPanel = (RelativeLayout) findViewById(R.id.filtersPanel);
        textPanelScroll = (HorizontalScrollView) findViewById(R.id.textPanelScroll);
        filterPanelScroll = (HorizontalScrollView) findViewById(R.id.filterPanelScroll);

        backIcon = (FontAwesome) findViewById(R.id.back);
        // Returns from the edit panel to the text panel and scrolls both toolbars back to the
        // start.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerPanel.setVisibility(View.GONE);
                layerColorPickerPanel.setVisibility(View.GONE);
                samplePanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);
                fontPanel.setVisibility(View.VISIBLE);
                filtersPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.GONE);
                filterPanelScroll.scrollTo(0, 0);
                textPanelScroll.scrollTo(0, 0);

                hideKeyboard();
            }
        });
        filterButton = (ImageButton) findViewById(R.id.filterBtn);

        // Shows the filters panel in place of the others.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerPanel.setVisibility(View.GONE);
                layerColorPickerPanel.setVisibility(View.GONE);
                samplePanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                filtersPanel.setVisibility(View.VISIBLE);
                settingsPanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.GONE);

                filterPanelScroll.scrollTo(0, 0);
                textPanelScroll.scrollTo(0, 0);

                hideKeyboard();
            }
        });
        closePopup = (Button) findViewById(R.id.editClose);
        // Closes the edit panel and shows the text panel, the same as the back icon.
        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerPanel.setVisibility(View.GONE);
                layerColorPickerPanel.setVisibility(View.GONE);
                samplePanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);
                fontPanel.setVisibility(View.VISIBLE);
                filtersPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.GONE);
                filterPanelScroll.scrollTo(0, 0);
                textPanelScroll.scrollTo(0, 0);

                hideKeyboard();
            }
        });
        textInput = (EditText) findViewById(R.id.textField);
        fontSpinner = (Spinner) findViewById(R.id.fontSpinner);
        sizeSpinner = (Spinner) findViewById(R.id.fontSize);
        boldButton = (Button) findViewById(R.id.bold);
        italicButton = (Button) findViewById(R.id.italic);
        underlineButton = (Button) findViewById(R.id.underline);

        addButtonLayout = (RelativeLayout) findViewById(R.id.addTextFieldBTN);

        colorButton = (ImageButton) findViewById(R.id.colorBTN);
        colorPickerPanel = (RelativeLayout) findViewById(R.id.colorPicker);

        colorPickerPanel.setVisibility(View.GONE);
        colorInput = (EditText) findViewById(R.id.color);

        // On Done, resizes the selected shape (when backLayerFlag is set and frontLayerFlag is
        // not) or the base logo (the reverse) to a square whose side is the entered height,
        // clamped between the minLogo and maxLogo integer resources.
        heightField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ClipArtView selected = null;

                    // With both flags equal, selected stays null and no target is found.
                    if (backLayerFlag && !frontLayerFlag) {
                        for (int i = 0; i < logoCanvas.getChildCount(); i++) {
                            RelativeLayout child = (RelativeLayout) logoCanvas.getChildAt(i);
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
                    // The size is applied in a one-shot global layout listener on the target, so
                    // it runs on the next layout pass.
                    selected.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The logo stays square: both fields get the same clamped size
                            String sizeStr = heightField.getText().toString();

                            // For example, with minLogo 100 and maxLogo 600, an entry of 40
                            // becomes 100, 900 becomes 600, and 250 stays 250. Both fields always
                            // end up holding the same value.
                            if (!heightField.getText().toString().isEmpty() && Integer.parseInt(sizeStr) > 0) {
                                if (Integer.parseInt(sizeStr) < context.getResources().getInteger(R.integer.minLogo)) {
                                    sizeStr = String.valueOf(context.getResources().getInteger(R.integer.minLogo));
                                    widthField.setText(sizeStr);
                                    heightField.setText(sizeStr);
                                }
                                else if (Integer.parseInt(sizeStr) > context.getResources().getInteger(R.integer.maxLogo)) {
                                    sizeStr = String.valueOf(context.getResources().getInteger(R.integer.maxLogo));
                                    widthField.setText(sizeStr);
                                    heightField.setText(sizeStr);
                                }
                                else {
                                    widthField.setText(sizeStr);
                                    heightField.setText(sizeStr);
                                }
                            }
                            else {
                                // An empty or non-positive entry falls back to the minimum size.
                                heightField.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                widthField.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                sizeStr = heightField.getText().toString();
                            }

                            RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) target.getLayoutParams();

                            // The side is used in pixels for both width and height, and the old
                            // margins keep the item's position.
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
                // Returning false lets the default handling of the editor action run as well.
                return false;
            }
        });

        // Mirror of the height handler driven by the width field; the clamping and the square
        // result are identical.
        widthField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ClipArtView selected = null;

                    if (backLayerFlag && !frontLayerFlag) {
                        for (int i = 0; i < logoCanvas.getChildCount(); i++) {
                            RelativeLayout child = (RelativeLayout) logoCanvas.getChildAt(i);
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
                            String sizeStr = widthField.getText().toString();

                            // Same rules as for height, for example with maxLogo 600 a width of
                            // 700 sets both fields and both sides to 600.
                            if (!widthField.getText().toString().isEmpty() && Integer.parseInt(sizeStr) > 0) {
                                if (Integer.parseInt(sizeStr) < context.getResources().getInteger(R.integer.minLogo)) {
                                    sizeStr = String.valueOf(context.getResources().getInteger(R.integer.minLogo));
                                    widthField.setText(sizeStr);
                                    heightField.setText(sizeStr);
                                }
                                else if (Integer.parseInt(sizeStr) > context.getResources().getInteger(R.integer.maxLogo)) {
                                    sizeStr = String.valueOf(context.getResources().getInteger(R.integer.maxLogo));
                                    widthField.setText(sizeStr);
                                    heightField.setText(sizeStr);
                                }
                                else {
                                    widthField.setText(sizeStr);
                                    heightField.setText(sizeStr);
                                }
                            }
                            else {
                                heightField.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                widthField.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                sizeStr = widthField.getText().toString();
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

        // The keyboard is hidden as soon as the main text input loses focus.
        textInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.println("inside onFocusChange: " + hasFocus);
                if (!hasFocus) {
                    hideKeyboard();
                }
            }
        });

        // On Done, a valid "#RRGGBB" or "#AARRGGBB" entry is applied like a swatch click, to the
        // text or to a layer depending on the picker mode; anything else shows a snackbar.
        colorInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (isValidHexColor(colorInput.getText().toString())) {
                        System.out.println("color is: " + Color.parseColor(colorInput.getText().toString()));

                        // Text mode recolors text and hint of the selected box and reopens the
                        // picker on it.
                        if (colorChanging && !colorForLayer) {
                            colorButton.setBackgroundColor(Color.parseColor(colorInput.getText().toString()));

                            EditText editText = (EditText) activity.findViewById(currentviewID);
                            editText.setTextColor(Color.parseColor(colorInput.getText().toString()));
                            editText.setHintTextColor(Color.parseColor(colorInput.getText().toString()));

                            colorPicker.openForText(activity, colorButton, editText, false);
                        }
                        else if (!colorChanging && colorForLayer) {
                            // Layer mode repeats the target selection used by layerClickListener:
                            // copy.svg for the base logo, the shape's asset for a shape.
                            String svgPath = "";
                            ImageButton imageButton = null;
                            ImageView targetView = clipArtView.clipArt1;

                            if (frontLayerFlag && !backLayerFlag) {
                                svgPath = context.getCacheDir().toString() + "/copy.svg";
                                if (activeLayer.equals("layer1")) {
                                    imageButton = layer1Button;
                                    activeColor = color1;
                                }
                                else if (activeLayer.equals("layer2")) {
                                    imageButton = layer2Button;
                                    activeColor = color2;
                                }
                            }
                            else if (backLayerFlag) {
                                svgPath = "logos/svg/" + selectedShapeTag.split("_")[0] + ".svg";
                                imageButton = layer1Button;
                                activeColor = "#000000";
                                for (int i = 0; i < logoCanvas.getChildCount(); i++) {
                                    RelativeLayout childImage = (RelativeLayout) logoCanvas.getChildAt(i);
                                    if (childImage instanceof ClipArtView) {
                                        System.out.println("parent may be a shape: " + childImage + "  " + childImage.getTag().toString());

                                        if (childImage.getTag().toString().equals(selectedShapeTag)) {
                                            targetView = ((ClipArtView) childImage).clipArt1;
                                        }
                                    }
                                }
                            }

                            // Runs only when a branch chose a button and a path, then paints the
                            // button and applies the color through the picker.
                            if (targetView != null && imageButton != null && !svgPath.isEmpty()) {
                                imageButton.setBackgroundColor(Color.parseColor(colorInput.getText().toString()));
                                saveLoadPanel.setVisibility(View.GONE);
                                samplePanel.setVisibility(View.VISIBLE);
                                colorPicker.openForLayer(activity, imageButton, targetView, svgPath, false, activeLayer);
                                colorPicker.applyLayerColor(activity, activeLayer, imageButton, targetView, svgPath);
                            }
                        }
                    }
                    else {
                        // Invalid input leaves every color unchanged.
                        Snackbar snackbar = Snackbar.make(rootLayout, "This is not a valid color", Snackbar.LENGTH_LONG);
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

        layerColorPickerPanel = (RelativeLayout) findViewById(R.id.layerColorPicker);
        mainFooter = (LinearLayout) findViewById(R.id.main_footer);

        layer1Button = (ImageButton) findViewById(R.id.layer1);
        layer2Button = (ImageButton) findViewById(R.id.layer2);

        // The tags become activeLayer when the shared layerClickListener handles a click.
        layer1Button.setTag("layer1");
        layer2Button.setTag("layer2");

        layer1Button.setOnClickListener(layerClickListener);
        layer2Button.setOnClickListener(layerClickListener);

        layer1Button.setVisibility(View.VISIBLE);
        layer2Button.setVisibility(View.VISIBLE);

        // Initial panel state: settings visible, text, filter and edit panels hidden.
        fontPanel.setVisibility(View.GONE);
        filtersPanel.setVisibility(View.GONE);
        settingsPanel.setVisibility(View.VISIBLE);
        editPanel.setVisibility(View.GONE);
        filterPanelScroll.scrollTo(0, 0);
        textPanelScroll.scrollTo(0, 0);

        // The base logo also starts unselected, with no handles and a transparent background.
        clipArtView.deleteButton.setVisibility(View.GONE);
        clipArtView.rotateButton.setVisibility(View.GONE);
        clipArtView.scaleButton.setVisibility(View.GONE);

        clipArtView.setBackgroundColor(Color.parseColor("#00ffffff"));

        // While the text color picker is open, a tap on the text panel closes it and brings back
        // the layer-order buttons.
        fontPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("textPanel.setOnClickListener  CALLED ");
                if (colorPickerActive) {
                    colorPickerPanel.setVisibility(View.GONE);
                    textToFrontButton.setVisibility(View.VISIBLE);
                    textToBackButton.setVisibility(View.VISIBLE);

                    colorPickerActive = false;
                }
                hideKeyboard();
            }
        });

        // A tap on the settings panel closes the layer color picker and the save/load panel.
        settingsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layerColorPickerPanel.setVisibility(View.GONE);
                samplePanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);
            }
        });

        downloadBtn = (RelativeLayout) findViewById(R.id.downloadBTN);
        // Save flow: deselects every item so frames and handles are not captured, then makes sure
        // write-storage permission is held before saveLogo runs.
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < logoCanvas.getChildCount(); i++) {
                    View view = logoCanvas.getChildAt(i);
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
                // Only on API 23 and above is runtime permission needed; older versions go
                // straight to saving.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(ActivityDesignStudio.this,
                        "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    // When the system says a rationale should be shown, the permission is simply
                    // requested again (request code 100).
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityDesignStudio.this,
                            "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        ActivityCompat.requestPermissions(ActivityDesignStudio.this,
                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                    } else if (colorPrefs.getPermissionStatus()) {
                        // Asked before and denied: send the user to the app settings
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDesignStudio.this);
                        builder.setTitle("Need Storage Permission");
                        builder.setMessage("This app needs storage permission.");
                        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();
                                // Sets the static ColorPreferences.permissionsAsked flag, then
                                // opens the app details settings with request code 101.
                                ColorPreferences.permissionsAsked = true;
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, 101);
                                Snackbar snackbar = Snackbar.make(rootLayout,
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
                        // First request. The answer arrives in onRequestPermissionsResult, which
                        // saves when it is granted.
                        ActivityCompat.requestPermissions(ActivityDesignStudio.this,
                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                    }
                    // Recorded after every branch, so the next denied attempt without a rationale
                    // goes to the settings dialog.
                    colorPrefs.setPermissionStatus(true);
                } else {
                    // With permission held, the working copy.svg is deleted and then the canvas is
                    // saved.
                    Boolean deleted = cacheFile.delete();
                    System.out.println("flag: " + deleted);
                    saveLogo();
                }
            }
        });

        fontNames = new ArrayList<>();
        fontSizes = new ArrayList<>();

        // Dialog listing saved color swatches; its window background is transparent so only the
        // layout is visible.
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
        // The dialog is dismissed in onAnimationEnd, so the pop_out animation plays before it
        // disappears.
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

        // Gallery dialog; it is not cancelable, so it closes only through its close button, a logo
        // pick, or back.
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
                        // Restores the gallery tab color while the dialog animates out.
                        galleryTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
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
        // The gallery adapter is filled once, at startup.
        loadGallery();

        // Shapes dialog, set up like the gallery dialog and also not cancelable.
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
                        shapesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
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

        // Each JSONShapes.json entry gives an id, for example 12, shown from logos/svg/12.svg. If
        // parsing fails the arrays stay empty, and the adapter shows no shapes.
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
        // Paths and ids share an index, so position i of the grid shows shape shapeIds[i].
        ShapesAdapter shapesAdapter = new ShapesAdapter(activity, context, shapePaths, shapeIds);
        shapesGrid.setAdapter(shapesAdapter);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        // Selecting the base logo makes it the target of the layer and size controls, shows its
        // handles, and copies its layout width and height into the size fields.
        clipArtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("clipArt.setOnClickListener : logo Clicked");
                frontLayerFlag = true;
                backLayerFlag = false;
                for (int i = 0; i < logoCanvas.getChildCount(); i++) {
                    View view = logoCanvas.getChildAt(i);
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
                    System.out.println("logoView.childs: " + logoCanvas.getChildAt(2));
                }
                // The frame goes on after the loop, which cleared every frame including this one.
                v.setBackgroundResource(R.drawable.rectangle);
                clipArtView.deleteButton.setVisibility(View.VISIBLE);
                clipArtView.rotateButton.setVisibility(View.VISIBLE);
                clipArtView.scaleButton.setVisibility(View.VISIBLE);
                editPanel.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                filtersPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);
                filterPanelScroll.scrollTo(0, 0);
                textPanelScroll.scrollTo(0, 0);
                // Layer buttons are rebuilt from the logo's JSON record each time the logo is
                // selected.
                updateLayerButtons();
                layerColorPickerPanel.setVisibility(View.GONE);
                samplePanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clipArtView.getLayoutParams();
                widthField.setText(String.valueOf(layoutParams.width));
                heightField.setText(String.valueOf(layoutParams.height));
            }
        });

        // Finds the record of the current logo and reads its layer colors.
        try {
            JSONArray array;
            if (dataSource.equals("fromLocal")) {
                array = new JSONArray(readLogosJson());
            } else {
                String json = CacheUtils.readCacheFile(this, "fireJSON.json");
                array = new JSONArray(json);
            }
            System.out.println("json.length() " + array.length());
            System.out.println("json: " + array.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String fileName = jsonObject.getString("file_name");
                System.out.println("layerCount with colors: " + fileName);
                if (fileName.equals(logoName)) {
                    // optString gives "" for a missing key; color2 stays "0" when the record has
                    // no second layer color.
                    color1 = jsonObject.optString("layer1_color");
                    if (jsonObject.has("layer2_color")) {
                        color2 = jsonObject.optString("layer2_color");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Defaults for the first text box and for ResetDesign.
        fontFile = "comfortaa_regular.ttf";
        initialFontFile = "comfortaa_regular.ttf";
        layer1Color = color1;
        defaultLayerColor = color1;
        fontSize = 20;
        defaultFontSize = 20;

        assetManager = getAssets();
        // Local logos are copied from assets into copy.svg in 1024-byte chunks, then parsed from
        // the asset for display.
        if (dataSource.equals("fromLocal")) {
            try {
                InputStream inputStream = assetManager.open("logos/svg/" + logoName + ".svg");
                OutputStream outputStream = new FileOutputStream(cacheFile);
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                outputStream.close();

                currentSvg = SVGParser.getSVGFromAsset(assetManager, "logos/svg/" + logoName + ".svg");
                clipArtImage.setImageDrawable(currentSvg.createPictureDrawable());
                // Picture-based drawables need a software layer on hardware-accelerated views, so
                // the image view is switched to one.
                clipArtImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (dataSource.equals("fromCache")) {
            String cachePath = context.getCacheDir().toString();
            File file = new File(cachePath + "/" + logoName + ".svg");
            try {
                copyFile(file, cacheFile);
                PictureDrawable drawable = SVGParser.getSVGFromInputStream(new FileInputStream(file)).createPictureDrawable();
                clipArtImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                clipArtImage.setImageDrawable(drawable);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Shows one layer button per layer and paints them with color1 and color2.
        updateLayerButtons();

        // One-shot placement after the first layout: the logo is aligned to the top with a left
        // margin of a quarter of the screen width, for example 270 px on a 1080 px wide display.
        clipArtImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams clipArtoldParams = (RelativeLayout.LayoutParams) clipArtView.getLayoutParams();

                clipArtoldParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                int width = windowManager.getDefaultDisplay().getWidth();
                System.out.println("clipArt leftPAram: " + width / 2);

                clipArtoldParams.leftMargin = width / 4;
                clipArtView.setLayoutParams(clipArtoldParams);

                ViewTreeObserver obs = clipArtImage.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });

        // One-shot placement of the first text box: half the screen wide and a quarter in from the
        // left, with its top margin equal to the logo's height, so it sits right under the logo.
        // On a 1080 px screen that is 540 px wide at left 270.
        clipArtView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Place the initial text right below the logo
                int width = windowManager.getDefaultDisplay().getWidth();
                RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(width / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);

                newParams.setMargins(width / 4, clipArtView.getHeight(), 0, 0);
                textBox.setLayoutParams(newParams);

                // Clicking the text loads its settings into the text panel, then clicking the
                // canvas deselects everything, so the controls point at this box but no frame is
                // shown.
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

        // The first box uses the initial font from assets; the same path is stored so the style
        // handlers can rebuild the typeface later.
        String fontPath = "fonts/" + fontFile;
        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
        textBox.editText.setTypeface(typeface);

        // Creates this box's entries in every per-box map; the text controls unbox these values,
        // so they must exist before any of them runs.
        fontPaths.put(String.valueOf(textBox.editText.getId()), fontPath);
        boldFlags.put(String.valueOf(textBox.editText.getId()), false);
        italicFlags.put(String.valueOf(textBox.editText.getId()), false);
        underlineFlags.put(String.valueOf(textBox.editText.getId()), false);
        effectByViewId.put(String.valueOf(textBox.editText.getId()), "");

        textBox.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.intValue());
        // Layer colors are stored without "#", so one is prepended before parsing.
        textBox.editText.setTextColor(Color.parseColor("#" + layer1Color));
        textBox.editText.setHintTextColor(Color.parseColor("#" + layer1Color));
        textBox.editText.setText(companyName.toString());
        textBox.editText.setEllipsize(null);
        // Without this listener, clicks on the text would not select the box.
        textBox.editText.setOnClickListener(textBoxClickListener);

        // A click on the outer layout deselects all canvas items and hides the keyboard, but
        // leaves the panels as they are.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < logoCanvas.getChildCount(); i++) {
                    View view = logoCanvas.getChildAt(i);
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
                    System.out.println("logoView.childs: " + logoCanvas.getChildAt(2));
                }

                hideKeyboard();
            }
        });

        // Copies every edit of the main text input into the selected box, re-applies its stroke
        // effect, and resizes the box's container to fit the new text.
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("inside onTextChanged ");

                final EditText editText = (EditText) activity.findViewById(currentviewID);
                // setText replaces the text with a plain string, which drops any effect span, so
                // applyTextEffect runs afterwards.
                editText.setText(textInput.getText().toString());
                editText.setClickable(true);

                measureText.setText(editText.getText().toString());

                applyTextEffect();

                // The measuring field gets the box's size in sp, for example 60 px at
                // scaledDensity 3 is 20 sp.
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
                        int textWidth = measureText.getWidth();
                        int boxWidth = textWidth + context.getResources().getInteger(R.integer.textBoxPadding);
                        int textHeight = measureText.getHeight();
                        int boxHeight = textHeight + context.getResources().getInteger(R.integer.textBoxPadding);

                        System.out.println("fontSize in spinner testing width and height: " + measureText.getWidth() + "  " + measureText.getHeight());

                        System.out.println("fontSize in spinner testing width and height + addon: " + boxWidth + "  " + boxHeight);

                        final RelativeLayout target = (RelativeLayout) editText.getParent().getParent();

                        // Same resize rule as the size spinner: measured size plus padding on each
                        // axis, with the old margins kept.
                        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
                        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(boxWidth, boxHeight);
                        newParams.leftMargin = oldParams.leftMargin;
                        newParams.topMargin = oldParams.topMargin;
                        newParams.rightMargin = oldParams.rightMargin;
                        newParams.bottomMargin = oldParams.bottomMargin;
                        target.setLayoutParams(newParams);

                        System.out.println("((RelativeLayout)editText.getParent().getParent()): " + editText.getParent().getParent());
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

        // Font names are added in JSONFont.json order, so spinner positions match the order of the
        // entries in the file.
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

        // font size options 1..50
        for (int i = 0; i < 50; i++) {
            // Index i holds size i + 1, the mapping the size listener and textBoxClickListener
            // rely on.
            fontSizes.add(i + 1);
        }

        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(this, R.layout.edit_text, R.id.label, fontSizes);
        sizeSpinner.setAdapter(adapter);
        // The first font is selected before the listener is attached.
        fontSpinner.setSelection(0, false);
        // Applies the chosen font to the selected box. It finds the JSONFont.json entry with that
        // name, keeps the box's current style, stores the new asset path, and resizes the box to
        // the measured text.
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
                        // Nothing happens until a text box has been selected.
                        if (fontName.equals(selectedFont) && currentviewID != null) {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + obj.getString("font_path"));

                            final EditText editText = (EditText) activity.findViewById(currentviewID);

                            // Passing the current style keeps bold and italic when the font
                            // changes.
                            editText.setTypeface(typeface, editText.getTypeface().getStyle());

                            // The path is stored because the style and size handlers rebuild the
                            // typeface from it.
                            fontPaths.remove(String.valueOf(currentviewID));
                            fontPaths.put(String.valueOf(currentviewID), "fonts/" + obj.getString("font_path"));

                            measureText.setText(editText.getText().toString());
                            final float scale = context.getResources().getDisplayMetrics().scaledDensity;
                            float pixelsSize = editText.getTextSize();
                            float spsize = pixelsSize / scale;

                            measureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, spsize);
                            measureText.setTypeface(typeface, editText.getTypeface().getStyle());

                            measureText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int textWidth = measureText.getWidth();
                                    int boxWidth = textWidth + context.getResources().getInteger(R.integer.textBoxPadding);
                                    int textHeight = measureText.getHeight();
                                    int boxHeight = textHeight + context.getResources().getInteger(R.integer.textBoxPadding);

                                    System.out.println("fontSize in spinner testing width and height: " + measureText.getWidth() + "  " + measureText.getHeight());

                                    System.out.println("fontSize in spinner testing width and height + addon: " + boxWidth + "  " + boxHeight);

                                    final RelativeLayout target = (RelativeLayout) editText.getParent().getParent();

                                    RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
                                    RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(boxWidth, boxHeight);
                                    newParams.leftMargin = oldParams.leftMargin;
                                    newParams.topMargin = oldParams.topMargin;
                                    newParams.rightMargin = oldParams.rightMargin;
                                    newParams.bottomMargin = oldParams.bottomMargin;
                                    target.setLayoutParams(newParams);

                                    System.out.println("((RelativeLayout)editText.getParent().getParent()): " + editText.getParent().getParent());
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

        // Attached last, after the size list has been set on the spinner.
        sizeSpinner.setOnItemSelectedListener(fontSizeSelectedListener);

        // Toggles underline on the selected box. The typeface is rebuilt from the stored asset
        // path with the style the bold and italic flags call for, and the paint's underline flag
        // is set or cleared. The bold and italic buttons are then realigned with the flags, and
        // the container is resized.
        underlineButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final EditText editText = (EditText) activity.findViewById(currentviewID);
                String fontPath = fontPaths.get(String.valueOf(currentviewID));
                measureText.setText(editText.getText().toString());
                final float scale = context.getResources().getDisplayMetrics().scaledDensity;
                float pixelsSize = editText.getTextSize();
                float spsize = pixelsSize / scale;
                measureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, spsize);

                // Underline currently on, so each branch below clears UNDERLINE_TEXT_FLAG.
                if (underlineFlags.get(String.valueOf(currentviewID))) {
                    System.out.println("inside underline if: ");
                    v.setAlpha(1);
                    // The four conditions cover each bold/italic pair once, so exactly one branch
                    // runs.
                    if (italicFlags.get(String.valueOf(currentviewID)) && !boldFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.ITALIC);
                        // Masking with the inverted flag clears only the underline bit and keeps
                        // the other paint flags.
                        editText.setPaintFlags(editText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.ITALIC);
                        boldButton.setAlpha(1);
                        italicButton.setAlpha(0.3f);
                    }

                    if (boldFlags.get(String.valueOf(currentviewID)) && !italicFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.BOLD);
                        editText.setPaintFlags(editText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.BOLD);
                        boldButton.setAlpha(0.3f);
                        italicButton.setAlpha(1);
                    }

                    if (boldFlags.get(String.valueOf(currentviewID)) && italicFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.BOLD_ITALIC);
                        editText.setPaintFlags(editText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.BOLD_ITALIC);
                        boldButton.setAlpha(0.3f);
                        italicButton.setAlpha(0.3f);
                    }

                    if (!boldFlags.get(String.valueOf(currentviewID)) && !italicFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.NORMAL);
                        editText.setPaintFlags(editText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.NORMAL);
                        italicButton.setAlpha(1);
                        boldButton.setAlpha(1);
                    }

                    // Writing false marks the box as no longer underlined.
                    underlineFlags.remove(String.valueOf(currentviewID));
                    underlineFlags.put(String.valueOf(currentviewID), false);
                } else {
                    System.out.println("inside underline else: ");
                    // Underline currently off, so each branch below ORs in UNDERLINE_TEXT_FLAG.
                    v.setAlpha(0.3f);

                    if (italicFlags.get(String.valueOf(currentviewID)) && boldFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.BOLD_ITALIC);
                        editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.BOLD_ITALIC);
                        boldButton.setAlpha(0.3f);
                        italicButton.setAlpha(0.3f);
                    }

                    if (italicFlags.get(String.valueOf(currentviewID)) && !boldFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.ITALIC);
                        editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.ITALIC);
                        boldButton.setAlpha(1);
                        italicButton.setAlpha(0.3f);
                    }

                    if (!italicFlags.get(String.valueOf(currentviewID)) && boldFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.BOLD);
                        editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.BOLD);
                        boldButton.setAlpha(0.3f);
                        italicButton.setAlpha(1);
                    }

                    if (!italicFlags.get(String.valueOf(currentviewID)) && !boldFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.NORMAL);
                        editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.NORMAL);
                        boldButton.setAlpha(1);
                        italicButton.setAlpha(1);
                    }

                    underlineFlags.remove(String.valueOf(currentviewID));
                    underlineFlags.put(String.valueOf(currentviewID), true);
                }

                // Resizes the container after the style change, using the same rule as the other
                // text controls.
                measureText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int textWidth = measureText.getWidth();
                        int boxWidth = textWidth + context.getResources().getInteger(R.integer.textBoxPadding);
                        int textHeight = measureText.getHeight();
                        int boxHeight = textHeight + context.getResources().getInteger(R.integer.textBoxPadding);

                        System.out.println("fontSize in spinner testing width and height: " + measureText.getWidth() + "  " + measureText.getHeight());

                        System.out.println("fontSize in spinner testing width and height + addon: " + boxWidth + "  " + boxHeight);

                        final RelativeLayout target = (RelativeLayout) editText.getParent().getParent();

                        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
                        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(boxWidth, boxHeight);
                        newParams.leftMargin = oldParams.leftMargin;
                        newParams.topMargin = oldParams.topMargin;
                        newParams.rightMargin = oldParams.rightMargin;
                        newParams.bottomMargin = oldParams.bottomMargin;
                        target.setLayoutParams(newParams);

                        System.out.println("((RelativeLayout)editText.getParent().getParent()): " + editText.getParent().getParent());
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

        // Toggles bold on the selected box. The typeface is rebuilt from the asset path with
        // NORMAL, ITALIC, BOLD or BOLD_ITALIC according to the new bold state and the italic flag;
        // then the flag is flipped and the container is resized.
        boldButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final EditText editText = (EditText) activity.findViewById(currentviewID);

                System.out.println("bold or italic text: " + editText.getTypeface().isBold());

                String fontPath = fontPaths.get(String.valueOf(currentviewID));

                measureText.setText(editText.getText().toString());
                final float scale = context.getResources().getDisplayMetrics().scaledDensity;
                float pixelsSize = editText.getTextSize();
                float spsize = pixelsSize / scale;

                measureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, spsize);

                // Bold is on, so it is removed and only italic, if set, is kept.
                if (boldFlags.get(String.valueOf(currentviewID))) {
                    System.out.println("inside bold if: ");
                    v.setAlpha(1);

                    if (italicFlags.get(String.valueOf(currentviewID))) {
                        // Starting again from the asset's plain typeface means the style comes
                        // only from the flags, not from earlier styling.
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.ITALIC);

                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.ITALIC);
                        italicButton.setAlpha(0.3f);

                    } else {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.NORMAL);

                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.NORMAL);
                        italicButton.setAlpha(1);

                    }

                    // The map entry is replaced so later handlers read the new state.
                    boldFlags.remove(String.valueOf(currentviewID));
                    boldFlags.put(String.valueOf(currentviewID), false);
                } else {
                    System.out.println("inside bold else: ");

                    v.setAlpha(0.3f);
                    if (italicFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.BOLD_ITALIC);

                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.BOLD_ITALIC);
                        italicButton.setAlpha(0.3f);

                    } else {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.BOLD);

                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.BOLD);
                        italicButton.setAlpha(1);

                    }

                    boldFlags.remove(String.valueOf(currentviewID));
                    boldFlags.put(String.valueOf(currentviewID), true);
                }

                measureText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int textWidth = measureText.getWidth();
                        int boxWidth = textWidth + context.getResources().getInteger(R.integer.textBoxPadding);
                        int textHeight = measureText.getHeight();
                        int boxHeight = textHeight + context.getResources().getInteger(R.integer.textBoxPadding);

                        System.out.println("fontSize in spinner testing width and height: " + measureText.getWidth() + "  " + measureText.getHeight());

                        System.out.println("fontSize in spinner testing width and height + addon: " + boxWidth + "  " + boxHeight);

                        final RelativeLayout target = (RelativeLayout) editText.getParent().getParent();

                        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
                        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(boxWidth, boxHeight);
                        newParams.leftMargin = oldParams.leftMargin;
                        newParams.topMargin = oldParams.topMargin;
                        newParams.rightMargin = oldParams.rightMargin;
                        newParams.bottomMargin = oldParams.bottomMargin;
                        target.setLayoutParams(newParams);

                        System.out.println("((RelativeLayout)editText.getParent().getParent()): " + editText.getParent().getParent());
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

        // Toggles italic the same way bold is toggled, keeping bold according to its flag and
        // resizing the container afterwards.
        italicButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final EditText editText = (EditText) activity.findViewById(currentviewID);

                String fontPath = fontPaths.get(String.valueOf(currentviewID));
                measureText.setText(editText.getText().toString());
                final float scale = context.getResources().getDisplayMetrics().scaledDensity;
                float pixelsSize = editText.getTextSize();
                float spsize = pixelsSize / scale;
                measureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, spsize);

                // Italic is on, so it is removed and only bold, if set, is kept.
                if (italicFlags.get(String.valueOf(currentviewID))) {
                    v.setAlpha(1);

                    if (boldFlags.get(String.valueOf(currentviewID))) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.BOLD);
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.BOLD);

                        boldButton.setAlpha(0.3f);

                    } else {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.NORMAL);
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.NORMAL);
                        boldButton.setAlpha(1);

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
                        boldButton.setAlpha(0.3f);

                    } else {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
                        editText.setTypeface(typeface);
                        editText.setTypeface(editText.getTypeface(), Typeface.ITALIC);
                        measureText.setTypeface(typeface);
                        measureText.setTypeface(measureText.getTypeface(), Typeface.ITALIC);
                        boldButton.setAlpha(1);

                    }

                    italicFlags.remove(String.valueOf(currentviewID));
                    italicFlags.put(String.valueOf(currentviewID), true);
                }

                measureText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int textWidth = measureText.getWidth();
                        int boxWidth = textWidth + context.getResources().getInteger(R.integer.textBoxPadding);
                        int textHeight = measureText.getHeight();
                        int boxHeight = textHeight + context.getResources().getInteger(R.integer.textBoxPadding);

                        System.out.println("fontSize in spinner testing width and height: " + measureText.getWidth() + "  " + measureText.getHeight());

                        System.out.println("fontSize in spinner testing width and height + addon: " + boxWidth + "  " + boxHeight);

                        final RelativeLayout target = (RelativeLayout) editText.getParent().getParent();

                        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
                        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(boxWidth, boxHeight);
                        newParams.leftMargin = oldParams.leftMargin;
                        newParams.topMargin = oldParams.topMargin;
                        newParams.rightMargin = oldParams.rightMargin;
                        newParams.bottomMargin = oldParams.bottomMargin;
                        target.setLayoutParams(newParams);

                        System.out.println("((RelativeLayout)editText.getParent().getParent()): " + editText.getParent().getParent());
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

        // Opens the color picker for the selected text and sets the mode flags that the swatch and
        // hex-input handlers check.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLoadPanel.setVisibility(View.GONE);
                samplePanel.setVisibility(View.VISIBLE);

                colorPickerActive = true;
                if (colorPickerActive) {
                    colorChanging = true;
                    colorForLayer = false;

                    EditText editText = (EditText) activity.findViewById(currentviewID);
                    colorPicker.openForText(activity, colorButton, editText, false);
                }
            }
        });
    }

    /**
     * Hides the soft keyboard for the payment dialog's name and email fields and for the main text
     * input, whichever currently has it open.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(name.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(email.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
    }

    /**
     * Strictly longer: with limit 2, "ab" gives false and "abc" true; null gives false.
     */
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
        // Only "#" followed by six or eight hex digits passes, for example "#ff8800" or
        // "#80ff8800"; "#f80" and "ff8800" are rejected.
        final String HEX_COLOR_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$";
        pattern = Pattern.compile(HEX_COLOR_PATTERN);
        matcher = pattern.matcher(input_color);
        if (matcher.matches()) {
            valid = true;
        }
        return valid;
    }


    /**
     * Reads the whole JSONLogos.json asset as UTF-8, sizing the buffer by available() and filling
     * it with one read; it returns null if opening or reading throws.
     */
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

    /**
     * Same whole-asset read for JSONShapes.json, used for the shapes grid and loadShape.
     */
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

    /**
     * Same whole-asset read for JSONFont.json, which maps font names to font_path entries.
     */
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

    /**
     * Finds the record of the current logo and shows one layer button per layer, painted with
     * color1 and, when known, color2. It also stores the record's layer_count in layerCount.
     */
    public void updateLayerButtons() {

        JSONArray jsonArray = null;
        try {

            // The record source follows dataSource, the same split used when the logo was loaded.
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
                if (name.equals(logoName)) {
                    layerCount = jsObj.getInt("layer_count");
                    System.out.println("layerCount with colors: " + layerCount + "  " + color1 + "  " + color2);
                    System.out.println("layerCount with colors: " + jsObj);
                    layer1Button.setVisibility(View.GONE);
                    layer2Button.setVisibility(View.GONE);
                    // Both buttons are hidden first, then buttons layer1 up to layer<n> are shown
                    // by resource-name lookup, for example layer_count 1 shows only layer1.
                    for (int j = 0; j < layerCount; j++) {
                        int layerResId = getResources().getIdentifier("layer" + (j + 1), "id", getPackageName());
                        ((ImageButton) findViewById(layerResId)).setVisibility(View.VISIBLE);
                    }


                    layer1Button.setBackgroundColor(Color.parseColor("#" + color1));

                    // color2 "0" means the logo has no second layer color, and the layer2 button
                    // keeps its previous background.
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

    /**
     * Marks the gallery tab active, resets the shapes tab color, and shows the gallery dialog with
     * pop_in.
     */
    public void showGallery(View view) {
        Animation showGallery;
        showGallery = AnimationUtils.loadAnimation(activity, R.anim.pop_in);
        galleryTab.setBackgroundColor(getResources().getColor(R.color.green));
        shapesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        galleryMainLayout.startAnimation(showGallery);
        galleryDialog.show();
    }

    /**
     * Rebuilds the canvas from scratch: a new base logo from the original SVG, layer colors from
     * the JSON record, and one text box with the initial font, size and color. The View argument
     * is not read, so the options menu calls it with null.
     */
    public void ResetDesign(View v) {

        //instantiate ClipArtView and add first one to the RelativeLayout called logoCanvas
        resetControls();

        clipArtImage.setImageDrawable(null);
        clipArtTop.setImageDrawable(null);
        clipArtBottom.setImageDrawable(null);


        // Every canvas item, added shapes and extra text boxes included, is removed.
        logoCanvas.removeAllViews();


        clipArtView = new ClipArtView(this, activity);
        clipArtView.setTag("0");
        clipArtImage = clipArtView.clipArt1;
        clipArtTop = clipArtView.clipArt2;
        clipArtBottom = clipArtView.clipArt3;
        // The cast expects the new ClipArtView to already carry RelativeLayout layout params; a
        // quarter-screen left margin is then applied, as in onCreate.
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

        // The new base logo needs its own selection listener, the same as the one set in onCreate.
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
                filtersPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);
                editPanel.setVisibility(View.GONE);
                filterPanelScroll.scrollTo(0, 0);
                textPanelScroll.scrollTo(0, 0);
                updateLayerButtons();
                layerColorPickerPanel.setVisibility(View.GONE);
                samplePanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) clipArtView.getLayoutParams();

                widthField.setText(String.valueOf(lp.width));
                heightField.setText(String.valueOf(lp.height));

            }
        });

        // Relies on layerCount from an earlier updateLayerButtons or loadLogo call.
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
                if (name.equals(logoName)) {

                    // Only the first two layers have color fields; j 0 reads layer1_color and j 1
                    // reads layer2_color.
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
            // Copying the original SVG over copy.svg again drops any recoloring done by
            // replaceSvgPathAttribute.
            if (dataSource.equals("fromLocal")){
                InputStream in = assetManager.open("logos/svg/" + logoName + ".svg");
                OutputStream out = new FileOutputStream(cacheFile);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);

                }
                in.close();
                out.close();
                currentSvg = SVGParser.getSVGFromAsset(assetManager, "logos/svg/" + logoName + ".svg");

                clipArtImage.setImageDrawable(currentSvg.createPictureDrawable());

                clipArtImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


            } else {

                // Cached logos are copied from <cacheDir>/<logoName>.svg and drawn through
                // CacheUtils.openCacheFile.
                copyFile(new File(context.getCacheDir(), logoName + ".svg"), cacheFile);

                PictureDrawable imageSVG = SVGParser.getSVGFromInputStream(CacheUtils.openCacheFile(activity, logoName + ".svg")).createPictureDrawable();
                clipArtImage.setImageDrawable(imageSVG);
                clipArtImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            }

            clipArtView.invalidate();

        } catch (IOException e) {
            e.printStackTrace();
        }




        //instantiate TextBoxView and add first one to the RelativeLayout called logoCanvas
        nextViewId = 1;
        // The counter and all per-box maps start over, so the new box gets id and tag 1, like the
        // first box in onCreate.
        boldFlags.clear();
        italicFlags.clear();
        underlineFlags.clear();
        fontPaths.clear();
        effectByViewId.clear();

        final TextBoxView textBox;
        textBox = new TextBoxView(this, activity);


        textBox.editText.setId(nextViewId);

        textBox.editText.setTag(String.valueOf(nextViewId));


        nextViewId++;


        logoCanvas.addView(textBox);


        textBox.editText.setOnClickListener(textBoxClickListener);

        textBox.deleteButton.setVisibility(View.GONE);
        textBox.rotateButton.setVisibility(View.GONE);
        textBox.scaleButton.setVisibility(View.GONE);
        underlineButton.setAlpha(1f);
        italicButton.setAlpha(1f);
        addButtonLayout.setAlpha(1f);
        // The new box uses initialFontFile and defaultFontSize, unlike addTextField, which uses
        // Helvetica at 15 sp.
        String filePath = "fonts/" + initialFontFile;
        Typeface tf = Typeface.createFromAsset(getAssets(), filePath);
        textBox.editText.setTypeface(tf);
        textBox.editText.setTypeface(textBox.editText.getTypeface(), Typeface.NORMAL);
        fontPaths.put(String.valueOf(textBox.editText.getId()), filePath);
        textBox.editText.setText(companyName);
        textBox.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultFontSize);
        textBox.editText.setTextColor(Color.parseColor("#" + defaultLayerColor));
        textBox.editText.setHintTextColor(Color.parseColor("#" + defaultLayerColor));
        textBox.editText.setEllipsize(null);

        boldFlags.put(String.valueOf(textBox.editText.getId()), false);
        italicFlags.put(String.valueOf(textBox.editText.getId()), false);
        underlineFlags.put(String.valueOf(textBox.editText.getId()), false);
        effectByViewId.put(String.valueOf(textBox.editText.getId()), "");

        // Places the new box under the new logo once layout has run, then selects and deselects it
        // as onCreate does.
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
        underlineButton.setAlpha(1f);
        italicButton.setAlpha(1f);
        boldButton.setAlpha(1f);
        fontPanel.setVisibility(View.GONE);
        filtersPanel.setVisibility(View.GONE);
        settingsPanel.setVisibility(View.VISIBLE);
        editPanel.setVisibility(View.GONE);
        filterPanelScroll.scrollTo(0, 0);
        textPanelScroll.scrollTo(0, 0);
    }

    /**
     * Rotates the colorOpt icon to 135 degrees in 100 ms with a strong overshoot.
     */
    public void rotateIconOpen() {
        ViewCompat.animate(colorOptIcon).rotation(135.0F).withLayer().setDuration(100L).setInterpolator(new OvershootInterpolator(10.0F)).start();

    }

    /**
     * Rotates the icon back to 0 degrees with the same timing.
     */
    public void rotateIconClose() {
        ViewCompat.animate(colorOptIcon).rotation(0.0F).withLayer().setDuration(100L).setInterpolator(new OvershootInterpolator(10.0F)).start();

    }

    /**
     * Shows the saved-colors dialog: up to ten swatch buttons, btn1 to btn10, are made visible and
     * painted with the first ten saved colors, which are the most recently saved, and each is
     * wired to colorSwatchClickListener.
     */
    public void openLoadColorPopup(View v) {
        System.out.println("color in sharedPref: " + colorPrefs.getColors() + "  " + ((LinearLayout) mainLoadClrLayout.getChildAt(0)).getChildAt(0));
        // Get saved colors as a comma separated list
        String colorString;

        colorString = colorPrefs.getColors();
        if (!colorString.isEmpty() && colorString != null) {

            String[] colorList = colorString.split(",");
            int maxButtons = 0;

            // For example, 13 saved colors fill all ten buttons, while 3 fill btn1 to btn3.
            if (colorList.length > 10) {
                maxButtons = 10;
            } else {
                maxButtons = colorList.length;
            }


            int buttonIndex = 0;

            // i only counts the passes; buttonIndex climbs from 0, so btn1 gets colorList[0].
            for (int i = maxButtons - 1; i >= 0; i--) {
                int layerResId = getResources().getIdentifier("btn" + (buttonIndex + 1), "id", getPackageName());

                ImageButton button = (ImageButton) loadColorDialog.findViewById(layerResId);

                button.setVisibility(View.VISIBLE);

                // Stored colors come from saveColor, which accepts only validated "#..." strings,
                // so parseColor gets the expected format.
                button.setBackgroundColor(Color.parseColor(colorList[buttonIndex]));

                button.setOnClickListener(colorSwatchClickListener);
                buttonIndex++;
            }


        }


        Animation showColorPopup;
        showColorPopup = AnimationUtils.loadAnimation(activity, R.anim.pop_in);

        mainLoadClrLayout.startAnimation(showColorPopup);
        loadColorDialog.show();
    }


    /**
     * Saves the text in colorInput to the saved-color list only if it is a valid hex color;
     * otherwise it shows a snackbar.
     */
    public void saveColor(View v) {
        if (isValidHexColor(colorInput.getText().toString())) {
            saveColorToPrefs(colorInput.getText().toString());

        } else {

            Snackbar snackbar = Snackbar.make(rootLayout, "This is not a valid color", Snackbar.LENGTH_LONG);
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.green));
            snackbar.show();
        }
    }

    /**
     * Keeps the saved colors as one comma-separated string in colorPrefs, newest first and without
     * exact duplicates.
     */
    public void saveColorToPrefs(String color) {
        LinkedHashMap<String, String> clrList = new LinkedHashMap<String, String>();

        clrList.clear();

        String existingColors;

        // Get saved colors
        existingColors = colorPrefs.getColors();

        // Put the new color in front of the saved ones, unless it is already saved
        if (!existingColors.isEmpty() && existingColors != null) {


            // Wrapping both sides in commas matches whole entries only: with "#a,#b" saved, adding
            // "#b" leaves "#a,#b" and adding "#c" gives "#c,#a,#b". The comparison is
            // case-sensitive.
            if (!("," + existingColors + ",").contains("," + color + ",")) {
                color = color + "," + existingColors;
            } else {
                color = existingColors;
            }
        }

        // If not empty, store the color list
        if (!color.isEmpty() && color != null) {

            // With nothing saved yet, the list becomes the single new color.
            colorPrefs.setColors(color);

            System.out.println("studio: clrList values: " + clrList);

            System.out.println("studio: JSON String created(COLORS): " + color);

            Snackbar snackbar = Snackbar.make(rootLayout, "Color Saved", Snackbar.LENGTH_LONG);
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.green));
            snackbar.show();

        }
    }


    /**
     * Replaces the base logo with the gallery item that was clicked. The item's tag supplies the
     * logo name and data source; the SVG is copied into copy.svg, the layer colors are applied
     * from the JSON record, and the layer buttons are rebuilt. Text boxes and shapes stay on the
     * canvas.
     */
    public void loadLogo(View view){
        resetControls();

        // Closes the gallery dialog with pop_out and dismisses it when the animation ends.
        Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.pop_out);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
                galleryTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));  //deselect gallery tab
            }
            public void onAnimationRepeat(Animation arg0) {
            }
            public void onAnimationEnd(Animation arg0) {
                galleryDialog.dismiss();
            }
        });
        galleryMainLayout.startAnimation(myAnim);

        colorPickerPanel.setVisibility(View.GONE);
        layerColorPickerPanel.setVisibility(View.GONE);
        samplePanel.setVisibility(View.GONE);
        saveLoadPanel.setVisibility(View.GONE);
        fontPanel.setVisibility(View.GONE);
        filtersPanel.setVisibility(View.GONE);
        editPanel.setVisibility(View.GONE);
        settingsPanel.setVisibility(View.VISIBLE);
        filterPanelScroll.scrollTo(0, 0);
        textPanelScroll.scrollTo(0, 0);

        // The new logo becomes the target of the layer and size controls.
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
        // For example, a tag "logo12&fromLocal" gives logoName "logo12" and dataSource
        // "fromLocal".
        logoName = logoNameAndDataSource[0];
        dataSource = logoNameAndDataSource[1];
        // Resetting both colors to "0" makes the loop below take them from the new logo's record.
        color1 = color2 = "0";

        // The old logo's layout params are reused, so the new logo keeps its position and size;
        // index 0 keeps it under the other items.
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

        // Selection listener for the new base logo, the same behavior as the one set in onCreate.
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
                filtersPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);
                editPanel.setVisibility(View.GONE);
                filterPanelScroll.scrollTo(0, 0);
                textPanelScroll.scrollTo(0, 0);

                updateLayerButtons();

                layerColorPickerPanel.setVisibility(View.GONE);
                samplePanel.setVisibility(View.GONE);
                saveLoadPanel.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clipArtView.getLayoutParams();
                widthField.setText(String.valueOf(params.width));
                heightField.setText(String.valueOf(params.height));
            }
        });

        // Create color layer images from main svg
        assetManager = getAssets();
        try {

            JSONArray jsonArray = null;
            // Local logos: records from JSONLogos.json, and the asset SVG streamed into copy.svg
            // in 1024-byte chunks.
            if (dataSource.equals("fromLocal")) {
                String logosJson = readLogosJson();
                jsonArray = new JSONArray(logosJson);


                InputStream input = assetManager.open("logos/svg/" + logoName + ".svg");
                OutputStream output = new FileOutputStream(cacheFile);

                byte[] buffer = new byte[1024];
                int size; // bytes read in this chunk
                while ((size = input.read(buffer)) != -1) {
                    output.write(buffer, 0, size);
                }
                input.close();
                output.close();
            }else{


                // Cached logos: records from fireJSON.json, and the cached SVG copied into
                // copy.svg; a failed copy is only printed.
                String firebaseLogosJson = CacheUtils.readCacheFile(this, "fireJSON.json");
                jsonArray = new JSONArray(firebaseLogosJson);

                String path = context.getCacheDir().toString();
                File sourceLocation = new File(path+"/"+logoName+".svg");
                File targetLocation = cacheFile;

                try {
                    copyFile(sourceLocation, targetLocation);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // For the logo's record, layer_count decides which layer buttons show, and each of the
            // first two layers gets its color applied to copy.svg.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String fileName = jsonObj.getString("file_name");
                System.out.println("layerCount with colors: " + fileName);
                if (fileName.equals(logoName)) {
                    int total = jsonObj.getInt("layer_count");
                    layerCount = total;

                    layer1Button.setVisibility(View.GONE);
                    layer2Button.setVisibility(View.GONE);

                    for (int j = 0; j < total; j++) {

                        ImageButton imageBtn = ((ImageButton)findViewById(getResources().getIdentifier("layer" + (j + 1), "id", getPackageName())));
                        imageBtn.setVisibility(View.VISIBLE);

                        if(j == 0) {

                            // Since color1 was reset above, it takes the record's layer1_color
                            // here.
                            if (color1.equals("0")) {
                                color1 = jsonObj.optString("layer1_color");
                            }
                            // Replaces the first path attribute equal to the record color with
                            // color1, then redraws the logo from the rewritten copy.svg. When the
                            // two match, the file is written back with the same value.
                            replaceSvgPathAttribute("#"+jsonObj.optString("layer1_color"), "#"+color1);

                            // The image is always drawn from copy.svg, so it shows any color
                            // written into that file.
                            InputStream inputStream = CacheUtils.openCacheFile(activity, "copy.svg");
                            SVG svg = SVGParser.getSVGFromInputStream(inputStream);
                            PictureDrawable pictureDrawable = svg.createPictureDrawable();
                            clipArtImage.setImageDrawable(pictureDrawable);
                            clipArtImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else if (j == 1) {

                            if(color2.equals("0")) {
                                color2 = jsonObj.optString("layer2_color");
                            }
                            replaceSvgPathAttribute("#"+jsonObj.optString("layer2_color"), "#"+color2);

                            InputStream inputStream = CacheUtils.openCacheFile(activity, "copy.svg");
                            SVG svg = SVGParser.getSVGFromInputStream(inputStream);
                            PictureDrawable pictureDrawable = svg.createPictureDrawable();
                            clipArtImage.setImageDrawable(pictureDrawable);
                            clipArtImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }
                    }

                    // The layer1 button shows color1; the layer2 button is painted only when a
                    // second color is known.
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

        // Runs again after the loop so the buttons match the record even if no layer was
        // processed.
        updateLayerButtons();
    }

    /**
     * Adds the clicked shape, named by the view's tag holding its id, as a new ClipArtView on top
     * of the canvas, then selects it and makes it the target of the layer and size controls.
     */
    public void loadShape(View view) {
        resetControls();

        // Shapes are addressed through backLayerFlag and selectedShapeTag.
        frontLayerFlag = false;
        backLayerFlag = true;

        Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.pop_out);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
                shapesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));  //deselect shapes tab
            }
            public void onAnimationRepeat(Animation arg0) {
            }
            public void onAnimationEnd(Animation arg0) {
                shapesDialog.dismiss();
            }
        });
        shapesMainLayout.startAnimation(myAnim);

        // A shape has one color, so both layer buttons are hidden until the new shape is shown as
        // selected.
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
                // The view's tag holds the shape id as text, for example "12", which is matched
                // against each record's id.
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

                    // Added last, so the shape draws above the logo and every existing text box.
                    logoCanvas.addView(shapeView);
                    shapeView.setBackgroundColor(Color.parseColor("#00ffffff"));
                    shapeView.setBackgroundResource(R.drawable.rectangle);
                    // For example, a shape with id 12 added when nextViewId is 4 gets view id 4
                    // and tag "12_4"; the counter then moves to 5.
                    shapeView.setId(nextViewId);
                    shapeView.setTag(id + "_" + nextViewId);


                    // Every new shape starts black; its color is stored under its tag.
                    shapeColors.put(shapeView.getTag().toString(), "#000000");
                    selectedShapeTag = shapeView.getTag().toString();

                    nextViewId++;
                    frontLayerFlag = false;
                    backLayerFlag = true;


                    // Selecting a shape makes it the layer/size target and shows one layer button
                    // painted with the shape's stored color.
                    shapeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("shape.setOnClickListener : logo Clicked");
                            frontLayerFlag = false;
                            backLayerFlag = true;

                            // The tag of the clicked view becomes the selection, so later layer
                            // and size actions find this shape.
                            selectedShapeTag = view.getTag().toString();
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
                            filtersPanel.setVisibility(View.GONE);
                            settingsPanel.setVisibility(View.VISIBLE);
                            editPanel.setVisibility(View.GONE);
                            filterPanelScroll.scrollTo(0, 0);
                            textPanelScroll.scrollTo(0, 0);
                            // Only layer1 is shown for a shape.
                            layer1Button.setVisibility(View.VISIBLE);   //shape layer 1 color
                            layer2Button.setVisibility(View.GONE);

                            System.out.println("MY SHAPE ID : " + selectedShapeTag);
                            selectedShapeTag.split("_");

                            System.out.println("SHAPE COLOR : " + shapeColors.get(selectedShapeTag));
                            // The stored value already has its "#", so it is parsed as is.
                            layer1Button.setBackgroundColor(Color.parseColor(shapeColors.get(selectedShapeTag))); //show color
                            layerColorPickerPanel.setVisibility(View.GONE);
                            samplePanel.setVisibility(View.GONE);
                            saveLoadPanel.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shapeView.getLayoutParams();
                            widthField.setText(String.valueOf(params.width));
                            heightField.setText(String.valueOf(params.height));
                        }
                    });

                    // Load the shape svg from assets
                    assetManager = getAssets();
                    try {
                        // The shape is drawn straight from its asset; only clipArt1 shows it, and
                        // the other two images are cleared.
                        currentSvg = SVGParser.getSVGFromAsset(this.assetManager, "logos/svg/" + id + ".svg");
                        shapeView.clipArt1.setImageDrawable(currentSvg.createPictureDrawable());
                        shapeView.clipArt1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                        shapeView.clipArt2.setImageDrawable(null);
                        shapeView.clipArt3.setImageDrawable(null);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // end add svg to canvas

                    colorPickerPanel.setVisibility(View.GONE);
                    fontPanel.setVisibility(View.GONE);
                    filtersPanel.setVisibility(View.GONE);
                    settingsPanel.setVisibility(View.VISIBLE);
                    editPanel.setVisibility(View.GONE);
                    filterPanelScroll.scrollTo(0, 0);
                    textPanelScroll.scrollTo(0, 0);
                    layer1Button.setVisibility(View.VISIBLE);   //shape layer 1 color
                    layer2Button.setVisibility(View.GONE);
                    // The newly added shape shows as black.
                    layer1Button.setBackgroundColor(Color.parseColor("#000000")); //show color
                    layerColorPickerPanel.setVisibility(View.GONE);
                    samplePanel.setVisibility(View.GONE);
                    saveLoadPanel.setVisibility(View.GONE);
                    // The size fields take the new shape's layout width and height.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shapeView.getLayoutParams();
                    widthField.setText(String.valueOf(params.width));
                    heightField.setText(String.valueOf(params.height));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the shapes tab active and shows the shapes dialog with pop_in.
     */
    public void addShapes(View view){
        galleryTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        shapesTab.setBackgroundColor(getResources().getColor(R.color.green));

        Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.pop_in);
        shapesMainLayout.startAnimation(myAnim);
        shapesDialog.show();
    }

   /**
    * Adds a new text box unless the canvas already holds five. The new box gets the next id,
    * Helvetica at 15 sp, and fresh map entries, and becomes the selected box with the text panel
    * open.
    */
   public void addTextField(View v) {
        System.out.println("companyName Clicked");
        resetControls();
        System.out.println("total childs: "+logoCanvas.getChildCount());
        int c=0;
        for (int i = 0; i<logoCanvas.getChildCount();i=i+1) {
            RelativeLayout tb = (RelativeLayout) logoCanvas.getChildAt(i);

            if (tb instanceof TextBoxView) {
                c++;
            }
        }

        // At five text boxes, no box is added and the add button is dimmed.
        if (c>=5) {
            addButtonLayout.setAlpha(0.3f);
            Snackbar snackbar = Snackbar.make(rootLayout, "Cannot add more textfields.", Snackbar.LENGTH_LONG);
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color.green));
            snackbar.show();
        } else {

            for (int i = 0; i<logoCanvas.getChildCount();i=i+1) {
                View tb = logoCanvas.getChildAt(i);
                tb.setBackgroundColor(Color.parseColor("#00ffffff"));
                RelativeLayout t = (RelativeLayout) ((RelativeLayout) tb).getChildAt(0);
                t.setBackgroundColor(Color.parseColor("#00ffffff"));
                View iv1 = t.getChildAt(0);
                View iv2 = t.getChildAt(1);
                View iv3 = t.getChildAt(2);
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                if (t.getChildCount() == 4) {
                    EditText et = (EditText) t.getChildAt(3);
                    et.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
                System.out.println("logoView.childs: "+logoCanvas.getChildAt(2));
            }

            addButtonLayout.setAlpha(1);
            // The id and tag both come from nextViewId, so each new box has a unique key in the
            // per-box maps.
            final TextBoxView tb = new TextBoxView(this, activity);
            tb.editText.setId(nextViewId);
            tb.editText.setTag(String.valueOf(nextViewId));

            nextViewId++;
            logoCanvas.addView(tb);
            tb.editText.setOnClickListener(textBoxClickListener);
            tb.editText.setBackgroundResource(R.drawable.rectangle);
            currentviewID = tb.editText.getId();
            Typeface font;
            // New boxes use Helvetica, and the font spinner is moved to the matching name.
            font = Typeface.createFromAsset(getAssets(), "fonts/helvetica.ttf");
            tb.editText.setTypeface(font);
            fontSpinner.setSelection(fontAdapter.getPosition("Helvetica"));
            fontPaths.put(String.valueOf(tb.editText.getId()),"fonts/helvetica.ttf");
            boldFlags.put(String.valueOf(tb.editText.getId()), false);
            italicFlags.put(String.valueOf(tb.editText.getId()), false);
            underlineFlags.put(String.valueOf(tb.editText.getId()), false);
            effectByViewId.put(String.valueOf(tb.editText.getId()), "");
            textInput.setText(tb.editText.getText().toString());
            textInput.setSelection(textInput.getText().length());
            colorButton.setBackgroundColor(tb.editText.getCurrentTextColor());
            colorPickerPanel.setVisibility(View.GONE);
            colorInput.setVisibility(View.VISIBLE);
            colorInput.setText("#"+Integer.toHexString(tb.editText.getCurrentTextColor()));
            colorPickerActive = Boolean.FALSE;
            // Index 14 is 15 sp, matching the size set on the box.
            sizeSpinner.setSelection(14);
            tb.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            boldButton.setAlpha(1.0f);
            italicButton.setAlpha(1.0f);
            underlineButton.setAlpha(1.0f);
            fontPanel.setVisibility(View.VISIBLE);
            filtersPanel.setVisibility(View.GONE);
            editPanel.setVisibility(View.GONE);

            filterPanelScroll.scrollTo(0,0);
            textPanelScroll.scrollTo(0,0);

            int textBoxCount=0;

            // Counts again after the add: adding the fifth box dims the add button straight away.
            for (int i = 0; i<logoCanvas.getChildCount();i=i+1) {
                RelativeLayout tb1 = (RelativeLayout) logoCanvas.getChildAt(i);

                if (tb1 instanceof TextBoxView) {
                    textBoxCount++;

                }
            }
            if (textBoxCount>=5) {
                addButtonLayout.setAlpha(0.3f);
            }
        }
   }

    /**
     * Hides the text, filter, settings and edit panels and scrolls both toolbars back.
     */
    public void openGallery(View view) {
        fontPanel.setVisibility(View.GONE);
        filtersPanel.setVisibility(View.GONE);
        settingsPanel.setVisibility(View.GONE);
        editPanel.setVisibility(View.GONE);
        filterPanelScroll.scrollTo(0,0);
        textPanelScroll.scrollTo(0,0);
    }

    /**
     * Shows the settings panel, refreshes the layer buttons, and loads the base logo's layout size
     * into the size fields.
     */
    public void openSettings(View view) {
        fontPanel.setVisibility(View.GONE);
        filtersPanel.setVisibility(View.GONE);
        settingsPanel.setVisibility(View.VISIBLE);
        editPanel.setVisibility(View.GONE);
        filterPanelScroll.scrollTo(0,0);
        textPanelScroll.scrollTo(0,0);
        updateLayerButtons();
        layerColorPickerPanel.setVisibility(View.GONE);
        samplePanel.setVisibility(View.GONE);
        saveLoadPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clipArtView.getLayoutParams();
        widthField.setText(String.valueOf(params.width));
        heightField.setText(String.valueOf(params.height));

    }

    /**
     * Raises the selected shape or the base logo to the top. A RelativeLayout draws children in
     * index order, so re-adding a child at the end draws it above the others.
     */
    public void logoBacktoFront(View view) {
        RelativeLayout tb = null;
        if (backLayerFlag == true && frontLayerFlag == false) {
            for (int i = 0; i<logoCanvas.getChildCount();i=i+1) {
                tb = (RelativeLayout) logoCanvas.getChildAt(i);
                if (tb instanceof ClipArtView) {
                    System.out.println("parent may be a shape: "+tb+"  "+tb.getTag().toString());
                    if (tb.getTag().toString().equals(selectedShapeTag)) {
                        ClipArtView child = (ClipArtView) tb;
                        logoCanvas.removeView(child);
                        // Re-adding at the current child count places the view last.
                        logoCanvas.addView(child, logoCanvas.getChildCount());
                    }
                }
            }
        } else if (frontLayerFlag == true && backLayerFlag == false) {
            logoCanvas.removeView(clipArtView);
            logoCanvas.addView(clipArtView,logoCanvas.getChildCount());
        }
    }

    /**
     * Lowers the selected shape or the base logo to the bottom by re-adding it at index 0, which
     * draws first.
     */
    public void logoFrontToBack(View v) {
        RelativeLayout tb = null;
        if (backLayerFlag == true && frontLayerFlag == false) {
            for (int i = 0; i<logoCanvas.getChildCount();i=i+1) {
                tb = (RelativeLayout) logoCanvas.getChildAt(i);
                if (tb instanceof ClipArtView) {
                    System.out.println("parent may be a shape: "+tb+"  "+tb.getTag().toString());
                    if (tb.getTag().toString().equals(selectedShapeTag)) {
                        ClipArtView child = (ClipArtView) tb;
                        logoCanvas.removeView(child);
                        logoCanvas.addView(child, 0);
                    }
                }
            }
        } else if (frontLayerFlag == true && backLayerFlag == false) {
            logoCanvas.removeView(clipArtView);
            logoCanvas.addView(clipArtView,0);
        }
    }

    /**
     * Raises the selected text box; its container is the EditText's grandparent.
     */
    public void textBacktoFront(View view) {
        EditText et = (EditText) findViewById(currentviewID);
        System.out.println("edittext.getText: "+et.getParent().getParent());
        logoCanvas.removeView((View)et.getParent().getParent());
        logoCanvas.addView((View)et.getParent().getParent(),logoCanvas.getChildCount());
    }

    /**
     * Lowers the selected text box to the bottom by re-adding its container at index 0.
     */
    public void textFrontToBack(View view) {
        EditText et = (EditText) findViewById(currentviewID);
        System.out.println("edittext.getText: "+et.getParent().getParent());
        logoCanvas.removeView((View)et.getParent().getParent());
        logoCanvas.addView((View)et.getParent().getParent(),0);
    }

    /**
     * Writes the canvas as a PNG, named by a timestamp, into a folder in external storage or in
     * app storage, asks the media scanner to index it, and then finishes the activity.
     */
    private void saveLogo() {
        System.out.println("takeScreenshot");
        Calendar current = Calendar.getInstance();
        String seconds = String.format("%02d", current.get(Calendar.SECOND));
        String minutes = String.format("%02d", current.get(Calendar.MINUTE));
        String hours = String.format("%02d", current.get(Calendar.HOUR_OF_DAY));
        // The name is two-digit day, two-digit Calendar.MONTH value (zero-based), four-digit year,
        // then hours, minutes and seconds.
        String timestamp = String.format("%02d%02d", current.get(Calendar.DAY_OF_MONTH), current.get(Calendar.MONTH)) + String.valueOf(current.get(Calendar.YEAR)) + hours + minutes + seconds;
        String fullPath = "";

        // External storage is used when it is mounted, otherwise the app's files directory. API 19
        // and above add a Pictures subfolder.
        externalStorageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (externalStorageMounted.equals(true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                fullPath = Environment.getExternalStorageDirectory().toString() + "/Pictures/flc - free logo creator/";
            } else {
                fullPath = Environment.getExternalStorageDirectory().toString() + "/flc - free logo creator/";
            }
        } else if (externalStorageMounted.equals(false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                fullPath = getFilesDir().toString() + "/Pictures/flc - free logo creator/";
            } else {
                fullPath = getFilesDir().toString() + "/flc - free logo creator/";
            }
        }

        File filepath = new File(fullPath);
        System.out.println("fullPath: "+filepath);
        // mkdirs creates any missing parent folders as well.
        if (!filepath.exists()) {
            System.out.println("DIECTORY CREATED");
            filepath.mkdirs();
        }
        try {
            currentFilePath = fullPath + timestamp + "." + exportFormat;
            System.out.println("MPATH " + currentFilePath);
            // The measuring field is emptied and the canvas background made transparent before
            // capture.
            measureText.setText("");
            logoCanvas.setBackgroundColor(Color.parseColor("#00ffffff"));

            // The drawing cache is turned on just long enough to build the bitmap from it.
            logoCanvas.setDrawingCacheEnabled(true);
            Bitmap imageBitmap = Bitmap.createBitmap(logoCanvas.getDrawingCache());
            logoCanvas.setDrawingCacheEnabled(false);
            File imageFile = new File(currentFilePath);
            FileOutputStream fout = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            Snackbar snackbar = Snackbar.make(rootLayout, "Logo Saved", Snackbar.LENGTH_LONG);
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color.green));
            snackbar.show();
            fout.flush();
            fout.close();
            // Scanning uses currentFilePath, so it has to run after the file is written.
            refreshGallery();

            finish();
            GalleryFragment.pendingMainFrame = true;
        } catch(Throwable e) {
            Snackbar snackbar = Snackbar.make(rootLayout, "Logo not Saved", Snackbar.LENGTH_LONG);
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color.green));
            snackbar.show();
            Log.e("Exception", e.toString());
        }

    }

    /**
     * Re-applies the selected box's stored path effect after its text has been replaced, wrapping
     * the whole text in a MaskSpan with that effect. An empty stored value leaves the text as it
     * is.
     */
    public void applyTextEffect() {
        currentEffect = effectByViewId.get(String.valueOf(currentviewID));
        if (!currentEffect.equals("")) {
            EditText et = (EditText) activity.findViewById(currentviewID);
            ActivityDesignStudio.MaskSpan maskSpan = new ActivityDesignStudio.MaskSpan(defaultStrokeWidth);
            String text = et.getText().toString();
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(maskSpan, 0, text.length(), 0);
            ActivityDesignStudio.EffectOption option = null;
            // Any mask filter or shadow is cleared first, so only the stroke effect is shown.
            maskSpan.setPathEffect(null);
            et.getPaint().setMaskFilter(null);
            et.setShadowLayer(0, 0, 0, 0);
            if (currentEffect.equals("solid")) {
                currentEffect = "solid";
                option = new ActivityDesignStudio.EffectOption("Solid", null);
            } else if (currentEffect.equals("dash")) {
                currentEffect = "dash";
                option = new ActivityDesignStudio.EffectOption("Dash", createDashEffect(defaultStrokeWidth));
            } else if (currentEffect.equals("triangle")) {
                currentEffect = "triangle";
                option = new ActivityDesignStudio.EffectOption("Triangle", createTriangleEffect(defaultStrokeWidth));
            }

            // Stored values other than "" are only "solid", "dash" or "triangle", so one branch
            // above has set option.
            maskSpan.setPathEffect(option.effect);
            et.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Applies the tapped effect button to the selected text box. It first resets the text to a
     * plain string and clears mask filter and shadow; blur, emboss and shadow then act on the
     * paint, while solid, dash and triangle are drawn through a MaskSpan and stored in
     * effectByViewId.
     */
    public void filterListener(View view) {

        ActivityDesignStudio.EffectOption option = null;
        Button effectButton = (Button) view;
        EditText et = (EditText) activity.findViewById(currentviewID);
        ActivityDesignStudio.MaskSpan maskSpan = new ActivityDesignStudio.MaskSpan(defaultStrokeWidth);
        String str = et.getText().toString();
        SpannableString span = new SpannableString(str);
        span.setSpan(maskSpan,0,str.length(),0);
        maskSpan.setPathEffect(null);
        // Plain text drops any earlier span before the new effect is applied.
        et.setText(str);
        et.getPaint().setMaskFilter(null);
        et.setShadowLayer(0,0,0,0);
        // The default button leaves the text plain and stores "".
        if (effectButton == defaultBtn) {
            System.out.println("Default effect");
            currentEffect = "";
            effectByViewId.remove(String.valueOf(currentviewID));
            effectByViewId.put(String.valueOf(currentviewID), "");
        } else if (effectButton == outerBlurButton) {
            System.out.println("outer blur effect");
            currentEffect = "";
            effectByViewId.remove(String.valueOf(currentviewID));
            effectByViewId.put(String.valueOf(currentviewID), "");
            applyBlur(et,BlurMaskFilter.Blur.OUTER);
        } else if (effectButton == innerBlurButton) {
            System.out.println("inner blur effect");
            currentEffect = "";
            effectByViewId.put(String.valueOf(currentviewID), "");
            applyBlur(et,BlurMaskFilter.Blur.INNER);
        } else if (effectButton == normalBlurButton) {
            System.out.println("normal blur effect");
            currentEffect = "";
            effectByViewId.put(String.valueOf(currentviewID), "");
            applyBlur(et,BlurMaskFilter.Blur.NORMAL);
        } else if (effectButton == solidBlurButton) {
            System.out.println("solid blur effect");
            currentEffect = "";
            effectByViewId.put(String.valueOf(currentviewID), "");
            applyBlur(et,BlurMaskFilter.Blur.SOLID);
        } else if (effectButton == embossButton) {
            System.out.println("emboss effect");
            currentEffect = "";
            effectByViewId.put(String.valueOf(currentviewID), "");
            // Emboss and deboss differ only in their light direction and filter values; they are
            // passed straight to EmbossMaskFilter.
            applyEmboss(et,new float[]{0, 1, .5f},0.6f,3,3);
        } else if (effectButton == debossButton) {
            System.out.println("deboss effect");
            currentEffect = "";
            effectByViewId.put(String.valueOf(currentviewID), "");
            applyEmboss(et,new float[]{0, -1, .5f},0.7f,15,1);
        } else if (effectButton == shadowButton) {
            System.out.println("shadow effect");
            currentEffect = "";
            effectByViewId.put(String.valueOf(currentviewID), "");
            applyShadow(et);
        } else {
            // Path effects are drawn through the span
            if (effectButton == solidButton) {
                System.out.println("solid effect");
                currentEffect = "solid";
                effectByViewId.put(String.valueOf(currentviewID), "solid");
                option = new ActivityDesignStudio.EffectOption("Solid", null);
            } else if (effectButton == dashButton) {
                System.out.println("dash effect");
                currentEffect = "dash";
                effectByViewId.put(String.valueOf(currentviewID), "dash");
                option = new ActivityDesignStudio.EffectOption("Dash", createDashEffect(defaultStrokeWidth));
            } else if (effectButton == triangleButton) {
                System.out.println("triangle effect");
                currentEffect = "triangle";
                effectByViewId.put(String.valueOf(currentviewID), "triangle");
                option = new ActivityDesignStudio.EffectOption("Triangle", createTriangleEffect(defaultStrokeWidth));
            }

            // Only the path-effect buttons reach here, so option is set, and the effect's name is
            // stored for applyTextEffect.
            maskSpan.setPathEffect(option.effect);
            et.setText(span, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Renders each effect button's label with its own effect as a preview. Path-effect previews
     * build their dash and triangle geometry at width 1, while their span stroke uses
     * defaultStrokeWidth.
     */
    public void applyEffectPreviews() {
        ActivityDesignStudio.MaskSpan maskSpan = new ActivityDesignStudio.MaskSpan(defaultStrokeWidth);
        applyBlur(outerBlurButton,BlurMaskFilter.Blur.OUTER);
        applyBlur(innerBlurButton,BlurMaskFilter.Blur.INNER);
        applyBlur(normalBlurButton,BlurMaskFilter.Blur.NORMAL);
        applyBlur(solidBlurButton,BlurMaskFilter.Blur.SOLID);
        applyEmboss(embossButton,new float[]{0, 1, .5f},0.6f,3,3);
        applyEmboss(debossButton,new float[]{0, -1, .5f},0.7f,15,1);
        applyShadow(shadowButton);
        ActivityDesignStudio.EffectOption option = new ActivityDesignStudio.EffectOption("Solid", null);
        String str = solidButton.getText().toString();
        SpannableString span = new SpannableString(str);
        span.setSpan(maskSpan,0,str.length(),0);
        maskSpan.setPathEffect(option.effect);
        solidButton.setText(span, TextView.BufferType.SPANNABLE);
        // Each button gets its own MaskSpan, because every span owns its own paint and path
        // effect.
        option = new ActivityDesignStudio.EffectOption("Dash", createDashEffect(1));
        str = dashButton.getText().toString();
        maskSpan = new ActivityDesignStudio.MaskSpan(defaultStrokeWidth);
        span = new SpannableString(str);
        span.setSpan(maskSpan,0,str.length(),0);
        maskSpan.setPathEffect(option.effect);
        dashButton.setText(span, TextView.BufferType.SPANNABLE);
        option = new ActivityDesignStudio.EffectOption("Triangle", createTriangleEffect(1));
        str = triangleButton.getText().toString();
        maskSpan = new ActivityDesignStudio.MaskSpan(defaultStrokeWidth);
        span = new SpannableString(str);
        span.setSpan(maskSpan,0,str.length(),0);
        maskSpan.setPathEffect(option.effect);
        triangleButton.setText(span, TextView.BufferType.SPANNABLE);
    }

    /**
     * Sets an EmbossMaskFilter with the given light direction, ambient, specular and blur radius
     * on the view's paint.
     */
    private void applyEmboss(TextView tv,float[] dir,float amb,float spec,float radius) {
        // Mask filters are not drawn under hardware acceleration, so the view is switched to a
        // software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        EmbossMaskFilter filter =  new EmbossMaskFilter(dir, amb, spec, radius);

        tv.getPaint().setMaskFilter(filter);
    }

    /**
     * Blurs the view's text with the given blur style, after switching it to a software layer.
     */
    private void applyBlur(TextView tv,BlurMaskFilter.Blur type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The radius grows with the text, for example 40 px text gives a 4 px blur.
        float radius = tv.getTextSize() / 10;
        BlurMaskFilter filter =  new BlurMaskFilter(radius, type);
        tv.getPaint().setMaskFilter(filter);
    }

    /**
     * Removes any mask filter and draws a gray shadow of radius 2 offset 5 px right and down.
     */
    private void applyShadow(TextView tv) {
        tv.getPaint().setMaskFilter(null);
        tv.setShadowLayer(2, 5, 5, Color.GRAY);
    }

    /**
     * Dash then gap of 3x and 1x the width, for example width 2 gives 6 px dashes and 2 px gaps.
     */
    private PathEffect createDashEffect(int strokeWidth) {
        return new DashPathEffect(new float[] { 3 * strokeWidth, strokeWidth }, 0);
    }

    /**
     * ComposePathEffect applies the inner CornerPathEffect first, so corners are rounded with
     * radius strokeWidth before the dashes are cut.
     */
    private PathEffect createComposeEffect(int strokeWidth) {
        return new ComposePathEffect(createDashEffect(strokeWidth), new CornerPathEffect(strokeWidth));
    }

    /**
     * Stamps the triangle path every strokeWidth pixels along the outline, rotated to follow it,
     * starting at phase 0.
     */
    private PathEffect createTriangleEffect(int strokeWidth) {
        return new PathDashPathEffect(createTrianglePath(strokeWidth), strokeWidth, 0, PathDashPathEffect.Style.ROTATE);
    }

    /**
     * Triangle of width and height equal to size, centered on the origin, with its tip pointing to
     * positive y.
     */
    private Path createTrianglePath(float size) {
        Path p = new Path();

        final float radius = size / 2;

        // For size 2 the points are (-1,-1), (1,-1) and (0,1).
        p.moveTo(-radius, -radius);
        p.lineTo(+radius, -radius);
        p.lineTo(0, radius);
        p.close();

        return p;
    }

    /**
     * Re-enables every layer, size, order, text and filter control and hides the dimming overlay.
     */
    public void resetControls(){
        dimBackground.setVisibility(View.GONE);
        layer1Button.setEnabled(true);
        layer2Button.setEnabled(true);
        widthField.setEnabled(true);
        heightField.setEnabled(true);
        logoToFrontButton.setEnabled(true);
        logoToBackButton.setEnabled(true);
        fontSpinner.setEnabled(true);
        sizeSpinner.setEnabled(true);
        boldButton.setEnabled(true);
        italicButton.setEnabled(true);
        underlineButton.setEnabled(true);
        colorButton.setEnabled(true);
        textToFrontButton.setEnabled(true);
        textToBackButton.setEnabled(true);
        filterButton.setEnabled(true);
    }

    protected void onResume() {
        System.out.println("ActivityDesignStudio onResume");
        super.onResume();
        // The payment dialog is closed whenever the activity comes back to the front.
        paymentDialog.dismiss();

        // The paid flag is reread on each resume, so it reflects any change made while another
        // activity was in front.
        boldEnabled = colorPrefs.isPaid();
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

    /**
     * Closes any open dialog and then asks for confirmation before leaving. super.onBackPressed is
     * never called, so back alone does not close the activity.
     */
    @Override
    public void onBackPressed() {
        if (shapesDialog.isShowing()) {
            shapesDialog.dismiss();
        }
        if (galleryDialog.isShowing()) {
            galleryDialog.dismiss();
        }
        if (loadColorDialog.isShowing()) {
            loadColorDialog.dismiss();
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
                // Leaving removes the working copy.svg before finish.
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

    /**
     * The reset item calls ResetDesign with null, which does not read its View argument; other
     * items go to the default handling.
     */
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


    /**
     * Handles any request code: a first result of granted saves the logo, and anything else,
     * including an empty result array, shows a snackbar.
     */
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




    /**
     * Makes the saved image visible to media apps. API 19 and above scan just currentFilePath;
     * older versions broadcast ACTION_MEDIA_MOUNTED for the external storage root.
     */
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


    /**
     * Builds the gallery grid: names from JSONLogos.json, followed by the cached entries from
     * loadCachedFiles, shown through FontOptions with the screen width.
     */
    public void loadGallery() {
        try {
            JSONArray galleryJsonArray = new JSONArray(readLogosJson());
            // fileNames is sized to the number of records, so names stay in file order.
            fileCount = galleryJsonArray.length();
            fileNames = new String[(int) fileCount];
            for (int i = 0; i < fileCount; i++) {
                JSONObject jsonOBJ = galleryJsonArray.getJSONObject(i);

                fileNames[i] = jsonOBJ.getString("file_name");

            }

            // Must run after fileNames is filled, because it copies that array into a bigger one.
            loadCachedFiles();

// create a custom adapter and display it in grid view
            int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            fontOptions = new FontOptions(ActivityDesignStudio.this, context, fileNames, screenWidth);


            studioGalleryGrid.setAdapter(fontOptions);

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

                // An entry is added only if <cacheDir>/<file_name>.svg exists, so entries whose
                // SVG is missing are skipped.
                for (int i = 50; i < galleryJsonArray.length(); i++) {
                    JSONObject jsonOBJ = galleryJsonArray.getJSONObject(i);
                    System.out.println("readAllBmp " + jsonOBJ);
                    String file_name = jsonOBJ.getString("file_name");
                    System.out.println("final " + " file_name: " + file_name);

                    if (new File(getCacheDir(), file_name + ".svg").exists()) {
                        System.out.println("bitmap found in cache in first go");
                        tempList.add(file_name);
                    }

                }// end of for loop.

                // For example, 40 local names plus 3 cached ones give a 43-entry array with the
                // cached names last, in file order.
                if (tempList.isEmpty() == false) {

                    String[] oldFileNames = new String[fileNames.length];
                    //save original array before creating the bigger one
                    for (int i = 0; i < fileNames.length; i++) {
                        oldFileNames[i] = fileNames[i];
                    }
//original array size increased by the size of the list
                    fileNames = new String[oldFileNames.length + tempList.size()];

                    for (int i = 0; i < oldFileNames.length; i++)
                        fileNames[i] = oldFileNames[i];
                    for (int i = 0, j = oldFileNames.length; j < (oldFileNames.length + tempList.size()); i++, j++) {
                        fileNames[j] = tempList.get(i);
                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

// replaces the first path attribute equal to the old value and writes copy.svg back
    public void replaceSvgPathAttribute(String oldFill, String newFill) {
        // Stays true until the first match, so at most one attribute in the whole document is
        // changed.
        Boolean replacePending = true;
        try {

            File copyFile = new File(context.getCacheDir(), "copy.svg");
            FileInputStream fis = new FileInputStream(copyFile);

            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // The input stream is closed right after parsing, because the same file is overwritten
            // at the end.
            Document doc = builder.parse(fis);
            fis.close();

            NodeList nodes = doc.getElementsByTagName("path");

            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                NamedNodeMap attributes = node.getAttributes();
                // Every attribute of each path element is compared, not only fill, and case is
                // ignored, so "#FF0000" matches "#ff0000".
                for (int j = 0; j < attributes.getLength(); j++) {
                    Node attribute = attributes.item(j);
                    System.out.println("car.getNodeValue() before: " + attribute.getNodeValue());
                    if (attribute.getNodeValue().equalsIgnoreCase(oldFill) && replacePending) {
                        replacePending = false;
                        attribute.setTextContent(newFill);
                    }
                    System.out.println("car.getNodeValue() after : " + attribute.getNodeValue());

                }

            }

            // Serializes the DOM back over copy.svg; if an exception was thrown before this point
            // the file is left as it was.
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

    /**
     * Span that draws its text as a stroked outline with its own paint, so a path effect shapes
     * the stroke; the glyphs are not filled.
     */
    private static class MaskSpan extends ReplacementSpan {
        /**
         * Anti-aliased stroke paint; its color is copied from the text paint on each getSize call.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private int width;

        /**
         * The stroke width is set once here; setPathEffect can later replace the effect on the
         * same paint.
         */
        public MaskSpan(int strokeWidthPx) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidthPx);
        }

        public void setPathEffect(PathEffect effect){
            paint.setPathEffect(effect);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Width is the text's measured width plus one stroke width, for example 100 px text
            // with stroke 2 takes 102 px, leaving room for half a stroke on each side.
            this.paint.setColor(paint.getColor());
            width = (int) (paint.measureText(text, start, end) + this.paint.getStrokeWidth());
            return width;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The shared path is reset so each draw holds only the current text's outline.
            path.reset();
            // getTextPath gives the outlines of the glyphs at the baseline position x, y.
            paint.getTextPath(text.toString(), start, end, x, y, path);
            path.close();

            // Shifting right by half the stroke keeps the left edge of the stroke inside the width
            // reserved by getSize; the shift is undone after drawing.
            canvas.translate(this.paint.getStrokeWidth() / 2, 0);
            canvas.drawPath(path, this.paint);
            canvas.translate(-this.paint.getStrokeWidth() / 2, 0);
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
        // FileOutputStream opens dst without append, so any existing content is truncated.
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        // Requests the whole source, from offset 0 to its size, in one channel transfer.
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();

    }
}
