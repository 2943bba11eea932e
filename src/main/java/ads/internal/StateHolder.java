/*
 * Package-visible final field holding one SharedState, set once at construction.
 */
package ads.internal;

public final class StateHolder {
    final SharedState state;

    public StateHolder(SharedState state) {
        this.state = state;
    }
}
