/*
 * Lets the user step the minimum and maximum speed limits up or down by one, starting from the
 * values SpeedPreferences returns when the view is created. Each button changes its own counter,
 * updates the matching label and stores the new value through SpeedPreferences. SpeedPreferences
 * saves it as a string under the settings-screen key that SpeedFragment.loadSpeedSettings parses
 * when min/max mode is on. The two counters change independently of each other, and nothing here
 * compares them.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.zidan.tractorspeed.R;

import app.settings.SpeedPreferences;

/**
 * Minimum/Maximum speed picker fragment. Interactions in this fragment
 * modify the saved preferences.
 */
public class MinMaxPickerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        final View speedSelector = inflater
            .inflate(R.layout.fragment_min_max_picker, container, false);

        TextView minSpeed = speedSelector.findViewById(R.id.tv_min);
        TextView maxSpeed = speedSelector.findViewById(R.id.tv_max);
        ImageButton minSpeedIncrementor = speedSelector
            .findViewById(R.id.btn_min_up);
        ImageButton minSpeedDecrementor = speedSelector
            .findViewById(R.id.btn_min_down);
        ImageButton maxSpeedIncrementor = speedSelector
            .findViewById(R.id.btn_max_up);
        ImageButton maxSpeedDecrementor = speedSelector
            .findViewById(R.id.btn_max_down);

        // Built from the hosting activity, so it reads and writes the app's default shared
        // preferences.
        final SpeedPreferences prefs = new SpeedPreferences(getActivity());

        // Read once when the view is created; a stored value that is not an integer reads as
        // its default here.
        final int[] minSpeeds = new int[] { prefs.getMinSpeed() };
        // One-element arrays let the anonymous listeners below change the counters, since captured
        // locals must be effectively final.
        final int[] maxSpeeds = new int[] { prefs.getMaxSpeed() };

        minSpeed.setText(String.valueOf(minSpeeds[0]));
        maxSpeed.setText(String.valueOf(maxSpeeds[0]));

        minSpeedIncrementor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    minSpeeds[0]++;
                    minSpeed.setText(String.valueOf(minSpeeds[0]));
                    // The setter commits with apply(), so the in-memory preferences change at once
                    // while the disk write happens in the background.
                    prefs.setMinSpeed(minSpeeds[0]);
                }
            });
        minSpeedDecrementor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    minSpeeds[0]--;
                    minSpeed.setText(String.valueOf(minSpeeds[0]));
                    prefs.setMinSpeed(minSpeeds[0]);
                }
            });
        // The first tap replaces whatever was stored: with a stored maximum of "abc", the label
        // starts at the default 1000 and one up tap saves "1001".
        maxSpeedIncrementor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    maxSpeeds[0]++;
                    maxSpeed.setText(String.valueOf(maxSpeeds[0]));
                    prefs.setMaxSpeed(maxSpeeds[0]);
                }
            });
        maxSpeedDecrementor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    maxSpeeds[0]--;
                    maxSpeed.setText(String.valueOf(maxSpeeds[0]));
                    prefs.setMaxSpeed(maxSpeeds[0]);
                }
            });

        return speedSelector;
    }
}
