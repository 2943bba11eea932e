/*
 * Binds a list of AppItem into grid tiles inflated from list_item_app, setting each tile's icon
 * from a drawable resource id and its title from the item. Each ViewHolder registers itself as its
 * tile's click handler once, at creation, so a recycled tile keeps that one handler and reports
 * whatever position it holds at tap time.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsatec.clinometer.R;

import java.util.List;

import model.AppItem;

/**
 * Tiles of the related-apps grid (icon over title); a tap reports the tile's position.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LayoutInflater inflater;
    private final List<AppItem> apps;
    /**
     * Optional and replaceable at any time; taps made while it is null are dropped.
     */
    private ItemClickListener itemClickListener;

    public AppListAdapter(Context context, List<AppItem> apps) {
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, not copied, so changes its owner makes show only after
        // the owner notifies the adapter.
        this.apps = apps;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.list_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppItem app = apps.get(position);
        holder.icon.setImageResource(app.getIcon());
        holder.title.setText(app.getTitle());
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView icon;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivAppIcon);
            title = itemView.findViewById(R.id.tvAppTitle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is pending,
            // and that value is passed on unchanged.
            if (itemClickListener != null) itemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
