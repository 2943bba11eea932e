/*
 * Hosts a ClinometerView and wires the surrounding image buttons and two floating action menus to
 * it, so that toggles, calibration, saving and mode changes are forwarded to the view and button
 * visibility follows the view's measurement mode and state. onViewCreated looks up the widgets,
 * reads calibration, decimal digits and help-message flags from the default shared preferences,
 * and attaches the listeners. onStart and onStop open and close the measurement store, and onPause
 * and onResume pause and resume the view. Saving reads the current angle or bubble values from the
 * view, formats them with the stored digit count, and either inserts them into the store or passes
 * them as extras to a record screen. Preferences carry state across sessions: calibration results,
 * the chosen digits and whether each help dialog was already shown are written back there.
 */
package consent;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.appinfo.ActivityInfo;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.snackbar.Snackbar;
import com.dalsatec.clinometer.R;
import com.dalsatec.clinometer.view.ClinometerView;
import com.dalsatec.preferences.ActivityPreferences;
import com.dalsatec.record.ActivityRecordAnglemeter;

import app.export.MeasurementStore;
import model.ClinometerMeasurement;
import util.AngleFormatter;

/**
 * Fragment: Clinometer
 *
 * This Fragment visualizes the angle measured by the Clinometer class with a Clinometer view.
 */
public class ClinometerFragment extends Fragment {

    /**
     * Buttons
     */
    private RelativeLayout buttonLayout;
    /**
     * Holds the measurement mode, unit, state and angles. The fragment reads these through getters
     * and changes them through the view's toggle and setter methods.
     */
    private ClinometerView clinometerView;

    /**
     * The four overlay buttons are pinned to the corners of buttonLayout in onViewCreated. Their
     * visibility is set by the listeners and by updateButtonVisibility, according to the view's
     * mode and state.
     */
    private ImageButton unitButton;
    private ImageButton indicatorRotationButton;
    private ImageButton bubbleAngleButton;
    private ImageButton horizontalVerticalButton;

    /**
     * Holds calibrate, reset, quick save and save. Each of their click handlers closes this menu
     * with animation after acting.
     */
    private FloatingActionMenu saveMenu;
    private FloatingActionButton calibrateButton;
    private FloatingActionButton resetButton;
    private FloatingActionButton quickSaveButton;
    private FloatingActionButton saveButton;

    /**
     * Switches the view to mode 100 or 101. In this fragment, mode 102 is reached through
     * toggleBubbleLevel on bubbleAngleButton instead.
     */
    private FloatingActionMenu measureMenu;
    private FloatingActionButton angleSingleButton;
    private FloatingActionButton angleRelativeButton;

    // Preferences
    private SharedPreferences prefs;

    /**
     * Help messages
     */
    private boolean relativeMessageShown = false;
    /**
     * Both help flags start false and are overwritten in onViewCreated from preferences. Once a
     * dialog has been shown, its flag is persisted as true, so later sessions skip that dialog.
     */
    private boolean orientationMessageShown = false;

    /**
     * Formatting
     */
    private int decimalDigits = 0;

    /**
     * Save measurements in database.
     */
    private MeasurementStore measurementStore;

