/*
 * Drives GalleryFragment inside MainActivity under Robolectric. Before each test, the home screen
 * gets a company name and opens the gallery. The tests then page through logos, open cells, fill
 * the payment dialog and press the upgrade button. Helpers read logo names from the same JSON the
 * fragment reads, click and then idle the main looper so posted work runs, and fetch grid cells
 * only after idling. Purchases are completed through InAppBillingService.completeNextPurchase and
 * PayPalPayment.confirmNextPayment, and the paid flag is read back through ColorPreferences.
 */
package com.pelnelia;

import java.time.Duration;
import static com.pelnelia.MainActivityTest.idle;
import static com.pelnelia.MainActivityTest.shown;
import static com.pelnelia.MainActivityTest.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.paypal.android.sdk.payments.PayPalPayment;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
    /**
     * Kept so tests can pause and resume the activity; the payment tests check the dialog and lock
     * icons after each resume.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    GalleryFragment gallery;

    /** The support library's Snackbar manager outlives a test: let its Snackbar time out. */
    @After
    public void letSnackbarsTimeOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Before
    public void openGalleryFromHome() {
        // setup takes the activity through create, start, resume and visible before the name is
        // typed into the home screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((EditText) activity.findViewById(R.id.companyNameTxt)).setText("Acme");
        activity.findViewById(R.id.showGalleryBtn).performClick();
        // shown idles first because the fragment transaction started by the click is committed
        // later.
        gallery = (GalleryFragment) shown(activity);
    }

    String logo(int index) throws Exception {
        // Expected names come through the fragment's own readLogosJson, so they follow the same
        // list the gallery pages through.
        return new JSONArray(gallery.readLogosJson()).getJSONObject(index).getString("file_name");
    }

    String paging() {
        return ((TextView) activity.findViewById(R.id.pagingTxt)).getText().toString();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, such as the grid refreshing for a new page.
        idle();
    }

    View cell(int position) {
        idle();
        // getChildAt indexes the grid's laid-out children, which matches adapter positions only
        // while the grid is scrolled to the top.
        return ((GridView) activity.findViewById(R.id.gridView)).getChildAt(position);
    }

    void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing true changes nothing. Only false clears the active network, which is how the
        // code under test sees no connection.
        if (!connected)
            shadowOf(cm).setActiveNetworkInfo(null);
    }

    void pay(int buttonId, String name, String email) {
        ((EditText) gallery.paymentDialog.findViewById(R.id.userName)).setText(name);
        ((EditText) gallery.paymentDialog.findViewById(R.id.emailAddr)).setText(email);
        // The dialog must already be open from clicking a locked cell, or paymentDialog has no
        // views to fill.
        gallery.paymentDialog.findViewById(buttonId).performClick();
    }

    @Test
    public void j5_browsesTheLogosTwelveAPage() throws Exception {
        int total = new JSONArray(gallery.readLogosJson()).length();
        // Twelve logos fit on a page and the label must read 1 / 2, so the asset must hold 13 to
        // 24 logos.
        assertTrue(total > 12);
        assertEquals("1 / 2", paging());
        assertEquals(12, gallery.galleryAdapter.getCount());
        assertEquals(logo(0), gallery.galleryAdapter.getItem(0));
        // imageButton4 goes back a page; on page one it leaves the page unchanged.
        click(R.id.imageButton4);
        assertEquals("1 / 2", paging());

        // imageButton3 goes forward. With 20 logos, page two would hold 8 cells starting at logo
        // 12.
        click(R.id.imageButton3);
        assertEquals("2 / 2", paging());
        assertEquals(total - 12, gallery.galleryAdapter.getCount());
        assertEquals(logo(12), gallery.galleryAdapter.getItem(0));
        // Going forward on the last page keeps it and its contents.
        click(R.id.imageButton3);
        assertEquals("2 / 2", paging());
        assertEquals(total - 12, gallery.galleryAdapter.getCount());

        click(R.id.imageButton4);
        assertEquals("1 / 2", paging());
        assertEquals(12, gallery.galleryAdapter.getCount());
        assertEquals(logo(0), gallery.galleryAdapter.getItem(0));
    }

    @Test
    public void j6_aCellOpensTheStudioAndALockedOneThePaymentDialog() throws Exception {
        // Cell 1 on page one opens the studio straight away, passing the logo name, the company
        // name and fromLocal.
        cell(1).performClick();
        Intent studio = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDesignStudio.class.getName(), studio.getComponent().getClassName());
        assertEquals(logo(1), studio.getStringExtra("id"));
        assertEquals("Acme", studio.getStringExtra("comNameTxt"));
        assertEquals("fromLocal", studio.getStringExtra("loadFromWhere"));

        click(R.id.imageButton3);
        // Page-two cells carry the lock icon; clicking one opens the payment dialog and starts no
        // activity.
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.lockIcon).getVisibility());
        cell(0).performClick();
        assertTrue(gallery.paymentDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void j7_paymentChecksTheFormAndOnlyACompletedPaymentUnlocks() throws Exception {
        click(R.id.imageButton3);
        cell(0).performClick();
        EditText name = (EditText) gallery.paymentDialog.findViewById(R.id.userName);
        EditText email = (EditText) gallery.paymentDialog.findViewById(R.id.emailAddr);
        // "Al" is rejected as a name, and "alice@example", which has no dot after the @, is
        // rejected as an email.
        pay(R.id.inappBTN, "Al", "al@example.com");
        assertEquals("Enter your name", name.getError());
        pay(R.id.paypalBTN, "Alice", "alice@example");
        assertEquals("Enter valid email", email.getError());

        // With valid details, the in-app button starts InappActivity, tagged as coming from the
        // gallery.
        pay(R.id.inappBTN, "Alice", "alice@example.com");
        Intent inapp = shadowOf(activity).getNextStartedActivity();
        assertEquals(InappActivity.class.getName(), inapp.getComponent().getClassName());
        assertEquals("gallery", inapp.getStringExtra("activity"));
        // Without a completed purchase, the billing activity finishes at once and shows a toast.
        // The dialog stays open across a pause and resume, and nothing is marked paid.
        assertTrue(Robolectric.buildActivity(InappActivity.class, inapp).create().get().isFinishing());
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        assertTrue(gallery.paymentDialog.isShowing());
        assertFalse(new ColorPreferences(activity).isPaid());

        // completeNextPurchase makes the next billing run succeed and store the paid flag. The
        // resume after it hides the dialog and unlocks page two.
        InAppBillingService.completeNextPurchase();
        Robolectric.buildActivity(InappActivity.class, inapp).create();
        assertTrue(new ColorPreferences(activity).isPaid());
        controller.pause().resume();
        assertFalse(gallery.paymentDialog.isShowing());
        assertEquals(View.GONE, cell(0).findViewById(R.id.lockIcon).getVisibility());
        cell(0).performClick();
        // Cell 0 on page two is logo 12, which now opens the studio.
        assertEquals(logo(12), shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        // With no network, the PayPal button shows the no-connection Snackbar.
        setNetwork(false);
        pay(R.id.paypalBTN, "Alice", "alice@example.com");
        assertEquals("Error! No Internet Connection Detected!", snackbar(activity));
    }

    @Test
    public void j7_payPalPaymentUnlocksOnlyWhenConfirmed() {
        click(R.id.imageButton3);
        cell(0).performClick();
        // A PayPal run without confirmation leaves the flag unset; only a run after
        // confirmNextPayment sets it.
        pay(R.id.paypalBTN, "Alice", "alice@example.com");
        Intent payPal = shadowOf(activity).getNextStartedActivity();
        assertEquals(myPayPalPayment.class.getName(), payPal.getComponent().getClassName());
        Robolectric.buildActivity(myPayPalPayment.class, payPal).create();
        assertFalse(new ColorPreferences(activity).isPaid());
        PayPalPayment.confirmNextPayment();
        Robolectric.buildActivity(myPayPalPayment.class, payPal).create();
        assertTrue(new ColorPreferences(activity).isPaid());
    }

    @Test
    public void j8_upgradeButtonOnTheLastPage() {
        click(R.id.imageButton3);
        View upgrade = gallery.loadMoreView.findViewById(R.id.loadMoreBtn);
        // Without the upgrade app installed, the button opens its Play Store page in a view
        // intent.
        upgrade.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.logocreator", store.getDataString());

        // Without a network, the same button shows an alert titled No Internet Connection.
        setNetwork(false);
        upgrade.performClick();
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Once the app has a launcher activity, the button launches it, starts MainActivity with
        // LOGOUT and finishes. A MainActivity built from that intent finishes in onCreate.
        MainActivityTest.install("com.logocreator");
        upgrade.performClick();
        assertEquals("com.logocreator", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        Intent logout = shadowOf(activity).getNextStartedActivity();
        assertTrue(logout.getBooleanExtra("LOGOUT", false));
        assertTrue(activity.isFinishing());
        assertTrue(Robolectric.buildActivity(MainActivity.class, logout).create().get().isFinishing());
    }

    @Test
    public void j9_upgradeTextComesFromRemoteConfig() {
        assertEquals("Upgrade to Logo Creator for 1000+ more logos and more fonts",
                ((TextView) gallery.loadMoreView.findViewById(R.id.upgradeText)).getText().toString());
    }
}
