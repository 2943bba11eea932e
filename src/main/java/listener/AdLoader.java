package listener;

import android.view.View;

/**
 * A binding's click listener: hands each click on to its ClickListener with the id of the
 * expression it was made for.
 */
public final class AdLoader implements View.OnClickListener {
    private final ClickListener listener;
    private final int sourceId;

    public AdLoader(ClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }

    public interface ClickListener {
        void onClick(int sourceId, View view);
    }
}
