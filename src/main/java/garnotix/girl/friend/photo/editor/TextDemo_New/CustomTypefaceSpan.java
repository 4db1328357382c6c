/*
 * The typeface is set the same way in both hooks, so line breaking and drawing agree on glyph
 * widths.
 */
package garnotix.girl.friend.photo.editor.TextDemo_New;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws and measures its range in the given typeface.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private Typeface typeface;

    /**
     * The typeface is kept as given, so one instance can be shared among many spans.
     */
    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setTypeface(typeface);
    }
}
