/*
 * Builds Act_TextEffect under Robolectric for each test and works its EditText through the
 * editor's buttons, seek bars, spinner and colour-picker dialog. It then checks the typeface,
 * paint flags, shader, colours, shadow and the spans recorded in spansTv. Every action is followed
 * by idling the main looper, so that work the activity posts has run before the assertion. Saving
 * sets the static Act_TextEffect.resultBitmap and a result code, while cropToContent is called
 * directly on bitmaps built in the test.
 */
package garnotix.girl.friend.photo.editor.TextDemo_New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import garnotix.girl.friend.photo.editor.R;

@RunWith(RobolectricTestRunner.class)
public class TextEffectTest {
    private Act_TextEffect activity;
    private EditText text;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Act_TextEffect.class).setup().get();
        // Setup itself may post work; this idle lets it finish before the EditText is read.
        idle();
        text = activity.findViewById(R.id.texteffect_tabtxt_demo);
    }

    private void idle() {
        // Runs every task queued on the main looper now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    // Moves a seek bar one step with the arrow keys, as a user can; this reaches its listener with fromUser true.
    private void step(int id, int keyCode) {
        activity.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle();
    }

    @Test
    public void saveWithTextReturnsOkAndFinishes() {
        Bitmap old = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // resultBitmap is static, so a known bitmap is put there first to show that save replaced
        // it.
        Act_TextEffect.resultBitmap = old;
        text.setText("Hello");
        click(R.id.ivSave);
        // The frame was captured anew (drawing leaves no pixels in this graphics mode, so the crop gives null).
        assertNotSame(old, Act_TextEffect.resultBitmap);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextShowsErrorAndStays() {
        click(R.id.ivSave);
        // With no text, save sets an error on the EditText instead of finishing.
        assertEquals("Please Enter Text", text.getError().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cropKeepsTheBoundsOfVisiblePixels() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A bitmap with no visible pixel gives null.
        assertNull(activity.cropToContent(bitmap));
        // Any non-zero alpha counts as visible, even 0x80. The bounds run from x 10 to 19 and y 5
        // to 12, giving 10 by 8, and the red pixel moves to (19-10, 12-5) = (9, 7).
        bitmap.setPixel(10, 5, 0x80000000);
        bitmap.setPixel(19, 12, Color.RED);
        Bitmap cropped = activity.cropToContent(bitmap);
        assertEquals(10, cropped.getWidth());
        assertEquals(8, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(9, 7));
    }

    @Test
    public void boldAndItalicToggleTheStyleBits() {
        click(R.id.bold);
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        click(R.id.bold);
        assertEquals(Typeface.NORMAL, text.getTypeface().getStyle());
        click(R.id.italic);
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
        click(R.id.bold);
        assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
        click(R.id.bold);
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
        click(R.id.bold);
        click(R.id.italic);
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
    }

    @Test
    public void underlineAndStrikeToggleTheirPaintFlags() {
        click(R.id.underline);
        click(R.id.strike);
        // The mask ignores other paint flags, so only the two toggled bits are compared; each
        // button flips its own flag alone.
        assertEquals(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG, text.getPaintFlags() & (Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG));
        click(R.id.underline);
        assertEquals(0, text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, text.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        click(R.id.strike);
        assertEquals(0, text.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void shadersAndGradientSetAShaderThatNoneAndColoursClear() {
        // The shader tab shows its panel. A shader tile sets a BitmapShader, and the plain tile sh
        // removes it.
        click(R.id.la_shader);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shader_rel).getVisibility());
        click(R.id.sh7);
        assertTrue(text.getPaint().getShader() instanceof BitmapShader);
        click(R.id.sh);
        assertNull(text.getPaint().getShader());
        click(R.id.la_color);
        // The gradient button sets a LinearGradient. A plain colour afterwards removes it and sets
        // that colour, here green.
        click(R.id.gradiend_color);
        assertTrue(text.getPaint().getShader() instanceof LinearGradient);
        click(R.id.c2);
        assertNull(text.getPaint().getShader());
        assertEquals(Color.GREEN, text.getCurrentTextColor());
    }

    @Test
    public void pickerOkSetsTheChosenColourOverAGradientAndOpacityKeepsIt() {
        click(R.id.la_color);
        // A plain colour and then a gradient are applied first, to show that the picker's OK
        // clears the gradient.
        click(R.id.c6);
        click(R.id.gradiend_color);
        click(R.id.colorpicker);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog opens on black (hue 0); its top right corner is full saturation and value: red.
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long now = SystemClock.uptimeMillis();
        // The touch lands at (width, 0), the square's top right corner.
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertNull(text.getPaint().getShader());
        click(R.id.la_size);
        // One left step on the opacity bar lowers the alpha from 255 to 254 and keeps the red
        // channel.
        step(R.id.opacity_seek, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(Color.argb(254, 255, 0, 0), text.getCurrentTextColor());
    }

    @Test
    public void spinnerFontAndShadowBarApply() {
        Spinner spinner = activity.findViewById(R.id.spinnerFont);
        // The font spinner has 24 entries, and entry 5 applies FontProvider.font5.
        assertEquals(24, spinner.getAdapter().getCount());
        spinner.setSelection(5);
        idle();
        assertEquals(FontProvider.font5(activity), text.getTypeface());
        click(R.id.la_shadow);
        // Two steps from progress 1 give 3; the offset is progress / 2 in whole numbers.
        step(R.id.shadow_seekBar, KeyEvent.KEYCODE_DPAD_RIGHT);
        step(R.id.shadow_seekBar, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(3, ((SeekBar) activity.findViewById(R.id.shadow_seekBar)).getProgress());
        // Radius and both offsets all come out at 1, and the shadow colour is black.
        assertEquals(1f, text.getShadowRadius(), 0f);
        assertEquals(1f, text.getShadowDx(), 0f);
        assertEquals(1f, text.getShadowDy(), 0f);
        assertEquals(Color.BLACK, text.getShadowColor());
    }

    @Test
    public void partialSelectionRecordsOneSpanPerRange() {
        text.setText("HelloWorld");
        text.requestFocus();
        text.setSelection(2, 5);
        // Two colours on the same 2 to 5 range leave one record, not two.
        click(R.id.c1);
        click(R.id.c3);
        assertEquals(1, activity.spansTv.size());
        assertEquals(2, activity.spansTv.get(0).getStart());
        assertEquals(5, activity.spansTv.get(0).getEnd());
        // A selection made backwards, from 8 to 5, is stored as start 5 and end 8.
        text.setSelection(8, 5);
        click(R.id.c1);
        assertEquals(2, activity.spansTv.size());
        assertEquals(5, activity.spansTv.get(1).getStart());
        assertEquals(8, activity.spansTv.get(1).getEnd());
        // Selecting the whole text, 0 to 10, adds no span.
        text.setSelection(0, 10);
        click(R.id.c1);
        assertEquals(2, activity.spansTv.size());
    }
}
