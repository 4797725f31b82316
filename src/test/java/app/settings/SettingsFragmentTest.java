/*
 * Tests the settings screen the way a user reaches it. A menu click on MainActivity records a
 * start intent, that intent builds GlobalSettingsActivity, and the fragment is taken from
 * android.R.id.content. The main screen stays stopped while settings are open and is then
 * restarted, so the test can check that it rereads the changed preferences.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreferenceCompat;

import net.zidan.tractorspeed.R;
import net.zidan.tractorspeed.settings.GlobalSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.MainActivity;
import app.ui.SpeedFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Kept as a controller so the test can replay leaving the main screen and coming back to it.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<GlobalSettingsActivity> settings;
    private SettingsFragment fragment;

    @Before
    public void openSettingsFromTheMenu() {
        SpeedFragmentTest.resetStatics();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.item_settings);
        // Robolectric only records a started activity and does not launch it, so the intent is
        // fetched here and passed on by hand.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        settings = Robolectric.buildActivity(GlobalSettingsActivity.class, intent).setup();
        // Runs work still posted on the main looper, so the fragment added in onCreate exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (SettingsFragment) settings.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    /**
     * Unchecked cast: the caller's variable picks T, so a key for another preference type fails
     * with ClassCastException at the assignment, and an unknown key gives null.
     */
    private <T> T preference(int key) {
        return (T) fragment.findPreference(fragment.getString(key));
    }

    @Test
    public void settingsShowValuesAndTheSpeedScreenFollowsThem() {
        ListPreference unit = preference(R.string.pref_key_speed_unit_list);
        SwitchPreferenceCompat minMax = preference(R.string.pref_key_speed_min_max_enabled);
        EditTextPreference min = preference(R.string.pref_key_editext_speed_min);
        EditTextPreference max = preference(R.string.pref_key_editext_speed_max);
        assertEquals("km/h", unit.getSummary());
        assertEquals("0", min.getSummary());
        assertEquals("1000", max.getSummary());

        // Value "1" selects mph, as the summaries and unit text checked later show.
        unit.setValue("1");
        minMax.setChecked(true);
        // Settings are torn down before the main screen returns, as pressing back would do.
        settings.pause().stop().destroy();
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("mph", ((TextView) main.get().findViewById(R.id.speed_average_unit)).getText());
        // 1000 is an integer, so it is kept; a limit that is not an integer would be reset to 0
        // and 99.
        assertEquals("0", ((TextView) main.get().findViewById(R.id.tv_min)).getText());
        assertEquals("1000", ((TextView) main.get().findViewById(R.id.tv_max)).getText());

        main.pause().stop();
        // Changed while the main screen is stopped; on its return the equal-speed picker replaces
        // the min/max picker.
        minMax.setChecked(false);
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.get().findViewById(R.id.tv_equal_speed));
    }

    @Test
    public void summaryFollowsAChangedValue() {
        ListPreference unit = preference(R.string.pref_key_speed_unit_list);
        EditTextPreference max = preference(R.string.pref_key_editext_speed_max);
        unit.setValue("1");
        max.setText("120");
        assertEquals("mph", unit.getSummary());
        assertEquals("120", max.getSummary());
    }
}
