package ads;

/**
 * Interstitial events that an AdManager hands on; a screen overrides the ones it needs.
 */
public interface AdListener {
    default void onLoaded() {}

    default void onFailed(int errorCode) {}

    default void onClosed() {}
}
