package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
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
   * null until setDelegate() is called.
   */
  private WeakReference<TextDrawableDelegate> delegate = new WeakReference<>(null);
  private float textWidth;
  private TextAppearance textAppearance;

  // When set, the cached text width is measured again on the next request.
  private boolean textWidthDirty = true;

  private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private final TextAppearanceFontCallback fontCallback =
      new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int reason) {
          n_2.this.textWidthDirty = true;
          TextDrawableDelegate delegate = n_2.this.delegate.get();
          if (delegate != null) {
            delegate.onTextSizeChange();
          }
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
          // Synchronous resolution happens inside setTextAppearance(), which marks the width dirty
          // and notifies the delegate itself afterwards.
          if (fontResolvedSynchronously) {
            return;
          }

          n_2.this.textWidthDirty = true;
          TextDrawableDelegate delegate = n_2.this.delegate.get();
          if (delegate != null) {
            delegate.onTextSizeChange();
          }
        }
      };

  public n_2(TextDrawableDelegate delegate) {
    setDelegate(delegate);
  }

  private float calculateTextWidth(CharSequence text) {
    return text == null ? 0 : textPaint.measureText(text, 0, text.length());
  }

  public TextAppearance getTextAppearance() {
    return textAppearance;
  }

  public TextPaint getTextPaint() {
    return textPaint;
  }

  /**
   * While the cache is clean the argument is ignored, so a different string returns the old width
   * until setTextWidthDirty(true) or a font change.
   */
  public float getTextWidth(String text) {
    if (!textWidthDirty) {
      return textWidth;
    }
    textWidth = calculateTextWidth(text);
    textWidthDirty = false;
    return textWidth;
  }

  public void setDelegate(TextDrawableDelegate delegate) {
    this.delegate = new WeakReference<>(delegate);
  }

  public void setTextAppearance(TextAppearance textAppearance, Context context) {
    if (this.textAppearance != textAppearance) {
      this.textAppearance = textAppearance;
      if (textAppearance != null) {
        textAppearance.updateMeasureState(context, textPaint, fontCallback);
        // The delegate's state is copied into the paint between the measure and draw updates, so
        // updateDrawState() runs with the current drawable state.
        TextDrawableDelegate delegate = this.delegate.get();
        if (delegate != null) {
          textPaint.drawableState = delegate.getState();
        }
        textAppearance.updateDrawState(context, textPaint, fontCallback);
        textWidthDirty = true;
      }

      TextDrawableDelegate delegate = this.delegate.get();
      if (delegate != null) {
        delegate.onTextSizeChange();
        delegate.onStateChange(delegate.getState());
      }
    }
  }

  public void setTextWidthDirty(boolean dirty) {
    this.textWidthDirty = dirty;
  }

  public void updateTextPaintDrawState(Context context) {
    // Needs a prior non-null setTextAppearance(); otherwise textAppearance is null and this throws.
    textAppearance.updateDrawState(context, textPaint, fontCallback);
  }

  public interface TextDrawableDelegate {
    void onTextSizeChange();

    boolean onStateChange(int[] state);

    int[] getState();
  }
}
