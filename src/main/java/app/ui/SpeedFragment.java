package app.ui;

import static java.lang.String.format;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.zidan.tractorspeed.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.location.GpsTracker;
import app.location.LocationHistory;
import app.location.SpeedUnits;

/**
 * Updates the fragment to allow a user to see the average speed he or
 * she is traveling via the GPS.  This class takes the location data
 * and retrieves data, which identifies the speed, from it.  Depending on which
 * unit the user chooses in the settings, the speed is converted into
 * kilometers or miles per hour.
 */
public class SpeedFragment extends BaseSpeedFragment {

    /**
     * Label for average speed text displayed to the user
     * based on the category
     * of the speed they are traveling
     * at.
     */
    public TextView averageSpeedView;

    /**
     * Label for average speed unit based
     * on the category of the speed
     * they are traveling at.
     */
    public TextView averageUnitView;

    /**
     * Average of current
     * traveling speed calculated over a
     * short interval of time
     */
    public double averageSpeed = 0.0;

    /**
     * Minimum speed user wants to travel
     * at by default - normally, 0
     */
    public static float minSpeed = 0.0f;

    /**
     * Maximum speed user wants to travel
     * at - determined by the user.
     */
    public static float maxSpeed = 99.0f;

    /**
     * ImageView to display various
     * background images including labeled
     * speedometer without fill and various
     * speedometers with fill
     */
    public ImageView speedometerView;

    /**
     * Label for the instantaneous speed
     * recorded from GPS tracking
     */
    public TextView gpsSpeedView;

    /**
     * Label below the instantaneous GPS speed
     */
    public TextView gpsUnitView;

    /** Index of the selected speed unit **/
    public int unitIndex = 0;

    /**
     * Time of the last location with a non-zero speed
     */
    public long lastFixTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        final View speedLayout = inflater
                .inflate(R.layout.fragment_main_speed, container, false);

        //Find the +id/TextView on the inflated layout
        averageSpeedView = speedLayout.findViewById(R.id.speed_average);
        averageUnitView = speedLayout.findViewById(R.id.speed_average_unit);

        gpsSpeedView = speedLayout.findViewById(R.id.speed_gps);
        gpsUnitView = speedLayout.findViewById(R.id.speed_gps_unit);

        speedometerView = speedLayout.findViewById(R.id.imageView_speedometer);

        // Applies any pending reset as soon as the view exists.
        resetSettingsIfNeeded();

