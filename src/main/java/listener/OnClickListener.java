package listener;

import android.view.View;

/**
 * A binding's click listener: hands each click on to its Listener with the id of the
 * expression it was made for.
 */
public final class OnClickListener implements View.OnClickListener {
    private final Listener listener;
    private final int sourceId;

    public OnClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }

    public interface Listener {
        void onClick(int sourceId, View view);
    }
}
