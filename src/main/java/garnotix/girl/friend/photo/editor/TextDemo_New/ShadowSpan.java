/*
 * Applied at draw time only, since CharacterStyle does not change measurement; each span overrides
 * any shadow the paint had for its range.
 */
package garnotix.girl.friend.photo.editor.TextDemo_New;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Draws its range with the given shadow layer (a radius of 0 draws none).
 */
public class ShadowSpan extends CharacterStyle {
    private float radius;
    private float dx;
    private float dy;
    private int color;

    /**
     * The arguments are in setShadowLayer's order: radius, then the offsets, then the colour.
     */
    public ShadowSpan(float radius, float dx, float dy, int color) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setShadowLayer(radius, dx, dy, color);
    }
}
