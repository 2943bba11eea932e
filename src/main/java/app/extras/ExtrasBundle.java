/*
 * Looks up a named value in a private map of network extras; an unknown name returns null.
 */
package app.extras;

import com.google.ads.mediation.NetworkExtras;

import java.util.HashMap;

@Deprecated
public final class ExtrasBundle implements NetworkExtras {

    private final HashMap<String, Object> values = new HashMap<>();

    public final Object getValue(String valueName) {
        return values.get(valueName);
    }
}
