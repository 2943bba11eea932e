/*
 * Shows a camera-backed protractor: a ProtractorView is drawn over a SurfaceView camera preview
 * and is fed angles from an OrientationSensor. A floating action menu toggles the camera, saves
 * the reading, switches between touch and plumb modes, and flips the dial. onCreate loads
 * settings, binds views and wires the buttons. onResume starts the sensor, reloads settings,
 * reapplies the fullscreen flags and attaches the camera surface, and onPause undoes the sensor,
 * camera and touch-listener steps. The preview only starts once the surface exists, which
 * surfaceReady tracks through the SurfaceHolder callbacks.
 */
package com.dalsatec.tools.protractor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.export.MeasurementStore;
import app.sensor.OrientationSensor;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.dalsatec.clinometer.R;
import com.dalsatec.tools.protractor.view.ProtractorView;

import androidx.appcompat.app.AppCompatActivity;

import model.ProtractorMeasurement;

import record.ProtractorRecordActivity;

import camera.CameraController;

import java.io.IOException;

public class ActivityProtractor extends AppCompatActivity implements SurfaceHolder.Callback, ProtractorView.ProtractorTouchListener {

    private SharedPreferences preferences;

    private OrientationSensor orientationSensor;

    private MeasurementStore measurementStore;

    // buttons
    private FloatingActionMenu fabMenu;
    private FloatingActionButton fabOpenCamera;
    private FloatingActionButton fabSave;
    private FloatingActionButton fabMode;
    private FloatingActionButton fabRotate;

    // views
    private RelativeLayout mainContainer;
    private ProtractorView protractorView;
    private SurfaceView surfaceView;
    /**
     * True between surfaceCreated and surfaceDestroyed; attachSurface uses it to decide whether
     * the preview can start now or must wait for the callback.
     */
    private boolean surfaceReady;

    // settings and state
    private boolean firstStart = true;
    /**
     * Chooses the save path: true inserts the reading at once, false opens the record screen.
     * loadSettings overwrites it from preferences, with a default of true.
     */
    private boolean quickSave = false;

    /**
     * Whether the camera preview is shown; it is mirrored into protractorView.filled whenever
     * settings are loaded or the camera is toggled.
     */
    private boolean cameraOn = true;
    private boolean fullscreen = false;

    private int backgroundColor = 0xffffff;

