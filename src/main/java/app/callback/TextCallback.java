package app.callback;

/**
 * Single-method callback that receives a text value from a dispatcher.
 */
public interface TextCallback {
    void deliver(String value);
}
