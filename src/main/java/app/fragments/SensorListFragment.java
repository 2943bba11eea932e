/*
 * Lists the device's sensors and refreshes each row's accuracy as it changes. onCreateView wraps
 * every sensor reported by SensorManager in a SensorItem and gives the list to SensorListAdapter.
 * onResume registers this fragment for each listed sensor and onPause unregisters it, so accuracy
 * callbacks arrive only while the fragment is resumed. onAccuracyChanged finds rows by sensor type
 * and notifies the adapter at each matching position.
 */
package app.fragments;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsatec.clinometer.R;

import java.util.ArrayList;
import java.util.List;

import adapters.SensorListAdapter;
import sensors.SensorItem;

public class SensorListFragment extends Fragment implements SensorEventListener {

    private RecyclerView recyclerView;
    private SensorListAdapter adapter;
    private List<SensorItem> sensorItems;
    private SensorManager sensorManager;
    private List<Sensor> sensors;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_sensors_list, container, false);

        // Set up the recycler view
        recyclerView = view.findViewById(R.id.recyclerViewSensors);

        sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ALL asks for every kind of sensor, and the order of the returned list becomes the
        // row order.
        sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);

        // sensorItems stays null when no sensors are reported; onResume checks the same condition, but
        // onAccuracyChanged does not.
        if (sensors != null && sensors.size() > 0) {
            sensorItems = new ArrayList<>();

            for (Sensor sensor : sensors) {
                sensorItems.add(new SensorItem(sensor));
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // sensorItems may still be null here when no sensors were reported.
        adapter = new SensorListAdapter(requireActivity(), sensorItems);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // index tracks the adapter position alongside the for-each loop, which gives no index of
        // its own.
        int index = 0;

        for (SensorItem item : sensorItems) {
            // Rows are matched by type, not by identity, so every row sharing this sensor's type
            // is updated and refreshed; two accelerometers would both change when either one
            // reports.
            if (item.getSensor().getType() == sensor.getType()) {
                item.setAccuracy(accuracy);
                adapter.notifyItemChanged(index);
            }
            index++;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (sensors != null && sensors.size() > 0) {
            for (SensorItem item : sensorItems) {
                // One registration per listed sensor, all with this fragment as listener, so onPause
                // can drop them with a single call.
                sensorManager.registerListener(SensorListFragment.this, item.getSensor(), SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering with no sensor argument removes this listener from every sensor registered
        // in onResume.
        sensorManager.unregisterListener(SensorListFragment.this);
    }

}
