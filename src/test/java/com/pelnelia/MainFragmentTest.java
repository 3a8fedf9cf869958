/*
 * Tests the My Designs screen, MainFragment, inside MainActivity. Designs are PNGs in Pictures/flc
 * - free logo creator, under external storage when it is mounted or under the app's files
 * directory when not. The tests cover the grant-permission prompt, newest-first ordering, the
 * large view and share chooser, and the no-network paths of sharing and the upgrade button.
 * Storage permission is granted through the Robolectric application shadow.
 */
package com.pelnelia;

import static com.pelnelia.MainActivityTest.idle;
import static com.pelnelia.MainActivityTest.shown;
import static com.pelnelia.MainActivityTest.snackbar;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with its own set-up activity.
     */
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();

    /** The support library's Snackbar manager outlives a test: let its Snackbar time out. */
    @After
    public void letSnackbarsTimeOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** Saves two PNGs into the folder, the second one newer. */
    static File[] saveTwoDesigns(String folder) throws Exception {
        // Both the mounted and unmounted cases look in this subfolder of whichever root is passed.
        File dir = new File(folder, "Pictures/flc - free logo creator");
        dir.mkdirs();
        File[] files = {new File(dir, "older.png"), new File(dir, "newer.png")};
        for (int i = 0; i < 2; i++) {
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                // An 8 by 8 bitmap keeps each file small while still being a valid PNG.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The two times are one minute apart with the second later, so newest first means
            // newer.png then older.png. A fixed base keeps that order independent of the clock.
            files[i].setLastModified(1500000000000L + i * 60000);
        }
        return files;
    }

    MainFragment openMyDesigns() {
        // performIdentifierAction runs the drawer item as if tapped, through
        // onNavigationItemSelected.
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_my_designs, 0);
        return (MainFragment) shown(activity);
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void j10_myDesignsListsTheSavedPngsNewestFirst() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        saveTwoDesigns(Environment.getExternalStorageDirectory().getPath());
        MainFragment myDesigns = openMyDesigns();
        // Without the permission, the fragment shows the grant button and hides the grid; pressing
        // the button requests WRITE_EXTERNAL_STORAGE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grantPermission).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gridviewMyDesign).getVisibility());
        activity.findViewById(R.id.grantPermission).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        grantStorage();
        // Granting alone changes nothing on screen; the resume lets the fragment check again and
        // list the files.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridviewMyDesign).getVisibility());
        assertTrue(MainActivity.navigationView.getMenu().findItem(R.id.nav_my_designs).isChecked());
        assertArrayEquals(new String[]{"newer.png", "older.png"}, myDesigns.fileNames);
    }

    @Test
    public void myDesignsListsTheAppFilesFolderWhenStorageIsNotMounted() throws Exception {
        // With storage unmounted, the listing comes from the files directory. Permission is
        // granted before opening, so the list fills at once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        saveTwoDesigns(activity.getFilesDir().getPath());
        grantStorage();
        assertArrayEquals(new String[]{"newer.png", "older.png"}, openMyDesigns().fileNames);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j11_viewAndShareADesign() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File[] files = saveTwoDesigns(Environment.getExternalStorageDirectory().getPath());
        grantStorage();
        openMyDesigns();
        // Idling lets the grid lay out its cells before child 0 is read.
        idle();
        View cell = ((GridView) activity.findViewById(R.id.gridviewMyDesign)).getChildAt(0);

        // Cell 0 is the newest design, files[1].
        cell.findViewById(R.id.imageView).performClick();
        Dialog large = ShadowDialog.getLatestDialog();
        assertTrue(large.isShowing());
        assertNotNull(((ImageView) large.findViewById(R.id.largeView)).getDrawable());
        large.findViewById(R.id.largeViewShareBTN).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps an ACTION_SEND carrying the file's Uri inside a chooser.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(files[1]), share.getParcelableExtra(Intent.EXTRA_STREAM));
        large.findViewById(R.id.closeBTN).performClick();
        assertFalse(large.isShowing());

        // The cell's own share button shares the same file without opening the large view.
        cell.findViewById(R.id.shareBTN).performClick();
        Intent cellShare = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(files[1]), cellShare.getParcelableExtra(Intent.EXTRA_STREAM));

        // With no active network, the cell's share button shows the no-connection Snackbar.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        cell.findViewById(R.id.shareBTN).performClick();
        assertEquals("Error! No Internet Connection Detected!", snackbar(activity));
    }

    @Test
    public void j8_myDesignsUpgradeButtonWithoutNetworkAlerts() {
        // The network is cleared before My Designs opens, so its upgrade button shows the
        // no-connection alert.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openMyDesigns();
        activity.findViewById(R.id.loadMoreBtn).performClick();
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
