/*
 * Overrides measuring so that, before every measure with a bounded width, the text size is worked
 * out again from maxTextSize downward. Because each pass restarts at maxTextSize, text that
 * becomes shorter grows back up to that cap, and longer text shrinks. setMaxTextSize takes effect
 * at the next measure.
 */
package app.base.core.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A single-line TextView whose text size shrinks until the text fits its width, never above
 * maxTextSize.
 */
public class AutoSizeTextView extends TextView {
    public int maxTextSize;

    public AutoSizeTextView(Context context) {
        super(context);
        setSingleLine();
        // The cap starts at whatever text size the TextView has at construction, truncated to
        // whole pixels.
        maxTextSize = (int) getTextSize();
    }

    /**
     * The size is in pixels.
     */
    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // An UNSPECIFIED width, or no room after padding, gives no bound to fit against. The
        // current text size is then kept as it is.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
            float size = maxTextSize;
            String text = getText().toString();
            // Measuring on a copy leaves the view's own paint untouched while sizes are tried.
            TextPaint paint = new TextPaint(getPaint());
            paint.setTextSize(size);
            // One pixel at a time keeps the largest size that fits.
            while (size > 1 && paint.measureText(text) > width) {
                size--;
                paint.setTextSize(size);
            }
            // setTextSize is skipped when the size is unchanged, because a change requests a new
            // layout.
            if (size != getTextSize()) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
