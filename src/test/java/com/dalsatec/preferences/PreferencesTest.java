/*
 * Drives the settings activities through Robolectric by clicking header rows, preference rows and
 * the list dialogs they open, each picked by position. After each action it checks the stored
 * SharedPreferences values, summaries, enabled flags and started intents. Row and entry numbers
 * are zero-based positions in the shown lists, so reordering entries changes which setting a test
 * hits. Folder pickers are answered by feeding a result intent back to the activity. One test
 * clears a static field of ActivityPreferencesLaser so that a rebuilt activity starts as it would
 * in a new process.
 */
package com.dalsatec.preferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The settings screens, driven through their lists and dialogs as a user would. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private static void idle() {
        // One second of simulated main-looper time lets fragment transactions and posted callbacks
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps a row of a preference list, then an entry of the list dialog it opens. */
    private static void choose(ListView list, int row, int entry) {
        // row picks the preference in the fragment's list, and entry picks the option in the
        // dialog that row opens; both are zero-based.
        shadowOf(list).performItemClick(row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(entry);
        // the preference posts this dismiss to the dialog's decor view, which is not laid out here
        dialog.dismiss();
        idle();
    }

    private static ListView list(Fragment fragment) {
        // android.R.id.list is the ListView a PreferenceFragment builds for its preferences.
        return (ListView) fragment.getView().findViewById(android.R.id.list);
    }

    /** The fragment of type T shown after tapping header row `header` of the laser settings. */
    private static <T extends PreferenceFragment> T openLaserHeader(Activity activity, int header, Class<T> type) {
        // header is a position in the PreferenceActivity header list; the tap swaps in that
        // header's fragment, and idle lets the transaction commit.
        shadowOf(((PreferenceActivity) activity).getListView()).performItemClick(header);
        idle();
        // The first fragment of the requested type is returned; if none is found, the test fails
        // with AssertionError instead of a later cast error.
        for (Fragment f : activity.getFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " not shown");
    }

    private static SharedPreferences prefs(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void mainSettingsListHeadersAndOpenProtractorAndRuler() {
        ActivityPreferences activity = Robolectric.buildActivity(ActivityPreferences.class).setup().get();
        ListView headers = activity.getListView();
        // Four headers are expected: row 0 is titled General, and rows 2 and 3 start separate
        // activities instead of showing fragments.
        assertEquals(4, headers.getCount());
        assertEquals("General", ((PreferenceActivity.Header) headers.getItemAtPosition(0)).getTitle(activity.getResources()));

        shadowOf(headers).performItemClick(2);
        assertEquals(ActivityPreferencesProtractor.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(headers).performItemClick(3);
        assertEquals(ActivityPreferencesRuler.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rulerUnitSystemImperialIsStoredForItsReaders() {
        Activity activity = Robolectric.buildActivity(ActivityPreferencesRuler.class).setup().get();
        idle();
        // The ruler settings place their fragment in android.R.id.content rather than in a header
        // pane.
        Fragment fragment = activity.getFragmentManager().findFragmentById(android.R.id.content);
        // Row 0 is the unit system and entry 1 is Imperial: the stored value is "imperial", and
        // the summary becomes the entry's label.
        choose(list(fragment), 0, 1);
        assertEquals("imperial", prefs(activity).getString("key_unit_system", "metric"));
        assertEquals("Imperial (inch)", ((PreferenceFragment) fragment).findPreference("key_unit_system").getSummary());
    }

    @Test
    public void protractorLineThicknessSummaryShowsChoice() {
        Activity activity = Robolectric.buildActivity(ActivityPreferencesProtractor.class).setup().get();
        idle();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // Row 0, entry 3 is the fourth thickness, whose value "4" becomes the summary.
        choose(list(fragment), 0, 3);
        assertEquals("4", fragment.findPreference("key_protractor_line_thickness").getSummary());
    }

    @Test
    public void photoCustomFolderIsPickedAndStored() {
        Activity activity = Robolectric.buildActivity(ActivityPreferencesLaser.class).setup().get();
        ActivityPreferencesLaser.PhotoPreferenceFragment photo =
                openLaserHeader(activity, 1, ActivityPreferencesLaser.PhotoPreferenceFragment.class);
        // Row 3 is the save option, and entry 3 stores "3", the custom-folder choice; that choice
        // enables the folder row.
        choose(list(photo), 3, 3);
        assertTrue(photo.findPreference("key_image_save_uri").isEnabled());
        // Row 4 is the folder preference; tapping it starts the document-tree picker.
        shadowOf(list(photo)).performItemClick(4);

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // 1001 is the request code the settings use for the folder picker, and the result fed back
        // below is routed by it.
        assertEquals(1001, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APictures");
        // The result carries the tree URI with read and write grant flags, as a picker reply
        // would, and the settings store its string form.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        assertEquals(tree.toString(), prefs(activity).getString("key_image_save_uri", ""));
        assertEquals("3", prefs(activity).getString("key_image_save_option", ""));
    }

    @Test
    public void photoCustomOptionWithoutFolderFallsBackOnLeaving() {
        ActivityController<ActivityPreferencesLaser> controller = Robolectric.buildActivity(ActivityPreferencesLaser.class).setup();
        ActivityPreferencesLaser.PhotoPreferenceFragment photo =
                openLaserHeader(controller.get(), 1, ActivityPreferencesLaser.PhotoPreferenceFragment.class);
        choose(list(photo), 3, 3);
        assertEquals("3", prefs(controller.get()).getString("key_image_save_option", ""));
        // Pausing while option "3" has no folder makes the settings fall back: the option becomes
        // "0" and the URI becomes empty.
        controller.pause();
        assertEquals("0", prefs(controller.get()).getString("key_image_save_option", ""));
        assertEquals("", prefs(controller.get()).getString("key_image_save_uri", null));
    }

    @Test
    public void photoSettingsAreRestoredAfterTheProcessIsKilled() {
        ActivityController<ActivityPreferencesLaser> controller = Robolectric.buildActivity(ActivityPreferencesLaser.class).setup();
        openLaserHeader(controller.get(), 1, ActivityPreferencesLaser.PhotoPreferenceFragment.class);
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // a new process starts with the static preferences unset
        ReflectionHelpers.setStaticField(ActivityPreferencesLaser.class, "preferences", null);
        Activity again = Robolectric.buildActivity(ActivityPreferencesLaser.class).setup(state).get();
        PreferenceFragment photo = (PreferenceFragment) again.getFragmentManager().getFragments().get(0);
        assertEquals("Default folder", photo.findPreference("key_image_save_option").getSummary());
    }

    @Test
    public void cameraListsOfferSupportedValuesAndDisableTheRest() {
        // These are set before the activity starts: two anti-banding modes, two focus modes and
        // exposure-lock support, with no colour effects and no white-balance-lock flag.
        Camera.Parameters parameters = Camera.open().getParameters();
        parameters.set("antibanding-values", "auto,50hz");
        parameters.set("focus-mode-values", "auto,continuous-picture");
        parameters.set("auto-exposure-lock-supported", "true");
        Activity activity = Robolectric.buildActivity(ActivityPreferencesLaser.class).setup().get();
        ActivityPreferencesLaser.CameraPreferenceFragment camera =
                openLaserHeader(activity, 2, ActivityPreferencesLaser.CameraPreferenceFragment.class);

        ListPreference antiBanding = (ListPreference) camera.findPreference("key_cam_anti_banding");
        // The entry values are narrowed to the supported modes, in their given order.
        assertArrayEquals(new CharSequence[]{"auto", "50hz"}, antiBanding.getEntryValues());
        assertTrue(antiBanding.isEnabled());
        // continuous-picture is among the supported focus modes, and it is expected as the chosen
        // value.
        assertEquals("continuous-picture", ((ListPreference) camera.findPreference("key_cam_focus_mode")).getValue());
        ListPreference effects = (ListPreference) camera.findPreference("key_cam_color_effect");
        // No colour-effect values were set, so the list is disabled with an explanatory summary;
        // the white-balance lock is disabled too, since its support flag is absent.
        assertFalse(effects.isEnabled());
        assertEquals("Effects are not supported", effects.getSummary());
        assertTrue(camera.findPreference("key_cam_auto_exposure_lock").isEnabled());
        assertFalse(((CheckBoxPreference) camera.findPreference("key_cam_auto_white_balance_lock")).isEnabled());
    }

    @Test
    public void generalSettingsStoreColoursAsIntAndPickTheExportFolder() {
        // EXTRA_SHOW_FRAGMENT opens the general fragment directly, skipping the header list.
        Intent intent = new Intent().putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                ActivityPreferences.GeneralPreferenceFragment.class.getName());
        Activity activity = Robolectric.buildActivity(ActivityPreferences.class, intent).setup().get();
        idle();
        Fragment general = activity.getFragmentManager().getFragments().get(0);
        // Row 7 is the angle-meter colour; entry 5 must be stored with putInt as 0xFF2196F3 rather
        // than as a string.
        choose(list(general), 7, 5);
        // the clinometer reads its colours with getInt
        assertEquals(0xFF2196F3, prefs(activity).getInt("key_clinometer_color_angle_meter", 0));

        // Row 4 opens the export folder picker; its result stores the tree URI and sets the path
        // option to "1".
        shadowOf(list(general)).performItemClick(4);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, picker.requestCode);
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADocuments");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), prefs(activity).getString("key_file_save_uri", ""));
        assertEquals("1", prefs(activity).getString("key_file_path_save_option", ""));
    }
}
