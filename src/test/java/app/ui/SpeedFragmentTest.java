/*
 * Tests the speed screen end to end under Robolectric. start builds MainActivity with or without
 * location permission, and fix feeds a GPS location through the shadow LocationManager and then
 * runs the main looper. The assertions read the shown texts, colours and saved preferences.
 * Preferences are written before start so the screen reads them when it is built, and each test
 * begins from resetStatics with the GPS provider enabled.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import net.zidan.tractorspeed.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.dialog.GpsDialog;
import app.location.GpsTracker;
import app.location.LocationHistory;

@RunWith(RobolectricTestRunner.class)
public class SpeedFragmentTest {
    private Application app;
    private LocationManager locationManager;
    private SharedPreferences prefs;
    /**
     * Set by start and replaced after a rebuild, so the helpers always read the current screen.
     */
    private MainActivity activity;

    /** The app keeps tracking state in statics, which outlive one test's application. */
    public static void resetStatics() {
        // The other UI test classes call this from their own setup too, since they build the same
        // screen.
        GpsTracker.locationManager = null;
        GpsTracker.activeListener = null;
        GpsTracker.callback = null;
        BaseSpeedFragment.locationPermissionResult = 1;
        LocationHistory.recentLocations.clear();
    }

    @Before
    public void setUp() {
        resetStatics();
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabled before any screen exists; the GPS-off test turns it off again before its start.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private ActivityController<MainActivity> start(boolean granted) {
        // Granting before setup means the screen already holds the permission when it is created.
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs posted work, such as fragment transactions and dialogs, before the test looks at
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private ActivityController<MainActivity> startInMinMaxMode(String min, String max) {
        // Limits are stored as strings, as the settings screen stores them; commit writes
        // synchronously, before the screen reads them.
        prefs.edit().putBoolean(app.getString(R.string.pref_key_speed_min_max_enabled), true)
                .putString(app.getString(R.string.pref_key_editext_speed_min), min)
                .putString(app.getString(R.string.pref_key_editext_speed_max), max).commit();
        return start(true);
    }

    private void fix(float metresPerSecond, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.1);
        location.setLongitude(11.5);
        location.setSpeed(metresPerSecond);
        location.setTime(time);
        // Both clocks come from one millisecond value, so 1500 ms is also 1 500 000 000 ns, and
        // gaps agree whichever clock the app reads.
        location.setElapsedRealtimeNanos(time * 1000000L);
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertColour(int color, int speedometer) {
        assertEquals(color, ((TextView) activity.findViewById(R.id.speed_average)).getCurrentTextColor());
        ImageView image = activity.findViewById(R.id.imageView_speedometer);
        assertEquals(speedometer, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksForLocationToastsDenialAndTracksOnceGranted() {
        ActivityController<MainActivity> controller = start(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the low 16 bits are compared, so any bits the fragment machinery adds above them do
        // not matter; 17 is the code the screen asks with.
        assertEquals(17, request.requestCode & 0xffff);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.loc_permission_denied), ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // After a pause and resume cycle, location listeners must be registered.
        controller.pause().resume();
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void gpsOffPromptsAndItsButtonOpensLocationSettings() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start(true);
        GpsDialog gpsDialog = (GpsDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(GpsDialog.class.getSimpleName());
        // The GPS dialog's message and view are read straight off the fragment; its banner gets no
        // request.
        assertEquals(app.getString(R.string.enable_gps_dialog), gpsDialog.messageView.getText().toString());
        assertNull(((AdView) gpsDialog.dialogView.findViewById(R.id.dialog_adView)).request);

        ((AlertDialog) gpsDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void showsInstantAndFiveFixAverageInKmh() {
        start(true);
        fix(10f, 1000);
        // 10 m/s times 3.6 is 36 km/h: the instant text carries one decimal and the unit, the
        // average only the number.
        assertEquals("36.0 km/h", text(R.id.speed_gps));
        assertEquals("GPS speed", text(R.id.speed_gps_unit));
        assertEquals("36.0", text(R.id.speed_average));
        assertEquals("km/h", text(R.id.speed_average_unit));

        // A standing fix is shown but not averaged; only the five newest moving fixes count.
        fix(0f, 1500);
        assertEquals("0.0 km/h", text(R.id.speed_gps));
        assertEquals("36.0", text(R.id.speed_average));
        // Fixes come 500 ms apart, well inside the 3000 ms limit.
        for (int i = 1; i <= 5; i++) {
            fix(20f, 1500 + 500 * i);
        }
        // All five kept fixes are 72 km/h; if the 36 km/h fix still counted, six fixes would
        // average 66.0.
        assertEquals("72.0", text(R.id.speed_average));
        assertEquals(5, LocationHistory.recentLocations.size());
    }

    @Test
    public void showsMphWhenChosen() {
        prefs.edit().putString(app.getString(R.string.pref_key_speed_unit_list), "1").commit();
        start(true);
        fix(10f, 1000);
        // 10 m/s is about 22.369 mph, shown with two decimals in the instant text and one in the
        // average.
        assertEquals("22.37 mph", text(R.id.speed_gps));
        assertEquals("22.4", text(R.id.speed_average));
        assertEquals("mph", text(R.id.speed_average_unit));
    }

    @Test
    public void equalPickerChangesSavesAndColoursStrictlyInsideTheBand() {
        // The equal speed is saved as an int under its own key, unlike the min/max limits, which
        // are strings.
        prefs.edit().putInt("example.tractorspeed.KEY_PREF_EQUAL_SPEED", 35).commit();
        start(true);
        // Before any fix, the plain white speedometer is shown.
        assertColour(Color.WHITE, R.drawable.speedometer);
        assertEquals("35", text(R.id.tv_equal_speed));

        fix(10f, 1000); // 36 km/h is the band's edge: outside
        assertColour(Color.RED, R.drawable.speedometer_red_fill);

        // Each press moves the value by 1 and saves it at once.
        click(R.id.btn_speed_equal_up);
        assertEquals("36", text(R.id.tv_equal_speed));
        assertEquals(36, prefs.getInt("example.tractorspeed.KEY_PREF_EQUAL_SPEED", 0));
        fix(10f, 1500);
        // With the target at 36, the speed matches it exactly and shows green.
        assertColour(Color.GREEN, R.drawable.speedometer_green_fill);

        click(R.id.btn_speed_equal_down);
        click(R.id.btn_speed_equal_down);
        assertEquals("34", text(R.id.tv_equal_speed));
        // 36 km/h is now 2 km/h from 34, past the band's edge, so it shows red again.
        fix(10f, 2000);
        assertColour(Color.RED, R.drawable.speedometer_red_fill);
    }

    @Test
    public void minMaxPickerChangesAndSavesBothLimits() {
        // The same edge rule holds for min/max: 36 on the upper limit counts as outside.
        startInMinMaxMode("30", "36");
        assertEquals("30", text(R.id.tv_min));
        assertEquals("36", text(R.id.tv_max));
        fix(10f, 1000);
        assertColour(Color.RED, R.drawable.speedometer_red_fill);

        click(R.id.btn_max_up);
        assertEquals("37", text(R.id.tv_max));
        assertEquals("37", prefs.getString(app.getString(R.string.pref_key_editext_speed_max), null));
        fix(10f, 1500);
        assertColour(Color.GREEN, R.drawable.speedometer_green_fill);

        // Min down and max down give 29 and 36, so 36 is on the upper edge again.
        click(R.id.btn_min_down);
        click(R.id.btn_max_down);
        assertEquals("29", prefs.getString(app.getString(R.string.pref_key_editext_speed_min), null));
        assertEquals("36", text(R.id.tv_max));
        fix(10f, 2000);
        assertColour(Color.RED, R.drawable.speedometer_red_fill);

        // 29 plus 7 presses gives a min of 36, and max rises to 37, so the speed now lies on the
        // lower edge.
        for (int i = 0; i < 7; i++) {
            click(R.id.btn_min_up);
        }
        click(R.id.btn_max_up);
        assertEquals("36", text(R.id.tv_min));
        fix(10f, 2500); // 36 is now the lower edge: outside
        assertColour(Color.RED, R.drawable.speedometer_red_fill);
    }

    @Test
    public void lostFixAfterMoreThan3000msWaitsForGps() {
        start(true);
        fix(10f, 10000);
        // 2900 ms after the moving fix at 10000 the speed still shows, and the average stays 36.0
        // because standing fixes are not averaged.
        fix(0f, 12900);
        assertEquals("0.0 km/h", text(R.id.speed_gps));
        assertEquals("36.0", text(R.id.speed_average));

        // This fix is only 600 ms after the previous one but 3500 ms after the moving fix at
        // 10000, so the screen goes back to waiting and clears the history.
        fix(0f, 13500);
        assertEquals("wait", text(R.id.speed_gps));
        assertEquals("for GPS", text(R.id.speed_gps_unit));
        assertEquals("0.0", text(R.id.speed_average));
        assertColour(Color.WHITE, R.drawable.speedometer);
        assertTrue(LocationHistory.recentLocations.isEmpty());
    }

    @Test
    public void limitThatIsNotAnIntegerResetsBothTo0And99() {
        // 12.5 is not an integer, so both limits are rewritten in the preferences as well as on
        // screen, and 36 km/h then falls inside 0 to 99.
        startInMinMaxMode("30", "12.5");
        assertEquals("0", prefs.getString(app.getString(R.string.pref_key_editext_speed_min), null));
        assertEquals("99", prefs.getString(app.getString(R.string.pref_key_editext_speed_max), null));
        assertEquals("0", text(R.id.tv_min));
        assertEquals("99", text(R.id.tv_max));
        fix(10f, 1000);
        assertColour(Color.GREEN, R.drawable.speedometer_green_fill);
    }

    @Test
    public void emptiedLimitsDoNotCrashTheRestoredPicker() {
        // The screen is rebuilt from saved state after the limits were cleared in the settings.
        Bundle state = new Bundle();
        // The saved state still holds 30 and 36; the rebuilt picker must take the emptied
        // preferences and fall back to 0 and 99, as it does for a limit that is not an integer.
        startInMinMaxMode("30", "36").pause().stop().saveInstanceState(state).destroy();
        prefs.edit().putString(app.getString(R.string.pref_key_editext_speed_min), "")
                .putString(app.getString(R.string.pref_key_editext_speed_max), "").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", text(R.id.tv_min));
        assertEquals("99", text(R.id.tv_max));
    }

    @Test
    public void leavingTheScreenStopsTracking() {
        ActivityController<MainActivity> controller = start(true);
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        controller.pause();
        // A pause alone is enough to end tracking; no stop or destroy is needed.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        assertNull(GpsTracker.callback);
    }
}
