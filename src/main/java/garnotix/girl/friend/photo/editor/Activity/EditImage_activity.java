/*
 * Builds a layered picture in one FrameLayout: a background image, then sticker views added on
 * top, each filling the frame. Only one sticker is in edit mode at a time, tracked by
 * selectedSticker, and the girl sticker is replaced rather than added to whenever a pick comes
 * back from Girls_activity. State crosses screens through statics: AppSettings.photoBitmap comes
 * in, StaticCounters holds the current pick indexes, and editedBitmap carries the result out.
 */
package garnotix.girl.friend.photo.editor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BackgroundAdapter;
import app.settings.AppSettings;
import garnotix.girl.friend.photo.editor.R;
import garnotix.girl.friend.photo.editor.View.StickerView;

/**
 * Compose screen: the cut-out (AppSettings.photoBitmap) and a girl, both stickers, over a chosen
 * background. Next draws the frame into editedBitmap and opens GPS_EffectEditorActivity.
 */
public class EditImage_activity extends AppCompatActivity {
    public static Bitmap editedBitmap;
    /** Set by GirlsAdapter when a girl is picked, cleared here once shown. */
    public static boolean girlSelected;
    public static int[] backgrounds = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3,
            R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6};
    /** Shared with Girls_activity, whose picks index it through StaticCounters.girlIndex. */
    public static int[] girls = {R.drawable.girl_1, R.drawable.girl_2, R.drawable.girl_3, R.drawable.girl_4};

    FrameLayout mainFrame;
    ImageView backgroundImage;
    StickerView cutSticker;
    StickerView girlSticker;
    private StickerView selectedSticker;

    public void applyBackground() {
        // StaticCounters.backgroundIndex must lie in 0 to 5, the six entries of backgrounds.
        backgroundImage.setImageResource(backgrounds[StaticCounters.backgroundIndex]);
    }

    /**
     * Edit mode is switched off on the previous sticker before it is switched on for d, so two
     * stickers are never in edit mode together.
     */
    private void selectSticker(StickerView d) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = d;
        d.setInEdit(true);
    }

    private StickerView addSticker() {
        final StickerView sticker = new StickerView(this);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                mainFrame.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView d) {
                selectSticker(d);
            }

            @Override
            public void onTop(StickerView d) {
                // bringToFront moves d to the end of the frame's children, so it draws above them.
                d.bringToFront();
            }
        });
        // Each sticker view spans the whole frame, and the later a sticker is added, the higher it
        // draws.
        mainFrame.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return sticker;
    }

    private void showGirl() {
        // Removing the old girl first keeps at most one girl sticker; the new one is added last,
        // so it lands above the cut-out.
        mainFrame.removeView(girlSticker);
        girlSticker = addSticker();
        girlSticker.setImageResource(girls[StaticCounters.girlIndex]);
        selectSticker(girlSticker);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; girlSelected alone tells whether Girls_activity made a pick,
        // and clearing it stops a later result from adding the same girl again.
        if (resultCode == Activity.RESULT_OK && girlSelected) {
            showGirl();
            girlSelected = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainFrame = (FrameLayout) findViewById(R.id.mainframe);
        backgroundImage = (ImageView) findViewById(R.id.imgbackground);
        // Views are looked up before applyBackground and addSticker use them; the cut-out is added
        // before the girl, so the girl starts above it and selected.
        applyBackground();
        cutSticker = addSticker();
        cutSticker.setBitmap(AppSettings.photoBitmap);
        showGirl();

        RecyclerView backgroundList = (RecyclerView) findViewById(R.id.bglist);
        backgroundList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        backgroundList.setAdapter(new BackgroundAdapter(this, backgrounds));

        ((ImageView) findViewById(R.id.girl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(EditImage_activity.this, Girls_activity.class), 30);
            }
        });
        ((ImageView) findViewById(R.id.next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both stickers leave edit mode first, so they are drawn into the saved picture as
                // they look out of edit mode.
                cutSticker.setInEdit(false);
                girlSticker.setInEdit(false);
                // The bitmap matches the frame's on-screen size at four bytes a pixel: a 1080x1600
                // frame takes about 6.9 MB.
                editedBitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
                mainFrame.draw(new Canvas(editedBitmap));
                startActivity(new Intent(EditImage_activity.this, GPS_EffectEditorActivity.class));
            }
        });
    }
}
