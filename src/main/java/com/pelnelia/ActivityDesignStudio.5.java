package com.pelnelia;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class ActivityDesignStudio extends AppCompatActivity {
    RelativeLayout rootLayout;
    RelativeLayout bottomPanel1,bottomPanel2,addButtonLayout, fontPanel, colorPanel, layerPanelA, layerColorPickerPanel, galleryPanelB, colorsPanel;
    HorizontalScrollView bottomScroll,logosScroll;
    LinearLayout alignPanel;
    Boolean externalStorageMounted;
    RelativeLayout logoCanvas;
    ClipArtView clipArtView;
    EditText textInput,hiddenField,colorInput,widthField,heightField;
    Button shadowButton,embossButton,solidButton,normalBlurButton,innerBlurButton,solidBlurButton,debossButton,clipArtButton,toolButtonI, boldButton, buttonAlpha2, buttonAlpha3, alignCenterButton, alignRightButton;
    ImageButton colorButton, alignLeftButton, layer1Button, layer2Button, backButton2, button2, imageButtonD, imageButtonE;
    Spinner fontSpinner, sizeSpinner;
    ArrayAdapter<String> fontAdapter;
    Integer selectedViewId;
    String color2 = "0", currentFilePath = null;
    Dialog loadingDialog;
    LinkedHashMap<String, String> fontPaths = new LinkedHashMap<>();
    LinkedHashMap<String, Boolean> boldFlags = new LinkedHashMap<>();
    LinkedHashMap<String, Boolean> flagMapB = new LinkedHashMap<>();
    LinkedHashMap<String, Boolean> flagMapC = new LinkedHashMap<>();
    LinkedHashMap<String, String> effectByViewId = new LinkedHashMap<>();
    int nextViewId = 1;
    Boolean frontLayerFlag = true, backLayerFlag = false;
    String exportFormat = "PNG", selectedLogoTag;
    RelativeLayout dimBackground;
    Boolean colorPickerActive = Boolean.FALSE;
    ProgressDialog progressDialog;
    Activity activity = this;
    String currentEffect = "";

    int defaultStrokeWidth = 2;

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
            final TextBoxView tb = new TextBoxView(this, activity);
            tb.editText.setId(nextViewId);
            tb.editText.setTag(String.valueOf(nextViewId));

            nextViewId++;
            logoCanvas.addView(tb);
            tb.editText.setOnClickListener(clickListener);
            tb.editText.setBackgroundResource(R.drawable.rectangle);
            selectedViewId = tb.editText.getId();
            Typeface font;
            font = Typeface.createFromAsset(getAssets(), "fonts/helvetica.ttf");
            tb.editText.setTypeface(font);
            fontSpinner.setSelection(fontAdapter.getPosition("Helvetica"));
            fontPaths.put(String.valueOf(tb.editText.getId()),"fonts/helvetica.ttf");
            boldFlags.put(String.valueOf(tb.editText.getId()), false);
            flagMapB.put(String.valueOf(tb.editText.getId()), false);
            flagMapC.put(String.valueOf(tb.editText.getId()), false);
            effectByViewId.put(String.valueOf(tb.editText.getId()), "");
            textInput.setText(tb.editText.getText().toString());
            textInput.setSelection(textInput.getText().length());
            colorButton.setBackgroundColor(tb.editText.getCurrentTextColor());
            layerPanelA.setVisibility(View.GONE);
            colorInput.setVisibility(View.VISIBLE);
            colorInput.setText("#"+Integer.toHexString(tb.editText.getCurrentTextColor()));
            colorPickerActive = Boolean.FALSE;
            sizeSpinner.setSelection(14);
            tb.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            boldButton.setAlpha(1.0f);
            buttonAlpha3.setAlpha(1.0f);
            buttonAlpha2.setAlpha(1.0f);
            fontPanel.setVisibility(View.VISIBLE);
            colorPanel.setVisibility(View.GONE);
            colorsPanel.setVisibility(View.GONE);

            bottomScroll.scrollTo(0,0);
            logosScroll.scrollTo(0,0);

            int invisibleTextFields=0;

            for (int i = 0; i<logoCanvas.getChildCount();i=i+1) {
                RelativeLayout tb1 = (RelativeLayout) logoCanvas.getChildAt(i);

                if (tb1 instanceof TextBoxView) {
                    invisibleTextFields++;

                }
            }
            if (invisibleTextFields>=5) {
                addButtonLayout.setAlpha(0.3f);
            }
        }
   }

    public void openGallery(View view) {
        fontPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        galleryPanelB.setVisibility(View.GONE);
        colorsPanel.setVisibility(View.GONE);
        bottomScroll.scrollTo(0,0);
        logosScroll.scrollTo(0,0);
    }

    public void openSettings(View view) {
        fontPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        galleryPanelB.setVisibility(View.VISIBLE);
        colorsPanel.setVisibility(View.GONE);
        bottomScroll.scrollTo(0,0);
        logosScroll.scrollTo(0,0);
        updateLayerButtons();
        layerColorPickerPanel.setVisibility(View.GONE);
        bottomPanel2.setVisibility(View.GONE);
        alignPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clipArtView.getLayoutParams();
        widthField.setText(String.valueOf(params.width));
        heightField.setText(String.valueOf(params.height));

    }

    public void logoBacktoFront(View view) {
        RelativeLayout tb = null;
        if (backLayerFlag == true && frontLayerFlag == false) {
            for (int i = 0; i<logoCanvas.getChildCount();i=i+1) {
                tb = (RelativeLayout) logoCanvas.getChildAt(i);
                if (tb instanceof ClipArtView) {
                    System.out.println("parent may be a shape: "+tb+"  "+tb.getTag().toString());
                    if (tb.getTag().toString().equals(selectedLogoTag)) {
                        ClipArtView child = (ClipArtView) tb;
                        logoCanvas.removeView(child);
                        logoCanvas.addView(child, logoCanvas.getChildCount());
                    }
                }
            }
        } else if (frontLayerFlag == true && backLayerFlag == false) {
            logoCanvas.removeView(clipArtView);
            logoCanvas.addView(clipArtView,logoCanvas.getChildCount());
        }
    }

    public void logoFrontToBack(View v) {
        RelativeLayout tb = null;
        if (backLayerFlag == true && frontLayerFlag == false) {
            for (int i = 0; i<logoCanvas.getChildCount();i=i+1) {
                tb = (RelativeLayout) logoCanvas.getChildAt(i);
                if (tb instanceof ClipArtView) {
                    System.out.println("parent may be a shape: "+tb+"  "+tb.getTag().toString());
                    if (tb.getTag().toString().equals(selectedLogoTag)) {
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

    public void textBacktoFront(View view) {
        EditText et = (EditText) findViewById(selectedViewId);
        System.out.println("edittext.getText: "+et.getParent().getParent());
        logoCanvas.removeView((View)et.getParent().getParent());
        logoCanvas.addView((View)et.getParent().getParent(),logoCanvas.getChildCount());
    }

    public void textFrontToBack(View view) {
        EditText et = (EditText) findViewById(selectedViewId);
        System.out.println("edittext.getText: "+et.getParent().getParent());
        logoCanvas.removeView((View)et.getParent().getParent());
        logoCanvas.addView((View)et.getParent().getParent(),0);
    }

    private void saveLogo() {
        System.out.println("takeScreenshot");
        Calendar current = Calendar.getInstance();
        String seconds = String.valueOf(current.get(Calendar.SECOND));
        String minutes = String.valueOf(current.get(Calendar.MINUTE));
        String hours = String.valueOf(current.get(Calendar.HOUR));
        String timestamp = String.valueOf(current.get(Calendar.DAY_OF_MONTH)) + String.valueOf(current.get(Calendar.MONTH)) + String.valueOf(current.get(Calendar.YEAR)) + hours + minutes + seconds;
        String fullPath = "";

        externalStorageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (externalStorageMounted.equals(true)) {
            if (Build.VERSION.SDK_INT >= 19) {
                fullPath = Environment.getExternalStorageDirectory().toString() + "/Pictures/flc - free logo creator/";
            } else {
                fullPath = Environment.getExternalStorageDirectory().toString() + "/flc - free logo creator/";
            }
        } else if (externalStorageMounted.equals(false)) {
            if (Build.VERSION.SDK_INT >= 19) {
                fullPath = getFilesDir().toString() + "/Pictures/flc - free logo creator/";
            } else {
                fullPath = getFilesDir().toString() + "/flc - free logo creator/";
            }
        }

        File filepath = new File(fullPath);
        System.out.println("fullPath: "+filepath);
        if (!filepath.exists()) {
            System.out.println("DIECTORY CREATED");
            filepath.mkdirs();
        }
        try {
            currentFilePath = fullPath + timestamp + "." + exportFormat;
            System.out.println("MPATH " + currentFilePath);
            hiddenField.setText("");
            logoCanvas.setBackgroundColor(Color.parseColor("#00ffffff"));

            logoCanvas.setDrawingCacheEnabled(true);
            Bitmap imageBitmap = Bitmap.createBitmap(logoCanvas.getDrawingCache());
            logoCanvas.setDrawingCacheEnabled(false);
            File imageFile = new File(currentFilePath);
            FileOutputStream fout = new FileOutputStream(imageFile);
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            Snackbar snackbar = Snackbar.make(rootLayout, "Logo Saved", Snackbar.LENGTH_LONG);
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color.green));
            snackbar.show();
            fout.flush();
            fout.close();
            refreshGallery();

            finish();
            GalleryFragment.logoSaved = true;
        } catch(Throwable e) {
            Snackbar snackbar = Snackbar.make(rootLayout, "Logo not Saved", Snackbar.LENGTH_LONG);
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color.green));
            snackbar.show();
            Log.e("Exception", e.toString());
        }

    }

    public void applyTextEffect() {
        currentEffect = effectByViewId.get(String.valueOf(selectedViewId));
        if (!currentEffect.equals("")) {
            EditText et = (EditText) activity.findViewById(selectedViewId);
            ActivityDesignStudio.MaskSpan maskSpan = new ActivityDesignStudio.MaskSpan(defaultStrokeWidth);
            String view = et.getText().toString();
            SpannableString spannableString = new SpannableString(view);
            spannableString.setSpan(maskSpan, 0, view.length(), 0);
            ActivityDesignStudio.EffectOption option = null;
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

            maskSpan.setPathEffect(option.effect);
            et.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
    }

    public void filterListener(View view) {

        ActivityDesignStudio.EffectOption option = null;
        Button textView = (Button) view;
        EditText et = (EditText) activity.findViewById(selectedViewId);
        ActivityDesignStudio.MaskSpan maskSpan = new ActivityDesignStudio.MaskSpan(defaultStrokeWidth);
        String str = et.getText().toString();
        SpannableString span = new SpannableString(str);
        span.setSpan(maskSpan,0,str.length(),0);
        maskSpan.setPathEffect(null);
        et.setText(str);
        et.getPaint().setMaskFilter(null);
        et.setShadowLayer(0,0,0,0);
        if (textView == alignCenterButton) {
            System.out.println("Default effect");
            currentEffect = "";
            effectByViewId.remove(String.valueOf(selectedViewId));
            effectByViewId.put(String.valueOf(selectedViewId), "");
        } else if (textView == alignRightButton) {
            System.out.println("outer blur effect");
            currentEffect = "";
            effectByViewId.remove(String.valueOf(selectedViewId));
            effectByViewId.put(String.valueOf(selectedViewId), "");
            applyBlur(et,BlurMaskFilter.Blur.OUTER);
        } else if (textView == innerBlurButton) {
            System.out.println("inner blur effect");
            currentEffect = "";
            effectByViewId.put(String.valueOf(selectedViewId), "");
            applyBlur(et,BlurMaskFilter.Blur.INNER);
        } else if (textView == normalBlurButton) {
            System.out.println("normal blur effect");
            currentEffect = "";
            effectByViewId.put(String.valueOf(selectedViewId), "");
            applyBlur(et,BlurMaskFilter.Blur.NORMAL);
        } else if (textView == solidBlurButton) {
            System.out.println("solid blur effect");
            currentEffect = "";
            effectByViewId.put(String.valueOf(selectedViewId), "");
            applyBlur(et,BlurMaskFilter.Blur.SOLID);
        } else if (textView == embossButton) {
            System.out.println("emboss effect");
            currentEffect = "";
            effectByViewId.put(String.valueOf(selectedViewId), "");
            applyEmboss(et,new float[]{0, 1, .5f},0.6f,3,3);
        } else if (textView == debossButton) {
            System.out.println("deboss effect");
            currentEffect = "";
            effectByViewId.put(String.valueOf(selectedViewId), "");
            applyEmboss(et,new float[]{0, -1, .5f},0.7f,15,1);
        } else if (textView == shadowButton) {
            System.out.println("shadow effect");
            currentEffect = "";
            effectByViewId.put(String.valueOf(selectedViewId), "");
            applyShadow(et);
        } else {
            // Path effects are drawn through the span
            if (textView == solidButton) {
                System.out.println("solid effect");
                currentEffect = "solid";
                effectByViewId.put(String.valueOf(selectedViewId), "solid");
                option = new ActivityDesignStudio.EffectOption("Solid", null);
            } else if (textView == clipArtButton) {
                System.out.println("dash effect");
                currentEffect = "dash";
                effectByViewId.put(String.valueOf(selectedViewId), "dash");
                option = new ActivityDesignStudio.EffectOption("Dash", createDashEffect(defaultStrokeWidth));
            } else if (textView == toolButtonI) {
                System.out.println("triangle effect");
                currentEffect = "triangle";
                effectByViewId.put(String.valueOf(selectedViewId), "triangle");
                option = new ActivityDesignStudio.EffectOption("Triangle", createTriangleEffect(defaultStrokeWidth));
            }

            maskSpan.setPathEffect(option.effect);
            et.setText(span, TextView.BufferType.SPANNABLE);
        }
    }

    public void applyEffectPreviews() {
        ActivityDesignStudio.MaskSpan maskSpan = new ActivityDesignStudio.MaskSpan(defaultStrokeWidth);
        applyBlur(alignRightButton,BlurMaskFilter.Blur.OUTER);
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
        option = new ActivityDesignStudio.EffectOption("Dash", createDashEffect(1));
        str = clipArtButton.getText().toString();
        span = new SpannableString(str);
        span.setSpan(maskSpan,0,str.length(),0);
        maskSpan.setPathEffect(option.effect);
        clipArtButton.setText(span, TextView.BufferType.SPANNABLE);
        option = new ActivityDesignStudio.EffectOption("Triangle", createTriangleEffect(1));
        str = toolButtonI.getText().toString();
        span = new SpannableString(str);
        span.setSpan(maskSpan,0,str.length(),0);
        maskSpan.setPathEffect(option.effect);
        toolButtonI.setText(span, TextView.BufferType.SPANNABLE);
    }

    private void applyEmboss(TextView tv,float[] dir,float amb,float spec,float radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        EmbossMaskFilter filter =  new EmbossMaskFilter(dir, amb, spec, radius);

        tv.getPaint().setMaskFilter(filter);
    }

    private void applyBlur(TextView tv,BlurMaskFilter.Blur type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        float radius = tv.getTextSize() / 10;
        BlurMaskFilter filter =  new BlurMaskFilter(radius, type);
        tv.getPaint().setMaskFilter(filter);
    }

    private void applyShadow(TextView tv) {
        tv.getPaint().setMaskFilter(null);
        tv.setShadowLayer(2, 5, 5, Color.GRAY);
    }

    private PathEffect createDashEffect(int strokeWidth) {
        return new DashPathEffect(new float[] { 3 * strokeWidth, strokeWidth }, 0);
    }

    private PathEffect createComposeEffect(int strokeWidth) {
        return new ComposePathEffect(createDashEffect(strokeWidth), new CornerPathEffect(strokeWidth));
    }

    private PathEffect createTriangleEffect(int strokeWidth) {
        return new PathDashPathEffect(createTrianglePath(strokeWidth), strokeWidth, 0, PathDashPathEffect.Style.ROTATE);
    }

    private Path createTrianglePath(float size) {
        Path p = new Path();

        final float radius = size / 2;

        p.moveTo(-radius, -radius);
        p.lineTo(+radius, -radius);
        p.lineTo(0, radius);
        p.close();

        return p;
    }

    public void resetControls(){
        dimBackground.setVisibility(View.GONE);
        layer1Button.setEnabled(true);
        layer2Button.setEnabled(true);
        widthField.setEnabled(true);
        heightField.setEnabled(true);
        imageButtonE.setEnabled(true);
        imageButtonD.setEnabled(true);
        fontSpinner.setEnabled(true);
        sizeSpinner.setEnabled(true);
        boldButton.setEnabled(true);
        buttonAlpha3.setEnabled(true);
        buttonAlpha2.setEnabled(true);
        colorButton.setEnabled(true);
        button2.setEnabled(true);
        backButton2.setEnabled(true);
        alignLeftButton.setEnabled(true);
    }
}
