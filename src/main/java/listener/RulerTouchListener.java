package listener;

/**
 * Told by RulerView when a touch on the ruler begins.
 */
public interface RulerTouchListener {
    void onRulerTouched();
}