    /**
     * setup on click listener for buttons
     */
    private void setupListeners() {

        // Toggles the camera. Afterwards the label names what the next press will do, so with the
        // camera now on it reads camera-off.
        fabOpenCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.close(true);
                cameraOn = !cameraOn;
                if(cameraOn){
                    fabOpenCamera.setLabelText(getString(R.string.protractor_camera_off));
                }else{
                    fabOpenCamera.setLabelText(getString(R.string.protractor_camera_on));
                }
                switchCamera(cameraOn);
                protractorView.filled = cameraOn;
                protractorView.loadSettings();
            }
        });

        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.close(true);
                if(quickSave)
                    saveMeasurement();
                else
                    openRecordScreen();
            }

            // Builds a ProtractorMeasurement from the view's current displayAngle, pitch and roll,
            // with a degree unit and the default name and note, inserts it, and reports the
            // outcome; an id of -1 from insertProtractor selects the failure toast.
            private void saveMeasurement(){
                ProtractorMeasurement measurement = new ProtractorMeasurement();
                measurement.setDate(System.currentTimeMillis());
                measurement.setName(getString(R.string.measurement_protractor_measurement));
                measurement.setDescription(getString(R.string.measurement_note));
                measurement.setUnit("°");
                measurement.setAngle(protractorView.displayAngle);
                measurement.setFirstLineAngle(protractorView.pitch);
                measurement.setSecondLineAngle(protractorView.roll);
                long id = measurementStore.insertProtractor(measurement);
                measurementStore.close();
                int stringId;
                if(id == -1){
                    stringId = R.string.measurement_save_failed;
                }else{
                    stringId = R.string.measurement_saved;
                }
                Toast.makeText(ActivityProtractor.this, stringId, Toast.LENGTH_SHORT).show();
            }

            // Passes the same three readings as the Angle, Pitch and Roll extras; nothing is
            // stored here.
            private void openRecordScreen(){
                Intent intent = new Intent(ActivityProtractor.this, ProtractorRecordActivity.class);
                intent.putExtra("Angle", protractorView.displayAngle);
                intent.putExtra("Pitch", protractorView.pitch);
                intent.putExtra("Roll", protractorView.roll);
                startActivity(intent);
            }
        });

        fabRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping only applies in mode 0; the view's layout is recomputed before
                // invalidate requests the redraw.
                if(protractorView.mode == 0){
                    protractorView.upsideDown = !protractorView.upsideDown;
                    protractorView.recomputeLayout();
                    protractorView.invalidate();
                }

                fabMenu.close(true);
            }
        });

        fabMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int stringId;
                // Mode 0 switches to mode 1 (plumb), forcing upsideDown on and hiding and
                // disabling the rotate button. Mode 1 returns to mode 0 and restores the button
                // but leaves upsideDown unchanged, so touch mode keeps the flipped dial until
                // rotate is pressed.
                if(protractorView.mode == 0) {
                    protractorView.mode = 1;
                    protractorView.upsideDown = true;
                    fabRotate.setVisibility(View.INVISIBLE);
                    fabRotate.setEnabled(false);
                    stringId = R.string.protractor_mode_plumb;
                } else {
                    protractorView.mode = 0;
                    fabRotate.setVisibility(View.VISIBLE);
                    fabRotate.setEnabled(true);
                    stringId = R.string.protractor_mode_touch;
                }

                Toast.makeText(ActivityProtractor.this, stringId, Toast.LENGTH_SHORT).show();
                protractorView.recomputeLayout();
                protractorView.invalidate();
                fabMenu.close(true);
            }
        });
    }

    private void bindViews() {
        mainContainer = findViewById(R.id.layout_main_container);
        protractorView = findViewById(R.id.protractorView);

        fabMenu = findViewById(R.id.fabMenu);
        fabMenu.setClosedOnTouchOutside(true);

        fabSave = findViewById(R.id.fabSave);
        fabRotate  = findViewById(R.id.fabRotate);
        fabMode  = findViewById(R.id.fabMode);
        fabOpenCamera  = findViewById(R.id.fabOpenCamera);

    }

    /**
     * Called from onCreate before setContentView, while mainContainer and protractorView are still
     * null, and again on every resume once they are bound; the null checks make the first call
     * only read preferences. If the color is unset, the background keeps its current value.
     */
    private void loadSettings() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // get first start flag
        firstStart = preferences.getBoolean(getResources().getString(R.string.key_protractor_first_start), true);

        // read settings
        fullscreen = preferences.getBoolean(getString(R.string.key_protractor_display_fullscreen), true);
        quickSave = preferences.getBoolean(getString(R.string.key_protractor_save_quick), true);
        backgroundColor = preferences.getInt(getString(R.string.key_protractor_color_background), backgroundColor);

        // refresh colors
        if(mainContainer != null){
            mainContainer.setBackgroundColor(backgroundColor);
        }

        if(protractorView != null){
            protractorView.loadSettings();
            protractorView.filled = cameraOn;
        }
    }


    /**
     * A failure leaves the activity running without a preview.
     */
    private void startCamera(SurfaceHolder holder) {
        // camera failures are ignored
        try {
            CameraController.getInstance().startPreview(holder);
        } catch (IOException e) {
        } catch (RuntimeException e) {
        }
    }

    /**
     * Looks up the SurfaceView on each call. If the surface already exists, the preview starts
     * immediately; otherwise this activity registers as callback and surfaceCreated starts it.
     * surfaceCreated acts only while surfaceReady is false, so callbacks registered on several
     * resumes start the preview once.
     */
    private void attachSurface() {
        surfaceView = findViewById(R.id.surface);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceReady) {
            startCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    /**
     * Stops the preview before releasing the camera; used both when the user hides the camera and
     * in onPause.
     */
    private void stopCamera() {
        CameraController.getInstance().stopPreview();
        CameraController.getInstance().release();
    }

    /**
     * surfaceView is only assigned in attachSurface, so before the first attach the visibility
     * change is skipped.
     */
    private void switchCamera(boolean showCamera) {
        if (showCamera) {
            if(surfaceView != null) surfaceView.setVisibility(View.VISIBLE);
            attachSurface();
        }
        else {
            if(surfaceView != null)  surfaceView.setVisibility(View.INVISIBLE);
            stopCamera();
        }
    }

    @Override
    public void onDoubleTap() {
        // Double-tap toggles the menu between VISIBLE and INVISIBLE, closing it without animation
        // before hiding it; a GONE menu is left untouched.
        if(fabMenu.getVisibility() == View.VISIBLE){
            if(fabMenu.isOpened()){
                fabMenu.close(false);
            }
            fabMenu.setVisibility(View.INVISIBLE);
        }else if(fabMenu.getVisibility() == View.INVISIBLE){
            fabMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTouchDown() {
        // Any touch on the protractor closes an open menu without animation.
        if(fabMenu.isOpened()){
            fabMenu.close(false);
        }
    }


    /**
     * On API 16 and later the status bar is always hidden with a stable layout behind it. API 19
     * adds sticky immersive mode, and the navigation bar is hidden only when _fullscreen is true.
     * Below API 16 nothing changes.
     */
    public void setFullscreen(boolean _fullscreen){
        // Check if the Android version is at least 4.1 (JELLYBEAN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            // hide the navigation bar as well in full screen
            if (_fullscreen) {
                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Settings are read before setContentView so the fullscreen flags can be applied first;
        // the view-dependent parts of loadSettings are skipped on this call.
        loadSettings();

        setFullscreen(fullscreen);

        // set the content view
        setContentView(R.layout.activity_protractor);

        bindViews();

        // Created here but only started in onResume, once protractorView is bound and can act as
        // its listener.
        orientationSensor = new OrientationSensor(getApplicationContext());

        setupListeners();

        measurementStore = MeasurementStore.getInstance(getApplicationContext());

        // camera
        CameraController.init(getApplication());
        // No surface exists yet at this point, so the first attachSurface in onResume waits for
        // surfaceCreated.
        surfaceReady = false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pause releases what onResume acquires: sensor updates, the camera, and the view's touch
        // callbacks.
        if(orientationSensor != null) orientationSensor.unregister();

        stopCamera();

        if(protractorView != null){
            protractorView.setOnProtractorTouchListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(orientationSensor != null) {
            orientationSensor.start();
            orientationSensor.setListener(protractorView);
            orientationSensor.tiltEnabled = true;
            // rawValues follows useRotationVector and fullRange follows hasMagnetometer, so the
            // view matches the sensors the device provides.
            protractorView.rawValues = orientationSensor.useRotationVector;
            protractorView.fullRange = orientationSensor.hasMagnetometer;
        }
        // Reloaded on every resume so preference changes made while paused take effect.
        loadSettings();

        setFullscreen(fullscreen);

        if(protractorView != null){
            protractorView.setOnProtractorTouchListener(this);
        }

        // Attached on every resume because onPause released the camera.
        attachSurface();

        // loadSettings above rereads the stored flag, which is only cleared when the dialog is
        // dismissed; if the activity resumes again before that, the usage dialog shows again.
        if (firstStart) {
            firstStart = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(
                    R.layout.fragment_info_usage_protractor);
            Dialog dialog = builder.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(getString(R.string.key_protractor_first_start), false);
                    editor.apply();
                }
            });
            dialog.show();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplied whenever the window regains focus, for example after the usage dialog closes.
        if (hasFocus) {
            setFullscreen(fullscreen);
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (!surfaceReady) {
            surfaceReady = true;
            startCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only clears the flag; the camera itself is stopped in onPause or by switchCamera.
        surfaceReady = false;
    }


}
