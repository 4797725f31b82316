package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;

import net.zidan.tractorspeed.R;

/**
 * App settings fragment. Refreshes the preference entries so the user sees
 * what has already been set. This is achieved by registering an
 * {@link SharedPreferences.OnSharedPreferenceChangeListener} to delegate UI
 * updates to when preference values are modified.
 */
public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Unregisters the {@link SharedPreferences.OnSharedPreferenceChangeListener}.
     */
    @Override
    public void onStop() {
        // The listener registered in onResume() keeps a reference to this fragment until it is
        // unregistered here, so the two calls must stay paired.
        super.onStop();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Registers an {@link SharedPreferences.OnSharedPreferenceChangeListener}
     * and refreshes every preference entry on the screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Registered before the refresh loop, so a value changed while the entries are refreshed
        // still reaches onSharedPreferenceChanged.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Only the direct children are walked here; nested categories are reached through the
        // recursion in updatePreferenceTree.
        int n = getPreferenceScreen().getPreferenceCount();
        for (int i = 0; i < n; i++) {
            // Refresh each top level entry and its children
            updatePreferenceTree(getPreferenceManager().getSharedPreferences(),
                    getPreferenceScreen().getPreference(i));
        }
    }

    /**
     * Updates a single preference entry.
     *
     * @param pref - Preference entry to be updated
     */
    public final void updatePreference(Preference pref) {
        // A key with no matching entry on this screen arrives as null and is ignored.
        if (pref == null) {
            return;
        }

        // Only list and text entries are refreshed; every other preference type is left unchanged.
        if (pref instanceof androidx.preference.ListPreference) {
            androidx.preference.ListPreference listPref =
                    (androidx.preference.ListPreference) pref;
            listPref.setSummary(listPref.getEntry());
        }
        else if (pref instanceof androidx.preference.EditTextPreference) {
            androidx.preference.EditTextPreference editTextPref =
                    (androidx.preference.EditTextPreference) pref;
            editTextPref.setSummary(editTextPref.getText());
        }
    }

    /**
     * Loads the settings screen from its XML resource.
     * @param savedInstanceState - Saved state of resources
     * @param rootKey - Key of the screen to show, null for the whole settings tree
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // savedInstanceState is not used.
        setPreferencesFromResource(R.xml.settings, rootKey);
    }

    /**
     * Updates the preference entry whose value changed.
     *
     * @param sharedPreferences - Shared preferences that changed
     * @param key - Key of the changed preference
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // When the preference manager is null the lookup is skipped and null is passed on, which
        // updatePreference ignores.
        updatePreference(getPreferenceManager() == null ? null
                : getPreferenceManager().findPreference(key));
    }

    /**
     * Goes through the entire preference tree and updates every preference
     * entry
     *
     * @param sharedPreferences shared preferences passed down the tree
     * @param pref - top of the preference tree we want to update
     */
    public final void updatePreferenceTree(SharedPreferences sharedPreferences,
                                           Preference pref) {
        // Categories only hold entries, so recurse into every child and update only the leaves.
        // Any other group type is passed to updatePreference as one entry.
        if (pref instanceof androidx.preference.PreferenceCategory) {
            androidx.preference.PreferenceCategory pCat =
                    (androidx.preference.PreferenceCategory) pref;

            int n = pCat.getPreferenceCount();
            for (int i = 0; i < n; i++) {
                updatePreferenceTree(sharedPreferences, pCat.getPreference(i));
            }
        } else {
            updatePreference(pref);
        }
    }
}