        return speedLayout;
    }

    @Override
    public void onResume() {
        Fragment fragmentContainer;
        final FragmentManager fragmentManager;
        FragmentTransaction transaction;

        fragmentManager = getFragmentManager();

        Context mContext = getActivity();
        SharedPreferences sharedPref = PreferenceManager
            .getDefaultSharedPreferences(mContext.getApplicationContext());

        String speedPickerKey = mContext.getString(R.string.pref_key_speed_min_max_enabled);
        // The picker shown must match the mode loadSpeedSettings reads: min/max values when
        // enabled, the equal speed otherwise.
        if (sharedPref.getBoolean(speedPickerKey, false)) {
            fragmentContainer = new MinMaxPickerFragment();

            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame_frag_speed_picker, fragmentContainer);
            transaction.commit();
        } else {
            fragmentContainer = new EqualSpeedPickerFragment();

            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame_frag_speed_picker, fragmentContainer);
            transaction.commit();
        }

        gpsTracker = new GpsTracker(getActivity());
        // Tracking gets the application context. A location that arrives before setCallback below
        // is forwarded only if a callback was already set.
        gpsTracker.startTracking(getActivity().getApplicationContext(), this);
        gpsTracker.setCallback(this);

        // The reset must run before loadSpeedSettings so the limits it reads are the reset values.
        resetSettingsIfNeeded();
        loadSpeedSettings();

        mContext = getActivity();
        sharedPref = PreferenceManager
            .getDefaultSharedPreferences(mContext.getApplicationContext());
        String spinnerPosKey = mContext.getString(R.string.pref_key_speed_unit_list);
        // Throws NumberFormatException for a non-integer value; the index picks both the label in
        // getSpeedUnit and the factor in SpeedUnits.conversionFactors.
        unitIndex = Integer.parseInt(sharedPref.getString(spinnerPosKey, "0"));

        // Set current time for last fix
        lastFixTime = System.currentTimeMillis();

        // Reset the average speed
        averageSpeed = 0.0;

        // Colors depend on averageSpeed, so it must be reset before this call; 0 gives the white
        // speedometer.
        updateSpeedColors();

        // Placeholder text until the first location update replaces it.
        gpsSpeedView.setText(format("%s", getString(R.string.wait)));
        gpsUnitView.setText(format("%s", getString(R.string.for_gps)));

        averageSpeedView.setText(format("%s", getString(R.string.zero_kmh)));
        averageUnitView.setText(format("%s", getSpeedUnit()));

        super.onResume();
    }

    /**
     * Loads the speed limits from the default shared preferences: the
     * min/max values when that mode is enabled, otherwise one below and
     * one above the equal speed.
     */
    public final void loadSpeedSettings() {
        SharedPreferences sharedPref;
        final Context mContext = getActivity();

        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());

        try {
            String speedPickerKey = mContext.getString(R.string.pref_key_speed_min_max_enabled);
            if (sharedPref.getBoolean(speedPickerKey, false)) {
                String minKey = mContext.getString(R.string.pref_key_editext_speed_min);
                // Parsed as an int and widened to float; a stored value such as "5.5" throws and
                // triggers the reset below.
                minSpeed = Integer.parseInt(sharedPref.getString(minKey, "0"));

                String maxKey = mContext.getString(R.string.pref_key_editext_speed_max);
                maxSpeed = Integer.parseInt(sharedPref.getString(maxKey, "1000"));
            } else {
                // Equal mode allows one unit either side: an equal speed of 10 gives min 9 and max
                // 11, and only speeds strictly between them are green.
                minSpeed = sharedPref.getInt("example.tractorspeed.KEY_PREF_EQUAL_SPEED", 0) - 1;
                maxSpeed = sharedPref.getInt("example.tractorspeed.KEY_PREF_EQUAL_SPEED", 0) + 1;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();

            // Numerical error occurred.
            // Force a reset on the preference settings
            SharedPreferences.Editor editor = sharedPref.edit();
            // Flags and applies the reset in the same call, so both limits become 0 and 99 even if
            // one of them parsed.
            editor.putBoolean("example.tractorspeed.KEY_IS_RESET_NEED", true);
            editor.apply();

            resetSettingsIfNeeded();
        }
    }

    /**
     * Retrieves the current speed unit string based on
     * the spinner index associated with it.
     * That index is retrieved from the app settings.
     *
     * @return - The label of the currently selected speed unit, or an
     * empty string for an unknown index
     */
    public final String getSpeedUnit() {
        // Check settings to get current unit selection
        String unit;
        switch (unitIndex) {
            case 0:
                unit = getActivity().getString(R.string.km_h);
                break;

            case 1: unit = getActivity().getString(R.string.miles_h);
            break;

            default: unit = "";
        }

        return unit;
    }

    /**
     * Resets the fragments speedometer settings if a reset
     * has been flagged in the preferences
     * Defaults:
     * Min: 0
     * Max: 99
     */
    public final void resetSettingsIfNeeded() {
        SharedPreferences.Editor editor;
        String prefKey;
        final Context mContext = getActivity();
        final SharedPreferences sharedPref = PreferenceManager
            .getDefaultSharedPreferences(mContext.getApplicationContext());

        // Each value is written with its own editor; the flag is cleared last, so it stays set
        // until both limits are written.
        if (sharedPref.getBoolean("example.tractorspeed.KEY_IS_RESET_NEED", false)) {
            // Minimum reset
            editor = sharedPref.edit();
            prefKey = mContext.getString(R.string.pref_key_editext_speed_min);
            editor.putString(prefKey, String.valueOf(0));
            editor.apply();
            minSpeed = 0;

            // Maximum reset
            editor = sharedPref.edit();
            prefKey = mContext.getString(R.string.pref_key_editext_speed_max);
            // 99 here differs from the 1000 default used when the max key is absent.
            editor.putString(prefKey, String.valueOf(99));
            editor.apply();
            maxSpeed = 99;

            // Negate the need for another reset
            editor = sharedPref.edit();
            editor.putBoolean("example.tractorspeed.KEY_IS_RESET_NEED", false);
            editor.apply();
        }
    }

    /**
     * Called by GpsTracker for each location while GPS is enabled. Location speeds are in metres
     * per second; times 3600 and the unit factor gives km/h or mph: 10 m/s × 3600 × 0.001 = 36
     * km/h.
     */
    public void updateSpeed(Location location) {
        // Calculate new average speed here
        double avgSpeed;
        double locSpeed;
        double instantaneousSpeed;

        final float speedCurrent = location.getSpeed();
        final String currentUnit = getSpeedUnit();

        // Added before averaging, so the current fix is part of the average when its speed is
        // above 0.
        LocationHistory.addLocation(location);

        // Reset timer if valid speed
        if (speedCurrent != 0.0f) {
            lastFixTime = location.getTime();
        }

        // Determine whether GPS status is lost for a significant period
        // of time or not
        final long currentTime = location.getTime();
        boolean resetNeeded = false;
        // Location times and lastFixTime are both in milliseconds. More than 3000 ms since the
        // last non-zero speed counts as lost signal: fixes at 10000 and 13500 reset, at 10000 and
        // 12900 they do not. lastFixTime moves forward, so another reset needs a further gap.
        if (currentTime - lastFixTime > 3000) {
            lastFixTime = currentTime;
            resetNeeded = true;
        }

        if (resetNeeded) {
            // Clearing the shared history makes the average start fresh from the next moving fix.
            LocationHistory.recentLocations.clear();
            LocationHistory.recentLocations.trimToSize();

            averageSpeed = 0.0;
            gpsSpeedView.setText(format("%s", getString(R.string.wait)));
            gpsUnitView.setText(format("%s", getString(R.string.for_gps)));
        } else {
            Location currentLoc;
            avgSpeed = 0.0;
            for (int speedIndex = 0; speedIndex < LocationHistory.recentLocations.size();
                 speedIndex++) {
                currentLoc = LocationHistory.recentLocations.get(speedIndex);
                locSpeed = currentLoc.getSpeed();
                avgSpeed = avgSpeed + (locSpeed);
            }

            // Without this guard, an empty history would give 0/0, which is NaN; avgSpeed stays 0
            // instead.
            if (LocationHistory.recentLocations.size() != 0) {
                avgSpeed = avgSpeed / LocationHistory.recentLocations.size();
            }

            // A plain mean of the stored fix speeds, not weighted by the time between them.
            averageSpeed = avgSpeed * 3600.0f * SpeedUnits.conversionFactors[unitIndex];

            //Display speed of recent location
            instantaneousSpeed = speedCurrent * 3600.0 * SpeedUnits.conversionFactors[unitIndex];

            // Rounded half up to two places from the exact binary value of the double; printing
            // the double drops trailing zeros, so 36 shows as "36.0".
            String gpsSpeedValue = "" + new BigDecimal(instantaneousSpeed)
                    .setScale(2, RoundingMode.HALF_UP).doubleValue();
            String gpsSpeedLabelTxt = format("%s %s", gpsSpeedValue, currentUnit);
            gpsSpeedView.setText(gpsSpeedLabelTxt);

            gpsUnitView.setText(getString(R.string.gps_speed_label));
        }

        // One decimal for the average: 36.04 shows as "36.0".
        String avgSpeedLabel = "" + new BigDecimal(averageSpeed)
                .setScale(1, RoundingMode.HALF_UP).doubleValue();
        averageSpeedView.setText(avgSpeedLabel);
        averageUnitView.setText(currentUnit);

        // Limits are reloaded on every fix, so changes from the pickers take effect without
        // restarting tracking.
        loadSpeedSettings();
        updateSpeedColors();
    }

    public final void updateSpeedColors() {
        // Exactly 0 means no moving fix yet or a recent reset, and is shown in neutral white.
        if (averageSpeed == 0.0) {
            speedometerView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.speedometer));
            averageSpeedView.setTextColor(Color.WHITE);
            averageUnitView.setTextColor(Color.WHITE);
        } else if (averageSpeed > minSpeed && averageSpeed < maxSpeed) {
            speedometerView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.speedometer_green_fill));
            averageSpeedView.setTextColor(Color.GREEN);
            averageUnitView.setTextColor(Color.GREEN);
        } else {
            speedometerView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.speedometer_red_fill));
            averageSpeedView.setTextColor(Color.RED);
            averageUnitView.setTextColor(Color.RED);
        }
    }
}
