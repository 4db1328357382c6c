/*
 * Maps fixed indexes 0 to 23 to font files in the app's assets, one static method per index. Each
 * call reads the asset again and builds a new Typeface, with nothing cached, so a caller that
 * needs a font repeatedly should keep the returned object.
 */
package garnotix.girl.friend.photo.editor.TextDemo_New;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The 24 fonts of the text screen, one asset file under fonts/ each (copies of the DejaVu set).
 */
public class FontProvider {

    /**
     * Indexes 0 to 3 are the sans family in regular, bold, oblique and bold oblique, and each
     * later group of four keeps that order.
     */
    public static Typeface font0(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
    }

    public static Typeface font1(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans-Bold.ttf");
    }

    public static Typeface font2(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans-Oblique.ttf");
    }

    public static Typeface font3(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans-BoldOblique.ttf");
    }

    public static Typeface font4(Context context) {
        // Index 4 stands alone, which moves the later groups of four to start at 5; 5 to 8 are the
        // condensed sans.
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans-ExtraLight.ttf");
    }

    public static Typeface font5(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSansCondensed.ttf");
    }

    public static Typeface font6(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSansCondensed-Bold.ttf");
    }

    public static Typeface font7(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSansCondensed-Oblique.ttf");
    }

    public static Typeface font8(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSansCondensed-BoldOblique.ttf");
    }

    public static Typeface font9(Context context) {
        // Indexes 9 to 12 are monospaced, in the same four-style order.
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSansMono.ttf");
    }

    public static Typeface font10(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSansMono-Bold.ttf");
    }

    public static Typeface font11(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSansMono-Oblique.ttf");
    }

    public static Typeface font12(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSansMono-BoldOblique.ttf");
    }

    public static Typeface font13(Context context) {
        // Indexes 13 to 20 are serif and then serif condensed, with italic in place of oblique.
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSerif.ttf");
    }

    public static Typeface font14(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSerif-Bold.ttf");
    }

    public static Typeface font15(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSerif-Italic.ttf");
    }

    public static Typeface font16(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSerif-BoldItalic.ttf");
    }

    public static Typeface font17(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSerifCondensed.ttf");
    }

    public static Typeface font18(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSerifCondensed-Bold.ttf");
    }

    public static Typeface font19(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSerifCondensed-Italic.ttf");
    }

    public static Typeface font20(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSerifCondensed-BoldItalic.ttf");
    }

    public static Typeface font21(Context context) {
        // Index 21 is a single maths face outside the groups.
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuMathTeXGyre.ttf");
    }

    public static Typeface font22(Context context) {
        // Indexes 22 and 23 read their own asset files, not those of 0 and 13, so each needs its
        // own file packaged under fonts/.
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSansCopy.ttf");
    }

    public static Typeface font23(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSerifCopy.ttf");
    }
}
