/*
 * Shows a single target speed with up and down buttons, starting from the value stored under the
 * equal-speed key. Each tap changes an in-memory counter by one, puts it in the label, and writes
 * it back as an int under that same key, which SpeedPreferences.getEqualSpeed and
 * SpeedFragment.loadSpeedSettings read. No lower or upper bound is applied, so the value can go
 * below zero.
 */
package app.ui;

import android.content.SharedPreferences;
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
 * Picker fragment for a single target speed. Interactions in this
 * fragment modify the saved preferences.
 */
public class EqualSpeedPickerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        final View speedSelector = inflater
            .inflate(R.layout.fragment_equal_speed_picker, container, false);

        final TextView equalSpeed = speedSelector
            .findViewById(R.id.tv_equal_speed);
        final ImageButton speedIncrementor = speedSelector
            .findViewById(R.id.btn_speed_equal_up);
        final ImageButton speedDecrementor = speedSelector
            .findViewById(R.id.btn_speed_equal_down);
        final SpeedPreferences prefs = new SpeedPreferences(getActivity());

        // The counter is a one-element array because the anonymous listeners can only capture
        // effectively final locals, and both listeners share and change this one element.
        final int[] equalSpeeds = new int[] { prefs.getEqualSpeed() };
        equalSpeed.setText(String.valueOf(equalSpeeds[0]));

        speedIncrementor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    equalSpeeds[0]++;
                    equalSpeed.setText(String.valueOf(equalSpeeds[0]));
                    SharedPreferences.Editor editor = prefs.preferences.edit();
                    // The key string must match the one SpeedFragment reads, where a stored 10
                    // gives limits 9 and 11, so only averages strictly between them count as in
                    // range.
                    editor.putInt("example.tractorspeed.KEY_PREF_EQUAL_SPEED", equalSpeeds[0]);
                    editor.apply();
                }
            });
        speedDecrementor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    equalSpeeds[0]--;
                    equalSpeed.setText(String.valueOf(equalSpeeds[0]));
                    SharedPreferences.Editor editor = prefs.preferences.edit();
                    editor.putInt("example.tractorspeed.KEY_PREF_EQUAL_SPEED", equalSpeeds[0]);
                    editor.apply();
                }
            });

        return speedSelector;
    }
}
