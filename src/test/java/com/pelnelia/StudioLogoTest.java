/*
 * Drives the logo design studio under Robolectric through layer colours, the size fields, the
 * shape and gallery dialogs, stacking order, the touch handles, reset and a logo loaded from the
 * cache. Each test starts from open(), which launches the studio on logo01 with a company name and
 * local loading, then idles the main looper so that posted work runs. The helpers simulate
 * touches, grid taps and the editor's Done action, and each one idles afterwards. That way the UI
 * updates have landed before the assertions read canvas children, layout params, button
 * backgrounds or the SVG copy file.
 */
package com.pelnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class StudioLogoTest {
    /**
     * The activity under test, replaced by each call to open(); tests read its fields directly
     * rather than through the screen.
     */
    ActivityDesignStudio studio;

    /** The support library's Snackbar manager outlives a test: let its Snackbar time out. */
    @After
    public void letSnackbarsTimeOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    // the studio as the gallery opens it, on logo01 (layers #1565C0, #FFB300)
    @Before
    public void open() {
        // The extras give the logo id, the company name that the canvas text box starts with (j21
        // and j24 read it back), and where the logo is loaded from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDesignStudio.class)
                .putExtra("id", "logo01").putExtra("comNameTxt", "Acme").putExtra("loadFromWhere", "fromLocal");
        // setup() takes the activity through create, start and resume, so its views exist before
        // idle() runs the work they posted.
        studio = Robolectric.buildActivity(ActivityDesignStudio.class, intent).setup().get();
        idle();
    }

    static void idle() {
        // Advances the paused main looper by one second, running every task that was posted or
        // delayed within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    String copySvg() throws Exception {
        // Reads back as text the SVG copy that the studio writes its layer colours into, so tests
        // can look for fill values.
        return new String(Files.readAllBytes(studio.cacheFile.toPath()));
    }

    static int shown(View button) {
        // The cast assumes the button's background is a plain ColorDrawable and fails on any other
        // background.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    // the colour of a point of the picture an ImageView shows
    static int pixel(ImageView image, int x, int y) {
        Drawable drawable = image.getDrawable();
        // Draws the drawable at its intrinsic size into a new ARGB bitmap, so x and y are pixels
        // of the picture itself rather than of the view.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    static void touch(View view, int action, float x, float y) {
        // The event has down time 0 and no meta state; x and y are in the view's own coordinates,
        // and the idle lets any layout change the handler posts take effect.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        idle();
    }

    static void tapCell(GridView grid, int position) {
        // Scrolls the cell into view first, because a GridView has children only for its visible
        // positions; the child index is therefore the position minus the first visible position.
        grid.setSelection(position);
        idle();
        grid.getChildAt(position - grid.getFirstVisiblePosition()).performClick();
        idle();
    }

    ClipArtView addShape(int position) {
        // Opens the shapes dialog and picks a cell, then returns the canvas's last child, which is
        // where the new shape is expected.
        studio.shapesTab.performClick();
        tapCell(studio.shapesGrid, position);
        return (ClipArtView) studio.logoCanvas.getChildAt(studio.logoCanvas.getChildCount() - 1);
    }

    void done(EditText field, String text) {
        field.setText(text);
        // Fires the field's Done action, as the keyboard key would, so that the studio applies the
        // typed value.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        studio.getWindow().getDecorView().requestLayout();   // as the keyboard closing lays the window out
        idle();
    }

    void assertSize(View item, int size) {
        // Width and height must both equal the given size, and both size fields must show that
        // size.
        assertEquals(size, item.getLayoutParams().width);
        assertEquals(size, item.getLayoutParams().height);
        assertEquals(String.valueOf(size), studio.widthField.getText().toString());
        assertEquals(String.valueOf(size), studio.heightField.getText().toString());
    }

    // the scale handle's size, within the rounding of its trigonometry; the fields show it
    void assertScaled(View item, int size) {
        // The fields must show the exact layout values, not the rounded target passed in.
        assertEquals(size, item.getLayoutParams().width, 2);
        assertEquals(size, item.getLayoutParams().height, 2);
        assertEquals(String.valueOf(item.getLayoutParams().width), studio.widthField.getText().toString());
        assertEquals(String.valueOf(item.getLayoutParams().height), studio.heightField.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j16_layerColoursFromPickerHexFieldAndSavedColours() throws Exception {
        // Selects layer 1, so that the picker and the hex field recolour that layer.
        studio.layer1Button.performClick();
        idle();
        // A touch on the picker's left edge at three quarters of its height is expected to give
        // #800000 in the SVG, in the drawn logo and on the layer button.
        touch(studio.colorPicker, MotionEvent.ACTION_DOWN, 0, studio.colorPicker.getHeight() * 0.75f);
        assertTrue(copySvg().contains("fill=\"#800000\""));
        // The point (30,100) is expected to lie in layer 1 and (100,100) in layer 2, since each
        // one changes with its own layer.
        assertEquals(0xff800000, pixel(studio.clipArtImage, 30, 100));
        assertEquals(0xff800000, shown(studio.layer1Button));

        // The hex field takes effect on Done at once: these assertions come without an idle.
        studio.layer2Button.performClick();
        studio.colorInput.setText("#00ff00");
        studio.colorInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(copySvg().contains("fill=\"#00ff00\""));
        assertEquals(0xff00ff00, pixel(studio.clipArtImage, 100, 100));
        assertEquals(0xff00ff00, shown(studio.layer2Button));

        // A newly added shape is selected, so the saved colour loaded next goes to that shape's
        // clip art.
        ClipArtView shape = addShape(0);
        studio.layer1Button.performClick();
        new ColorPreferences(studio).setColors("#ff0000");
        // Child 1 of the save/load panel opens the saved-colours dialog, and btn1 there is the
        // newest saved colour.
        studio.saveLoadPanel.getChildAt(1).performClick();
        studio.loadColorDialog.findViewById(R.id.btn1).performClick();
        idle();
        assertEquals(0xffff0000, pixel(shape.clipArt1, 100, 100));
        // Selecting the logo and then the shape again shows the colour was stored under the
        // shape's tag and not only drawn: the layer button shows it again.
        studio.clipArtView.performClick();
        shape.performClick();
        assertEquals(0xffff0000, shown(studio.layer1Button));
        assertEquals("#ff0000", studio.shapeColors.get(shape.getTag().toString()));
    }

    @Test
    public void j17_sizeFieldMakesTheSelectedLogoSquare() {
        done(studio.widthField, "300");
        assertSize(studio.clipArtView, 300);
    }

    @Test
    public void j20_shapesDialogAddsABlackSelectedShape() {
        studio.shapesTab.performClick();
        assertTrue(studio.shapesDialog.isShowing());
        assertEquals(3, studio.shapesGrid.getAdapter().getCount());
        tapCell(studio.shapesGrid, 1);
        assertFalse(studio.shapesDialog.isShowing());
        // The canvas starts with the logo at index 0 and the company text box at index 1, so the
        // first added shape lands at index 2.
        ClipArtView shape = (ClipArtView) studio.logoCanvas.getChildAt(2);
        // The tags seen in these tests are the cell position plus one, an underscore, then the
        // next view id: cell 1 gives "2_2" here, and cell 0 afterwards gives "1_3".
        assertEquals("2_2", shape.getTag());
        assertEquals("2_2", studio.selectedShapeTag);
        // A new shape starts black, and selecting it shows that black on the layer 1 button.
        assertEquals("#000000", studio.shapeColors.get("2_2"));
        assertEquals(0xff000000, shown(studio.layer1Button));
        assertEquals("1_3", addShape(0).getTag());
    }

    @Test
    public void j21_galleryLogoReplacesTheCanvasLogoInItsOwnColours() throws Exception {
        studio.galleryTab.performClick();
        assertTrue(studio.galleryDialog.isShowing());
        // Gallery cell 1 swaps in its logo; its two layer colours show up in the SVG copy and on
        // the two layer buttons.
        tapCell(studio.studioGalleryGrid, 1);
        assertFalse(studio.galleryDialog.isShowing());
        assertTrue(copySvg().contains("#2E7D32") && copySvg().contains("#C5E1A5"));
        assertEquals(0xff2e7d32, shown(studio.layer1Button));
        assertEquals(0xffc5e1a5, shown(studio.layer2Button));
        // The swap reuses the same ClipArtView at index 0 and keeps the company text box at index
        // 1.
        assertSame(studio.clipArtView, studio.logoCanvas.getChildAt(0));
        assertEquals("Acme", ((TextBoxView) studio.logoCanvas.getChildAt(1)).editText.getText().toString());
    }

    @Test
    public void j22_itemsToFrontAndToBack() {
        View logo = studio.clipArtView, text = studio.logoCanvas.getChildAt(1);
        // toFront and toBack move the selected clip art (the logo at first, the added shape
        // later), while textToFront and textToBack move the text box.
        studio.findViewById(R.id.toFrontBTN).performClick();
        assertSame(logo, studio.logoCanvas.getChildAt(1));
        studio.findViewById(R.id.toBackBTN).performClick();
        assertSame(logo, studio.logoCanvas.getChildAt(0));
        studio.findViewById(R.id.textToBackBTN).performClick();
        assertSame(text, studio.logoCanvas.getChildAt(0));
        studio.findViewById(R.id.textToFrontBTN).performClick();
        assertSame(text, studio.logoCanvas.getChildAt(1));
        // With three children, the shape goes from the top to index 0 and then back to the top at
        // index 2.
        ClipArtView shape = addShape(0);
        studio.findViewById(R.id.toBackBTN).performClick();
        assertSame(shape, studio.logoCanvas.getChildAt(0));
        studio.findViewById(R.id.toFrontBTN).performClick();
        assertSame(shape, studio.logoCanvas.getChildAt(2));
    }

    @Test
    public void j23_dragRotateScaleAndDelete() {
        ClipArtView logo = studio.clipArtView;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        int left = params.leftMargin, top = params.topMargin, size = logo.getWidth();
        // A drag of (30,20) in view coordinates moves the logo's margins by the same amounts.
        touch(logo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(logo, MotionEvent.ACTION_MOVE, 130, 120);
        assertEquals(left + 30, params.leftMargin);
        assertEquals(top + 20, params.topMargin);

        // On the upright logo, a handle drag of (20,20) grows each side by 40, twice the drag
        // along that side.
        touch(logo.scaleButton, MotionEvent.ACTION_DOWN, 200, 200);
        touch(logo.scaleButton, MotionEvent.ACTION_MOVE, 220, 220);
        assertScaled(logo, size + 40);

        // The rotate handle is driven in screen coordinates around the logo's centre, which is the
        // canvas's screen position plus the margins plus half the logo's size.
        int[] canvas = new int[2];
        studio.logoCanvas.getLocationOnScreen(canvas);
        int x = canvas[0] + params.leftMargin + logo.getWidth() / 2, y = canvas[1] + params.topMargin + logo.getHeight() / 2;
        // Moving from 100 px right of the centre to 100 px below it sweeps a quarter turn, which
        // must set exactly 90 degrees.
        touch(logo.rotateButton, MotionEvent.ACTION_DOWN, x + 100, y);
        touch(logo.rotateButton, MotionEvent.ACTION_MOVE, x, y + 100);
        assertEquals(90f, logo.getRotation(), 0);
        // on the turned logo the drag counts along its own sides: 30 across it, 20 down it
        int width = logo.getWidth(), height = logo.getHeight();
        touch(logo.scaleButton, MotionEvent.ACTION_DOWN, 200, 200);
        touch(logo.scaleButton, MotionEvent.ACTION_MOVE, 180, 230);
        assertEquals(width + 60, logo.getLayoutParams().width, 2);
        assertEquals(height + 40, logo.getLayoutParams().height, 2);

        // Once the logo is deleted, the layer 1 button stays enabled. Deleting the last item, the
        // text box, disables the layer, size and bold controls and shows the dimming view.
        logo.deleteButton.performClick();
        assertEquals(1, studio.logoCanvas.getChildCount());
        assertTrue(studio.layer1Button.isEnabled());
        ((TextBoxView) studio.logoCanvas.getChildAt(0)).deleteButton.performClick();
        assertFalse(studio.layer1Button.isEnabled() || studio.widthField.isEnabled() || studio.boldButton.isEnabled());
        assertEquals(View.VISIBLE, studio.dimBackground.getVisibility());
    }

    @Test
    public void j24_resetPutsBackTheLogoInItsColoursAndTheCompanyName() throws Exception {
        // Recolours layer 1, then adds a text box and a shape, so reset has all three to undo.
        studio.layer1Button.performClick();
        studio.colorInput.setText("#00ff00");
        studio.colorInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        studio.addTextField(null);
        addShape(0);
        // Reset is a menu item; afterwards the canvas holds only the logo and the company text box
        // again, with logo01's first colour back in the SVG and on the button.
        shadowOf(studio).clickMenuItem(R.id.resetBTN);
        idle();
        assertEquals(2, studio.logoCanvas.getChildCount());
        assertTrue(copySvg().contains("#1565C0"));
        assertEquals(0xff1565c0, shown(studio.layer1Button));
        assertNotNull(studio.clipArtImage.getDrawable());
        assertEquals("Acme", ((TextBoxView) studio.logoCanvas.getChildAt(1)).editText.getText().toString());
    }

    @Test
    public void sizeIsClampedToMinLogoAndMaxLogoForShapesToo() {
        ClipArtView shape = addShape(0);
        // Height 100 is raised to 150 and width 900 is cut to 600, on a shape as on the logo; an
        // empty width leaves the shape at 150.
        done(studio.heightField, "100");
        assertSize(shape, 150);
        done(studio.widthField, "");
        assertSize(shape, 150);
        done(studio.widthField, "900");
        assertSize(shape, 600);
    }

    @Test
    public void scaleHandleKeepsTheLogoSquareAndOver150Px() {
        ClipArtView logo = studio.clipArtView;
        int size = logo.getWidth();
        // Each move counts from the down point, not from the previous move.
        touch(logo.scaleButton, MotionEvent.ACTION_DOWN, 200, 200);
        touch(logo.scaleButton, MotionEvent.ACTION_MOVE, 240, 200);
        // A move of (-10,-10) would shrink the logo by 20; the test expects that to be refused,
        // leaving the width unchanged.
        touch(logo.scaleButton, MotionEvent.ACTION_MOVE, 190, 190);
        assertEquals(size, logo.getLayoutParams().width);
        // A move of (-3,-3) shrinks each side by 6, twice the drag, and the logo stays square.
        touch(logo.scaleButton, MotionEvent.ACTION_MOVE, 197, 197);
        assertScaled(logo, size - 6);
    }

    @Test
    public void shapeTagsFollowTheIdCounterSharedWithTextBoxes() {
        // The added text box takes id 2, after the company box's 1. The shape from cell 2 then
        // gets id 3 and tag "3_3", while currentviewID stays on the text box's 2.
        studio.addTextField(null);
        ClipArtView shape = addShape(2);
        assertEquals("3_3", shape.getTag());
        assertEquals(3, shape.getId());
        assertEquals(2, studio.currentviewID.intValue());
    }

    @Test
    public void cachedLogosAreLockedForFreeUsersAndLoadAndResetFromTheCache() throws Exception {
        // Writes 51 entries (0 to 50) into fireJSON.json plus the SVG of the last one, fire50, in
        // the cache directory, then reopens the studio so that it reads them.
        JSONArray fire = new JSONArray();
        for (int i = 0; i <= 50; i++) {
            fire.put(new JSONObject().put("file_name", "fire" + i).put("layer_count", 1).put("layer1_color", "123456"));
        }
        File cache = studio.getCacheDir();
        Files.write(new File(cache, "fireJSON.json").toPath(), fire.toString().getBytes());
        Files.write(new File(cache, "fire50.svg").toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"9\" height=\"9\">"
                + "<path d=\"M0 0H9V9Z\" fill=\"#123456\"/></svg>").getBytes());
        open();
        studio.galleryTab.performClick();
        // The grid has one cell more than fileCount, and the cell at index fileCount is the cached
        // fire50.
        int position = (int) studio.fileCount;
        assertEquals(position + 1, studio.studioGalleryGrid.getAdapter().getCount());
        // For a free user, the tap opens the payment dialog and leaves logo01 on the canvas.
        tapCell(studio.studioGalleryGrid, position);
        assertTrue(studio.paymentDialog.isShowing());
        assertEquals("logo01", studio.logoName);

        // With payment set, the same tap loads fire50 from the cache; it has one layer, so the
        // layer 2 button is hidden.
        new ColorPreferences(studio).setPayment(true);
        tapCell(studio.studioGalleryGrid, position);
        assertEquals("fromCache", studio.dataSource);
        assertTrue(copySvg().contains("#123456"));
        assertEquals(0xff123456, shown(studio.layer1Button));
        assertEquals(View.GONE, studio.layer2Button.getVisibility());
        // Reset then reloads fire50 and its colour, not logo01.
        shadowOf(studio).clickMenuItem(R.id.resetBTN);
        assertEquals("fire50", studio.logoName);
        assertNotNull(studio.clipArtImage.getDrawable());
        assertEquals(0xff123456, shown(studio.layer1Button));
    }
}
