/*
 * Opens ActivityDesignStudio under Robolectric with the first logo listed in the JSONLogos.json
 * asset, then checks what it shows. The clip-art drawing must match the logo's SVG asset pixel for
 * pixel and contain both layer colours. The company-name text box must hold the name in the first
 * colour. The two layer buttons must show the two colours. Native graphics mode lets drawables
 * render real pixels into the bitmaps compared.
 */
package com.pelnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Scanner;

import org.json.JSONObject;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityDesignStudioTest {

    @Test
    public void j12_studioShowsLogoAndCompanyNameInLogoColours() throws Exception {
        // The \A delimiter makes the Scanner return the whole asset as a single token.
        JSONObject logo = new JSONArray(new Scanner(RuntimeEnvironment.getApplication().getAssets()
                .open("JSONLogos.json")).useDelimiter("\\A").next()).getJSONObject(0);
        // The # is added before parsing, and parseColor turns #rrggbb into an opaque ARGB int.
        int color1 = Color.parseColor("#" + logo.getString("layer1_color"));
        int color2 = Color.parseColor("#" + logo.getString("layer2_color"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDesignStudio.class)
                .putExtra("id", logo.getString("file_name"))
                .putExtra("comNameTxt", "Acme")
                .putExtra("loadFromWhere", "fromLocal");
        ActivityDesignStudio studio = Robolectric.buildActivity(ActivityDesignStudio.class, intent).setup().get();

        Bitmap shown = draw(studio.clipArtView.clipArt1.getDrawable());
        Bitmap expected = draw(com.svg.parser.SVGParser.getSVGFromAsset(studio.getAssets(),
                "logos/svg/" + logo.getString("file_name") + ".svg").createPictureDrawable());
        assertTrue(shown.sameAs(expected));
        // hasColor needs at least one pixel exactly equal to each opaque layer colour.
        assertTrue(hasColor(shown, color1) && hasColor(shown, color2));

        // Child 1 of logoCanvas is taken as the text box, so the cast fails if the canvas orders
        // its children differently.
        TextBoxView textBox = (TextBoxView) studio.logoCanvas.getChildAt(1);
        assertEquals("Acme", textBox.editText.getText().toString());
        assertEquals(color1, textBox.editText.getCurrentTextColor());

        assertEquals(View.VISIBLE, studio.layer2Button.getVisibility());
        assertEquals(color1, ((ColorDrawable) studio.layer1Button.getBackground()).getColor());
        assertEquals(color2, ((ColorDrawable) studio.layer2Button.getBackground()).getColor());
    }

    private static Bitmap draw(Drawable drawable) {
        // The bitmap uses the drawable's intrinsic size. A drawable without one reports -1, and
        // createBitmap throws on that.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scans column by column and returns at the first exact ARGB match. Alpha counts, so a
     * translucent pixel with the same RGB does not match.
     */
    private static boolean hasColor(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }
}
