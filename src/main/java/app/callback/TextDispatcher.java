package app.callback;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.ContextBase;
import app.settings.Settings;

public class TextDispatcher extends ContextBase {

    /**
     * Held weakly so the dispatcher does not keep the callback alive on its own.
     */
    private WeakReference<TextCallback> listener;

    public TextDispatcher(Context context, Settings settings) {
        super(context, settings);
    }

    public void setListener(TextCallback callback) {
        listener = new WeakReference<>(callback);
    }

    /**
     * A null text or a collected or unset listener means nothing is delivered.
     */
    public void dispatchText() {
        String text = getText();
        if (text == null) return;
        TextCallback callback = listener != null ? listener.get() : null;
        if (callback != null) {
            callback.deliver(text);
        }
    }

}
