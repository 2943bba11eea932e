// Stand-in for the ad SDK's AdRequest and AdRequest.Builder (a_2) (Google Mobile Ads): it holds
// the extras bundles it is given; nothing is sent anywhere.
package n3;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
    /** The "no fill" error code that every load reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    final Map<Class<?>, Bundle> networkExtras;

    private c_2(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class a_2 {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        /** addNetworkExtrasBundle */
        public a_2 b(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        /** build */
        public c_2 d() {
            return new c_2(networkExtras);
        }
    }
}
