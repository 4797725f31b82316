/*
 * Hosts SettingsFragment as the whole content of this activity, so the settings screen needs no
 * layout of its own.
 */
package net.zidan.tractorspeed.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.SettingsFragment;

/**
 * Activity started from the main menu that shows the app settings.
 */
public class GlobalSettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment already there, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
