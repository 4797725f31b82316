/*
 * Checks what a plain launch of MainActivity shows, and that both banners get the same ad request
 * and follow the activity's lifecycle, read through AdView's public request field and its paused
 * and destroyed flags.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.zidan.tractorspeed.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Tracking and permission statics left by earlier tests would otherwise carry over.
        SpeedFragmentTest.resetStatics();
    }

    @Test
    public void startShowsSpeedScreenPickerAndMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frag_speed)
                instanceof SpeedFragment);
        // No fix has arrived yet, so the speed fields show the waiting text.
        assertEquals("wait", ((TextView) activity.findViewById(R.id.speed_gps)).getText().toString());
        assertEquals("for GPS", ((TextView) activity.findViewById(R.id.speed_gps_unit)).getText().toString());
        // With no saved equal speed, the picker starts at 0.
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_equal_speed)).getText().toString());
        assertNotNull(activity.topAdView);
        assertNotNull(activity.bottomAdView);
        // Tested as a single bit, since other window flags may be set as well.
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // A bare MenuBuilder lets onCreateOptionsMenu be called directly and its items looked up;
        // true means the menu is to be shown.
        Menu menu = new MenuBuilder(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.item_settings));
        assertNotNull(menu.findItem(R.id.menu_rate));
        assertNotNull(menu.findItem(R.id.menu_other_apps));
        assertNotNull(menu.findItem(R.id.menu_about));
    }

    @Test
    public void bothBannersGetTheRequestAndFollowTheActivity() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        for (AdView banner : new AdView[] {activity.topAdView, activity.bottomAdView}) {
            AdRequest request = banner.request;
            // Exactly one test device, the debug id from resources; sets are compared, so keyword
            // order does not matter.
            assertEquals(Collections.singleton(activity.getString(R.string.debug_device_id)), request.testDevices);
            Bundle extras = request.networkExtras.get(AdMobAdapter.class);
            assertEquals("000000", extras.getString("color_bg"));
            assertEquals("808080", extras.getString("color_text"));
            assertEquals(new HashSet<>(Arrays.asList("farmer", "crops", "parcel", "agriculture")), request.keywords);
        }
        // Pausing, resuming and destroying the activity must each reach both banners.
        controller.pause();
        assertTrue(activity.topAdView.paused && activity.bottomAdView.paused);
        controller.resume();
        assertFalse(activity.topAdView.paused || activity.bottomAdView.paused);
        controller.pause().stop().destroy();
        assertTrue(activity.topAdView.destroyed && activity.bottomAdView.destroyed);
    }
}
