/*
 * Renders saved measurements as rows. The value text is built from the single mode fixed at
 * construction, not from each record's class, so every record must be of the class that mode
 * expects or the cast in valueText throws ClassCastException. The date pattern is read once from
 * the default shared preferences. Row taps go to the constructing context. The owner calls refresh
 * after editing the shared list in place.
 */
package adapters;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsatec.clinometer.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import model.ClinometerMeasurement;
import model.LaserLevelMeasurement;
import model.ProtractorMeasurement;
import model.RulerMeasurement;
import model.Measurement;

/**
 * Rows of the record list: title, the values of the kind with their unit, note and date. mode is
 * the record list's kind: 0 clinometer angle, 1 bubble level, 2 laser level, 3 protractor, 4 ruler
 * length, 5 ruler area. The context is the list screen, which also takes the row taps. Values saved
 * from floats are shown as floats, as the save screens showed them.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

    private final Context context;
    private final List<Measurement> records;
    private final int mode;
    private final RecordClickListener clickListener;
    private final SimpleDateFormat dateFormat;

    public RecordAdapter(Context context, List<Measurement> records, int mode) {
        this.context = context;
        this.records = records;
        this.mode = mode;
        // The cast throws ClassCastException at construction unless the context implements
        // RecordClickListener.
        this.clickListener = (RecordClickListener) context;
        // The stored value is used as a SimpleDateFormat pattern; an invalid pattern makes the
        // constructor throw IllegalArgumentException. A changed preference affects only adapters
        // created afterwards.
        String pattern = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.key_display_date_format), "EEE, MMM d, yyyy z HH:mm:ss");
        dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** The list was changed in place by its owner. */
    public void refresh() {
        // Rebinds every row, because no finer description of the change is available.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Measurement record = records.get(position);
        holder.title.setText(record.getName());
        holder.value.setText(valueText(record));
        holder.note.setText(record.getDescription());
        holder.date.setText(dateFormat.format(record.getDate()));
        // The lambda captures the holder, not the position, so the position is read at tap time
        // and stays correct after rows move.
        holder.itemView.setOnClickListener(v -> clickListener.onItemClick(v, holder.getAdapterPosition()));
    }

    private String valueText(Measurement record) {
        switch (mode) {
            case 0:
                ClinometerMeasurement angle = (ClinometerMeasurement) record;
                // The float cast shortens the printed digits: a stored 12.345678901 prints as
                // 12.345679. The unit follows with no space between.
                return (float) angle.getAngle() + angle.getUnit();
            case 1:
                ClinometerMeasurement bubble = (ClinometerMeasurement) record;
                return label(R.string.measurement_horizontal) + (float) bubble.getAngleHorizontal() + bubble.getUnit() + ", "
                        + label(R.string.measurement_vertical) + (float) bubble.getAngleVertical() + bubble.getUnit();
            case 2:
                LaserLevelMeasurement laser = (LaserLevelMeasurement) record;
                // Only azimuth, pitch and roll get a degree sign here; the angle carries no unit
                // and the bearing is appended as stored.
                return label(R.string.measurement_angle) + (float) laser.getAngle() + ", "
                        + label(R.string.measurement_azimuth) + (float) laser.getAngleOffset() + "\u00B0, "
                        + label(R.string.measurement_pitch) + (float) laser.getFirstLineAngle() + "\u00B0, "
                        + label(R.string.measurement_roll) + (float) laser.getSecondLineAngle() + "\u00B0, "
                        + label(R.string.measurement_bearing) + laser.getOrientation();
            case 3:
                ProtractorMeasurement protractor = (ProtractorMeasurement) record;
                // Protractor values are printed as returned, without the float cast used for the
                // other angle kinds. Each value carries the record's unit.
                return protractor.getAngle() + protractor.getUnit() + ", "
                        + label(R.string.measurement_pitch) + protractor.getFirstLineAngle() + protractor.getUnit() + ", "
                        + label(R.string.measurement_roll) + protractor.getSecondLineAngle() + protractor.getUnit();
            case 4:
                RulerMeasurement length = (RulerMeasurement) record;
                return length.getLength() + " " + length.getUnit();
            // Any mode outside 0 to 4 lands here and expects a ruler-area record. The area's unit
            // gets "2" appended, so a unit "cm" shows as "cm2".
            default:
                RulerMeasurement area = (RulerMeasurement) record;
                return label(R.string.measurement_length) + area.getLength() + " " + area.getUnit() + ", "
                        + label(R.string.measurement_width) + area.getWidth() + " " + area.getUnit() + ", "
                        + label(R.string.measurement_area) + area.getArea() + " " + area.getUnit() + "2";
        }
    }

    /**
     * Gives the resource text followed by a colon and a space, used as a field prefix.
     */
    private String label(int id) {
        return context.getString(id) + ": ";
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView value;
        final TextView note;
        final TextView date;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvRecordTitle);
            value = itemView.findViewById(R.id.tvRecordValue);
            note = itemView.findViewById(R.id.tvRecordNote);
            date = itemView.findViewById(R.id.tvRecordDate);
        }
    }
}
