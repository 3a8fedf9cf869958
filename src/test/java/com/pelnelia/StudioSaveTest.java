/*
 * Tests the studio's download of the canvas to a PNG, its storage permission flow and its exit
 * dialog, starting each time from MainActivity. openStudio() types a company name, opens the
 * gallery and clicks its first cell. It then stops the main activity and builds the studio from
 * the intent that the click started. answer() checks that the studio asked for the storage write
 * permission, then reports the user's answer through onRequestPermissionsResult with request code
 * 100.
 */
package com.pelnelia;

import static com.pelnelia.MainActivityTest.idle;
import static com.pelnelia.MainActivityTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudioSaveTest {
    static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Folder that saved logos are expected in, under external storage when it is mounted and under
     * the app's files directory when it is not.
     */
    static final String FOLDER = "Pictures/flc - free logo creator";
    /**
     * Built and set up when each test instance is created, so MainActivity is already resumed when
     * openStudio() uses it.
     */
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    ActivityDesignStudio studio;

    /** The support library's Snackbar manager outlives a test: let its Snackbar time out. */
    @After
    public void letSnackbarsTimeOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** Opens the gallery's first logo in the studio, as its cell does. */
    ActivityDesignStudio openStudio() {
        ((EditText) main.get().findViewById(R.id.companyNameTxt)).setText("Acme");
        main.get().findViewById(R.id.showGalleryBtn).performClick();
        shown(main.get());
        ((GridView) main.get().findViewById(R.id.gridView)).getChildAt(0).performClick();
        // Pausing and stopping the main activity here lets j25 restart and resume it after the
        // studio finishes.
        main.pause().stop();
        // getNextStartedActivity gives the intent that the gallery cell's click launched.
        return studio = Robolectric.buildActivity(ActivityDesignStudio.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    String snackbar() {
        idle();
        // Returns null when no view with the snackbar's text id is found, that is, when no
        // snackbar is showing.
        TextView text = (TextView) studio.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    void download() {
        studio.findViewById(R.id.downloadBTN).performClick();
        idle();
    }

    /** Answers the studio's pending storage permission request. */
    void answer(boolean granted) {
        // Fails unless the last permission request asked for exactly the storage write permission.
        assertArrayEquals(new String[]{PERMISSION}, shadowOf(studio).getLastRequestedPermission().requestedPermissions);
        if (granted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // Reports the permission and the answer in the same form as the system's callback would.
        studio.onRequestPermissionsResult(100, new String[]{PERMISSION},
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    static boolean hasColor(Bitmap bitmap, View area, int color) {
        // Scans only the pixels inside the view's bounds in its parent; these are canvas
        // coordinates because the saved picture has the canvas's width.
        for (int x = area.getLeft(); x < area.getRight(); x++)
            for (int y = area.getTop(); y < area.getBottom(); y++)
                if (bitmap.getPixel(x, y) == color)
                    return true;
        return false;
    }

    @Test
    public void j25_downloadSavesThePngAndBringsBackMyDesignsListingIt() {
        // With storage mounted and the permission already granted, download saves at once without
        // asking.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        openStudio();
        // Selecting the logo shows its handles; after the download they are hidden again.
        studio.logoCanvas.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, studio.clipArtView.rotateButton.getVisibility());
        download();

        // Exactly one file must be saved in the folder under external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), FOLDER).listFiles();
        assertEquals(1, saved.length);
        assertEquals(View.GONE, studio.clipArtView.rotateButton.getVisibility());
        assertEquals("Logo Saved", snackbar());
        // The studio finishes after saving. Restarting main then lists the new file in its designs
        // fragment, with the my-designs menu item checked.
        assertTrue(studio.isFinishing());

        main.restart().resume();
        assertArrayEquals(new String[]{saved[0].getName()}, ((MainFragment) shown(main.get())).fileNames);
        assertTrue(MainActivity.navigationView.getMenu().findItem(R.id.nav_my_designs).isChecked());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withoutPermissionItAsksAndOnceGrantedSavesThePictureInTheFilesFolderWhenNotMounted() throws Exception {
        // With storage unmounted, the PNG is expected under the app's files directory instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        openStudio();
        // The first gallery logo's record supplies the layer colours to look for in the saved
        // picture.
        JSONObject logo = new JSONArray(studio.readLogosJson()).getJSONObject(0);
        download();
        // Without the permission nothing is saved yet, and the studio stays open until the answer
        // comes.
        assertFalse(studio.isFinishing());
        answer(true);

        File[] saved = new File(studio.getFilesDir(), FOLDER).listFiles();
        assertEquals("Logo Saved", snackbar());
        byte[] png = Files.readAllBytes(saved[0].toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The PNG has the canvas's width, and the areas of the logo and of canvas child 1 each
        // contain one of the logo's layer colours.
        assertEquals(studio.logoCanvas.getWidth(), picture.getWidth());
        assertTrue(hasColor(picture, studio.clipArtView, Color.parseColor("#" + logo.getString("layer2_color"))));
        assertTrue(hasColor(picture, studio.logoCanvas.getChildAt(1), Color.parseColor("#" + logo.getString("layer1_color"))));
    }

    @Test
    public void refusedShowsASnackbarAndAskedBeforeTheDialogWhoseGrantOpensTheSettings() {
        openStudio();
        // A first refusal only shows a snackbar and keeps the studio open.
        download();
        answer(false);
        assertEquals("Please Grant Permision To Save Logo", snackbar());
        assertFalse(studio.isFinishing());

        // While the system says a rationale should be shown, download still asks again, and here
        // it is refused again.
        shadowOf(studio.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        download();
        answer(false);
        // When no rationale is due after a refusal, the next download makes no new request: the
        // last request is the same object. Instead, a dialog offers the app's settings page.
        shadowOf(studio.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, false);
        Object asked = shadowOf(studio).getLastRequestedPermission();
        download();
        assertSame(asked, shadowOf(studio).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Storage Permission", shadowOf(dialog).getTitle());
        // Clears earlier started activities, so that the next one found is the one started by the
        // dialog's positive button.
        shadowOf(studio).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(studio).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.fromParts("package", studio.getPackageName(), null), settings.getData());
        // No picture was saved at any point in this flow.
        assertFalse(new File(Environment.getExternalStorageDirectory(), FOLDER).exists());
    }

    @Test
    public void j26_backAsksToExitAndYesDeletesCopySvgAndCloses() {
        openStudio();
        // The studio keeps a copy.svg in its cache while it is open.
        File copy = new File(studio.getCacheDir(), "copy.svg");
        assertTrue(copy.exists());
        studio.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(dialog).getTitle());
        // The negative answer keeps the studio and its copy; the positive answer below deletes
        // copy.svg and finishes the studio.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(studio.isFinishing());
        assertTrue(copy.exists());

        studio.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(copy.exists());
        assertTrue(studio.isFinishing());
    }
}
