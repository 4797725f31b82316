/*
 * Drives the three dialog items of MainActivity's menu. Each helper clicks, idles the main looper,
 * and then reads the newest AlertDialog or the next recorded start intent. The rate test turns on
 * Robolectric's activity checking and registers handlers for chosen addresses, and that decides
 * which address the dialog is able to open.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import net.zidan.tractorspeed.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import app.dialog.AppDialogFragment;
import app.dialog.RateDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuDialogsTest {
    /**
     * Store path of this app's details page, placed after both the market scheme and the web store
     * address.
     */
    private static final String OWN_PAGE = "details?id=net.zidan.tractorspeed";
    private MainActivity activity;

    @Before
    public void setUp() {
        SpeedFragmentTest.resetStatics();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Idling lets the dialog be shown before the newest one is taken.
     */
    private AlertDialog open(int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes what it returns, so each call yields a later start; null
     * means nothing was started.
     */
    private Uri nextStartedPage() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getData();
    }

    /**
     * Registers a made-up handler for ACTION_VIEW of exactly this address; registrations add up
     * within a test.
     */
    private void handle(String address) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "handler";
        info.activityInfo.name = "handler.Activity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(address)), Collections.singletonList(info));
    }

    @Test
    public void aboutShowsNameTextAndAdThenOkCloses() {
        AlertDialog dialog = open(R.id.menu_about);
        assertEquals("GPS Speedometer", shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.about_message),
                ((TextView) dialog.findViewById(R.id.dialog_textView)).getText().toString());
        // The about dialog's banner is given a request, unlike the GPS dialog's banner.
        assertNotNull(((AdView) dialog.findViewById(R.id.dialog_adView)).request);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateOpensOwnStorePageOrItsWebAddressAndEveryButtonCloses() {
        // With checking on, starting an intent that no registered activity resolves throws instead
        // of being recorded.
        shadowOf(activity.getApplication()).checkActivities(true);
        // At first only the web store address resolves, so it is the one the image click must
        // open.
        handle("http://play.google.com/store/apps/" + OWN_PAGE);
        AlertDialog dialog = open(R.id.menu_rate);
        assertEquals(activity.getString(R.string.rate_message),
                ((TextView) dialog.findViewById(R.id.dialog_tv_rate_message)).getText().toString());
        // The rate dialog's fragment is registered under RateDialog's simple class name and keeps
        // no dialogView.
        assertNull(((AppDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(RateDialog.class.getSimpleName())).dialogView);
        ImageView image = dialog.findViewById(R.id.dialog_imgView);
        assertNotNull(image.getDrawable());
        image.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://play.google.com/store/apps/" + OWN_PAGE, nextStartedPage().toString());
        assertFalse(dialog.isShowing());

        // Now the market address resolves too and is the one started, so it wins whenever both
        // resolve.
        handle("market://" + OWN_PAGE);
        dialog = open(R.id.menu_rate);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://" + OWN_PAGE, nextStartedPage().toString());
        assertFalse(dialog.isShowing());

        // Neutral and negative only close the dialog and start no page.
        for (int button : new int[] {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
            dialog = open(R.id.menu_rate);
            press(dialog, button);
            assertFalse(dialog.isShowing());
            assertNull(nextStartedPage());
        }
    }

    @Test
    public void otherAppsLinksItsAddressesAndTryItOpensTheOtherAppsPage() {
        AlertDialog dialog = open(R.id.menu_other_apps);
        TextView text = dialog.findViewById(R.id.dialog_textView);
        assertEquals(activity.getString(R.string.visit_message), text.getText().toString());
        // At least one link span means the message's addresses are clickable.
        assertTrue(text.getUrls().length > 0);
        assertNotNull(((AdView) dialog.findViewById(R.id.dialog_adView)).request);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Activity checking is off in this test, so the market address is recorded even though
        // nothing handles it.
        assertEquals("market://details?id=net.example.android.doplaty", nextStartedPage().toString());
        assertFalse(dialog.isShowing());
    }
}
