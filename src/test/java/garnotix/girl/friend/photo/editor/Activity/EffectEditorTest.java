/*
 * Robolectric tests of GPS_EffectEditorActivity over a 50x50 editedBitmap: effect buttons, tool
 * panels, overlays in a HorizontalListView, StickerView stickers, the text editor's result,
 * saving, and cropTransparent. The helpers dispatch synthetic touches and clicks and idle the main
 * looper after each, so anything the activity posts has run before the next assertion. Private
 * fields are read by reflection, and shadows report which resource each image came from.
 */
package garnotix.girl.friend.photo.editor.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.settings.AppSettings;
import garnotix.girl.friend.photo.editor.R;
import garnotix.girl.friend.photo.editor.TextDemo_New.Act_TextEffect;
import garnotix.girl.friend.photo.editor.View.HorizontalListView;
import garnotix.girl.friend.photo.editor.View.StickerView;

@RunWith(RobolectricTestRunner.class)
public class EffectEditorTest {
    private GPS_EffectEditorActivity activity;
    private FrameLayout frame;

    @Before
    public void setUp() {
        // Set before the activity is built so it can read the image while it is created.
        EditImage_activity.editedBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(GPS_EffectEditorActivity.class).setup().get();
        frame = activity.findViewById(R.id.mainframe);
        idle();
    }

    private static void idle() {
        // Runs pending main-thread work, including layout passes and posted callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // The return value says whether the view took the event; the sticker tests use it to check
        // a miss.
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        idle();
        return taken;
    }

