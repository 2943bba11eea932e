/*
 * Builds the laser-level settings screen as a header-based preference activity, where each header
 * opens one of three fragments: general display options, photo saving, or camera options. The
 * activity loads the headers from XML, always uses multi-pane mode, and swaps the default header
 * list adapter for a HeaderAdapter that shows icons, plus titles on tablets. All fragments share
 * the static SharedPreferences field and the static summary listener, which copies each bound
 * preference's current value into its summary. The photo fragment keeps its save-folder choice in
 * fields and writes it back on pause or after a folder is picked. The camera fragment opens the
 * camera once to fill its lists with what the device supports.
 */
package com.dalsatec.preferences;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.dalsatec.clinometer.R;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.ActionBar;
import util.DeviceUtils;
import utils.StringUtils;

public class ActivityPreferencesLaser extends ThemedPreferenceActivity {
    /**
     * Header list handed over by onBuildHeaders; setListAdapter reuses it, and rebuilds it from
     * the adapter only when onBuildHeaders has not stored it yet.
     */
    private List<Header> headers;
    /**
     * Static so the nested static fragments can read and write it; it is set in onCreate before
     * super.onCreate, which restores any fragment that was showing.
     */
    private static SharedPreferences preferences;

    // Shows the selected value (or list entry) as the preference summary.
    private static Preference.OnPreferenceChangeListener summaryChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object o) {
            // Bound preferences get the stored string here: a ListPreference maps it to its
            // visible entry, and other preferences show the raw text. For example, with entries
            // {"Metric", "Imperial"} and values {"0", "1"}, the value "1" becomes the summary
            // "Imperial".
            String stringValue = o.toString();
            CharSequence summary = stringValue;

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);
                if (index >= 0) {
                    summary = listPreference.getEntries()[index];
                }
                else {
                    // A value that is not in the list clears the summary instead of leaving a
                    // stale entry.
                    summary = null;
                }
            }
            else if (summary == null || stringValue.length() <= 0) return true;

            preference.setSummary(summary);
            return true;
        }
    };

    /**
     * Attaches the shared listener and calls it once with the stored value, so the summary is
     * right as soon as the screen opens. A key with nothing stored reads as "", which leaves a
     * non-list summary untouched and clears a list summary. A null preference, as findPreference
     * returns for an absent key, is ignored.
     */
    private static void bindSummary(Preference preference) {
        if (preference == null)
            return;

        preference.setOnPreferenceChangeListener(summaryChangeListener);
        summaryChangeListener.onPreferenceChange(preference, PreferenceManager
                .getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
    }

    /**
     * Shows the up arrow; onOptionsItemSelected treats its press as finishing the activity.
     */
    private void enableHomeButton() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only these fragment class names may be instantiated by the activity from headers or
        // launch extras; any other name is rejected.
        return (PreferenceFragment.class.getName().equals(fragmentName) ||
                GeneralPreferenceFragment.class.getName().equals(fragmentName) ||
                PhotoPreferenceFragment.class.getName().equals(fragmentName) ||
                CameraPreferenceFragment.class.getName().equals(fragmentName));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
        // Keeps the same list object the framework fills, so setListAdapter can wrap these headers
        // in its own adapter.
        headers = target;
        loadHeadersFromResource(R.xml.pref_screen_laser_level_headers, target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        super.onCreate(savedInstanceState);
        // Tablets are held in landscape, which suits the side-by-side header and fragment panes.
        if (DeviceUtils.isTablet(getApplicationContext()))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        enableHomeButton();
    }

    @Override
    public boolean onIsMultiPane() {
        // Forces the header list and the selected fragment to be shown together on every device,
        // not only on large screens.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {

        // The framework can install its adapter before onBuildHeaders has stored the list, so the
        // headers are then copied from that adapter, one by one.
        if (headers == null) {
            headers = new ArrayList<>();
            for (int i = 0, n = adapter.getCount(); i < n; i++) {
                headers.add((Header) adapter.getItem(i));
            }
        }

        // showIcon is always true and showTitle is true only on tablets, so phones get an
        // icon-only header column.
        super.setListAdapter(new HeaderAdapter(this, headers,
                R.layout.preference_header_item, true, DeviceUtils.isTablet(getApplicationContext())));

        // On phones the list's parent is narrowed to the width that DeviceUtils.dpToPx gives for
        // 50, leaving the rest of the screen to the fragment pane.
        if (!DeviceUtils.isTablet(getApplicationContext()))
            ((LinearLayout) getListView().getParent()).setLayoutParams(new LinearLayout.LayoutParams(DeviceUtils.dpToPx(getApplicationContext(), 50), LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Each key below comes from string resources and must match a key in this XML;
            // findPreference returns null otherwise, and bindSummary then skips it.
            addPreferencesFromResource(R.xml.pref_screen_laser_level_general);
            bindSummary(findPreference(getResources().getString(R.string.key_display_leveling)));
            bindSummary(findPreference(getResources().getString(R.string.key_laser_level_display_style)));
            bindSummary(findPreference(getResources().getString(R.string.key_laser_level_display_laser_lines_axis)));
            bindSummary(findPreference(getResources().getString(R.string.key_laser_level_display_laser_lines_measurement)));
            bindSummary(findPreference(getResources().getString(R.string.key_laser_level_button_opacity)));
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class PhotoPreferenceFragment extends PreferenceFragment {
        /**
         * Index of the chosen save location, which is also its stored value: 0 default, 1 DCIM, 2
         * Pictures, 3 custom tree URI.
         */
        private int saveOption = 0;
        /**
         * String form of the picked document tree URI; it is kept only while saveOption is 3 and
         * is empty otherwise.
         */
        private String saveUri = "";
        private ListPreference saveOptionPref;
        private Preference saveUriPref;

        @Override
        @SuppressLint("NewApi")
        public void onActivityResult(int requestCode, int resultCode,
                                     Intent resultData) {
            super.onActivityResult(requestCode, resultCode, resultData);
            // Request code 1001 matches the one openDirectoryPicker passes. Only a successful
            // result with data switches to the custom folder.
            if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
                if (resultData.getData() != null) {
                    Uri uri = resultData.getData();
                    // Keeps only the read and write grant bits the picker returned, because
                    // takePersistableUriPermission accepts just these. Persisting them keeps
                    // access to the folder after the app restarts.
                    int takeFlags = resultData.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    }
                    // Saved at once rather than waiting for onPause, so the picked folder is
                    // stored even if the screen is left another way.
                    saveOption = 3;
                    saveUri = uri.toString();
                    saveSettings();
                    String result = uri.getPath();
                    saveUriPref.setSummary(result);
                }
            } else if (saveUri.equals(""))
                Toast.makeText(getActivity(), "Custom Directory is not selected!",
                        Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_screen_laser_level_photo);
            setHasOptionsMenu(true);

            // Order matters: initSaveOptions fills saveOptionPref and saveUriPref, which the two
            // listener setters after it dereference.
            removeExifPreferences();
            initSaveOptions();
            setOptionChangeListener();
            setUriClickListener();

            bindSummary(findPreference(getResources().getString(R.string.key_image_format)));
            bindSummary(findPreference(getResources().getString(R.string.key_image_jpg_quality)));
            bindSummary(findPreference(getResources().getString(R.string.key_image_prefix)));
            // The EXIF fields exist only from Android N on, because removeExifPreferences drops
            // them on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bindSummary(findPreference(getResources().getString(R.string.key_image_exif_artist)));
                bindSummary(findPreference(getResources().getString(R.string.key_image_exif_copyright)));
                bindSummary(findPreference(getResources().getString(R.string.key_image_exif_description)));
                bindSummary(findPreference(getResources().getString(R.string.key_image_exif_comment)));
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // Persists the option chosen through the list listener, which only updates the field,
            // and applies the fallback rules in saveSettings.
            saveSettings();
        }

        private void initSaveOptions() {
            saveUriPref = findPreference(getString(R.string.key_image_save_uri));
            // Falls back to the field's initial empty string when nothing is stored under the URI
            // key.
            saveUri = preferences
                    .getString(getString(R.string.key_image_save_uri), saveUri);
            saveOptionPref = (ListPreference) findPreference(getString(R.string.key_image_save_option));
            List<String> entries = new ArrayList<>();
            List<String> values = new ArrayList<>();
            entries.add(getActivity().getString(R.string.pref_dir_default_folder));
            entries.add(getActivity().getString(R.string.pref_dir_dcim_folder));
            entries.add(getActivity().getString(R.string.pref_dir_pictures_folder));
            // Values are the positions of their entries, so a stored value can be parsed and used
            // directly as an index into getEntries().
            values.add("0");
            values.add("1");
            values.add("2");
            // A custom folder needs the document tree picker
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                entries.add(getActivity().getString(R.string.pref_dir_custom_folder));
                values.add("3");
            }
            String[] e = new String[entries.size()];
            String[] v = new String[values.size()];
            CharSequence[] entry = entries.toArray(e);
            CharSequence[] value = values.toArray(v);
            saveOptionPref.setEntries(entry);
            saveOptionPref.setEntryValues(value);
            try {
                // A missing value makes parseInt throw NumberFormatException, which skips the
                // summary and enable setup below. For example, a stored "2" shows the Pictures
                // entry and disables the folder picker row.
                saveOption = Integer.parseInt(saveOptionPref.getValue());
                CharSequence summary = (saveOption >= 0) ? saveOptionPref.getEntries()[saveOption] : null;
                saveOptionPref.setSummary(summary);
                // The folder row is clickable only for the custom option, and it shows the stored
                // tree URI's path when one exists.
                if (saveOption == 3 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    saveUriPref.setEnabled(true);
                    if (StringUtils.isNotEmpty(saveUri)) {
                        String result = Uri.parse(saveUri).getPath();
                        saveUriPref.setSummary(result);
                    }
                } else saveUriPref.setEnabled(false);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
        }

        private void saveSettings() {
            SharedPreferences.Editor editor = preferences.edit();
            // Fall back to the default folder when no custom folder was picked
            if (saveOption == 3 && !StringUtils.isNotEmpty(saveUri)) {
                // For example, option 3 with an empty URI is stored as option "0" with URI "". Any
                // option other than 3 also stores an empty URI.
                saveOption = 0;
                saveUri = "";
            }
            if (saveOption != 3) {
                saveUri = "";
            }
            // Stored as a string because the ListPreference reads and writes its value as text.
            editor.putString(getString(R.string.key_image_save_option), saveOption + "");
            editor.putString(getString(R.string.key_image_save_uri), saveUri);
            editor.apply();
        }

        @SuppressLint("NewApi")
        private void openDirectoryPicker() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets the user pick a whole directory tree. The flags ask for read, write,
                // prefix-wide and persistable grants, and the result comes back to
                // onActivityResult with code 1001.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                startActivityForResult(intent, 1001);
            }
        }

        /**
         * Below Android N the four EXIF text fields are detached from the "meta" category so they
         * do not appear. Each one is checked for null, in case the XML does not contain it.
         */
        private void removeExifPreferences() {
            EditTextPreference artist, copyright, comment, description;
            artist = (EditTextPreference) findPreference(getString(R.string.key_image_exif_artist));
            copyright = (EditTextPreference) findPreference(getString(R.string.key_image_exif_copyright));
            comment = (EditTextPreference) findPreference(getString(R.string.key_image_exif_comment));
            description = (EditTextPreference) findPreference(getString(R.string.key_image_exif_description));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                PreferenceCategory exif = (PreferenceCategory) findPreference("meta");
                if (exif != null) {
                    if (artist != null)
                        exif.removePreference(artist);
                    if (copyright != null)
                        exif.removePreference(copyright);
                    if (comment != null)
                        exif.removePreference(comment);
                    if (description != null)
                        exif.removePreference(description);
                }
            }
        }

        private void setUriClickListener() {
            saveUriPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Only reachable when the row is enabled, which happens when the custom option
                    // is selected.
                    openDirectoryPicker();
                    return true;
                }
            });
        }

        private void setOptionChangeListener() {
            saveOptionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    final String val = o.toString();
                    // findIndexOfValue returns the entry position, which equals the numeric value
                    // built in initSaveOptions, or -1 for an unknown value (which clears the
                    // summary). The field is persisted later by saveSettings.
                    saveOption = saveOptionPref.findIndexOfValue(val);
                    CharSequence summary = (saveOption >= 0) ? saveOptionPref.getEntries()[saveOption] : null;
                    preference.setSummary(summary);
                    if (saveOption == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        saveUriPref.setEnabled(true);
                    else saveUriPref.setEnabled(false);
                    // Returning true also lets the ListPreference store the new value itself.
                    return true;
                }
            });
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class CameraPreferenceFragment extends PreferenceFragment {
        private ListPreference
                antiBandingPref,
                colorEffectPref,
                focusModePref,
                sceneModePref,
                whiteBalancePref;
        private CheckBoxPreference
                autoWhiteBalanceLockPref,
                autoExposureLockPref;

        /**
         * Summaries are bound only for enabled lists, so the "not supported" text set on disabled
         * ones is not overwritten by a stored value.
         */
        private void bindSupportedPrefs() {
            if (antiBandingPref.isEnabled()) bindSummary(findPreference(getResources()
                    .getString(R.string.key_cam_anti_banding)));
            if (colorEffectPref.isEnabled()) bindSummary(findPreference(getResources()
                    .getString(R.string.key_cam_color_effect)));
            if (focusModePref.isEnabled()) bindSummary(findPreference(getResources()
                    .getString(R.string.key_cam_focus_mode)));
            if (sceneModePref.isEnabled()) bindSummary(findPreference(getResources()
                    .getString(R.string.key_cam_scene_mode)));
            if (whiteBalancePref.isEnabled()) bindSummary(findPreference(getResources()
                    .getString(R.string.key_cam_white_balance)));
        }

        /**
         * Each set*Entries method uses the camera's own parameter strings as both labels and
         * values. A null or empty list disables the preference and explains why in its summary.
         */
        private void setAntiBandingEntries(List<String> list) {
            if (list != null && list.size() > 0) {
                CharSequence[] values = new CharSequence[list.size()];
                CharSequence[] names = new CharSequence[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    names[i] = values[i] = list.get(i);
                }
                antiBandingPref.setEntries(names);
                antiBandingPref.setEntryValues(values);
                antiBandingPref.setDefaultValue("auto");
            } else {
                antiBandingPref.setEnabled(false);
                antiBandingPref.setSummary("Anti-Banding settings are not supported");
            }
        }

        private void setColorEffectEntries(List<String> list) {
            if (list != null && list.size() > 0) {
                CharSequence[] values = new CharSequence[list.size()];
                CharSequence[] names = new CharSequence[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    names[i] = values[i] = list.get(i);
                }
                colorEffectPref.setEntries(values);
                colorEffectPref.setEntryValues(names);
                colorEffectPref.setDefaultValue("none");
            } else {
                colorEffectPref.setEnabled(false);
                colorEffectPref.setSummary("Effects are not supported");
            }
        }

        /**
         * Looks the checkbox up and, if the camera cannot lock auto exposure, disables it with an
         * explanatory summary.
         */
        private void checkAutoExposureLock(Camera.Parameters parameters) {
            autoExposureLockPref = (CheckBoxPreference) findPreference(getResources().getString(R.string.key_cam_auto_exposure_lock));
            if (!parameters.isAutoExposureLockSupported()) {
                autoExposureLockPref.setEnabled(false);
                autoExposureLockPref.setSummary("Auto Exposure Lock is not supported.");
            }
        }

        private void setFocusModeEntries(List<String> list) {
            if (list != null && list.size() > 0) {
                CharSequence[] values = new CharSequence[list.size()];
                CharSequence[] names = new CharSequence[list.size()];
                // Stays 0 when continuous-picture is absent, so the first supported mode is then
                // picked. For example, with {"auto", "continuous-picture", "macro"} the index is
                // 1.
                int continuousIndex = 0;
                for (int i = 0; i < list.size(); i++) {
                    names[i] = values[i] = list.get(i);
                    if (values[i].equals("continuous-picture")) continuousIndex = i;
                }
                focusModePref.setEntries(values);
                focusModePref.setEntryValues(names);
                // Only a preference with no stored value gets this initial selection; an existing
                // choice is kept.
                if (focusModePref.getValue() == null) focusModePref.setValueIndex(continuousIndex);
                if (list.contains("continuous-picture"))
                    focusModePref.setDefaultValue("continuous-picture");
                else focusModePref.setDefaultValue("auto");
            } else {
                focusModePref.setEnabled(false);
                focusModePref.setSummary("Focus Modes are not supported");
            }
        }

        private void setSceneModeEntries(List<String> list) {
            if (list != null && list.size() > 0) {
                CharSequence[] values = new CharSequence[list.size()];
                CharSequence[] names = new CharSequence[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    names[i] = values[i] = list.get(i);
                }
                sceneModePref.setEntries(values);
                sceneModePref.setEntryValues(names);
                sceneModePref.setDefaultValue("auto");
            } else {
                sceneModePref.setEnabled(false);
                sceneModePref.setSummary("Scene Modes are not supported");
            }
        }

        private void setWhiteBalanceEntries(List<String> list) {
            if (list != null && list.size() > 0) {
                CharSequence[] values = new CharSequence[list.size()];
                CharSequence[] names = new CharSequence[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    names[i] = values[i] = list.get(i);
                }
                whiteBalancePref.setEntries(values);
                whiteBalancePref.setEntryValues(names);
                whiteBalancePref.setDefaultValue("auto");
            } else {
                whiteBalancePref.setEnabled(false);
                whiteBalancePref.setSummary("White Balance settings are not supported");
            }
        }

        /**
         * Same pattern as checkAutoExposureLock, for the auto white-balance lock.
         */
        private void checkAutoWhiteBalanceLock(Camera.Parameters parameters) {
            autoWhiteBalanceLockPref = (CheckBoxPreference) findPreference(getResources().getString(R.string.key_cam_auto_white_balance_lock));
            if (!parameters.isAutoWhiteBalanceLockSupported()) {
                autoWhiteBalanceLockPref.setEnabled(false);
                autoWhiteBalanceLockPref.setSummary("White Balance Lock is not supported.");
            }
        }

        /**
         * Must run before the set*Entries methods and bindSupportedPrefs, which all use these
         * fields.
         */
        private void findCameraPreferences() {
            antiBandingPref = (ListPreference) findPreference(getResources().getString(R.string.key_cam_anti_banding));
            colorEffectPref = (ListPreference) findPreference(getResources().getString(R.string.key_cam_color_effect));
            focusModePref = (ListPreference) findPreference(getResources().getString(R.string.key_cam_focus_mode));
            sceneModePref = (ListPreference) findPreference(getResources().getString(R.string.key_cam_scene_mode));
            whiteBalancePref = (ListPreference) findPreference(getResources().getString(R.string.key_cam_white_balance));
        }

        @SuppressLint("NewApi")
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_screen_laser_level_camera);

            // The camera is only opened to query its supported parameters
            Camera camera = null;
            try {
                // Camera.open() throws RuntimeException when the camera is in use or unavailable.
                // The exception is logged and a second attempt follows.
                camera = Camera.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (camera == null) {
                try {
                    camera = Camera.open();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If both attempts fail, the lists keep their XML contents and no summaries are bound.
            if (camera == null) return;
            findCameraPreferences();

            // All supported values are read before release below. The camera object is not used
            // after that.
            Camera.Parameters parameters = camera.getParameters();

            List<String> supportedAntiBanding = parameters.getSupportedAntibanding();
            List<String> supportedColorEffect = parameters.getSupportedColorEffects();
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            List<String> supportedSceneModes = parameters.getSupportedSceneModes();
            List<String> supportedWhiteBalance = parameters.getSupportedWhiteBalance();

            setAntiBandingEntries(supportedAntiBanding);
            setColorEffectEntries(supportedColorEffect);
            setFocusModeEntries(supportedFocusModes);
            setSceneModeEntries(supportedSceneModes);
            setWhiteBalanceEntries(supportedWhiteBalance);

            checkAutoWhiteBalanceLock(parameters);
            checkAutoExposureLock(parameters);

            // Released right after the queries so other code can open the camera.
            camera.release();

            bindSupportedPrefs();
        }
    }
}
