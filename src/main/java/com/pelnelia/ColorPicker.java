/*
 * Sends colours picked on the GradientView it extends to whichever target was set up last.
 * openForText or openForLayer stores the activity, the button and the target. The listener
 * registered in the constructor then calls onColorChanged for each change. With a text target, the
 * colour goes to the button background, the text and hint colours, and the studio's colour input
 * as a hex string. With a layer target, applyLayerColor reads the colour back from the button,
 * rewrites the SVG fill and redraws the image view. Both paths cast the stored activity to
 * ActivityDesignStudio, so it must be one.
 */
package com.pelnelia;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.svg.parser.SVGParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// The studio's colour picker: a touched colour goes to the text or the logo layer it was last opened for.
public class ColorPicker extends GradientView implements GradientView.OnColorChangedListener {

    /**
     * These fields are set by the last open call and read by onColorChanged. Until an open call
     * sets button, a colour change does nothing.
     */
    private Activity activity;
    private ImageButton button;
    private EditText text;
    private ImageView image;
    private String svgPath;
    private String layer;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnColorChangedListener(this);
    }

    public void openForText(Activity activity, ImageButton button, EditText text, boolean unused) {
        this.activity = activity;
        this.button = button;
        this.text = text;
        // The text path is chosen by text being non-null, not by image being null. openForLayer
        // clears text, which is what switches the picker to the layer path.
        this.image = null;
    }

    /**
     * svgPath and layer are kept only from this call; openForText leaves them as they were.
     */
    public void openForLayer(Activity activity, ImageButton button, ImageView image, String svgPath, boolean unused, String layer) {
        this.activity = activity;
        this.button = button;
        this.text = null;
        this.image = image;
        this.svgPath = svgPath;
        this.layer = layer;
    }

    @Override
    public void onColorChanged(int color) {
        if (button == null) {
            return;
        }
        // The background is set before the layer path runs because applyLayerColor reads the
        // colour back from it as a ColorDrawable.
        button.setBackgroundColor(color);
        // Integer.toHexString keeps the alpha byte, so opaque red 0xFFFF0000 reaches colorInput as
        // #ffff0000, eight digits.
        if (text != null) {
            text.setTextColor(color);
            text.setHintTextColor(color);
            ((ActivityDesignStudio) activity).colorInput.setText("#" + Integer.toHexString(color));
        } else {
            applyLayerColor(activity, layer, button, image, svgPath);
        }
    }

    // recolours the layer with the colour the button shows and redraws the image
    public void applyLayerColor(Activity activity, String layer, ImageButton button, ImageView image, String svgPath) {
        ActivityDesignStudio studio = (ActivityDesignStudio) activity;
        // Masking with 0xffffff drops alpha and %06x pads to six digits, so opaque blue 0xFF0000FF
        // becomes #0000ff. The cast needs a ColorDrawable background, which setBackgroundColor in
        // onColorChanged provides.
        String color = String.format("#%06x", ((ColorDrawable) button.getBackground()).getColor() & 0xffffff);
        try {
            if (svgPath.startsWith("logos/svg/")) {
                // a shape: its asset drawn with the new fill
                studio.shapeColors.put(studio.selectedShapeTag, color);
                // The asset is parsed fresh on every change, so fills start from the asset's own
                // values. The chosen colour is remembered only in shapeColors, under the selected
                // shape's tag.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(activity.getAssets().open(svgPath));
                doc.getDocumentElement().setAttribute("fill", color);
                // getElementsByTagName("*") returns every element in the tree, root included. Each
                // existing fill attribute is overwritten, and elements without one get none added.
                NodeList nodes = doc.getElementsByTagName("*");
                for (int i = 0; i < nodes.getLength(); i++) {
                    if (((Element) nodes.item(i)).hasAttribute("fill")) {
                        ((Element) nodes.item(i)).setAttribute("fill", color);
                    }
                }
                // The edited DOM is serialised to bytes in memory and parsed again by SVGParser,
                // so the asset itself is never written.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
                image.setImageDrawable(SVGParser.getSVGFromInputStream(new ByteArrayInputStream(out.toByteArray())).createPictureDrawable());
            } else {
                // the logo: the layer's fill in the cached copy.svg
                if (layer.equals("layer1")) {
                    // The layer's current colour is passed as #rrggbb, and color1 is stored
                    // without the # only after the call. The next change then passes the new
                    // colour as the one to replace. For example, color1 "ff0000" with new
                    // "#00ff00" passes "#ff0000" and stores "00ff00".
                    studio.replaceSvgPathAttribute("#" + studio.color1, color);
                    studio.color1 = color.substring(1);
                } else {
                    studio.replaceSvgPathAttribute("#" + studio.color2, color);
                    studio.color2 = color.substring(1);
                }
                // The image is reloaded from the file at svgPath after the replacement rather than
                // from an asset.
                image.setImageDrawable(SVGParser.getSVGFromInputStream(new FileInputStream(svgPath)).createPictureDrawable());
            }
        } catch (Exception e) {
            // A failure is only printed. Failing part-way can leave shapeColors, color1 or color2
            // already changed while the image still shows the old drawing.
            e.printStackTrace();
        }
    }
}
