/*
 * Tints an ImageView with fixed color transforms through ColorMatrixColorFilter. Each public
 * method builds a 4x5 matrix, either from a literal array or from buildDesaturationMatrix, sets it
 * as the view's color filter and returns the same view so calls can be chained. A later call
 * replaces the earlier filter rather than stacking on it. Each row gives one output channel as a*R
 * + b*G + c*B + d*A + e, clamped to 0..255.
 */
package garnotix.girl.friend.photo.editor.Activity;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

class ImageFilters {
    /**
     * postConcat places warmthMatrix after the saturation step, so colors are first made gray and
     * then blue is scaled by 0.8. A pixel whose gray level is 200 ends as (200, 200, 160).
     */
    private static ColorMatrix buildDesaturationMatrix() {
        ColorMatrix grayscaleMatrix = new ColorMatrix();
        grayscaleMatrix.setSaturation(0.0f);
        ColorMatrix warmthMatrix = new ColorMatrix();
        warmthMatrix.setScale(1.0f, 1.0f, 0.8f, 1.0f);
        grayscaleMatrix.postConcat(warmthMatrix);
        return grayscaleMatrix;
    }

    /**
     * All three color rows hold the same weights, so R, G and B become one weighted sum and alpha
     * passes through. Pure red (255, 0, 0) becomes about (54, 54, 54).
     */
    public static ImageView applyGrayscale(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{0.213f, 0.715f, 0.072f, 0.0f, 0.0f, 0.213f, 0.715f, 0.072f, 0.0f, 0.0f, 0.213f, 0.715f, 0.072f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        return imageView;
    }

    /**
     * Only the diagonal is set, so each channel is scaled on its own. An alpha factor above 1
     * leaves opaque pixels at 255 after clamping.
     */
    public static ImageView warmFilter(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.390625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.1640625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.6796875f, 0.0f}));
        return imageView;
    }

    public static ImageView coolFilter(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5234375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.203125f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.015625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.28125f, 0.0f}));
        return imageView;
    }

    public static ImageView vintageFilter(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.565625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.5234375f, 0.0f}));
        return imageView;
    }

    /**
     * Alpha is scaled by about 0.80, so an opaque pixel drops to about 205 and the view turns
     * partly see-through.
     */
    public static ImageView fadeFilter(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{0.9609375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.6171875f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.40625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.8046875f, 0.0f}));
        return imageView;
    }

    public static ImageView saturationFilter(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(buildDesaturationMatrix()));
        return imageView;
    }

    public static ImageView brightFilter(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0703125f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.25f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.140625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.4140625f, 0.0f}));
        return imageView;
    }

    /**
     * A gray of 100 becomes about (120, 67, 40), and alpha falls to about 185.
     */
    public static ImageView purpleFilter(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.1953125f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.671875f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.3984375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.7265625f, 0.0f}));
        return imageView;
    }

    /**
     * This uses the same color scales as purpleFilter; only the alpha factor differs.
     */
    public static ImageView contrastFilter(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.1953125f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.671875f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.3984375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.8671875f, 0.0f}));
        return imageView;
    }

    /**
     * Each channel becomes 3.2*x - 280.5, which keeps 127.5 fixed (128 maps to 129.1). Inputs
     * below about 88 clip to 0, and inputs above about 167 clip to 255.
     */
    public static ImageView highContrastFilter(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{3.2f, 0.0f, 0.0f, 0.0f, -280.5f, 0.0f, 3.2f, 0.0f, 0.0f, -280.5f, 0.0f, 0.0f, 3.2f, 0.0f, -280.5f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        return imageView;
    }

    /**
     * Each channel becomes 1.5*x - 63.75, which also keeps 127.5 fixed. Inputs up to 42.5 clip to
     * 0, and inputs from 212.5 up clip to 255.
     */
    public static ImageView mediumContrastFilter(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5f, 0.0f, 0.0f, 0.0f, -63.75f, 0.0f, 1.5f, 0.0f, 0.0f, -63.75f, 0.0f, 0.0f, 1.5f, 0.0f, -63.75f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        return imageView;
    }

    /**
     * R, G and B double (100 becomes 200, and anything from 127.5 up clips to 255), and alpha
     * halves.
     */
    public static ImageView brightenFilter(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.5f, 0.0f}));
        return imageView;
    }

    public static ImageView boostFilter(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, -0.1f, -0.1f, -0.1f, 0.0f, 1.0f}));
        return imageView;
    }

    /**
     * Every channel passes through unchanged, yet a filter is still installed, which replaces any
     * filter set before.
     */
    public static ImageView identityFilter(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        return imageView;
    }
}
