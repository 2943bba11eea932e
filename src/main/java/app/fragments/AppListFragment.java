/*
 * Shows a grid of measuring apps and opens the tapped one by its package name. onCreateView picks
 * 4, 3 or 2 columns by screen size, builds the entries with buildAppList and hands them to
 * AppListAdapter, with this fragment as the click listener. buildAppList also stores the entries
 * in apps, which onItemClick indexes by adapter position, so the adapter's positions must follow
 * the order of that list.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsatec.clinometer.R;

import java.util.ArrayList;
import java.util.List;

import adapters.AppListAdapter;
import adapters.AppListAdapter.ItemClickListener;
import model.AppItem;
import util.AppLauncher;
import util.DeviceUtils;

public class AppListFragment extends Fragment implements ItemClickListener {

    /**
     * Set only by buildAppList, so onItemClick relies on onCreateView having run first.
     */
    private List<AppItem> apps;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info_app_list, container, false);

        RecyclerView rv = rootView.findViewById(R.id.recyclerView);

        GridLayoutManager layoutManager;
        // Extra-large is checked before large, so a screen that passes both tests gets 4 columns;
        // any other size falls back to 2.
        if (DeviceUtils.isExtraLargeScreen(requireActivity())) layoutManager = new GridLayoutManager(requireActivity(), 4);
        else if (DeviceUtils.isLargeScreen(requireActivity())) layoutManager = new GridLayoutManager(requireActivity(), 3);
        else layoutManager = new GridLayoutManager(requireActivity(), 2);

        rv.setLayoutManager(layoutManager);
        // Calling buildAppList here also assigns apps as a side effect, which is what onItemClick
        // later reads.
        AppListAdapter adapter = new AppListAdapter(requireActivity(), buildAppList());
        rv.setAdapter(adapter);
        adapter.setItemClickListener(this);

        return rootView;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter position indexes apps directly, and only the package name is passed on to
        // AppLauncher.
        AppLauncher.openApp(getContext(), apps.get(position).getPackageName());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private List<AppItem> buildAppList() {
        // A new list on every call, so a recreated view replaces the earlier entries rather than
        // appending to them.
        apps = new ArrayList<>();

        // Icons are picked by fixed index below, so the order of this array must match the order
        // in which the items are built.
        final int[] appIcons = new int[]{
                R.drawable.list_ic_angle_meter,
                R.drawable.list_ic_clinometer,
                R.drawable.list_ic_smart_laser,
                R.drawable.list_ic_laser_gps,
                R.drawable.list_ic_goniometer,
                R.drawable.list_ic_protractor,
                R.drawable.list_ic_ruler,
                R.drawable.list_ic_ruler_easy
        };

        // The appItem variable is reused, but each entry gets a new AppItem, so entries already
        // added are not overwritten.
        AppItem appItem = new AppItem();
        appItem.setIcon(appIcons[0]);
        appItem.setTitle(getString(R.string.measurement_angle_meter));
        appItem.setPackageName("com.dalsatec.anglemeter");
        apps.add(appItem);

        appItem = new AppItem();
        appItem.setIcon(appIcons[1]);
        appItem.setTitle(getString(R.string.measurement_clinometer));
        appItem.setPackageName("com.dalsatec.clinometer");
        apps.add(appItem);

        appItem = new AppItem();
        appItem.setIcon(appIcons[2]);
        // From here on, every title except the protractor one is a literal string rather than a
        // string resource.
        appItem.setTitle("Smart Laser Level");
        appItem.setPackageName("com.dalsatec.smartlaserpro");
        apps.add(appItem);

        appItem = new AppItem();
        appItem.setIcon(appIcons[3]);
        appItem.setTitle("Laser Level GPS");
        appItem.setPackageName("com.dalsatec.laserlevelmaterial");
        apps.add(appItem);

        appItem = new AppItem();
        appItem.setIcon(appIcons[4]);
        appItem.setTitle("Goniometer");
        appItem.setPackageName("com.dalsatec.protractor");
        apps.add(appItem);

        appItem = new AppItem();
        appItem.setIcon(appIcons[5]);
        appItem.setTitle(requireActivity().getString(R.string.protractor_protractor));
        appItem.setPackageName("com.dalsatec.protractor");
        apps.add(appItem);

        appItem = new AppItem();
        appItem.setIcon(appIcons[6]);
        appItem.setTitle("Ruler Material");
        appItem.setPackageName("com.dalsatec.rulermaterial");
        apps.add(appItem);

        appItem = new AppItem();
        appItem.setIcon(appIcons[7]);
        appItem.setTitle("Easy Ruler");
        appItem.setPackageName("com.dalsatec.smartruler");
        apps.add(appItem);

        return apps;
    }

}
