/*
 * Lists stored measurements of one kind at a time and lets the user switch kind, clear that kind's
 * table, or export it. A static mode index from 0 to 5 (clinometer, bubble level, laser level,
 * protractor, length, area) is shared with the static nested ModeDialogFragment. The dialog writes
 * that index and calls reloadList, which refetches the matching rows from MeasurementStore into
 * records and rebuilds the RecordAdapter. Delete and export both act on whichever kind mode
 * currently selects. Export runs ExcelExportTask directly on API 29 and later, and below that only
 * once the storage permission is granted.
 */
package com.dalsatec.record;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.export.ExcelExportTask;
import app.export.MeasurementStore;
import com.dalsatec.clinometer.R;

import consent.BaseAdActivity;

import model.Measurement;

import config.BuildInfo;

import ads.AdListener;

import util.PermissionHelper;

import adapters.RecordAdapter;
import adapters.RecordClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecordList extends BaseAdActivity implements RecordClickListener {
    // list
    private RecyclerView recyclerView;
    private RecordAdapter adapter;
    private MeasurementStore recordStore;
    /**
     * Backing list owned by this activity and handed to each new RecordAdapter. It is cleared and
     * refilled in place rather than replaced.
     */
    private List<Measurement> records;
    // measurement mode: clinometer, bubble level, laser level, protractor, length, area
    private static int mode = 0;
    private ModeDialogFragment modeDialog;

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    /**
     * The dialog is non-cancelable, so the user must press yes or no. On yes, only the table for
     * the current mode is cleared; a mode outside 0 to 5 clears nothing in the store yet still
     * empties the visible list.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.export_delete_data))
                .setCancelable(false)
                .setMessage(getString(R.string.export_clear_all_data))
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(getString(R.string.export_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (mode) {
                            case 0:
                                recordStore.clearClinometerAngles();
                                break;
                            case 1:
                                recordStore.clearClinometerBubbleLevels();
                                break;
                            case 2:
                                recordStore.clearLaserLevelAngles();
                                break;
                            case 3:
                                recordStore.clearProtractors();
                                break;
                            case 4:
                                recordStore.clearRulerLengths();
                                break;
                            case 5:
                                recordStore.clearRulerAreas();
                                break;
                        }
                        // The in-memory list is emptied to match the cleared table instead of
                        // querying the store again.
                        records.clear();
                        adapter.refresh();
                    }
                })
                .setNegativeButton(getString(R.string.export_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert=builder.create();
        alert.show();
    }

    /**
     * From API 29 on, no permission check is made. Below that, export starts only when
     * WRITE_EXTERNAL_STORAGE is already granted. Otherwise a request is made, and
     * onRequestPermissionsResult starts the export on grant.
     */
    private void exportRecords() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Ads are paused only when BuildInfo.appType is 0; the export is started either way.
            if (BuildInfo.appType == 0) {
                pauseAds();
            }
            new ExcelExportTask(this, mode).execute();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (BuildInfo.appType == 0) {
                pauseAds();
            }
            new ExcelExportTask(this, mode).execute();
        } else {
            PermissionHelper.requestStoragePermission(this);
        }
    }

    /**
     * The title and rows come from the same case. Adding a kind therefore means adding a case
     * here, one in showDeleteDialog, and an entry at the same index in the dialog's options.
     */
    private void reloadList() {
        records.clear();
        switch (mode) {
            case 0:
                setTitle(getString(R.string.measurement_clinometer));
                records.addAll(recordStore.getClinometerAngles());
                break;
            case 1:
                setTitle(getString(R.string.measurement_bubble_level));
                records.addAll(recordStore.getClinometerBubbleLevels());
                break;
            case 2:
                setTitle(getString(R.string.measurement_laser_level));
                records.addAll(recordStore.getLaserLevelAngles());
                break;
            case 3:
                setTitle(getString(R.string.measurement_protractor_measurement));
                records.addAll(recordStore.getProtractors());
                break;
            case 4:
                setTitle(getString(R.string.measurement_length));
                records.addAll(recordStore.getRulerLengths());
                break;
            case 5:
                setTitle(getString(R.string.measurement_area));
                records.addAll(recordStore.getRulerAreas());
                break;
        }
        // A new adapter replaces the old one on every reload because RecordAdapter receives the
        // mode in its constructor.
        recyclerView.setAdapter(null);
        adapter = new RecordAdapter(this, records, mode);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * After the base setup, this returns early without an adManager. When BuildInfo.appType is not 2,
     * it sets the list's bottom padding to the computed height and attaches a banner at the bottom
     * of rlRecordList. The banner is refreshed each time an ad reports it was closed.
     */
    @Override
    public void initAds(boolean isPersonalized) {
        super.initAds(isPersonalized);
        if (adManager == null) return;
        if (BuildInfo.appType != 2) {
            CoordinatorLayout layout = findViewById(R.id.clRecordList);
            int height = com.google.android.gms.ads.AdSize.SMART_BANNER.getHeightInPixels(this);
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(), height);
            RelativeLayout relativeLayout = findViewById(R.id.rlRecordList);
            adManager.initAds(relativeLayout, RelativeLayout.ALIGN_PARENT_BOTTOM);
            adManager.setListener(new AdListener() {
                @Override
                public void onClosed() {
                    adManager.tryShowBanner();
                }
            });
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset because the static field keeps the choice made in an earlier instance; the list
        // always opens on clinometer records.
        mode = 0;
        setContentView(R.layout.activity_record_list);

        syncAdPersonalization();

        recordStore = MeasurementStore.getInstance(getApplicationContext());
        // Opened before reloadList queries it; the matching close is in onStop.
        recordStore.getDatabase();
        records = new ArrayList<>();
        setupViews();
        reloadList();
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_record_list, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragment reference is dropped when the activity is destroyed, after dismiss is called
        // on it when it is both added and visible.
        if (modeDialog != null && modeDialog.isAdded() && modeDialog.isVisible()) {
            modeDialog.dismiss();
        }
        modeDialog = null;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_option_delete:
                showDeleteDialog();
                break;
            case R.id.menu_option_list:
                // One fragment instance is created lazily and reused for later opens of the
                // chooser.
                if (modeDialog == null) {
                    modeDialog = new ModeDialogFragment();
                }
                modeDialog.show(getSupportFragmentManager(), "list");
                break;
            case R.id.menu_option_save:
                exportRecords();
                break;
        }
        return true;
    }

    public static class ModeDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The option order must match the mode numbers used in reloadList and
            // showDeleteDialog: index 0 is clinometer and index 5 is area.
            CharSequence[] options = new CharSequence[]{
                    getString(R.string.measurement_clinometer),
                    getString(R.string.measurement_bubble_level),
                    getString(R.string.measurement_laser_level),
                    getString(R.string.protractor_protractor),
                    getString(R.string.measurement_length),
                    getString(R.string.measurement_area)};
            // The current static mode preselects an option. Picking one stores its index as the
            // new mode and reloads the host list before the dialog closes.
            builder.setTitle(R.string.measurement_measurement).setSingleChoiceItems(options, mode, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mode = which;
                    ((ActivityRecordList) getActivity()).reloadList();
                    dialog.dismiss();
                }
            });
            return builder.create();
        }
    }

    /**
     * Only request code 3 is handled. Export starts when the first result is granted; a denial or
     * an empty result does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ExcelExportTask(this, mode).execute();
                return;
            }
            return;
        }
    }

    protected void onStop() {
        super.onStop();
        // Pairs with the getDatabase call in onCreate.
        recordStore.close();
    }

}
