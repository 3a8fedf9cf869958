/*
 * Tests MainActivity and its home screen under Robolectric, and provides helpers the other test
 * classes import. idle runs posted main-looper work, shown returns the fragment in mainFrame after
 * idling, snackbar reads the message of a shown Snackbar, and install registers a package with a
 * launcher activity. The tests cover the launch and drawer, the show-gallery button with a blank
 * and a real name, voice input through a result intent, and the two banners.
 */
package com.pelnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The support library's Snackbar manager outlives a test: let its Snackbar time out. */
    @After
    public void letSnackbarsTimeOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    static void idle() {
        // idle runs only tasks already due without moving the clock, so delayed posts stay
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment shown(MainActivity activity) {
        idle();
        // Fragment transactions here are committed on the looper, so without the idle this could
        // return the previous fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
    }

    static String snackbar(MainActivity activity) {
        idle();
        // snackbar_text is the support library's id for a Snackbar's message view. Null means no
        // Snackbar is shown in the coordinator layout.
        TextView text = (TextView) activity.coordinatorLayout.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Installs an app with a launcher activity, as getLaunchIntentForPackage finds it. */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Registering the package alone leaves getLaunchIntentForPackage with nothing to return;
        // the .Main component with its MAIN and LAUNCHER filter supplies it.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** Also the start command: launches the app as the launcher does and writes target/start.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j1_startsOnHomeWithTheDrawersThreeItems() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pelnelia");
        // The app's own launch intent must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        Menu menu = MainActivity.navigationView.getMenu();
        assertEquals(3, menu.size());
        assertEquals("Home", menu.getItem(0).getTitle());
        assertEquals("Gallery", menu.getItem(1).getTitle());
        assertEquals("My Designs", menu.getItem(2).getTitle());
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals("Free Logo Creator", activity.getTitle());

        View screen = activity.getWindow().getDecorView();
        // The decor view has a size only once setup has laid it out; a zero size would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so a missing target folder makes the
        // stream throw.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void j2_showGalleryOpensTheGalleryWithTheCompanyName() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.companyNameTxt);

        // A name of spaces only counts as missing. The field gets an animation, a Snackbar asks
        // for the name, and home stays shown.
        name.setText("  ");
        activity.findViewById(R.id.showGalleryBtn).performClick();
        assertNotNull(name.getAnimation());
        assertEquals("Please Provide Company Name", snackbar(activity));
        assertTrue(shown(activity) instanceof HomeFragment);

        // A real name opens the gallery, stores the name in the static
        // GalleryFragment.companyName, checks the gallery drawer item and shows the name on the
        // sample logo.
        name.setText("Acme Studio");
        activity.findViewById(R.id.showGalleryBtn).performClick();
        assertTrue(shown(activity) instanceof GalleryFragment);
        assertEquals("Acme Studio", GalleryFragment.companyName);
        assertTrue(MainActivity.navigationView.getMenu().findItem(R.id.nav_gallery).isChecked());
        assertEquals("Acme Studio", ((TextView) activity.findViewById(R.id.logoCompanyName)).getText().toString());
    }

    @Test
    public void j3_voiceInputPutsTheFirstResultCapitalisedInTheNameField() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.mic1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        // A request started from a fragment carries the fragment's index in the upper 16 bits, so
        // only the lower 16 are compared with 100.
        assertEquals(100, request.requestCode & 0xffff);

        // Only the first result is used, with its first letter upper-cased: "acme corp" becomes
        // "Acme corp".
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("acme corp")));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("Acme corp", ((EditText) activity.findViewById(R.id.companyNameTxt)).getText().toString());

        // checkActivities(true) makes starting an unresolvable intent throw, so the speech request
        // now fails and the not-supported Snackbar appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.mic1).performClick();
        assertEquals("Sorry! Your device does not support speech input", snackbar(activity));
    }

    @Test
    public void j4_bannersLaunchTheAppWhenInstalledElseItsMarketPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.banner1).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.designmantic", market.getDataString());

        // banner2's package gets a launcher first, so its launch intent is started instead of the
        // market page.
        install("com.designmanticbusinesscard");
        activity.findViewById(R.id.banner2).performClick();
        assertEquals("com.designmanticbusinesscard", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }
}
