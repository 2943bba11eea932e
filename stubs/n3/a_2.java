// Stand-in for the ad SDK's AdListener (Google Mobile Ads), under the names its callers use:
// f() = onAdLoaded, g(int) = onAdFailedToLoad, k() = onAdClosed.
package n3;

public abstract class a_2 {
    public void f() {}

    public void g(int errorCode) {}

    public void k() {}
}
