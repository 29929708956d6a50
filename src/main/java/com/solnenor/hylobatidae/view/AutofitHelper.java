package com.solnenor.hylobatidae.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;

import java.util.ArrayList;

/**
 * Attaches to a TextView to provide automatic text
 * resizing when its content or layout changes.
 */
public class AutofitHelper {
    private TextView textView;

    /**
     * A scratch paint is used for measuring, so the TextView's own paint is never resized during
     * the search. It is re-copied from the view on every resize.
     */
    private TextPaint textPaint;

    /**
     * Minimum size for the text, in pixels
     */
    private float minTextSize;

    /**
     * Max size of the text, in pixels
     */
    private float maxTextSize;

    /**
     * Max number of lines for the text to occupy
     */
    private int maxLines;

    /**
     * Width of the search range below which the size search stops.
     */
    private float precision;

    /**
     * The original text size that defined by user
     */
    private float originalTextSize;

    /**
     * Flag for whether the text size is being reset so we don't respond to our own change
     */
    private boolean updating;

    /**
     * Flag for whether enabled to resize text
     */
    private boolean enabled;

    /**
     * TextWatcher for listening text change
     */
    private TextWatcher textWatcher = new AutofitTextWatcher();

    /**
     * Listener for listening layout change
     */
    private View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener();

    /**
     * List of listeners that will be notified when text size is changed
     */
    private ArrayList<OnTextSizeChangeListener> resizeListeners;

    /**
     * Interface for convenience to notify listeners when text size changes
     */
    public interface OnTextSizeChangeListener {
        /**
         * Called when the text size changes
         * @param textSize the new text size
         * @param oldTextSize the old text size
         */
        void onTextSizeChanged(float textSize, float oldTextSize);
    }