    private static void tapItem(HorizontalListView list, int position) {
        View child = list.getChildAt(position);
        // The scroll offset is subtracted from the child's centre so the touch lands on that item
        // after the row has scrolled.
        float x = (child.getLeft() + child.getRight()) / 2f - list.getScrollX();
        touch(list, MotionEvent.ACTION_DOWN, x, 10);
        touch(list, MotionEvent.ACTION_UP, x, 10);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so the field must be declared there
        // and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static float[] filterOf(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    private int overlayShown() {
        ImageView overlay = activity.findViewById(R.id.overlay1);
        return shadowOf(overlay.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachEffectButtonAppliesTheFilterItsPreviewShows() {
        int[] ids = {R.id.original, R.id.ef_1, R.id.ef_2, R.id.ef_4, R.id.ef_5, R.id.ef_6, R.id.ef_7,
                R.id.ef_9, R.id.ef_10, R.id.ef_11, R.id.ef_12, R.id.ef_13, R.id.ef_14, R.id.ef_15};
        ImageView edited = activity.findViewById(R.id.iv_editedimage);
        Set<String> applied = new HashSet<>();
        for (int id : ids) {
            click(id);
            // The applied filter must equal the button's own preview filter exactly, with delta 0.
            assertArrayEquals(filterOf((ImageView) activity.findViewById(id)), filterOf(edited), 0f);
            applied.add(Arrays.toString(filterOf(edited)));
        }
        // Every filter differs from the others, so no two buttons apply the same effect.
        assertEquals(ids.length, applied.size());
    }

    private void assertPanels(int effects, int overlays, int stickers) {
        // Order is the effects list, the overlay panel (both) and the sticker list; each argument
        // is a View visibility constant.
        assertEquals(effects, activity.findViewById(R.id.effectlist).getVisibility());
        assertEquals(overlays, activity.findViewById(R.id.both).getVisibility());
        assertEquals(stickers, activity.findViewById(R.id.text_sticekr).getVisibility());
    }

    @Test
    public void toolButtonsToggleTheirOwnPanelAndHideTheOthers() {
        assertPanels(View.GONE, View.GONE, View.GONE);
        click(R.id.ll_effects);
        assertPanels(View.VISIBLE, View.GONE, View.GONE);
        click(R.id.ll_overlay);
        assertPanels(View.GONE, View.VISIBLE, View.GONE);
        click(R.id.text_sticker);
        assertPanels(View.GONE, View.GONE, View.VISIBLE);
        click(R.id.ll_effects);
        assertPanels(View.VISIBLE, View.GONE, View.GONE);
        // Pressing a tool again while its panel is open hides it.
        click(R.id.ll_effects);
        assertPanels(View.GONE, View.GONE, View.GONE);
    }

    @Test
    public void overlayTapShowsItAtFixedAlphaAndSeekBarSetsAlpha() {
        click(R.id.ll_overlay);
        HorizontalListView list = activity.findViewById(R.id.overlaylist);
        ImageView overlay = activity.findViewById(R.id.overlay1);
        // All twenty overlay items are laid out in the row.
        assertEquals(20, list.getChildCount());
        tapItem(list, 3);
        assertEquals(R.drawable.o_3, overlayShown());
        // A tap sets alpha 0.35 whatever the seek bar shows.
        assertEquals(0.35f, overlay.getAlpha(), 1e-6);

        // A drag scrolls the row, and a tap then picks the item under the finger
        int width = list.getChildAt(0).getWidth();
        // Dragging from 4 item widths to 1 scrolls by 3 widths, and the drag must not count as a
        // tap, so the overlay stays o_3.
        touch(list, MotionEvent.ACTION_DOWN, 4 * width, 10);
        touch(list, MotionEvent.ACTION_MOVE, width, 10);
        touch(list, MotionEvent.ACTION_UP, width, 10);
        assertEquals(3 * width, list.getScrollX());
        assertEquals(R.drawable.o_3, overlayShown());
        // At a scroll of 3 widths, x = width / 2 is over the child at index 3, which is o_3 again,
        // so the overlay does not change.
        touch(list, MotionEvent.ACTION_DOWN, width / 2f, 10);
        touch(list, MotionEvent.ACTION_UP, width / 2f, 10);
        assertEquals(R.drawable.o_3, overlayShown());
        // tapItem subtracts the scroll, so item 5 is still hit after scrolling.
        tapItem(list, 5);
        assertEquals(R.drawable.o_5, overlayShown());

        ((SeekBar) activity.findViewById(R.id.overlay_seekbar)).setProgress(125);
        assertEquals(0.5f, overlay.getAlpha(), 1e-6);
    }

    @Test
    public void stickersAreEditedOneAtATimeDeletedAndRaised() throws Exception {
        click(R.id.text_sticker);
        HorizontalListView list = activity.findViewById(R.id.text_sticekr);
        // Stickers are added after the frame's existing children, so base is the first sticker's
        // index.
        int base = frame.getChildCount();
        tapItem(list, 0);
        tapItem(list, 1);
        StickerView first = (StickerView) frame.getChildAt(base);
        StickerView second = (StickerView) frame.getChildAt(base + 1);
        // 96x96 images, centred: delete handle at the top left corner, top handle at the top right
        float left = (first.getWidth() - 96) / 2f;
        float top = (first.getHeight() - 96) / 2f;
        // (1, 1) is away from the centred image and its handles, so the touch is not taken.
        assertFalse(touch(second, MotionEvent.ACTION_DOWN, 1, 1));

        // The newest sticker is in edit mode: its delete handle removes it
        touch(second, MotionEvent.ACTION_DOWN, left, top);
        assertEquals(base + 1, frame.getChildCount());
        // The earlier one was taken out of edit mode: the same touch only selects it
        touch(first, MotionEvent.ACTION_DOWN, left, top);
        assertEquals(base + 1, frame.getChildCount());

        tapItem(list, 2);
        StickerView third = (StickerView) frame.getChildAt(base + 1);
        // The activity's private sticker list, expected in stacking order with the newest last.
        List<?> stickers = (List<?>) field(activity, "stickerViews");
        assertEquals(Arrays.asList(first, third), stickers);
        // The first press selects first and puts it in edit mode; the second hits its top-right
        // raise handle at (left + 96, top), which moves it to the end of the list.
        touch(first, MotionEvent.ACTION_DOWN, left, top);
        touch(first, MotionEvent.ACTION_DOWN, left + 96, top);
        assertEquals(Arrays.asList(third, first), stickers);
        // first is still in edit mode, so its delete handle now removes it, leaving third as the
        // frame's top child.
        touch(first, MotionEvent.ACTION_DOWN, left, top);
        assertEquals(Arrays.asList(third), stickers);
        assertSame(third, frame.getChildAt(frame.getChildCount() - 1));
    }

    @Test
    public void stickerMovesAndItsCornerHandleScalesAndRotatesAboutItsCentre() {
        click(R.id.text_sticker);
        tapItem((HorizontalListView) activity.findViewById(R.id.text_sticekr), 0);
        StickerView sticker = (StickerView) frame.getChildAt(frame.getChildCount() - 1);
        // The image centre once the drag below has moved the sticker 30 px right.
        float cx = sticker.getWidth() / 2f + 30;
        float cy = sticker.getHeight() / 2f;
        // The new sticker is already in edit mode; a press on its body starts a move.
        touch(sticker, MotionEvent.ACTION_DOWN, cx - 30, cy);
        touch(sticker, MotionEvent.ACTION_MOVE, cx, cy);
        touch(sticker, MotionEvent.ACTION_UP, cx, cy);
        // Corner (48, 48) from the centre dragged to (96, 96): twice the size
        touch(sticker, MotionEvent.ACTION_DOWN, cx + 48, cy + 48);
        touch(sticker, MotionEvent.ACTION_MOVE, cx + 96, cy + 96);
        touch(sticker, MotionEvent.ACTION_UP, cx + 96, cy + 96);
        // then to (-96, 96): a quarter turn, taking the delete handle to (96, -96)
        touch(sticker, MotionEvent.ACTION_DOWN, cx + 96, cy + 96);
        touch(sticker, MotionEvent.ACTION_MOVE, cx - 96, cy + 96);
        touch(sticker, MotionEvent.ACTION_UP, cx - 96, cy + 96);
        int count = frame.getChildCount();
        touch(sticker, MotionEvent.ACTION_DOWN, cx + 96, cy - 96);
        assertEquals(count - 1, frame.getChildCount());
    }

    @Test
    public void textButtonOpensTheTextEditorAndItsResultBecomesASticker() throws Exception {
        click(R.id.text);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Act_TextEffect.class.getName(), started.intent.getComponent().getClassName());
        // 200 is the request code the activity uses for the text editor.
        assertEquals(200, started.requestCode);

        int base = frame.getChildCount();
        // The result image is passed through a static on Act_TextEffect, and the result intent
        // carries no data.
        Act_TextEffect.resultBitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // A cancelled result adds nothing even though resultBitmap is set.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(base, frame.getChildCount());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(base + 1, frame.getChildCount());
        // The new sticker holds that very bitmap object.
        assertSame(Act_TextEffect.resultBitmap, field(frame.getChildAt(base), "bitmap"));
    }

    @Test
    public void saveNamesTheFileByTimeInTheAppFolderAndOpensShare() {
        // A blank frame gives no image to save: the share screen does not open.
        click(R.id.ll_save);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A view showing pixels, drawn in the way this graphics mode copies them into the capture.
        Bitmap shown = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        shown.eraseColor(Color.RED);
        frame.addView(new View(activity) {
            @Override
            protected void onDraw(android.graphics.Canvas canvas) {
                canvas.drawBitmap(shown, 0, 0, null);
            }
        });
        idle();
        // Names follow yyyyMMdd_HHmmss, so string order matches time order and the saved name must
        // fall between the names taken just before and just after the save.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String before = format.format(new Date()) + ".jpeg";
        click(R.id.ll_save);
        String after = format.format(new Date()) + ".jpeg";

        // The file goes into a folder named AppSettings.appName under external storage, and its
        // path is left in AppSettings.imagePath.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), AppSettings.appName);
        assertTrue(dir.isDirectory());
        File saved = new File(AppSettings.imagePath);
        assertEquals(dir.getPath(), saved.getParent());
        assertTrue(saved.length() > 0);
        assertTrue(saved.getName(), saved.getName().matches("\\d{8}_\\d{6}\\.jpeg")
                && saved.getName().compareTo(before) >= 0 && saved.getName().compareTo(after) <= 0);
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cropTransparentKeepsTheVisibleBoundsOrGivesNull() {
        Bitmap image = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A fully transparent image has no visible bounds, so the result is null.
        assertNull(activity.cropTransparent(image));
        image.setPixel(3, 4, 0x80FF0000);
        image.setPixel(5, 2, Color.BLUE);
        // Visible pixels at (3, 4) and (5, 2), the half-transparent one included, bound x 3 to 5
        // and y 2 to 4, a 3x3 crop; (3, 4) lands at (0, 2) and (5, 2) at (2, 0).
        Bitmap cropped = activity.cropTransparent(image);
        assertEquals(3, cropped.getWidth());
        assertEquals(3, cropped.getHeight());
        assertEquals(0x80FF0000, cropped.getPixel(0, 2));
        assertEquals(Color.BLUE, cropped.getPixel(2, 0));
    }
}
