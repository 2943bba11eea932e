/*
 * Turns preference headers into list rows from a caller-given layout, using a view holder to reuse
 * inflated rows. The flags decide whether the icon is tinted and hidden when absent, and whether
 * the title is shown at all.
 */
package com.dalsatec.preferences;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsatec.clinometer.R;

import java.util.List;

class HeaderAdapter extends ArrayAdapter<PreferenceActivity.Header> {
    private LayoutInflater inflater;
    private int layoutRes;
    private boolean showIcon;
    private boolean showTitle = false;

    public HeaderAdapter(Context context, List<PreferenceActivity.Header> objects, int layoutRes, boolean showIcon, boolean showTitle) {
        // Resource 0 is passed because getView inflates layoutRes itself rather than relying on
        // ArrayAdapter's default view.
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutRes = layoutRes;
        this.showIcon = showIcon;
        this.showTitle = showTitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            if (showTitle) {
            holder.title = convertView.findViewById(R.id.title);
            holder.title.setVisibility(View.VISIBLE);
            }
            // The holder is kept on the view, so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        PreferenceActivity.Header header = getItem(position);
        if (this.showIcon) {
            // An iconRes of 0 means the header has no icon, so the view is collapsed rather than
            // left as an empty gap.
            if (header.iconRes == 0) {
                holder.icon.setVisibility(View.GONE);
            }
            else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(header.iconRes);
                // Every shown icon gets the same light-blue tint, whatever colors the drawable
                // has.
                holder.icon.setColorFilter(Color.rgb(128, 200, 232));
            }
        }
        else {
            holder.icon.setImageResource(header.iconRes);
        }
        if (showTitle) holder.title.setText(header.getTitle(getContext().getResources()));


        return convertView;
    }

    private static class ViewHolder {
        private ImageView icon;
        private TextView title;
    }
}
