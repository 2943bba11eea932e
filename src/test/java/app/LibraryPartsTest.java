/*
 * Robolectric tests of small helper parts. Covered are null-tolerant equality and hashing,
 * argument checks, a binder stub and proxy tied by an interface token, a cached text-width helper,
 * interpolation helpers, an outside-touch listener for dialogs, and a check box tinted from the
 * theme. Each test builds its part directly and asserts the visible result, so the tests share no
 * state.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.CompoundButtonCompat;

import app.anim.AnimUtils;
import app.dialog.OutsideTouchListener;
import app.ipc.BaseProxy;
import app.ipc.RemoteStub;
import app.reflect.FieldHolder;
import base.Objects2;
import base.Preconditions;
import base.Strings;
import com.dalsatec.clinometer.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.n_2;
import widget.ThemedCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void guavaAndGsonPartsCheckAsTheirCallersExpect() {
        assertTrue(Objects2.equal(null, null));
        // new String makes a distinct object, so this shows equal compares by value, not by
        // identity.
        assertTrue(Objects2.equal("a", new String("a")));
        assertFalse(Objects2.equal(null, "a"));
        // Swapped arguments hash differently, so the hash depends on argument order.
        assertNotEquals(Objects2.hash(1, 2), Objects2.hash(2, 1));
        String text = "x";
        assertSame(text, Preconditions.checkNotNull(text));
        assertThrows(NullPointerException.class, () -> Preconditions.checkNotNull(null));
        assertTrue(Strings.isNullOrEmpty(null));
        assertTrue(Strings.isNullOrEmpty(""));
        // A single space is not treated as empty; nothing is trimmed.
        assertFalse(Strings.isNullOrEmpty(" "));
        assertThrows(NullPointerException.class, () -> new FieldHolder(null));
    }

    /**
     * The stub and a proxy must give the same token for a transaction to be accepted.
     */
    private static final String TOKEN = "app.Doubler";

    static class DoublerStub extends RemoteStub {
        DoublerStub() {
            super(TOKEN);
        }

        @Override
        protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
            // The no-exception header goes before the result, the usual layout of a binder reply.
            reply.writeNoException();
            reply.writeInt(2 * data.readInt());
            return true;
        }
    }

    static class DoublerProxy extends BaseProxy {
        DoublerProxy(IBinder binder, String token) {
            super(binder, token);
        }

        /**
         * Sends one int under transaction code 1 and reads one int back. The reply is recycled in
         * finally, even when reading it fails.
         */
        int twice(int value) throws RemoteException {
            Parcel data = createRequestParcel();
            data.writeInt(value);
            Parcel reply = transactAndRead(1, data);
            try {
                return reply.readInt();
            } finally {
                reply.recycle();
            }
        }
    }

    @Test
    public void proxyTransactsThroughTheStubOnlyWithItsToken() throws Exception {
        DoublerStub stub = new DoublerStub();
        // The stub itself is the proxy's IBinder, so the call stays in this process: 21 goes in,
        // the stub doubles it and 42 comes back.
        assertEquals(42, new DoublerProxy(stub, TOKEN).twice(21));
        // A proxy with a different token is refused with SecurityException.
        assertThrows(SecurityException.class, () -> new DoublerProxy(stub, "other").twice(1));
    }

    @Test
    public void textWidthIsCachedUntilMarkedDirty() {
        n_2 helper = new n_2(null);
        // The first width is kept: a longer string still reports the narrow width until
        // setTextWidthDirty(true) forces a new measurement.
        float narrow = helper.getTextWidth("ab");
        assertEquals(narrow, helper.getTextWidth("abcdef"), 0f);
        helper.setTextWidthDirty(true);
        assertTrue(helper.getTextWidth("abcdef") > narrow);
    }

    @Test
    public void animUtilsLerpsAndEases() {
        // lerp does not clamp: t = 1.5 between 10 and 20 gives 10 + 1.5 * 10 = 25.
        assertEquals(25f, AnimUtils.lerp(10, 20, 1.5f), 0f);
        // clampedLerp maps 10..20 onto 0..100: 5 lies below the range and gives 0, 15 is halfway
        // and gives 50, 25 lies above and gives 100.
        assertEquals(0f, AnimUtils.clampedLerp(0, 100, 10, 20, 5), 0f);
        assertEquals(50f, AnimUtils.clampedLerp(0, 100, 10, 20, 15), 0f);
        assertEquals(100f, AnimUtils.clampedLerp(0, 100, 10, 20, 25), 0f);
        // 0 + 0.25 * 10 = 2.5 comes out as 3, so lerpInt rounds rather than truncates.
        assertEquals(3, AnimUtils.lerpInt(0, 10, 0.25f));
        // At the midpoint, fast-out-slow-in is already past halfway, while fast-out-linear-in is
        // still short of it.
        assertTrue(AnimUtils.fastOutSlowIn.getInterpolation(0.5f) > 0.5f);
        assertTrue(AnimUtils.fastOutLinearIn.getInterpolation(0.5f) < 0.5f);
    }

    private static MotionEvent up(float x, float y) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0);
    }

    @Test
    public void touchOutsideTheContentIsAnOutsideTouchForTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new View(activity));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The listener is given this root, whose android.R.id.content child covers 20..100 inside
        // a 200 by 200 area; the touches below are judged against that child.
        FrameLayout root = new FrameLayout(activity);
        FrameLayout content = new FrameLayout(activity);
        content.setId(android.R.id.content);
        root.addView(content);
        root.layout(0, 0, 200, 200);
        content.layout(20, 20, 100, 100);
        OutsideTouchListener listener = new OutsideTouchListener(dialog, new Rect());

        // Point 50,50 lies inside the content, so the touch is not consumed and the dialog stays
        // up. Point 150,150 lies outside, so the touch is consumed and the dialog, cancelable on
        // outside touch, is no longer showing.
        assertFalse(listener.onTouch(root, up(50, 50)));
        assertTrue(dialog.isShowing());
        assertTrue(listener.onTouch(root, up(150, 150)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void checkBoxUsingMaterialThemeColorsGetsTheThemeTint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme wrapper supplies colorPrimary and the attribute set turns on
        // useMaterialThemeColors; the enabled-and-checked tint must then equal the theme's primary
        // color.
        ThemedCheckBox box = new ThemedCheckBox(new ContextThemeWrapper(activity, R.style.AppTheme),
                Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true").build());
        activity.setContentView(box);

        ColorStateList tint = CompoundButtonCompat.getButtonTintList(box);
        int[] enabledChecked = {android.R.attr.state_enabled, android.R.attr.state_checked};
        assertEquals(MaterialColors.getColor(box, R.attr.colorPrimary), tint.getColorForState(enabledChecked, 0));
    }
}
