package adapters;

import android.view.View;

/**
 * Tap on a row of the record list.
 */
public interface RecordClickListener {
    void onItemClick(View view, int position);
}
