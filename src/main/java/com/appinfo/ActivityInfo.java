/*
 * Builds a tabbed help screen from a ViewPager fed by a FragmentPagerAdapter, with a TabLayout
 * bound to the pager so each tab takes its label from getPageTitle. TITLES sets both the page
 * count and the tab labels, while getItem maps each position to a fragment in the same order, so
 * the two must change together. The toolbar serves as the action bar, and its up arrow simply
 * finishes the activity.
 */
package com.appinfo;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalsatec.clinometer.R;
import com.google.android.material.tabs.TabLayout;

import app.fragments.AppListFragment;
import app.fragments.CalibrationInfoFragment;
import app.fragments.SensorListFragment;
import app.fragments.UsageInfoFragment;

/**
 * Help screen: usage, calibration, sensor list and related apps as tabbed pages, usage first.
 */
public class ActivityInfo extends AppCompatActivity {

    /**
     * Order must match the cases in getItem: index 0 is usage, 1 calibration, 2 sensors, 3 apps.
     */
    private static final int[] TITLES = {R.string.info_tab_usage, R.string.info_tab_calibration,
            R.string.info_tab_sensors, R.string.info_tab_apps};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Toolbar toolbar = findViewById(R.id.toolbarInfo);
        setSupportActionBar(toolbar);
        // Shows the up arrow; a press on it arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager pager = findViewById(R.id.viewPagerInfo);
        // Only the shown page is resumed, so the sensor page listens only while it is on screen.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new UsageInfoFragment();
                    case 1: return new CalibrationInfoFragment();
                    case 2: return new SensorListFragment();
                    // Covers position 3 and any position above it, so an extra title with no new
                    // case would show another AppListFragment.
                    default: return new AppListFragment();
                }
            }

            @Override
            public int getCount() {
                // The array length drives the page count, so adding a title adds a page.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The position indexes TITLES directly, so it must stay below getCount.
                return getString(TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabLayoutInfo)).setupWithViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen instead of starting a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
