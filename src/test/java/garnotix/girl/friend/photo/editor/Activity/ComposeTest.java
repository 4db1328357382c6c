/*
 * Robolectric tests of EditImage_activity: picking a background from its list, replacing the girl
 * sticker through the result of the Girls_activity picker, and drawing the frame into editedBitmap
 * before the effect screen opens. setUp resets the static indexes and flags before building the
 * activity, so each test starts from the first background and first girl whatever earlier tests
 * did.
 */
package garnotix.girl.friend.photo.editor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.settings.AppSettings;
import garnotix.girl.friend.photo.editor.R;

/** The compose screen and its girls picker. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
    private EditImage_activity editor;

    @Before
    public void setUp() {
        // The activity takes its photo from this static; a fresh 200x300 bitmap keeps the tests
        // independent.
        AppSettings.photoBitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        StaticCounters.backgroundIndex = 0;
        StaticCounters.girlIndex = 0;
        EditImage_activity.girlSelected = false;
        editor = Robolectric.buildActivity(EditImage_activity.class).setup().get();
    }

    /** The drawable the girl sticker's image was decoded from. */
    private int girlResId() {
        // Reads StickerView's private bitmap by reflection; Robolectric's shadow records the
        // resource id that the bitmap was decoded from.
        Bitmap shown = ReflectionHelpers.getField(editor.girlSticker, "bitmap");
        return shadowOf(shown).getCreatedFromResId();
    }

    @Test
    public void tappingABackgroundRowShowsItInTheFrame() {
        // With backgroundIndex 0 the frame starts on bg_1.
        assertEquals(R.drawable.bg_1, shadowOf(editor.backgroundImage.getDrawable()).getCreatedFromResId());
        RecyclerView list = editor.findViewById(R.id.bglist);
        // Position 2 is the third row, expected to set backgroundIndex to 2 (zero based) and to
        // show bg_3.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, StaticCounters.backgroundIndex);
        assertEquals(R.drawable.bg_3, shadowOf(editor.backgroundImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void girlChosenInThePickerReplacesTheGirl() {
        assertEquals(R.drawable.girl_1, girlResId());
        editor.findViewById(R.id.girl).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Girls_activity.class.getName(), pick.getComponent().getClassName());

        // The picker is built with the same intent the editor started, as a real launch would
        // deliver it.
        Girls_activity picker = Robolectric.buildActivity(Girls_activity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.girlslist);
        assertEquals(EditImage_activity.girls.length, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Feeding the OK result back to the editor should show girl_3 (index 2) and leave
        // girlSelected false.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(R.drawable.girl_3, girlResId());
        assertFalse(EditImage_activity.girlSelected);
    }

    @Test
    public void nextDrawsTheFrameIntoEditedBitmap() {
        View frame = editor.findViewById(R.id.mainframe);
        editor.findViewById(R.id.next).performClick();
        // Checks that the frame has a real size before comparing it with the capture.
        assertTrue(frame.getWidth() > 0);
        assertEquals(frame.getWidth(), EditImage_activity.editedBitmap.getWidth());
        assertEquals(frame.getHeight(), EditImage_activity.editedBitmap.getHeight());
        assertEquals(GPS_EffectEditorActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