    /**
     * Set a touch listener to the clinometer view to show the button if pressed on center
     * and sets on click listeners to all buttons.
     */
    private void setupButtonListeners() {

        // Show buttons if clinometer is touched
        clinometerView.setOnTouchListener(new ClinometerView.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the initial finger-down is inspected. Moves and releases fall straight
                // through to the return below.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Hit-testing is left to the view. A touch away from the center changes
                    // nothing here.
                    if (clinometerView.isTouchOnCenter(event)) {
                        // Touched on center
                        updateButtonVisibility();       // Update mode button, rotation button and freeze button visibility
                    }
                }

                // Reports every event as handled, whether or not it hit the center.
                return true;
            }
        });

        // Unit button
        unitButton.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The icon is chosen from whatever unit the view holds after the toggle, so the
                // button follows the view. For example, a unit of 201 shows the percent icon,
                // while a unit other than 200 or 201 leaves the icon unchanged.
                clinometerView.toggleMeasurementUnit();

                if (clinometerView.getMeasurementUnit() == 200) {
                    unitButton.setImageResource(R.drawable.icon_degree);
                } else if (clinometerView.getMeasurementUnit() == 201) {
                    unitButton.setImageResource(R.drawable.icon_percent);
                }
            }
        });

        // Indicator rotation button
        indicatorRotationButton.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls toggleFreeze on the view. The button's own icon is left as it is.
                clinometerView.toggleFreeze();
            }
        });

        // Bubble angle button
        bubbleAngleButton.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The mode is read back after the toggle, so each branch below matches the mode
                // now shown. Mode 102 hides the rotation and horizontal/vertical buttons, 101
                // hides only the unit button, and 100 shows all four.
                clinometerView.toggleBubbleLevel();

                // Switch measurement mode
                if (clinometerView.getMeasurementMode() == 102) {
                    // Currently displaying the bubble level
                    bubbleAngleButton.setImageResource(R.drawable.icon_bubble);
                    unitButton.setVisibility(View.VISIBLE);
                    indicatorRotationButton.setVisibility(View.INVISIBLE);
                    bubbleAngleButton.setVisibility(View.VISIBLE);
                    horizontalVerticalButton.setVisibility(View.INVISIBLE);

                } else if (clinometerView.getMeasurementMode() == 101){
                    // Currently displaying relative angle
                    bubbleAngleButton.setImageResource(R.drawable.icon_angle);
                    unitButton.setVisibility(View.INVISIBLE);
                    indicatorRotationButton.setVisibility(View.VISIBLE);
                    bubbleAngleButton.setVisibility(View.VISIBLE);
                    horizontalVerticalButton.setVisibility(View.VISIBLE);

                } else if (clinometerView.getMeasurementMode() == 100){
                    // Currently displaying angle
                    bubbleAngleButton.setImageResource(R.drawable.icon_angle);
                    unitButton.setVisibility(View.VISIBLE);
                    indicatorRotationButton.setVisibility(View.VISIBLE);
                    bubbleAngleButton.setVisibility(View.VISIBLE);
                    horizontalVerticalButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Horizontal Vertical button
        horizontalVerticalButton.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The orientation help runs only when this toggle switches into vertical.
                // Switching back to horizontal just swaps the icon.
                clinometerView.toggleVertical();

                if (clinometerView.isVertical()) {
                    // Currently showing vertical angle
                    horizontalVerticalButton.setImageResource(R.drawable.icon_vertical);

                    // Display orientation help message
                    showOrientationHelp();

                } else {
                    // Currently showing horizontal angle
                    horizontalVerticalButton.setImageResource(R.drawable.icon_horizontal);
                }
            }

            // Shows the vertical-orientation help on the first call only. After show(), the flag
            // is set and persisted, so later toggles and later sessions, which reload the flag in
            // onViewCreated, skip the dialog.
            private void showOrientationHelp() {

                if (!orientationMessageShown) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.activity_info_help));
                    builder.setMessage(R.string.info_usage_p_clinometer_orientation_vertical);
                    // The positive button does nothing beyond letting the dialog close.
                    builder.setPositiveButton(R.string.toast_got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // no action required
                        }
                    });

                    builder.show();

                    // The flag is set as soon as the dialog is shown, not when the user confirms,
                    // so closing it any other way still counts as seen.
                    orientationMessageShown = true;

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(getString(R.string.key_clinometer_orientation_message_displayed), orientationMessageShown);
                    // apply() writes to disk in the background, so the click handler does not wait
                    // on storage.
                    editor.apply();

                }
            }

        });

        // Save menu buttons
        calibrateButton.setOnClickListener(new FloatingActionButton.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Update preferences.
                SharedPreferences.Editor editor = prefs.edit();
                // The view puts its calibration values into the editor passed in. They are
                // persisted only by the apply() that follows, so the two calls must stay in this
                // order.
                clinometerView.calibrate(editor);
                editor.apply();

                Toast.makeText(getActivity(), R.string.toast_instruction_calibration, Toast.LENGTH_LONG).show();

                // Close floating action menu
                saveMenu.close(true);
            }
        });

        // Same editor pattern as calibrate: the view writes the reset values into the editor, and
        // apply() then persists them.
        resetButton.setOnClickListener(new FloatingActionButton.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Update preferences
                SharedPreferences.Editor editor = prefs.edit();
                clinometerView.resetCalibration(editor);
                editor.apply();

                // Close floating action menu
                saveMenu.close(true);

            }
        });

        // Inserts the current reading straight into the store, with no screen in between. The
        // snackbar shown in saveMeasurement confirms it.
        quickSaveButton.setOnClickListener(new FloatingActionButton.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Add measurement to database
                saveMeasurement();

                // Close floating action menu
                saveMenu.close(true);

            }
        });

        // Unlike quick save, this does not insert anything here; the current values are handed to
        // the record screen instead.
        saveButton.setOnClickListener(new FloatingActionButton.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Open record screen
                openRecordScreen();

                // Close floating action menu
                saveMenu.close(true);

            }
        });

        // Measure menu buttons
        angleSingleButton.setOnClickListener(new FloatingActionButton.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mode 100 shows all four overlay buttons, matching the mode-100 branch of the
                // bubble button handler.
                clinometerView.setMeasurementMode(100);

                // Close floating action menu
                measureMenu.close(true);

                // Update Buttons
                unitButton.setVisibility(View.VISIBLE);
                indicatorRotationButton.setVisibility(View.VISIBLE);
                bubbleAngleButton.setVisibility(View.VISIBLE);
                horizontalVerticalButton.setVisibility(View.VISIBLE);

            }
        });

        angleRelativeButton.setOnClickListener(new FloatingActionButton.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Show Relative Message
                showRelativeHelp();

                // The help dialog is not modal to this code, so the mode switch and button updates
                // run immediately while the dialog is still open.
                clinometerView.setMeasurementMode(101);

                // Close floating action menu
                measureMenu.close(true);

                // Update Buttons
                unitButton.setVisibility(View.INVISIBLE);
                // In mode 101 the unit button is hidden just above, while the other three buttons
                // are shown.
                indicatorRotationButton.setVisibility(View.VISIBLE);
                bubbleAngleButton.setVisibility(View.VISIBLE);
                horizontalVerticalButton.setVisibility(View.VISIBLE);

            }

            // Same show-once pattern as the orientation help, but it has its own flag and
            // preference key, so each dialog is tracked separately.
            private void showRelativeHelp() {

                if (!relativeMessageShown) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.fab_relative_angle));
                    builder.setMessage(R.string.toast_relative_message);
                    builder.setPositiveButton(R.string.toast_got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // no action required
                        }
                    });

                    builder.show();

                    // Set on show rather than on confirm, as for the orientation dialog.
                    relativeMessageShown = true;

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(getString(R.string.key_clinometer_relative_message_displayed), relativeMessageShown);
                    editor.apply();

                }

            }

        });

    }

    /**
     * Load calibration parameters from preferences.
     */
    private void loadCalibration() {

        // The calibration values are stored as strings and parsed to float, and a missing key
        // yields 0f. They are assigned to static fields of ClinometerView, so they apply at class
        // level rather than to this one view instance. prefs must already be assigned when this
        // runs.
        ClinometerView.calibrationYxPlane = Float.parseFloat(prefs.getString(getString(R.string.key_clinometer_angle_calibration_yx_plane),"0"));
        ClinometerView.calibrationYzPlane = Float.parseFloat(prefs.getString(getString(R.string.key_clinometer_angle_calibration_yz_plane),"0"));

        // Bubble calibration uses the same string-to-float scheme with its own two keys.
        ClinometerView.calibrationBubbleHorizontal = Float.parseFloat(prefs.getString(getString(R.string.key_clinometer_bubble_horizontal), "0"));
        ClinometerView.calibrationBubbleVertical = Float.parseFloat(prefs.getString(getString(R.string.key_clinometer_bubble_vertical), "0"));

    }

    /**
     * Load decimal digits from preferences.
     */
    private void loadDecimalDigits() {

        // The digit count is stored as a string, and a missing key yields "0".
        String digitsString = prefs.getString(getStringRes(R.string.key_clinometer_decimal_digit),"0");

        try {
            // For example, a stored "3" gives 3 digits, while "abc" throws and falls back to 0 in
            // the catch below.
            decimalDigits = Integer.parseInt(digitsString);

        } catch (NumberFormatException ex) {
            decimalDigits = 0;

        }

    }

    /**
     * Convenience method to get a string from the global resources.
     */
    private String getStringRes(int resource) {
        // Requires the fragment to be attached to an activity, since getActivity() supplies the
        // resources.
        return getActivity().getResources().getString(resource);
    }

    /**
     * Add measurement to database.
     */
    private void saveMeasurement() {

        // Name, unit, a "-" description and the current time are set for every mode. Only the
        // angle fields depend on the mode.
        ClinometerMeasurement measurement = new ClinometerMeasurement();
        measurement.setName(getString(R.string.measurement_angle_measurement));
        measurement.setUnit(clinometerView.getUnitString());
        measurement.setDescription("-");
        measurement.setDate(System.currentTimeMillis());

        // Modes 100 and 101 share a single-angle record. Mode 102 stores horizontal and vertical
        // bubble angles through a separate insert, and any other mode value inserts nothing.
        switch(clinometerView.getMeasurementMode()) {
            case 100:
            case 101:

                // The angle is formatted with the current decimalDigits before it is stored, so
                // the saved value carries the precision the user picked.
                measurement.setAngle(AngleFormatter.format(clinometerView.getAngleDisplay(), decimalDigits));
                measurementStore.insertClinometerAngle(measurement);
                break;

            case 102:

                measurement.setAngleHorizontal(AngleFormatter.format(clinometerView.getAngleBubbleHorizontal(), decimalDigits));
                measurement.setAngleVertical(AngleFormatter.format(clinometerView.getAngleBubbleVertical(), decimalDigits));
                measurementStore.insertClinometerBubbleLevel(measurement);
                break;
        }
        

        // Show information.
        Snackbar.make(getView(),getActivity().getResources().getString(R.string.measurement_saved), Snackbar.LENGTH_SHORT).show();

    }

    /**
     * Open ActivityRecordAnglemeter and add measurement values.
     */
    private void openRecordScreen() {

        // The extras follow the same mode split as saveMeasurement. "Unit" is always added, "mode"
        // 0 carries one "Angle", and "mode" 1 carries "Horizontal" and "Vertical".
        Intent intent = new Intent(getActivity(), ActivityRecordAnglemeter.class);
        intent.putExtra("Unit", clinometerView.getUnitString());

        switch (clinometerView.getMeasurementMode()){
            case 100:
            case 101:
                // The value is formatted here rather than sent as a raw number, so the record
                // screen receives it at the chosen precision.
                intent.putExtra("Angle", AngleFormatter.format(clinometerView.getAngleDisplay(), decimalDigits));
                intent.putExtra("mode", 0);
                break;
            case 102:
                intent.putExtra("Horizontal", AngleFormatter.format(clinometerView.getAngleBubbleHorizontal(), decimalDigits));
                intent.putExtra("Vertical", AngleFormatter.format(clinometerView.getAngleBubbleVertical(), decimalDigits));
                intent.putExtra("mode", 1);
                break;
        }
        

        // Open the activity
        startActivity(intent); //Open ActivityRecordAngelmeter
    }

    /**
     * Update the mode button, rotation button and freeze button according to the measurement state.
     */
    private void updateButtonVisibility() {

        // Only the unit and rotation buttons depend on the measurement state. The bubble and
        // horizontal/vertical buttons depend on the mode alone.
        switch (clinometerView.getMeasurementMode()) {
            // In mode 101 the unit button stays hidden whatever the state, and the rotation button
            // shows only in state 0. For example, state 1 hides both.
            case 101:
                if (clinometerView.getMeasurementState() == 0){
                    unitButton.setVisibility(View.INVISIBLE);
                    indicatorRotationButton.setVisibility(View.VISIBLE);

                } else {
                    unitButton.setVisibility(View.INVISIBLE);
                    indicatorRotationButton.setVisibility(View.INVISIBLE);

                }
                break;

            case 102:
                // In mode 102 only the unit button reacts to the state: it is hidden in state 2
                // and shown otherwise.
                if (clinometerView.getMeasurementState() == 2){
                    unitButton.setVisibility(View.INVISIBLE);

                } else {
                    unitButton.setVisibility(View.VISIBLE);

                }
                indicatorRotationButton.setVisibility(View.INVISIBLE);
                bubbleAngleButton.setVisibility(View.VISIBLE);
                horizontalVerticalButton.setVisibility(View.INVISIBLE);
                // Returns instead of breaking, so the shared lines after the switch cannot make
                // the horizontal/vertical button visible in this mode.
                return;

            default:
                // Mode 100 and any other value land here: both top buttons hide in state 2 and
                // show in every other state.
                if (clinometerView.getMeasurementState() == 2){
                    unitButton.setVisibility(View.INVISIBLE);
                    indicatorRotationButton.setVisibility(View.INVISIBLE);

                } else {
                    unitButton.setVisibility(View.VISIBLE);
                    indicatorRotationButton.setVisibility(View.VISIBLE);
                }
        }

        // Reached only from case 101 and the default branch.
        bubbleAngleButton.setVisibility(View.VISIBLE);
        horizontalVerticalButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Callback function on option menu item selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        // Decide what to do according to the selected menu item.
        switch (item.getItemId()) {

            // Help and settings open separate activities, and this fragment keeps its state while
            // they are in front.
            case R.id.menu_option_help:
                Intent infoIntent = new Intent(getActivity(), ActivityInfo.class );
                startActivity(infoIntent);
                break;

            case R.id.menu_option_settings:
                Intent prefIntent = new Intent(getActivity(), ActivityPreferences.class);
                startActivity(prefIntent);
                break;

            case R.id.menu_option_decimal_digits:
                // Show dialog to set decimal digits
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.measurement_decimal_digits);
                // The index of the picked entry is used directly as the digit count, so the array
                // must list its entries starting at zero digits. For example, picking the third
                // entry gives which = 2, meaning two digits.
                builder.setItems(R.array.entries_decimal_digits_extended, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        decimalDigits = which;
                        // The view, the decimalDigits field used by saves, and the preference are
                        // all updated from the same value so they stay in agreement.
                        clinometerView.setDecimalDigit(decimalDigits);

                        SharedPreferences.Editor editor = prefs.edit();
                        // Stored as a string so that loadDecimalDigits can parse it back when the
                        // view is next created or resumed.
                        editor.putString(getStringRes(R.string.key_clinometer_decimal_digit), String.valueOf(which));
                        editor.apply();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
                break;
        }
        // Returns true for every id, including unrecognised ones, so the selection is always
        // reported as handled.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paused here and resumed in onResume, so the view is active only while the fragment is in
        // the foreground.
        clinometerView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Load decimal digits from preferences.
        loadDecimalDigits();

        // decimalDigits is reloaded just before this, so a preference changed while paused takes
        // effect for later saves.
        clinometerView.resume();
        // Refreshed after resuming so the overlay buttons match the mode and state the view now
        // holds.
        updateButtonVisibility();
    }

    /**
     * Open the database.
     */
    @Override
    public void onStart() {
        super.onStart();

        // The store is obtained in onViewCreated, which runs before onStart, so it is already set
        // here. onStop closes it, so each open is paired with a close.
        measurementStore.getDatabase();
    }

    /**
     * Close the database.
     */
    @Override
    public void onStop() {
        super.onStop();

        measurementStore.close();
    }

    /**
     * Called immediately after onCreateView() has returned, but before any saved state has been restored in to the view.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {

        // The widget lookups must come before setupButtonListeners, and prefs must be assigned
        // before loadCalibration, loadDecimalDigits and the flag reads, because all of them use
        // it.
        buttonLayout = rootView.findViewById(R.id.layout_buttons);

        clinometerView = rootView.findViewById(R.id.clinometerView);
        unitButton = rootView.findViewById(R.id.ibUnit);
        indicatorRotationButton = rootView.findViewById(R.id.ibIndicatorRotation);
        bubbleAngleButton = rootView.findViewById(R.id.ibBubbleAngle);
        horizontalVerticalButton = rootView.findViewById(R.id.ibHorizontalVertical);

        // Make the buttons appear on top of the Clinometer view.
        clinometerView.post(new Runnable() {
            // Runs after the view has been laid out, so getWidth and getHeight return real sizes.
            // Run directly in onViewCreated, they could still be zero.
            @Override
            public void run() {
                // The clinometer view is now ready. Find out its dimensions.

                // Update the button layout to match the dimensions.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
                // buttonLayout is sized to cover exactly the clinometer view, so the
                // parent-alignment rules below put the buttons at the view's corners.
                params.width = clinometerView.getWidth();
                params.height = clinometerView.getHeight();
                buttonLayout.setLayoutParams(params);

                // Set the button positions
                RelativeLayout.LayoutParams rotationParams = (RelativeLayout.LayoutParams) unitButton.getLayoutParams();
                // Unit goes top-left, rotation top-right, bubble bottom-left, and
                // horizontal/vertical bottom-right.
                rotationParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                rotationParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                unitButton.setLayoutParams(rotationParams);

                RelativeLayout.LayoutParams freezeParams = (RelativeLayout.LayoutParams) indicatorRotationButton.getLayoutParams();
                freezeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                freezeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                indicatorRotationButton.setLayoutParams(freezeParams);

                RelativeLayout.LayoutParams bubbleAngleParams = (RelativeLayout.LayoutParams) bubbleAngleButton.getLayoutParams();
                bubbleAngleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                bubbleAngleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                bubbleAngleButton.setLayoutParams(bubbleAngleParams);

                RelativeLayout.LayoutParams horizontalVerticalParams = (RelativeLayout.LayoutParams) horizontalVerticalButton.getLayoutParams();
                horizontalVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                horizontalVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                horizontalVerticalButton.setLayoutParams(horizontalVerticalParams);

            }
        });

        saveMenu = rootView.findViewById(R.id.fabMenuSave);
        calibrateButton = rootView.findViewById(R.id.fabCalibrate);
        resetButton = rootView.findViewById(R.id.fabReset);
        saveButton = rootView.findViewById(R.id.fabSave);
        quickSaveButton = rootView.findViewById(R.id.fabQuickSave);

        measureMenu = rootView.findViewById(R.id.fabMenuMeasure);
        angleSingleButton = rootView.findViewById(R.id.fabAngleSingle);
        angleRelativeButton = rootView.findViewById(R.id.fabAngleRelative);

        // The default shared preferences are the same store that the listeners, the load methods
        // and the digits dialog read and write.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Load preference values
        loadCalibration();
        // Both load methods run once here; decimal digits are also reloaded in onResume.
        loadDecimalDigits();

        // Add listeners to the buttons
        setupButtonListeners();

        // Create database
        measurementStore = MeasurementStore.getInstance(getActivity().getApplicationContext());

        // Load whether the help messages were already displayed
        relativeMessageShown = prefs.getBoolean(getString(R.string.key_clinometer_relative_message_displayed), false);
        // These flags are read after setupButtonListeners, which is fine because the listeners
        // read them only when clicked.
        orientationMessageShown = prefs.getBoolean(getString(R.string.key_clinometer_orientation_message_displayed), false);

    }

    /**
     * Initialize the contents of the Fragment host's standard options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items already in the menu, so only menu_main's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null.
     * This will be called between onCreate(Bundle) and onViewCreated(View, Bundle).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_clinometer, container,false);

        // Enable menu items
        setHasOptionsMenu(true);

        // The setHasOptionsMenu(true) call above is what makes the host call onCreateOptionsMenu
        // and onOptionsItemSelected on this fragment.
        return rootView;
    }

}
