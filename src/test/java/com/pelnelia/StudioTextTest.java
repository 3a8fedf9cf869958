/*
 * Tests the studio's text editing: typing, fonts and sizes, bold, italic and underline, text
 * colours and saved colours, text effects, and adding text boxes up to their limit. The setup
 * reads the first logo's file name from the JSONLogos.json asset, opens the studio on that logo as
 * the gallery does, and keeps the company name's box, canvas child 1. The helpers click or tap and
 * then idle the main looper, so that posted work lands before the assertions. snackbar() reads the
 * snackbar text only from the content view's last child.
 */
package com.pelnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.Scanner;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class StudioTextTest {
    ActivityDesignStudio studio;
    /**
     * The box holding the company name, which most tests select first.
     */
    TextBoxView name;

    @Before
    public void openStudioAsTheGalleryDoes() throws Exception {
        // The \A delimiter makes the Scanner return the whole asset as one token.
        String logo = new JSONArray(new Scanner(RuntimeEnvironment.getApplication().getAssets()
                .open("JSONLogos.json")).useDelimiter("\\A").next()).getJSONObject(0).getString("file_name");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDesignStudio.class)
                .putExtra("id", logo).putExtra("comNameTxt", "Acme").putExtra("loadFromWhere", "fromLocal");
        studio = Robolectric.buildActivity(ActivityDesignStudio.class, intent).setup().get();
        idle();
        name = (TextBoxView) studio.logoCanvas.getChildAt(1);
    }

    @After
    public void letSnackbarsTimeOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void click(View view) {
        view.performClick();
        idle();
    }

    String snackbar() {
        idle();
        ViewGroup content = (ViewGroup) studio.findViewById(android.R.id.content);
        // Only the last child of the content view is searched; the result is null when that child
        // has no snackbar text.
        TextView text = (TextView) content.getChildAt(content.getChildCount() - 1).findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    String font(TextBoxView box) {
        // Robolectric's typeface shadow keeps the asset path the font was made from, so tests
        // compare paths such as fonts/helvetica.ttf.
        return ((ShadowTypeface) Shadow.extract(box.editText.getTypeface())).getFontDescription().getFamilyName();
    }

    TextBoxView addText() {
        // The add-text control is expected to append the new box as the canvas's last child.
        click(studio.addButtonLayout);
        return (TextBoxView) studio.logoCanvas.getChildAt(studio.logoCanvas.getChildCount() - 1);
    }

    void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // A lone down event at (1,1) with no up event; j13 sends two of these before it expects
        // the edit panel.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    void enterColor(String hex) {
        studio.colorInput.setText(hex);
        studio.colorInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void j13_typedTextShowsOnCanvasAndResizesBox() {
        tap(name.editText);
        tap(name.editText);
        idle();
        assertEquals(View.VISIBLE, studio.editPanel.getVisibility());
        assertEquals("Acme", studio.textInput.getText().toString());
        // Text typed in the panel's input is copied to the box and to measureText, and the box is
        // sized to measureText plus the textBoxPadding resource on each axis.
        studio.textInput.setText("Acme Ltd");
        idle();
        assertEquals("Acme Ltd", name.editText.getText().toString());
        assertEquals("Acme Ltd", studio.measureText.getText().toString());
        int padding = studio.getResources().getInteger(R.integer.textBoxPadding);
        assertEquals(studio.measureText.getWidth() + padding, name.getLayoutParams().width);
        assertEquals(studio.measureText.getHeight() + padding, name.getLayoutParams().height);
    }

    @Test
    public void j14_fontSizeAndStyleOfSelectedText() {
        click(name.editText);
        // A style that is switched on is shown by its button dropping to alpha 0.3.
        click(studio.boldButton);
        assertEquals(Typeface.BOLD, name.editText.getTypeface().getStyle());
        assertEquals(0.3f, studio.boldButton.getAlpha(), 0.01);
        // A font change keeps bold and records the font's path under the box's id "1".
        studio.fontSpinner.setSelection(studio.fontNames.indexOf("Helvetica"));
        idle();
        assertEquals("fonts/helvetica.ttf", font(name));
        assertEquals("fonts/helvetica.ttf", studio.fontPaths.get("1"));
        assertEquals(Typeface.BOLD, name.editText.getTypeface().getStyle());
        // Sizes 1 to 50 are offered, so position 29 is 30, applied in sp.
        assertEquals(50, studio.sizeSpinner.getCount());
        assertEquals(1, studio.sizeSpinner.getItemAtPosition(0));
        assertEquals(50, studio.sizeSpinner.getItemAtPosition(49));
        studio.sizeSpinner.setSelection(29);
        idle();
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, studio.getResources().getDisplayMetrics()),
                name.editText.getTextSize(), 0.01);

        // A new box keeps its own font. Clicking back on the first box restores its font, size 30
        // and bold in the controls, and the new box shows size 15 and no bold.
        TextBoxView other = addText();
        studio.fontSpinner.setSelection(studio.fontNames.indexOf("Comfortaa"));
        idle();
        click(name.editText);
        assertEquals(0.3f, studio.boldButton.getAlpha(), 0.01);
        assertEquals("Helvetica", studio.fontSpinner.getSelectedItem());
        assertEquals(30, studio.sizeSpinner.getSelectedItem());
        assertEquals(Typeface.BOLD, name.editText.getTypeface().getStyle());
        assertEquals("fonts/helvetica.ttf", font(name));
        click(other.editText);
        assertEquals(1f, studio.boldButton.getAlpha(), 0.01);
        assertEquals("Comfortaa", studio.fontSpinner.getSelectedItem());
        assertEquals(15, studio.sizeSpinner.getSelectedItem());
    }

    @Test
    public void stylesToggleOnAndOffInEveryCombination() {
        click(name.editText);
        View[] buttons = {studio.boldButton, studio.italicButton, studio.underlineButton};
        // Each combo is a 3-bit mask: bit 0 is bold, bit 1 italic, bit 2 underline. Typeface uses
        // 1 for bold and 2 for italic, so combo & 3 is the expected style; for example, combo 5
        // clicks bold and underline and expects BOLD plus the underline flag.
        for (int combo = 0; combo < 8; combo++) {
            for (int b = 0; b < 3; b++) {
                if ((combo >> b & 1) == 1) click(buttons[b]);
            }
            assertEquals("style " + combo, combo & 3, name.editText.getTypeface().getStyle());
            assertEquals("underline " + combo, (combo & 4) != 0, (name.editText.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
            assertEquals("font " + combo, "fonts/comfortaa_regular.ttf", font(name));
            for (int b = 0; b < 3; b++) {
                assertEquals("alpha " + combo + "/" + b, (combo >> b & 1) == 1 ? 0.3f : 1f, buttons[b].getAlpha(), 0.01);
            }
            // Clicking the switched-on buttons again, in reverse order, must give back a normal
            // face with no underline, ready for the next combo.
            for (int b = 2; b >= 0; b--) {
                if ((combo >> b & 1) == 1) click(buttons[b]);
            }
            assertEquals(Typeface.NORMAL, name.editText.getTypeface().getStyle());
            assertEquals(0, name.editText.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @Test
    public void j15_textColourFromPickerHexFieldAndSavedColours() {
        click(name.editText);
        click(studio.colorButton);
        assertEquals(View.VISIBLE, studio.samplePanel.getVisibility());
        long t = SystemClock.uptimeMillis();
        // A touch on the picker's left edge at half its height gives opaque red on the text and
        // the colour button, and "#ffff0000" in the hex field.
        studio.colorPicker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, studio.colorPicker.getHeight() / 2f, 0));
        assertEquals(Color.RED, name.editText.getCurrentTextColor());
        assertEquals(Color.RED, ((ColorDrawable) studio.colorButton.getBackground()).getColor());
        assertEquals("#ffff0000", studio.colorInput.getText().toString());

        enterColor("#0000ff");
        assertEquals(Color.BLUE, name.editText.getCurrentTextColor());
        // A colour name is refused with a snackbar, and the text stays blue.
        enterColor("red");
        assertEquals("This is not a valid color", snackbar());
        assertEquals(Color.BLUE, name.editText.getCurrentTextColor());

        // Saving stores the hex field's value in ColorPreferences; loading it through swatch btn1
        // applies it to the selected text and closes the dialog.
        click(studio.colorOptIcon);
        studio.colorInput.setText("#00ff00");
        click(studio.saveLoadPanel.getChildAt(0));
        assertEquals("#00ff00", new ColorPreferences(studio).getColors());
        click(studio.saveLoadPanel.getChildAt(1));
        assertTrue(studio.loadColorDialog.isShowing());
        click(studio.loadColorDialog.findViewById(R.id.btn1));
        assertEquals(Color.GREEN, name.editText.getCurrentTextColor());
        assertFalse(studio.loadColorDialog.isShowing());
    }

    @Test
    public void onlyHexColoursOfSixOrEightDigitsAreTaken() {
        click(name.editText);
        click(studio.colorButton);
        // Five hex digits are refused, and an invalid value is not saved, so the stored list stays
        // empty. Eight digits are read as ARGB, here red with alpha byte 0x80.
        enterColor("#12345");
        assertEquals("This is not a valid color", snackbar());
        studio.colorInput.setText("red");
        click(studio.saveLoadPanel.getChildAt(0));
        assertEquals("This is not a valid color", snackbar());
        assertEquals("", new ColorPreferences(studio).getColors());
        enterColor("#80ff0000");
        assertEquals(0x80ff0000, name.editText.getCurrentTextColor());
    }

    @Test
    public void savedColoursAreKeptOnceAndTenAreShown() {
        click(name.editText);
        click(studio.colorButton);
        // Saving puts the newest value first and keeps each value once: saving #ff0000 twice gives
        // "#ff0000,#ff000000".
        for (String color : new String[]{"#ff000000", "#ff0000", "#ff0000"}) {
            studio.colorInput.setText(color);
            click(studio.saveLoadPanel.getChildAt(0));
        }
        assertEquals("#ff0000,#ff000000", new ColorPreferences(studio).getColors());
        // After ten more saves the dialog shows ten swatches, newest first: btn1 holds #000009 and
        // btn10 holds #000000.
        for (int i = 0; i < 10; i++) {
            studio.colorInput.setText(String.format("#0000%02x", i));
            click(studio.saveLoadPanel.getChildAt(0));
        }
        click(studio.saveLoadPanel.getChildAt(1));
        for (int i = 1; i <= 10; i++) {
            ImageButton swatch = (ImageButton) studio.loadColorDialog.findViewById(
                    studio.getResources().getIdentifier("btn" + i, "id", studio.getPackageName()));
            assertEquals(View.VISIBLE, swatch.getVisibility());
            assertEquals(Color.rgb(0, 0, 10 - i), ((ColorDrawable) swatch.getBackground()).getColor());
        }
    }

    @Test
    public void j18_effectButtonsApplyTheirEffectToSelectedText() {
        click(name.editText);
        click(studio.filterButton);
        // Outer blur puts a BlurMaskFilter on the text's paint; dash is recorded in effectByViewId
        // under the box's id.
        click(studio.outerBlurButton);
        assertTrue(name.editText.getPaint().getMaskFilter() instanceof BlurMaskFilter);
        click(studio.dashButton);
        assertEquals("dash", studio.effectByViewId.get("1"));
        // A new box starts with an empty effect, and retyping the first box's 8 characters keeps
        // exactly one ReplacementSpan over them.
        TextBoxView other = addText();
        click(name.editText);
        studio.textInput.setText("Acme Ltd");
        idle();
        assertEquals(1, ((Spanned) name.editText.getText()).getSpans(0, 8, ReplacementSpan.class).length);
        assertEquals("", studio.effectByViewId.get(String.valueOf(other.editText.getId())));
        // Default clears both the recorded effect and the mask filter.
        click(studio.defaultBtn);
        assertEquals("", studio.effectByViewId.get("1"));
        assertEquals(null, name.editText.getPaint().getMaskFilter());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void effectsAndOutlinePreviewsDrawDifferently() {
        click(name.editText);
        click(studio.filterButton);
        // The eleven effect buttons must each draw the box differently, and default must draw it
        // exactly as before; the previews on the three outline buttons must also differ from one
        // another.
        View[] effects = {studio.defaultBtn, studio.outerBlurButton, studio.innerBlurButton, studio.normalBlurButton,
                studio.solidBlurButton, studio.embossButton, studio.debossButton, studio.shadowButton,
                studio.solidButton, studio.dashButton, studio.triangleButton};
        Bitmap[] drawn = new Bitmap[effects.length];
        for (int i = 0; i < effects.length; i++) {
            click(effects[i]);
            drawn[i] = draw(name.editText);
            for (int j = 0; j < i; j++) {
                assertFalse(i + " vs " + j, drawn[i].sameAs(drawn[j]));
            }
        }
        click(studio.defaultBtn);
        assertTrue(draw(name.editText).sameAs(drawn[0]));
        Bitmap solid = draw(studio.solidButton), dash = draw(studio.dashButton), triangle = draw(studio.triangleButton);
        assertFalse(solid.sameAs(dash) || dash.sameAs(triangle) || solid.sameAs(triangle));
    }

    static Bitmap draw(View view) {
        // Each side is kept at least 1 because createBitmap rejects a zero size, which a view that
        // has not been laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void j19_addTextAddsSelectedHelveticaBox() {
        int before = studio.logoCanvas.getChildCount();
        // The new box is appended in Helvetica, becomes the current text view and opens the font
        // panel.
        TextBoxView added = addText();
        assertEquals(before + 1, studio.logoCanvas.getChildCount());
        assertEquals("fonts/helvetica.ttf", font(added));
        assertEquals(added.editText.getId(), studio.currentviewID.intValue());
        assertEquals(View.VISIBLE, studio.fontPanel.getVisibility());
        assertEquals("Helvetica", studio.fontSpinner.getSelectedItem());
    }

    @Test
    public void atMostFiveTextBoxesUntilOneIsDeleted() {
        // The company box plus four added boxes makes five. The add control then dims to 0.3, and
        // a sixth box is refused with a snackbar.
        for (int i = 0; i < 4; i++) addText();
        assertEquals(0.3f, studio.addButtonLayout.getAlpha(), 0.01);
        int count = studio.logoCanvas.getChildCount();
        addText();
        assertEquals(count, studio.logoCanvas.getChildCount());
        assertEquals("Cannot add more textfields.", snackbar());
        // The last added box sits at count − 1; deleting it brings back full alpha and lets one
        // more box be added.
        TextBoxView last = (TextBoxView) studio.logoCanvas.getChildAt(count - 1);
        click(last.deleteButton);
        assertEquals(1f, studio.addButtonLayout.getAlpha(), 0.01);
        assertEquals(count - 1, studio.logoCanvas.getChildCount());
        addText();
        assertEquals(count, studio.logoCanvas.getChildCount());
    }
}
