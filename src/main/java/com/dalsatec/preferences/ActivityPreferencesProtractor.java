/*
 * Shows the protractor settings in a single preference fragment that fills the whole activity
 * content. A static listener keeps the line-thickness preference's summary in step with its stored
 * value.
 */
package com.dalsatec.preferences;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.dalsatec.clinometer.R;

import androidx.appcompat.app.ActionBar;
import util.DeviceUtils;

public class ActivityPreferencesProtractor extends ThemedPreferenceActivity {

    // Shows the selected value (or list entry) as the preference summary.
    private static Preference.OnPreferenceChangeListener summaryChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object o) {
            // A ListPreference shows the entry that matches the stored value, or no summary when
            // nothing matches. Any other preference shows the raw text, unless that text is empty,
            // in which case its summary is left as it was.
            String stringValue = o.toString();
            CharSequence summary = stringValue;

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);
                if (index >= 0) {
                    summary = listPreference.getEntries()[index];
                }
                else {
                    summary = null;
                }
            }
            else if (summary == null || stringValue.length() <= 0) return true;

            preference.setSummary(summary);
            return true;
        }
    };

    /**
     * Runs the listener once with the stored value (or "" when none), so the summary is filled
     * before any change. A null preference is skipped.
     */
    private static void bindSummary(Preference preference) {
        if (preference == null)
            return;
        preference.setOnPreferenceChangeListener(summaryChangeListener);
        summaryChangeListener.onPreferenceChange(preference, PreferenceManager
                .getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
    }

    private void enableHomeButton() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceUtils.isTablet(getApplicationContext()))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        enableHomeButton();
        // Places the fragment in the activity's root content view. replace keeps a single fragment
        // in that container.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new ProtractorPreferenceFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled by enableHomeButton just closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    public static class ProtractorPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_screen_protractor);
            // The key from string resources must match the one in pref_screen_protractor, or
            // findPreference returns null and nothing is bound.
            bindSummary(findPreference(getResources().getString(R.string.key_protractor_line_thickness)));
        }
    }
}
