package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

/**
 * Measures text width with its own paint, caches the result, and tells a weakly held delegate when
 * the width must be measured again.
 */
public class n_2 {
  /**
   * Held weakly so this object never keeps the delegate alive; it starts empty, so get() returns
   * null until g() is called.
   */
  private WeakReference<b_2> e = new WeakReference<>(null);
  private float c;
  private TextAppearance f;

  // When set, the cached text width is measured again on the next request.
  private boolean d = true;

  private final TextPaint a = new TextPaint(1);
  private final TextAppearanceFontCallback b =
      new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int reason) {
          n_2.this.d = true;
          b_2 delegate = n_2.this.e.get();
          if (delegate != null) {
            delegate.a();
          }
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
          // Synchronous resolution happens inside h(), which marks the width dirty and notifies
          // the delegate itself afterwards.
          if (fontResolvedSynchronously) {
            return;
          }

          n_2.this.d = true;
          b_2 delegate = n_2.this.e.get();
          if (delegate != null) {
            delegate.a();
          }
        }
      };

  public n_2(b_2 delegate) {
    g(delegate);
  }

  private float c(CharSequence text) {
    return text == null ? 0 : a.measureText(text, 0, text.length());
  }

  public TextAppearance d() {
    return f;
  }

  public TextPaint e() {
    return a;
  }

  /**
   * While the cache is clean the argument is ignored, so a different string returns the old width
   * until i(true) or a font change.
   */
  public float f(String text) {
    if (!d) {
      return c;
    }
    c = c(text);
    d = false;
    return c;
  }

  public void g(b_2 delegate) {
    e = new WeakReference<>(delegate);
  }

  public void h(TextAppearance textAppearance, Context context) {
    if (this.f != textAppearance) {
      this.f = textAppearance;
      if (textAppearance != null) {
        textAppearance.updateMeasureState(context, a, b);
        // The delegate's state is copied into the paint between the measure and draw updates, so
        // updateDrawState() runs with the current drawable state.
        b_2 delegate = e.get();
        if (delegate != null) {
          a.drawableState = delegate.getState();
        }
        textAppearance.updateDrawState(context, a, b);
        d = true;
      }

      b_2 delegate = e.get();
      if (delegate != null) {
        delegate.a();
        delegate.onStateChange(delegate.getState());
      }
    }
  }

  public void i(boolean dirty) {
    this.d = dirty;
  }

  public void j(Context context) {
    // Requires a prior h() call with a non-null value; otherwise f is null and this throws.
    f.updateDrawState(context, a, b);
  }

  public interface b_2 {
    void a();

    boolean onStateChange(int[] state);

    int[] getState();
  }
}
