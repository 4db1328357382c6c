/*
 * Returns the display width in pixels from the system-wide Resources, with no activity context
 * needed.
 */
package garnotix.girl.friend.photo.editor.Activity;

import android.content.res.Resources;

public class ScreenUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
