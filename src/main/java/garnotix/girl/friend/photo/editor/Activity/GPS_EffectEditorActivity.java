/*
 * Shows the photo that EditImage_activity left in its static editedBitmap and lets the user change
 * it in four ways: apply a colour filter from ImageFilters, lay a see-through overlay image on
 * top, add picture stickers, or add a text sticker made by Act_TextEffect. onCreate binds the
 * views, and the single onClick then routes every button press: it shows one bottom panel, hides
 * the others and sets up that panel's adapter and listeners on demand. Stickers go into mainFrame
 * and stickerViews, and selectedSticker tracks the one in edit mode. On save, mainFrame is drawn
 * into a bitmap, cut down to its visible pixels, written as a JPEG to external storage and handed
 * to ShareActivity through AppSettings statics.
 */
package garnotix.girl.friend.photo.editor.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.girl.friend.photo.editor.R;
import garnotix.girl.friend.photo.editor.TextDemo_New.Act_TextEffect;
import garnotix.girl.friend.photo.editor.TextDemo_New.DeselectListener;
import garnotix.girl.friend.photo.editor.View.HorizontalListView;
import garnotix.girl.friend.photo.editor.View.OverlayItem;
import garnotix.girl.friend.photo.editor.View.StickerView;

import app.settings.AppSettings;
import app.adapters.OverlayAdapter;
import app.adapters.StickerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * onClick below serves every bound button except the back arrow, which gets its own listener in
 * bindMainViews.
 */
