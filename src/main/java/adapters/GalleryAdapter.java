/*
 * Shows each MetaRecord as a gallery row. Glide loads the thumbnail asynchronously from the
 * record's code, a path or content URI, into the row's ImageView. The text fields show the name, a
 * human-readable size and a date-time. Each holder handles its own row clicks and forwards the
 * current position to an optional listener.
 */
package adapters;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MetaRecord;

import com.bumptech.glide.Glide;
import com.dalsatec.clinometer.R;

import java.text.DateFormat;
import java.util.List;

/**
 * Rows of the gallery: thumbnail, file name, size and date of each saved picture (label = name,
 * weight = bytes, code = path or content URI, timestamp = last change); a tap reports the row's
 * position.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Used both to inflate rows and as the scope Glide ties its requests to.
     */
    private final Context context;
    private final List<MetaRecord> images;
    /**
     * Built once in the default locale, with a medium date and a short time, and reused on every
     * bind; binding runs on the main thread.
     */
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
    private OnItemClickListener onItemClickListener;

    public GalleryAdapter(Context context, List<MetaRecord> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MetaRecord image = images.get(position);
        // Glide clears any earlier request on the same ImageView, so a recycled row does not end
        // up with the previous record's image.
        Glide.with(context).load(image.getCode()).into(holder.thumbnail);
        holder.name.setText(image.getLabel());
        // The weight is cast to long, so any fraction of a byte is dropped (1023.9 becomes 1023).
        // Formatter then picks the unit, so 2048000 shows as about 2.0 MB.
        holder.size.setText(Formatter.formatShortFileSize(context, (long) image.getWeight()));
        // DateFormat.format accepts either a Date or a Number taken as epoch milliseconds.
        holder.date.setText(dateFormat.format(image.getTimestamp()));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView thumbnail;
        final TextView name, size, date;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivGalleryThumbnail);
            name = itemView.findViewById(R.id.tvGalleryName);
            size = itemView.findViewById(R.id.tvGallerySize);
            date = itemView.findViewById(R.id.tvGalleryDate);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) onItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
