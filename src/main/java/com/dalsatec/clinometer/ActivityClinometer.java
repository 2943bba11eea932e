/*
 * Hosts the clinometer fragment inside a drawer layout and routes drawer menu choices to the app's
 * other screens, store pages and an email chooser. onCreate reads the first-start flag from the
 * default shared preferences and sets the layout. It adds a ClinometerFragment only when none is
 * restored, then calls initNavigation, which needs the toolbar and drawer views from that layout.
 * The firstStart field is shared by onCreate, the posted drawer open and the drawer listener that
 * shows the usage dialog once. Opening the protractor may first request camera permission with
 * request code 1, and onRequestPermissionsResult finishes that path.
 */
package com.dalsatec.clinometer;

import ads.AdListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.appinfo.ActivityInfo;
import com.example.android.architecture.blueprints.todoapp.tasks.TasksActivity;
import com.google.android.material.navigation.NavigationView;
import com.libs.gallery.ActivityGallery;
import com.dalsatec.charts.ActivityChartLine;
import com.dalsatec.preferences.ActivityPreferences;
import com.dalsatec.record.ActivityRecordList;
import com.dalsatec.tools.compass.ActivityCompass;
import com.dalsatec.tools.imagemeasurement.ActivityImageMeasurement;
import com.dalsatec.tools.protractor.ActivityProtractor;
import com.dalsatec.tools.ruler.ActivityRuler;

import consent.BaseAdActivity;
import consent.ClinometerFragment;

import app.sensor.CompassUtil;

import config.BuildInfo;

import rating.RatePrompt;

import util.AppLauncher;
import util.DeviceUtils;
import util.PermissionHelper;

/**
 *
 *         ClinometerFragment Host Activity
 *         <p/>
 */
@SuppressLint("NewApi")
public class ActivityClinometer extends BaseAdActivity {

  // Is the First Time App Start
  private boolean firstStart = true;

  // Access App Preferences
  protected SharedPreferences sharedPreferences;

  // Drawer Layout
  private DrawerLayout drawerLayout;

  // ClinometerFragment Fragment reference
  private ClinometerFragment mainFragment;


  /**
   * function to initialize the Drawer Navigation View
   */
  private void initNavigation() {
    // The toolbar becomes the action bar and is also handed to the drawer toggle below, which
    // draws its indicator on it.
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    NavigationView navigationView = findViewById(R.id.navigation_view);

    // When appType is 2 the entry for getting the pro version is hidden; the same value also sends
    // the rate entry to openProVersion.
    if (BuildInfo.appType == 2) {

      Menu menu = navigationView.getMenu();
      MenuItem itemPro = menu.findItem(R.id.get_pro_version);
      itemPro.setVisible(false);
    }

    drawerLayout = findViewById(R.id.drawer_layout);
    // Both description arguments are the same app name resource, used as the open and the close
    // announcement.
    ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
      this,
      drawerLayout,toolbar,
      R.string.app_name,
      R.string.app_name
    );

    // Registering the toggle as a drawer listener lets its icon follow the drawer as it slides,
    // and syncState then matches the icon to the drawer's current state.
    drawerLayout.addDrawerListener(actionBarDrawerToggle);

    actionBarDrawerToggle.setDrawerIndicatorEnabled(true);

    actionBarDrawerToggle.syncState();

    // A second listener, separate from the toggle; only onDrawerOpened does any work, and the
    // other callbacks are empty.
    drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
      @Override
      public void onDrawerStateChanged(int rs) {

      }

      @Override
      public void onDrawerSlide(View drawerView, float slideOffset) {

      }

      @Override
      public void onDrawerClosed(View drawerView) {

      }