public class GPS_EffectEditorActivity extends AppCompatActivity
        implements View.OnClickListener {
    /**
     * One of three bottom panels, with overlayPanel and stickerList; each toggle case in onClick
     * hides the other two before showing its own.
     */
    HorizontalScrollView effectScroll;
    /**
     * Filter target: every effect case in onClick passes this view to ImageFilters, so the filters
     * work on the view and not on a copy of the bitmap.
     */
    ImageView editedImage;
    LinearLayout effectsButton;
    ImageView effect1Button;
    ImageView effect2Button;
    ImageView effect4Button;
    ImageView effect5Button;
    ImageView effect6Button;
    ImageView effect7Button;
    ImageView effect9Button;
    ImageView effect10Button;
    ImageView effect11Button;
    ImageView effect12Button;
    ImageView effect13Button;
    ImageView effect14Button;
    ImageView effect15Button;
    ImageView originalButton;
    ImageView backButton;
    LinearLayout saveButton;
    /**
     * Holds the photo, overlay and stickers; it is the view that captureView draws when the user
     * saves.
     */
    FrameLayout mainFrame;
    LinearLayout overlayButton;
    LinearLayout overlayPanel;
    /**
     * Rebuilt from scratch each time initOverlays runs; an index here is the same position the
     * overlay list reports on a click.
     */
    ArrayList<OverlayItem> overlays;
    HorizontalListView overlayList;
    SeekBar overlaySeekBar;
    ImageView overlayImage;
    LinearLayout textButton;
    HorizontalListView stickerList;
    LinearLayout textStickerButton;
    /**
     * The position in the sticker picker indexes this list, so the order of adds in initStickerIds
     * sets the picker order.
     */
    ArrayList<Integer> stickerResIds;
    private Integer selectedStickerResId;
    private StickerAdapter stickerAdapter;
    /**
     * The one sticker in edit mode. It is null until the first sticker is added; after that it is
     * never set back to null, even when that sticker is deleted.
     */
    private StickerView selectedSticker;
    public static boolean shareInProgress;
    /**
     * Stickers in the order they were added. onDelete removes its own sticker and onTop moves one
     * to the end; onTop changes only this list.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Takes the current sticker out of edit mode but keeps the reference. onClick calls it before
     * opening effects or overlays and before saving.
     */
    DeselectListener deselectListener = new DeselectListener() {

        @Override
        public void clearSelection() {
            // No sticker has been added yet, so there is nothing to deselect.
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
        }
    };

    /**
     * Replaces the list with 43 fresh ids, t_1 to t_43, so picker position 0 maps to t_1 and
     * position 42 to t_43.
     */
    private void initStickerIds() {
        stickerResIds = new ArrayList<>();
        stickerResIds.add(R.mipmap.t_1);
        stickerResIds.add(R.mipmap.t_2);
        stickerResIds.add(R.mipmap.t_3);
        stickerResIds.add(R.mipmap.t_4);
        stickerResIds.add(R.mipmap.t_5);
        stickerResIds.add(R.mipmap.t_6);
        stickerResIds.add(R.mipmap.t_7);
        stickerResIds.add(R.mipmap.t_8);
        stickerResIds.add(R.mipmap.t_9);
        stickerResIds.add(R.mipmap.t_10);
        stickerResIds.add(R.mipmap.t_11);
        stickerResIds.add(R.mipmap.t_12);
        stickerResIds.add(R.mipmap.t_13);
        stickerResIds.add(R.mipmap.t_14);
        stickerResIds.add(R.mipmap.t_15);
        stickerResIds.add(R.mipmap.t_16);
        stickerResIds.add(R.mipmap.t_17);
        stickerResIds.add(R.mipmap.t_18);
        stickerResIds.add(R.mipmap.t_19);
        stickerResIds.add(R.mipmap.t_20);
        stickerResIds.add(R.mipmap.t_21);
        stickerResIds.add(R.mipmap.t_22);
        stickerResIds.add(R.mipmap.t_23);
        stickerResIds.add(R.mipmap.t_24);
        stickerResIds.add(R.mipmap.t_25);
        stickerResIds.add(R.mipmap.t_26);
        stickerResIds.add(R.mipmap.t_27);
        stickerResIds.add(R.mipmap.t_28);
        stickerResIds.add(R.mipmap.t_29);
        stickerResIds.add(R.mipmap.t_30);
        stickerResIds.add(R.mipmap.t_31);
        stickerResIds.add(R.mipmap.t_32);
        stickerResIds.add(R.mipmap.t_33);
        stickerResIds.add(R.mipmap.t_34);
        stickerResIds.add(R.mipmap.t_35);
        stickerResIds.add(R.mipmap.t_36);
        stickerResIds.add(R.mipmap.t_37);
        stickerResIds.add(R.mipmap.t_38);
        stickerResIds.add(R.mipmap.t_39);
        stickerResIds.add(R.mipmap.t_40);
        stickerResIds.add(R.mipmap.t_41);
        stickerResIds.add(R.mipmap.t_42);
        stickerResIds.add(R.mipmap.t_43);
    }

    /**
     * Builds 20 items, one empty entry followed by o_1 to o_19, and sets a new adapter. The
     * overlay list therefore has no adapter until the overlay button is first pressed.
     */
    private void initOverlays() {
        overlays = new ArrayList<>();
        // Unlike the other entries, this one pairs two different drawables; the rest use the same
        // drawable for both arguments.
        overlays.add(new OverlayItem(R.drawable.e0,
                R.drawable.trans));
        overlays.add(new OverlayItem(R.drawable.o_1,
                R.drawable.o_1));
        overlays.add(new OverlayItem(R.drawable.o_2,
                R.drawable.o_2));
        overlays.add(new OverlayItem(R.drawable.o_3,
                R.drawable.o_3));
        overlays.add(new OverlayItem(R.drawable.o_4,
                R.drawable.o_4));
        overlays.add(new OverlayItem(R.drawable.o_5,
                R.drawable.o_5));
        overlays.add(new OverlayItem(R.drawable.o_6,
                R.drawable.o_6));
        overlays.add(new OverlayItem(R.drawable.o_7,
                R.drawable.o_7));
        overlays.add(new OverlayItem(R.drawable.o_8,
                R.drawable.o_8));
        overlays.add(new OverlayItem(R.drawable.o_9,
                R.drawable.o_9));
        overlays.add(new OverlayItem(R.drawable.o_10,
                R.drawable.o_10));
        overlays.add(new OverlayItem(R.drawable.o_11,
                R.drawable.o_11));
        overlays.add(new OverlayItem(R.drawable.o_12,
                R.drawable.o_12));
        overlays.add(new OverlayItem(R.drawable.o_13,
                R.drawable.o_13));
        overlays.add(new OverlayItem(R.drawable.o_14,
                R.drawable.o_14));
        overlays.add(new OverlayItem(R.drawable.o_15,
                R.drawable.o_15));
        overlays.add(new OverlayItem(R.drawable.o_16,
                R.drawable.o_16));
        overlays.add(new OverlayItem(R.drawable.o_17,
                R.drawable.o_17));
        overlays.add(new OverlayItem(R.drawable.o_18,
                R.drawable.o_18));
        overlays.add(new OverlayItem(R.drawable.o_19,
                R.drawable.o_19));
        OverlayAdapter overlayAdapter = new OverlayAdapter(this,
                overlays);
        overlayList.setAdapter(overlayAdapter);
    }

    /**
     * The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
     * height. The result is cropped and is null if nothing drawn was opaque.
     */
    private Bitmap captureView(final View view) {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        // Draws the view and all its children, including the overlay and every sticker, onto the
        // new ARGB bitmap.
        view.draw(canvas);
        return cropTransparent(bitmap);
    }

    /**
     * Keeps at most one sticker in edit mode by switching off the old one before switching on the
     * new one.
     */
    private void selectSticker(StickerView d) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = d;
        d.setInEdit(true);
    }

    /**
     * Writes the bitmap as a JPEG under the external storage root, in a folder named by
     * AppSettings.appName. It returns true only if the write finished without throwing.
     */
    private boolean saveImageToCache(Bitmap bi) {
        Log.v("TAG", "saveImageInCache is called");
        File sd = Environment.getExternalStorageDirectory();
        File dir = new File(sd.getAbsolutePath() + "/" + AppSettings.appName);
        // The result is ignored; if the folder cannot be made, opening the stream below throws and
        // the method returns false.
        dir.mkdirs();
        // The name has one-second resolution, so two saves within the same second get the same
        // name and the second overwrites the first.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date()) + ".jpeg";
        File allFile = new File(dir, fileName);
        // iUri is built only for the log line below.
        String iUri = "file://" + sd.getAbsolutePath() + "/"
                + AppSettings.appName + "/" + fileName;
        // Set before the write is tried, so the path is stored even when the write then fails.
        AppSettings.imagePath = sd.getAbsolutePath() + "/"
                + AppSettings.appName + "/" + fileName;
        Log.d("cache uri=", iUri);
        try {
            OutputStream fileOutputStream = new FileOutputStream(allFile);
            try {
                // Quality 100 is the top of compress's 0 to 100 range; JPEG stores no alpha
                // channel.
                bi.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            // Tells the media scanner about the new file; this runs only after the stream has
            // closed without error.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(allFile)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same switch as selectSticker; addTextEffectSticker uses this one and the picker uses
     * selectSticker.
     */
    private void focusSticker(StickerView d) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = d;
        d.setInEdit(true);
    }


    /**
     * Runs on every sticker-button press, so it rebuilds the id list, adapter and click listener
     * each time, replacing the previous ones.
     */
    private void setupStickerPicker() {
        initStickerIds();
        stickerAdapter = new StickerAdapter(this, stickerResIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                send(adapterView, position);
            }


            // Clears the background of each child the list holds, then makes a new sticker for the
            // tapped position. Tapping the same item twice adds two stickers.
            private void send(AdapterView<?> adapterView, int position) {
                int i = 0;
                while (i < adapterView.getChildCount()) {
                    // Resets every row's background so that no picker item keeps a highlight.
                    adapterView.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.tran));
                    i++;
                }
                final StickerView sticker = new StickerView(GPS_EffectEditorActivity.this);
                selectedStickerResId = stickerResIds.get(position);
                sticker.setImageResource(selectedStickerResId);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        stickerViews.remove(sticker);
                        mainFrame.removeView(sticker);
                    }

                    @Override
                    public void onEdit(StickerView d) {
                        // selectedSticker is not null here, because adding this sticker selected
                        // it and the field is never cleared afterwards.
                        selectedSticker.setInEdit(false);
                        selectedSticker = d;
                        selectedSticker.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView d) {
                        // Moves the sticker to the end of the list unless it is already last
                        int currentIndex = stickerViews.indexOf(d);
                        if (currentIndex == stickerViews.size() - 1) {
                            return;
                        }
                        // With [A,B,C] and onTop(A): the index is 0, remove leaves [B,C], and
                        // adding at size 2 gives [B,C,A].
                        StickerView d1 = (StickerView) stickerViews.remove(currentIndex);
                        stickerViews.add(stickerViews.size(), d1);
                    }
                });

                // Each sticker view fills the whole frame.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mainFrame.addView(sticker, lp);
                stickerViews.add(sticker);
                // The new sticker becomes the only one in edit mode.
                selectSticker(sticker);
            }
        });
    }

    /**
     * Must run after setContentView, because every findViewById here reads the inflated layout.
     */
    @SuppressLint("WrongConstant")
    private void bindMainViews() {
        editedImage = (ImageView) findViewById(R.id.iv_editedimage);
        // Reads the static bitmap once; later changes to that field do not reach this view.
        editedImage.setImageBitmap(EditImage_activity.editedBitmap);
        effectsButton = (LinearLayout) findViewById(R.id.ll_effects);
        effectsButton.setOnClickListener(this);
        overlayButton = (LinearLayout) findViewById(R.id.ll_overlay);
        overlayButton.setOnClickListener(this);
        effectScroll = (HorizontalScrollView) findViewById(R.id.effectlist);
        overlayPanel = (LinearLayout) findViewById(R.id.both);
        overlaySeekBar = (SeekBar) findViewById(R.id.overlay_seekbar);
        overlayImage = (ImageView) findViewById(R.id.overlay1);
        overlayList = (HorizontalListView) findViewById(R.id.overlaylist);
        backButton = (ImageView) findViewById(R.id.ll_back);
        // Goes through onBackPressed, so a press of the arrow acts like the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveButton = (LinearLayout) findViewById(R.id.ll_save);
        saveButton.setOnClickListener(this);
        mainFrame = (FrameLayout) findViewById(R.id.mainframe);
        textButton = (LinearLayout) findViewById(R.id.text);
        textButton.setOnClickListener(this);
        stickerList = (HorizontalListView) findViewById(R.id.text_sticekr);
        textStickerButton = (LinearLayout) findViewById(R.id.text_sticker);
        textStickerButton.setOnClickListener(this);
    }

    /**
     * Draws the frame, stores the bitmap for other screens and writes it to disk. If the frame has
     * no opaque pixel, captureView returns null, compress throws inside the save's try, and the
     * method returns false.
     */
    private void shareEditedImage() {
        // Public and static so that other screens can read it; it is set here before the capture.
        shareInProgress = true;
        Bitmap frame = captureView(mainFrame);
        // Stored before the save is tried, so it is set even when no share screen opens.
        AppSettings.savedBitmap = frame;
        // The save must run before ShareActivity starts, because it sets AppSettings.imagePath,
        // which is then available to the next screen. A failed save opens no share screen.
        if (saveImageToCache(frame)) {
            startActivity(new Intent(this, ShareActivity.class));
        }
    }

    /**
     * Each thumbnail gets the same filter that its click applies to editedImage, so the buttons
     * preview their effect.
     */
    private void bindEffectViews() {
        originalButton = (ImageView) findViewById(R.id.original);
        originalButton.setOnClickListener(this);
        effect1Button = (ImageView) findViewById(R.id.ef_1);
        effect1Button.setOnClickListener(this);

        effect2Button = (ImageView) findViewById(R.id.ef_2);
        effect2Button.setOnClickListener(this);

        effect4Button = (ImageView) findViewById(R.id.ef_4);
        effect4Button.setOnClickListener(this);

        effect5Button = (ImageView) findViewById(R.id.ef_5);
        effect5Button.setOnClickListener(this);

        effect6Button = (ImageView) findViewById(R.id.ef_6);
        effect6Button.setOnClickListener(this);

        effect7Button = (ImageView) findViewById(R.id.ef_7);
        effect7Button.setOnClickListener(this);

        effect9Button = (ImageView) findViewById(R.id.ef_9);
        effect9Button.setOnClickListener(this);

        effect10Button = (ImageView) findViewById(R.id.ef_10);
        effect10Button.setOnClickListener(this);

        effect11Button = (ImageView) findViewById(R.id.ef_11);
        effect11Button.setOnClickListener(this);

        effect12Button = (ImageView) findViewById(R.id.ef_12);
        effect12Button.setOnClickListener(this);

        effect13Button = (ImageView) findViewById(R.id.ef_13);
        effect13Button.setOnClickListener(this);

        effect14Button = (ImageView) findViewById(R.id.ef_14);
        effect14Button.setOnClickListener(this);

        effect15Button = (ImageView) findViewById(R.id.ef_15);
        effect15Button.setOnClickListener(this);

        // The original button gets the identity filter, matching the R.id.original case, which
        // resets editedImage.
        ImageFilters.identityFilter(originalButton);
        ImageFilters.applyGrayscale(effect1Button);
        ImageFilters.saturationFilter(effect2Button);
        ImageFilters.highContrastFilter(effect4Button);
        ImageFilters.mediumContrastFilter(effect5Button);
        ImageFilters.brightenFilter(effect6Button);
        ImageFilters.boostFilter(effect7Button);
        ImageFilters.brightFilter(effect9Button);
        ImageFilters.contrastFilter(effect10Button);
        ImageFilters.fadeFilter(effect11Button);
        ImageFilters.vintageFilter(effect12Button);
        ImageFilters.purpleFilter(effect13Button);
        ImageFilters.warmFilter(effect14Button);
        ImageFilters.coolFilter(effect15Button);
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if there are none
    Bitmap cropTransparent(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // The minimums start past the last index and the maximums at -1, so the first opaque pixel
        // sets all four bounds.
        int minX = width;
        int minY = height;
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Shifting an int keeps its sign, so masking with 255 is needed: 0x80FF0000 >> 24
                // gives 0xFFFFFF80, and & 255 gives 128.
                int alpha = (image.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        // No opaque pixel moved the bounds, which means an empty or fully transparent image.
        if (maxX < minX || maxY < minY) {
            return null;
        }
        // Opaque pixels at (1,1) and (2,2) give min 1,1 and max 2,2, so the crop is 2x2 starting
        // at (1,1).
        return Bitmap.createBitmap(image, minX, minY, (maxX - minX) + 1,
                (maxY - minY) + 1);
    }


    @Override
    @SuppressLint({"WrongConstant", "MissingSuperCall"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code that the text case in onClick passes to startActivityForResult.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // Any other result code, such as a cancel, adds nothing.
                addTextEffectSticker();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each case returns, so exactly one branch runs for each click; an id with no case does
        // nothing.
        switch (v.getId()) {
            case R.id.text:
                // Hides all three panels before leaving for the text screen.
                stickerList.setVisibility(View.GONE);
                overlayPanel.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                // The result returns through onActivityResult, which adds the text as a sticker.
                startActivityForResult(new Intent(GPS_EffectEditorActivity.this,
                        Act_TextEffect.class), 200);
                return;

            case R.id.ll_effects:
                deselectListener.clearSelection();
                overlayPanel.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                // Toggle: a second press on effects closes the panel.
                if (effectScroll.getVisibility() == View.VISIBLE) {
                    effectScroll.setVisibility(View.GONE);
                    return;
                } else {
                    effectScroll.setVisibility(View.VISIBLE);
                    return;
                }
            case R.id.ef_1:
                ImageFilters.applyGrayscale(editedImage);
                return;
            case R.id.ef_2:
                ImageFilters.saturationFilter(editedImage);
                return;
            case R.id.ef_4:
                ImageFilters.highContrastFilter(editedImage);
                return;
            case R.id.ef_5:
                ImageFilters.mediumContrastFilter(editedImage);
                return;
            case R.id.ef_6:
                ImageFilters.brightenFilter(editedImage);
                return;
            case R.id.ef_7:
                ImageFilters.boostFilter(editedImage);
                return;
            case R.id.ef_9:
                ImageFilters.brightFilter(editedImage);
                return;
            case R.id.ef_10:
                ImageFilters.contrastFilter(editedImage);
                return;
            case R.id.ef_11:
                ImageFilters.fadeFilter(editedImage);
                return;
            case R.id.ef_12:
                ImageFilters.vintageFilter(editedImage);
                return;
            case R.id.ef_13:
                ImageFilters.purpleFilter(editedImage);
                return;
            case R.id.ef_14:
                ImageFilters.warmFilter(editedImage);
                return;
            case R.id.ef_15:
                ImageFilters.coolFilter(editedImage);
                return;
            case R.id.original:
                ImageFilters.identityFilter(editedImage);
                return;
            case R.id.ll_overlay:
                deselectListener.clearSelection();
                stickerList.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                if (overlayPanel.getVisibility() == View.VISIBLE) {
                    overlayPanel.setVisibility(View.GONE);
                } else {
                    overlayPanel.setVisibility(View.VISIBLE);
                }
                // Re-creates the items and the adapter on every press, whether the panel is now
                // shown or hidden.
                initOverlays();
                // On the first press no listener is set yet, so this does not change the overlay
                // alpha. On later presses the old listener runs if the value changes, giving 30 /
                // 250 = 0.12.
                overlaySeekBar.setProgress(30);
                overlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(
                            SeekBar seekBar, int progress, boolean fromUser
                    ) {
                        // Maps progress to alpha by dividing by 250, so 30 gives 0.12 and 125
                        // gives 0.5.
                        overlayImage.setAlpha(progress / 250.0F);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                overlayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int i, long l) {
                        // Loads the chosen overlay at a fixed alpha of 0.35 and does not move the
                        // seek bar, so the bar's position and the alpha can differ until the next
                        // drag.
                        overlayImage.setImageResource(overlays.get(i).getOverlayResId());
                        overlayImage.setAlpha(0.35F);

                    }
                });
                return;
            case R.id.text_sticker:
                overlayPanel.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                if (stickerList.getVisibility() == View.VISIBLE) {
                    stickerList.setVisibility(View.GONE);
                } else {
                    stickerList.setVisibility(View.VISIBLE);
                }
                // Runs on both open and close presses, so the picker is rebuilt either way.
                setupStickerPicker();
                return;
            case R.id.ll_save:
                // Hides every panel and ends sticker edit mode before mainFrame is captured.
                stickerList.setVisibility(View.GONE);
                overlayPanel.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                deselectListener.clearSelection();
                shareEditedImage();
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the bind calls, because they look up views in this layout.
        setContentView(R.layout.activity_gps__effect_editor);
        // Sets the fullscreen window flag for this screen only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bindMainViews();
        bindEffectViews();
    }

    /**
     * Wraps the static bitmap that Act_TextEffect left in resultBitmap in a new full-frame sticker
     * and puts it in edit mode. onActivityResult calls it after an OK result.
     */
    public void addTextEffectSticker() {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(Act_TextEffect.resultBitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                stickerViews.remove(sticker);
                mainFrame.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView d) {
                selectedSticker.setInEdit(false);
                selectedSticker = d;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView d) {
                // This check compares against size(), not size() - 1. For the last item, [A,B]
                // with onTop(B) gives index 1, then remove and re-add, and the list is [A,B]
                // again.
                int currentIndex = stickerViews.indexOf(d);
                if (currentIndex == stickerViews.size())
                    return;
                StickerView d1 = (StickerView) stickerViews.remove(currentIndex);
                stickerViews.add(stickerViews.size(), d1);
            }
        });
        // Full-frame, like the picker's stickers.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mainFrame.addView(sticker, lp);
        stickerViews.add(sticker);
        // Adding to the frame and the list before focusing keeps the state in step with the
        // picker's add path.
        focusSticker(sticker);
    }
}
