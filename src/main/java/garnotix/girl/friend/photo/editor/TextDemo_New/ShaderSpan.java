/*
 * Only the draw state is set, so text measures as it would without the span; the shader replaces
 * any other shader on the paint for that range.
 */
package garnotix.girl.friend.photo.editor.TextDemo_New;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Draws its range with the given shader; a null shader clears it.
 */
public class ShaderSpan extends CharacterStyle {
    private Shader shader;

    public ShaderSpan(Shader shader) {
        this.shader = shader;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setShader(shader);
    }
}