      // Runs when the drawer has opened; the usage dialog shows once, and only while
      // firstStart is still true.
      @Override
      public void onDrawerOpened(View drawerView) {

        if (firstStart) {
          // Clearing the field before the dialog is built stops a second open in the same session
          // from showing it again.
          firstStart = false;

          AlertDialog.Builder builder = new AlertDialog.Builder(

            ActivityClinometer.this
          );

          // The dialog shows the usage layout, and the positive button's listener is empty, so
          // tapping it only dismisses the dialog.
          builder.setView(R.layout.fragment_info_usage);
          builder.setPositiveButton(R.string.toast_got_it, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
          });
          builder.show();

          firstStart = false;
          // Stores the first-start key as false through the inherited preferences helper, so that
          // when onCreate reads the key as false on a later start, neither the automatic open nor
          // this dialog happens.
          preferences.putBoolean(getString(R.string.key_first_start), false);
        }
      }
    });

    // Only First Time, Drawer open when start
    if (firstStart) {
      // On first start the drawer opens by itself; the listener above then shows the usage dialog.
      // The open is posted so that it runs after the first layout: an open before it places the
      // drawer without telling the listener.
      drawerLayout.post(new Runnable() {
        @Override
        public void run() {
          drawerLayout.openDrawer(GravityCompat.START);
        }
      });
    }


    // Each drawer entry closes the drawer and is dispatched here; every case, default included,
    // returns true, so the tap always counts as handled.
    navigationView.setNavigationItemSelectedListener(
      new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {

          // Flips the tapped entry's checked mark on each tap instead of keeping a single selected
          // entry.
          if (menuItem.isChecked())
            menuItem.setChecked(false);
          else
            menuItem.setChecked(true);

          drawerLayout.closeDrawers();

          // Shared by the rate and contact cases, each of which assigns it before use.
          Intent viewIntent;

          switch (menuItem.getItemId()) {
            case R.id.gallery:
              Intent intent = new Intent(
                ActivityClinometer.this,
                ActivityGallery.class
              );
              startActivity(intent);
              return true;

            case R.id.ruler:
              startActivity(new Intent(
                ActivityClinometer.this,
                ActivityRuler.class
              ));
              return true;


            case R.id.rate:

              // The rate entry depends on the build: appType 2 goes to openProVersion, store
              // 1000 opens the store page, store 1001 opens a view intent, and any other store
              // value does nothing.
              if (BuildInfo.appType == 2) {
                openProVersion();

              } else if (BuildInfo.store == 1000) {

                // Passes this app's package name to AppLauncher.openStore; openProVersion passes a
                // different package name.
                AppLauncher.openStore(
                  ActivityClinometer.this, "com.dalsatec.clinometer"
                );

              } else if (BuildInfo.store == 1001) {
                viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse(""));
                startActivity(viewIntent);
              }

              return true;

            case R.id.more_apps:

              AppLauncher.openUrl(
                ActivityClinometer.this,
                "https://play.google.com/store/apps/developer?id=Example+Developer"
              );

              return true;

            case R.id.preferences:
              startActivity(new Intent(ActivityClinometer.this, ActivityPreferences.class));
              return true;

            case R.id.contact:
              // Builds a mailto intent to the app_email_address resource with the app name as
              // subject; setData after setType leaves only the data, since Intent.setData clears a
              // type set earlier.
              viewIntent = new Intent(Intent.ACTION_SENDTO);
              viewIntent.setType("text/plain");
              String uriText = "mailto:" + getString(R.string.app_email_address);
              Uri uri = Uri.parse(uriText);
              viewIntent.setData(uri);
              viewIntent.putExtra(
                Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)
              );
              viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

              // With no app able to take the chooser's intent, the ActivityNotFoundException is
              // caught and a short toast is shown instead.
              try {
                startActivity(Intent.createChooser(
                    viewIntent,
                    getString(R.string.app_send_email)
                  )
                );

              } catch (ActivityNotFoundException ex) {
                Toast.makeText(
                  ActivityClinometer.this,
                  R.string.app_no_email_clients,
                  Toast.LENGTH_SHORT
                ).show();
              }
              return true;

            case R.id.records:
              startActivity(new Intent(ActivityClinometer.this, ActivityRecordList.class));
              return true;

            case R.id.protractor:

              // Check Camera Permission availability
              if (ContextCompat.checkSelfPermission(
                ActivityClinometer.this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                ) {

                // Request code 1 is the one onRequestPermissionsResult checks, so after a grant
                // the protractor opens there, not here.
                PermissionHelper.request(ActivityClinometer.this, 1);

              } else {
                startActivity(new Intent(ActivityClinometer.this, ActivityProtractor.class));
              }

              return true;

            case R.id.compass:

              // The compass screen opens only when CompassUtil reports a magnetometer; otherwise a
              // toast states the requirement.
              if (!CompassUtil.hasMagnetometer(ActivityClinometer.this)) {
                Toast.makeText(
                  ActivityClinometer.this,
                  R.string.toast_compass_requierment_magnetic_field,
                  Toast.LENGTH_SHORT
                )
                  .show();

              } else {
                startActivity(new Intent(ActivityClinometer.this, ActivityCompass.class));
              }

              return true;


            case R.id.charts:
              startActivity(new Intent(ActivityClinometer.this, ActivityChartLine.class));
              return true;

            case R.id.image:
              startActivity(new Intent(ActivityClinometer.this, ActivityImageMeasurement.class));
              return true;

            case R.id.todo:
              startActivity(new Intent(ActivityClinometer.this, TasksActivity.class));
              return true;

            case R.id.help:
              startActivity(new Intent(ActivityClinometer.this, ActivityInfo.class));
              return true;

            // The laser entry has no screen of its own and only shows the under-development toast.
            case R.id.laser:
              Toast.makeText(
                ActivityClinometer.this,
                getString(R.string.nav_under_development),
                Toast.LENGTH_SHORT
              )
                .show();
              return true;

            case R.id.get_pro_version:
              openProVersion();
              return true;

            default:
              return true;
          }
        }
      }
    );
  }


  /**
   * Chooses by store value: 1000 passes the pro package name to AppLauncher.openStore, 1001 fires
   * a view intent, and any other value does nothing. The rate entry also arrives here when appType
   * is 2.
   */
  @Override
  public void openProVersion() {

    if (BuildInfo.store == 1000) {

      AppLauncher.openStore(
        this,
        "com.dalsatec.clinometerpro"
      );

    } else if (BuildInfo.store == 1001) {
      Intent viewIntent = new Intent(Intent.ACTION_VIEW);
      viewIntent.setData(Uri.parse(""));
      startActivity(viewIntent);
    }
  }


  @Override
  public void initAds(boolean forceInit) {
    // The base call is expected to set adManager; when it is still null afterwards, nothing is
    // placed.
    super.initAds(forceInit);

    if (adManager == null) {
      return;
    }

    RelativeLayout mainLayout = findViewById(R.id.layout_main_container);

    // Puts the ad in the main container, aligned to its bottom edge.
    adManager.initAds(mainLayout, RelativeLayout.ALIGN_PARENT_BOTTOM);

    // As soon as an ad reports loaded the interstitial is presented; onLoaded is the only callback
    // given.
    adManager.setListener(new AdListener() {
      @Override
      public void onLoaded() {
        adManager.presentInterstitial();
      }
    });
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // The orientation is requested before super.onCreate and setContentView, so the layout is
    // built in landscape from the start on devices that DeviceUtils.prefersLandscape accepts.
    if (DeviceUtils.prefersLandscape(this)) {
      setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    super.onCreate(savedInstanceState);

    // It will keep the screen on when the application is visible
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // Read here for the first-start key, which counts as true when the key has never been stored.
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

    // Is it applications first start?
    firstStart = sharedPreferences.getBoolean(getString(R.string.key_first_start), true);

    setContentView(R.layout.activity_clinometer);

    // Get the FragmentManager instance
    FragmentManager fm = getSupportFragmentManager();

    // After a configuration change the fragment manager restores the fragment, so findFragmentById
    // returns it and no second copy is added.
    mainFragment = (ClinometerFragment)fm.findFragmentById(R.id.layout_main_framelayout);

    // Create a new Fragment to be placed in the activity layout
    if (mainFragment == null) {

      // Place the fragment in the main FrameLayout
      fm.beginTransaction()
        .replace(R.id.layout_main_framelayout, new ClinometerFragment())
        .commit();
    }

    // Initialize the Navigation Drawer
    initNavigation();

    // Builds with appType 2 skip both the rate prompt and the consent step.
    if (BuildInfo.appType != 2) {

      // The thresholds are handed to RatePrompt, which decides from them and the stored
      // preferences whether to show its prompt.
      RatePrompt.setThresholds(3, 3);
      RatePrompt.maybeShowRatePrompt(getSupportFragmentManager(), preferences.getPreferences());

      // On a first start the consent status is loaded; on later starts the stored consent is
      // applied through applyConsentSafely.
      if (!firstStart) {
        applyConsentSafely();

      } else {
        loadConsentStatus();
      }
    }
  }


  @Override
  public void onRequestPermissionsResult(
    int requestCode, String permissions[], int[] grantResults
  ) {

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // An empty results array, as when the request is cancelled, starts nothing; only a grant for
    // request code 1, the camera request from the protractor entry, opens the protractor.
    if (grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED
        && requestCode == 1) {

        startActivity(new Intent(ActivityClinometer.this, ActivityProtractor.class));
      }
    }
  }
}
