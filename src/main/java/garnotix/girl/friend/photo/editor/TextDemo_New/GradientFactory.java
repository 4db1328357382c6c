/*
 * Builds linear shaders whose end points come from the Point given at construction, so each
 * gradient spans that area; text drawn beyond it takes the edge colour, since CLAMP repeats the
 * last colour.
 */
package garnotix.girl.friend.photo.editor.TextDemo_New;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;

/**
 * Three colour gradients spanning a view of the given size.
 */
public class GradientFactory {
    private Point size;

    public GradientFactory(Context context, Point size) {
        this.size = size;
    }

    // Left to right, red through yellow to green
    public Shader firstGradient() {
        // With null positions the three colours are spread evenly: for size.x = 200, yellow falls
        // at x = 100.
        return new LinearGradient(0, 0, size.x, 0, new int[]{0xFFFF0000, 0xFFFFFF00, 0xFF00FF00}, null, Shader.TileMode.CLAMP);
    }

    // Top to bottom, cyan to blue to magenta
    public Shader secondGradient() {
        return new LinearGradient(0, 0, 0, size.y, new int[]{0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF}, null, Shader.TileMode.CLAMP);
    }

    // Corner to corner, orange to purple
    public Shader thirdGradient() {
        return new LinearGradient(0, 0, size.x, size.y, 0xFFFF8800, 0xFF8800FF, Shader.TileMode.CLAMP);
    }
}