    /**
     * Creates an AutofitHelper instance for the supplied TextView with attributes.
     *
     * @param view TextView to apply auto-fit to.
     * @param attrs AttributeSet describing all the attributes.
     */
    public static AutofitHelper create(TextView view, AttributeSet attrs, int defStyle) {
        AutofitHelper helper = new AutofitHelper(view);

        boolean sizeToFit = true;
        if (attrs != null) {
            // load attributes
            final Context context = view.getContext();
            // Truncated because getDimensionPixelSize takes an int default. The fraction of 8 sp
            // in pixels is dropped when no attribute is given.
            int minTextSize = (int) helper.getMinTextSize();
            float precision = helper.getPrecision();
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);
            // sizeToFit defaults to true. The minimum size and the precision default to the
            // helper's current values.
            sizeToFit = a.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
            minTextSize = a.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize,
                    minTextSize);
            precision = a.getFloat(R.styleable.AutofitTextView_precision, precision);
            a.recycle();

            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                    .setPrecision(precision);
        }
        // enabled starts false, so passing true attaches the listeners and runs the first fit.
        helper.setEnabled(sizeToFit);
        return helper;
    }

    /**
     * Private constructor
     *
     * @param textView the view to attach to auto-fit to
     */
    private AutofitHelper(TextView textView) {
        DisplayMetrics metrics = textView.getContext().getResources().getDisplayMetrics();

        this.textView = textView;
        this.textPaint = new TextPaint();

        // The view's size at attach time becomes both the size restored on disable and the initial
        // maximum. The minimum is 8 sp in pixels, and precision is 0.5 px.
        setOriginalTextSizePx(textView.getTextSize());
        // Gives -1 when the view is not single-line and the API level is below 16. resizeText then
        // never changes the size until setMaxLines is called.
        maxLines = readMaxLines(textView);
        minTextSize = 8 * metrics.scaledDensity;
        maxTextSize = originalTextSize;
        precision = 0.5f;
    }

    /**
     * Add a listener that will be called when the text size changes
     *
     * @param listener the listener to add
     * @return {@code this},
     *          thus helping chain multiple calls
     */
    public AutofitHelper addOnResizeListener(OnTextSizeChangeListener listener) {
        if (resizeListeners == null) {
            resizeListeners = new ArrayList<>();
        }
        resizeListeners.add(listener);
        return this;
    }

    /**
     * Returns the precision of the size search.
     */
    public float getPrecision() {
        return precision;
    }

    /**
     * Sets the width of the search range below which the size search stops.
     *
     * @param precision the search range width below which the size search stops.
     * @return {@code this}, thus helping chain multiple calls
     */
    public AutofitHelper setPrecision(float precision) {
        // Each setter refits only when the value actually changes.
        if (this.precision != precision) {
            this.precision = precision;

            autofit();
        }

        return this;
    }

    /**
     * Returns the minimum size (in pixels) of the text.
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Sets the maximum text size to the given value from an applied unit.
     *
     * @param size the desired max size for the text in applied units.
     * @return {@code this}, thus helping chain multiple calls
     */
    public AutofitHelper setMaxTextSize(float size) {
        return setMaxTextSizeUnit(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Sets the maximum text size to the given value from the specified unit.
     *
     * @param unit the desired dimension unit.
     * @param size the desired max size for the text in the given units.
     * @return {@code this}, thus helping chain multiple calls
     */
    public AutofitHelper setMaxTextSizeUnit(int unit, float size) {
        Context c = textView.getContext();
        Resources r = Resources.getSystem();

        if (c != null) {
            r = c.getResources();
        }
        DisplayMetrics metrics = r.getDisplayMetrics();
        // For example, 20 sp at a scaledDensity of 2 gives 40 px.
        setMaxTextSizePx(TypedValue.applyDimension(unit, size, metrics));
        return this;
    }

    /**
     * Sets the maximum text size to the given value in pixels.
     *
     * @param size the desired max size for the text in pixels.
     */
    private void setMaxTextSizePx(float size) {
        if (size != maxTextSize) {
            maxTextSize = size;

            autofit();
        }
    }

    /**
     * Returns the maximum size (in pixels) of the text.
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Sets the maximum number of lines for the text to occupy
     *
     * @param maxLines max number of lines (must be greater than 0)
     * @return {@code this}, thus helping chain multiple calls
     */
    public AutofitHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;

            autofit();
        }
        return this;
    }

    /**
     * Sets whether size-to-fit is enabled or not.
     *
     * @param enabled flag to enable size-to-fit.
     * @return {@code this}, thus helping chain multiple calls
     */
    public AutofitHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;

            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);

                autofit();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);

                // Disabling drops the fitted size and restores the recorded original.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }
        return this;
    }

    /**
     * Sets the minimum text size to the given value from applied unit.
     *
     * @param size the desired min size for the text in applied units.
     * @return {@code this}, thus helping chain multiple calls
     */
    public AutofitHelper setMinTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }
        DisplayMetrics metrics = r.getDisplayMetrics();
        setMinTextSizePx(TypedValue.applyDimension(unit, size, metrics));
        return this;
    }

    /**
     * Sets the minimum text size to the given value in pixels.
     *
     * @param size the desired min size for the text in pixels.
     */
    private void setMinTextSizePx(float size) {
        if (size != minTextSize)  {
            minTextSize = size;

            autofit();
        }
    }

    /**
     * Sets the original text size before size-to-fit is applied.
     *
     * @param size the text size in applied units
     */
    public void setTextSize(int unit, float size) {
        // Calls made while autofit applies its own size are ignored, so a fitted size is not
        // recorded as the original.
        if (!updating) {
            Context context = textView.getContext();
            Resources r = Resources.getSystem();

            if (context != null) {
                r = context.getResources();
            }
            DisplayMetrics metrics = r.getDisplayMetrics();
            setOriginalTextSizePx(TypedValue.applyDimension(unit, size, metrics));
        }
    }

    /**
     * Sets the original text size before size-to-fit is applied.
     *
     * @param size the text size in pixels
     */
    private void setOriginalTextSizePx(float size) {
        if (size != originalTextSize) {
            // Only recorded. It is applied when fitting is disabled and does not change
            // maxTextSize.
            originalTextSize = size;
        }
    }

    /**
     * Resized the text size
     */
    private void autofit() {
        float oldTextSize = textView.getTextSize();

        updating = true;
        resizeText(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
        updating = false;

        float newTextSize = textView.getTextSize();
        // Listeners hear only real size changes.
        if (newTextSize != oldTextSize) {
            notifyTextSizeChanged(newTextSize, oldTextSize);
        }
    }

    /**
     * Notifies all listeners that the text size has changed
     *
     * @param textSize the new text size
     * @param oldTextSize the old text size
     */
    private void notifyTextSizeChanged(float textSize, float oldTextSize) {
        if (resizeListeners != null) {
            for (OnTextSizeChangeListener listener : resizeListeners) {
                listener.onTextSizeChanged(textSize, oldTextSize);
            }
        }
    }

    /**
     * Re-sizes the textSize of the TextView so that the text fits within the
     * bounds of the TextView.
     *
     * Note: If maxLines is not 1, this method only works for left-aligned text.
     */
    private static void resizeText(TextView textView, TextPaint textPaint,
                                   float minTextSize, float maxTextSize, int maxLines, float precision) {
        // Zero, negative or unlimited line counts leave the size unchanged.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            // Don't auto-size since there's no limit on lines.
            return;
        }

        int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Before the first layout the width is 0. The layout listener runs the fit again once the
        // view has a size.
        if ( targetWidth <= 0) {
            return;
        }

        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            // Measures the text as displayed, for example after a single-line transformation.
            text = method.getTransformation(text, textView);
        }

        DisplayMetrics displayMetrics;
        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }
        displayMetrics = r.getDisplayMetrics();

        // Capture current Paint state
        textPaint.set(textView.getPaint());

        // Set max size
        textPaint.setTextSize(maxTextSize);

        float size = maxTextSize;
        // Searches only if, at the maximum size, single-line text is wider than the target or the
        // wrapped text exceeds maxLines.
        if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth) ||
                (countLines(text, textPaint, maxTextSize,
                        targetWidth, displayMetrics) > maxLines)) {
            size = binarySearchSize(text, textPaint, targetWidth, maxLines,
                    0f, maxTextSize, precision, displayMetrics);
        }
        // The search may return less than the minimum. Clamping up means the text can still
        // overflow at minTextSize.
        if (size < minTextSize) {
            size = minTextSize;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Binary search to match the most accurate text size to fit in the bounds
     *
     * @param text the text content
     * @param textPaint the paint used to draw the text
     * @param targetWidth the available width to draw text
     * @param maxLines max line count that text can occupy
     * @param low the low end of the search range
     * @param high the high end of the search range
     * @param precision the amount which the searching range must be below before exit
     * @param displayMetrics display matrix to apply the text size
     * @return the appropriate text size to fit the view bounds
     */
    private static float binarySearchSize(CharSequence text, TextPaint textPaint, float targetWidth,
                                          int maxLines, float low, float high, float precision,
                                          DisplayMetrics displayMetrics) {
        float mid = (low + high) / 2.0f;

        // Pixel units pass through applyDimension unchanged, so the metrics do not alter the size
        // here.
        textPaint.setTextSize(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));

        StaticLayout layout = null;
        int lineCount = 1;

        // Layout line count style
        if (maxLines != 1) {
            layout = new StaticLayout(text, textPaint, (int) targetWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }

        // With too many lines, the search keeps the lower half. Once the range is narrower than
        // precision it returns low.
        if (lineCount > maxLines) {
            // Too many lines of text, we can at least use less text size
            if (high - low < precision) {
                return low;
            }
            return binarySearchSize(text, textPaint, targetWidth, maxLines, low, mid,
                    precision, displayMetrics);
        } else if (lineCount < maxLines) {
            // Too many blank lines, we can at least use more text size
            return binarySearchSize(text, textPaint, targetWidth, maxLines, mid, high,
                    precision, displayMetrics);
        } else {
            // Proper line count; find the max line width
            float maxLineWidth;

            // Find width of longest line
            if (maxLines == 1) {
                maxLineWidth = textPaint.measureText(text, 0, text.length());
            } else {
                maxLineWidth = 0;
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            // For example, a search over 0–40 with precision 0.5 halves the range about seven
            // times before returning low.
            if (high - low < precision) {
                return low;
            }

            if (maxLineWidth > targetWidth) {
                // Still too wide, we need to shrink more
                return binarySearchSize(text, textPaint, targetWidth, maxLines, low, mid,
                        precision, displayMetrics);
            } else if (maxLineWidth < targetWidth) {
                // Narrower than the target, try a bigger size
                return binarySearchSize(text, textPaint, targetWidth, maxLines, mid, high,
                        precision, displayMetrics);
            } else {
                // maxLineWidth == targetWidth
                return mid;
            }
        }
    }

    /**
     * Counts the number of lines that the text will
     * generate with the specified paint.
     */
    private static int countLines(CharSequence text, TextPaint textPaint,
                                  float textSize, float targetWidth,
                                  DisplayMetrics displayMetrics) {
        textPaint.setTextSize(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, displayMetrics));
        StaticLayout layout = new StaticLayout(text, textPaint,
                (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount();
    }

    /**
     * Reads the max lines from the supplied TextView, using SDK-version-appropriate methods
     *
     * @param textView the TextView to parse
     * @return max lines count
     */
    private static int readMaxLines(TextView textView) {
        int maxLines = -1;
        TransformationMethod method = textView.getTransformationMethod();

        // A single-line transformation forces 1. Otherwise getMaxLines is only available from API
        // 16.
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            maxLines = textView.getMaxLines();
        }

        return maxLines;
    }

    /**
     * When text changes, resize the text
     */
    private class AutofitTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every text edit reruns the fit at the current bounds.
            autofit();
        }
    }

    /**
     * When text layout changes, resize the text
     */
    private class LayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            autofit();
        }
    }
}
