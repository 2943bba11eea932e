/*
 * Robolectric tests of the native ad loader parts. Listeners are handed to a builder, and the
 * loader it builds is wrapped in an AdResponseHandler that the dispatch runnables work through.
 * The tests check which listener objects a built loader holds, which listener each kind of ad
 * reaches, and that loaded stays null when there is no listener or the listener throws.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.ab0;
import com.google.android.gms.internal.ads.cb0;
import com.google.android.gms.internal.ads.dd0;
import com.google.android.gms.internal.ads.fb0;
import com.google.android.gms.internal.ads.kd0;
import com.google.android.gms.internal.ads.qd0;
import com.google.android.gms.internal.ads.r9;
import com.google.android.gms.internal.ads.wd0;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdInternalsTest {

    /**
     * Each call makes a new builder with only a unit id and default options, so listeners set in
     * one test never carry into another.
     */
    private static NativeAdLoaderBuilder builder() {
        return new NativeAdLoaderBuilder(null, "unit", null, null, new NativeLoaderOptions());
    }

    @Test
    public void builderHandsWhatItWasGivenToEachLoaderItBuilds() {
        NativeAdLoaderBuilder builder = builder();
        kd0 content = ad -> {};
        wd0 appEvent = ad -> {};
        qd0 template = ad -> {};
        builder.h2(content);
        builder.s3(appEvent);
        builder.e3("tpl", template, null);

        NativeAdLoader loader = (NativeAdLoader) builder.L3();
        assertSame(content, loader.contentAdListener);
        assertSame(appEvent, loader.appEventListener);
        assertSame(template, loader.customTemplateListeners.get("tpl"));

        // Setting null after a build leaves the loader already built with its old listener, while
        // the next build holds null.
        builder.h2(null);
        assertSame(content, loader.contentAdListener);
        assertNull(((NativeAdLoader) builder.L3()).contentAdListener);
        // An empty template id is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> builder.e3("", template, null));
    }

    @Test
    public void dispatchRunnablesHandTheAdToTheMatchingListenerThenReportIt() {
        List<Object> got = new ArrayList<>();
        NativeAdLoaderBuilder builder = builder();
        // Every listener appends to one list, so the last assertion checks both which listener
        // each ad reached and the order they arrived in.
        builder.h2(got::add);
        builder.s3(got::add);
        builder.e3("tpl", got::add, null);
        AdResponseHandler handler = new AdResponseHandler((NativeAdLoader) builder.L3());

        ab0 content = () -> "content";
        new ContentAdDispatchRunnable(handler, content).run();
        // After each dispatch, loaded equals the string returned by the ad just dispatched.
        assertEquals("content", handler.loaded);
        fb0 nativeAd = () -> "native";
        new NativeAdDispatchRunnable(handler, nativeAd).run();
        assertEquals("native", handler.loaded);
        dd0 templateAd = () -> "tpl";
        new TemplateDispatchRunnable(handler, templateAd).run();
        cb0 customAd = () -> "tpl";
        // The custom ad goes in as the last argument of r9, with the template id passed separately
        // to the runnable.
        new CustomTemplateDispatchRunnable(handler, "tpl", new r9(null, null, null, null, null, null, null, customAd)).run();
        assertEquals(List.of(content, nativeAd, templateAd, customAd), got);
    }

    @Test
    public void noListenerOrAFailedHandOffReportsNothing() {
        AdResponseHandler bare = new AdResponseHandler((NativeAdLoader) builder().L3());
        new ContentAdDispatchRunnable(bare, () -> "content").run();
        assertNull(bare.loaded);

        NativeAdLoaderBuilder builder = builder();
        // A listener throwing RemoteException makes the hand-off fail; loaded then stays null
        // instead of taking the ad's string.
        builder.h2(ad -> { throw new RemoteException(); });
        AdResponseHandler failing = new AdResponseHandler((NativeAdLoader) builder.L3());
        new ContentAdDispatchRunnable(failing, () -> "content").run();
        assertNull(failing.loaded);
    }
}
