/*
 * Lists SensorItem entries, showing the platform Sensor's name and a details line built from the
 * vendor and the numeric type. The accuracy is stored on the item, separate from the Sensor, and
 * turned into text by indexing a string-array resource on each bind.
 */
package adapters;

import android.content.Context;
import android.hardware.Sensor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsatec.clinometer.R;

import java.util.List;

import sensors.SensorItem;

/**
 * Rows of the sensor list: name, vendor and type, and the last reported accuracy.
 */
public class SensorListAdapter extends RecyclerView.Adapter<SensorListAdapter.ViewHolder> {

    private final Context context;
    /**
     * Null is handled only in getItemCount. With zero items RecyclerView never calls
     * onBindViewHolder, so the null list is never read.
     */
    private final List<SensorItem> items;

    /** items may be null when the device reports no sensors. */
    public SensorListAdapter(Context context, List<SensorItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_sensor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SensorItem item = items.get(position);
        Sensor sensor = item.getSensor();
        holder.name.setText(sensor.getName());
        // The type is the integer from Sensor.getType, such as 1 for an accelerometer, not a
        // readable name.
        holder.details.setText(context.getString(R.string.info_sensor_details, sensor.getVendor(), sensor.getType()));
        // SensorManager.SENSOR_STATUS_UNRELIABLE (0) to SENSOR_STATUS_ACCURACY_HIGH (3) index the labels.
        String[] labels = context.getResources().getStringArray(R.array.info_sensor_accuracy);
        // Out-of-range values show "-" instead of throwing: with four labels, both -1 and 4 fall
        // back to "-".
        int accuracy = item.getAccuracy();
        holder.accuracy.setText(context.getString(R.string.info_sensor_accuracy_label,
                accuracy >= 0 && accuracy < labels.length ? labels[accuracy] : "-"));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView details;
        final TextView accuracy;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvSensorName);
            details = itemView.findViewById(R.id.tvSensorDetails);
            accuracy = itemView.findViewById(R.id.tvSensorAccuracy);
        }
    }
}
