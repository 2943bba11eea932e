/*
 * Shows the settings as headers loaded from an XML resource; the general header opens
 * GeneralPreferenceFragment, which binds the summaries and handles picking a folder. One static
 * summaryChangeListener serves every bound preference, and bindSummary also calls it once with the
 * stored string, so a summary appears before the user changes anything. Picking a folder sends a
 * document-tree request with code 1001. onActivityResult then takes a lasting permission on the
 * URI, stores it, and switches the save option to "1". isValidFragment limits which fragments the
 * headers may open, and tablets are held in landscape.
 */
package com.dalsatec.preferences;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.dalsatec.clinometer.R;

import java.util.List;

import androidx.appcompat.app.ActionBar;
import util.DeviceUtils;
import utils.StringUtils;

/**
 * The app's main settings, shown as headers: the general settings (date formats, export folder,
 * clinometer digits and colours) as a fragment, and the photo/camera, protractor and ruler
 * settings, whose headers start their own screens.
 */
public class ActivityPreferences extends ThemedPreferenceActivity {

    // Shows the selected value (or list entry) as the preference summary.
    private static Preference.OnPreferenceChangeListener summaryChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object o) {
            // The new value arrives as an Object; its string form is what gets matched and shown.
            String stringValue = o.toString();
            CharSequence summary = stringValue;

            // For a list, the summary is the entry label of the value; findIndexOfValue gives -1
            // for an unknown or empty value, and the summary becomes null. A non-list preference
            // with an empty value keeps its old summary through the early return.
            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);
                summary = index >= 0 ? listPreference.getEntries()[index] : null;
            }
            else if (stringValue.length() <= 0) return true;

            preference.setSummary(summary);
            // Returning true lets the new value be saved.
            return true;
        }
    };

    /**
     * Attaches the listener and fills the summary from the stored string at once; a missing
     * preference is ignored.
     */
    private static void bindSummary(Preference preference) {
        // findPreference yields null when the key is absent from the loaded XML.
        if (preference == null)
            return;
        preference.setOnPreferenceChangeListener(summaryChangeListener);
        // The stored value is read as a string with "" as the default, so an unset preference gets
        // no summary.
        summaryChangeListener.onPreferenceChange(preference, PreferenceManager
                .getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
    }

    private void enableHomeButton() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only these two fragment classes may be opened from a header; a header naming any other
        // fragment is refused, so a new settings fragment must be added here.
        return PreferenceFragment.class.getName().equals(fragmentName) ||
                GeneralPreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets, as DeviceUtils.isTablet judges them, are locked to landscape.
        if (DeviceUtils.isTablet(getApplicationContext()))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Runs after super.onCreate, which sets up the delegate that provides the action bar; the
        // null check covers a theme with no action bar.
        enableHomeButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes the settings.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Date formats, the export folder (option 1 with a folder picked here, as ExcelExportTask and
     * ActivityChartLine read it) and the clinometer's decimal digits and colours.
     */
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        /**
         * Both preferences are kept as fields so onActivityResult can update them after the picker
         * returns.
         */
        private ListPreference saveOptionPref;
        private Preference saveUriPref;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The XML must be loaded before any findPreference call below, or they return null.
            addPreferencesFromResource(R.xml.pref_screen_general);
            bindSummary(findPreference(getString(R.string.key_display_date_format)));
            bindSummary(findPreference(getString(R.string.key_file_save_date_format)));
            bindSummary(findPreference(getString(R.string.key_file_path_save_option)));
            bindSummary(findPreference(getString(R.string.key_clinometer_decimal_digit)));

            // The cast assumes this key is declared as a ListPreference in pref_screen_general.
            saveOptionPref = (ListPreference) findPreference(getString(R.string.key_file_path_save_option));
            saveUriPref = findPreference(getString(R.string.key_file_save_uri));
            // An empty stored string means no folder has been picked yet, so the summary stays as
            // declared.
            String saveUri = saveUriPref.getSharedPreferences().getString(saveUriPref.getKey(), "");
            if (StringUtils.isNotEmpty(saveUri))
                saveUriPref.setSummary(Uri.parse(saveUri).getPath());
            saveUriPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Asks the user to pick a folder; the persistable and prefix flags let the
                    // grant last and cover files below that folder.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    // The request code 1001 must match the check in onActivityResult.
                    startActivityForResult(intent, 1001);
                    return true;
                }
            });
        }

        /** A picked folder is kept with option 1, the custom folder entry. */
        @Override
        @SuppressLint("WrongConstant")
        public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
            super.onActivityResult(requestCode, resultCode, resultData);
            // Ignores other requests, a cancelled picker, and a result with no URI.
            if (requestCode != 1001 || resultCode != Activity.RESULT_OK || resultData == null || resultData.getData() == null)
                return;
            Uri uri = resultData.getData();
            // Only the read and write bits of the returned flags are passed on, since those are
            // what takePersistableUriPermission accepts; this keeps access after the app restarts.
            getActivity().getContentResolver().takePersistableUriPermission(uri, resultData.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            // apply() writes in the background; the URI is stored as its string form.
            saveUriPref.getEditor().putString(saveUriPref.getKey(), uri.toString()).apply();
            saveUriPref.setSummary(uri.getPath());
            // setValue stores "1" without calling the change listener, so the summary is set by
            // hand on the next line.
            saveOptionPref.setValue("1");
            saveOptionPref.setSummary(saveOptionPref.getEntry());
        }
    }
}
