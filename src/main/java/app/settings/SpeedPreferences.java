package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.zidan.tractorspeed.R;

/**
 * Speed settings helper for managing app settings pertaining
 * to speed thresholds and limits.
 */
public class SpeedPreferences {

    /** Preference reference from which to manage speed thresholds and limits **/
    public final SharedPreferences preferences;
    /** Context from which to retrieve string resources from **/
    public final Context context;

    /** Constructs a new SpeedPreferences to manage speed settings
     *
     * @param context - Context to retrieve string resources from
     * **/
    public SpeedPreferences(Context context) {
        this.context = context;
        // Uses the application context so no activity is held, and reads the same default
        // preferences file that SpeedFragment reads.
        this.preferences = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** Retrieve a user-defined speedometer style equal speed value. **/
    public int getEqualSpeed() {
        // Stored as an int, unlike min and max, which are strings; returns 0 when never set.
        return preferences.getInt(
            "example.tractorspeed.KEY_PREF_EQUAL_SPEED", 0
        );
    }

    /** Store the minimum speed in the shared preferences.
     * @param min - Integer value of current min speed
     * **/
    public void setMinSpeed(int min) {
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as a string because getMinSpeed and loadSpeedSettings read it back with
        // Integer.parseInt.
        editor.putString(context.getString(R.string.pref_key_editext_speed_min),
                String.valueOf(min));
        editor.apply();
    }

    /** Retrieve the minimum speed from the shared preferences. **/
    public int getMinSpeed() {
        try {
            return Integer.parseInt(preferences.getString(
                context.getString(R.string.pref_key_editext_speed_min), "0")
            );
        } catch (NumberFormatException e) {
            // An empty or non-integer entry from the settings screen reads as the default.
            return 0;
        }
    }

    /** Set a maximum speed threshold. **/
    public void setMaxSpeed(int max) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getString(R.string.pref_key_editext_speed_max),
                String.valueOf(max));
        editor.apply();
    }

    /** Retrieve the maximum speed from the shared preferences. **/
    public int getMaxSpeed() {
        // Returns 1000 when unset, the same default loadSpeedSettings uses.
        try {
            return Integer.parseInt(preferences.getString(
                context.getString(R.string.pref_key_editext_speed_max), "1000")
            );
        } catch (NumberFormatException e) {
            return 1000;
        }
    }
}
