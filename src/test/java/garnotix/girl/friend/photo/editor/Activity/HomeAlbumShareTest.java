/*
 * Runs the home, album and share screens under Robolectric and checks the intents they start, the
 * dialogs they show and the values they leave in AppSettings. setUp creates the save folder under
 * external storage, named by AppSettings.appName; the album lists that folder and the share tests
 * write into it. The helpers write real PNGs or zero-filled files, read the class of the next
 * started activity, and run the main looper two seconds ahead so that a delayed rate dialog has
 * appeared. The rate-dialog tests depend on "dialog_count" and "isRated", which AppSettings keeps
 * between builds of the same screen.
 */
package garnotix.girl.friend.photo.editor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import app.settings.AppSettings;
import garnotix.girl.friend.photo.editor.R;
import garnotix.girl.friend.photo.editor.Splash.Activity.SecondStart_Activity;

/** Home, share and album, with the rate dialog of the last two. */
@RunWith(RobolectricTestRunner.class)
public class HomeAlbumShareTest {
    private Application context;
    private File saveDir;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // mkdirs does nothing if the folder already exists, so each test can call it without first
        // clearing the folder.
        saveDir = new File(Environment.getExternalStorageDirectory(), AppSettings.appName);
        saveDir.mkdirs();
        // The remind-later test turns adsEnabled off, so every test sets it back to true before it
        // builds a screen.
        AppSettings.adsEnabled = true;
    }

    /**
     * The image is a real RGB PNG written by ImageIO, so decoding it gives the exact width and
     * height asked for.
     */
    private static File writePng(File file, int width, int height) throws Exception {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private File writeBytes(String name, int size) throws Exception {
        // Only the byte count matters here, because the album test filters files by their length.
        return Files.write(new File(saveDir, name).toPath(), new byte[size]).toFile();
    }

    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static Dialog dialogAfterTwoSeconds() {
        // idleFor runs every main-looper task due within the next 2000 ms, so a dialog shown after
        // a delay up to that long exists when getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void homePicksAnImageForCropOpensTheAlbumAndGoesBack() throws Exception {
        Home_activity home = Robolectric.buildActivity(Home_activity.class).setup().get();
        home.findViewById(R.id.start).performClick();
        // The pick intent is kept so its results can be delivered later, and the queue is cleared
        // so that later reads see only what a result starts.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Request code 20 is the code under which the home screen reads the result back.
        assertEquals(20, pick.requestCode);
        shadowOf(home).clearNextStartedActivities();

        // A cancelled result must start nothing: the crop screen opens only after a successful
        // pick.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        File photo = writePng(new File(context.getCacheDir(), "picked.png"), 40, 30);
        // The result carries a file Uri to a 40 by 30 PNG, which home decodes into the static
        // AppSettings.photoBitmap, keeping its size, before it starts the crop screen.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(40, AppSettings.photoBitmap.getWidth());
        assertEquals(30, AppSettings.photoBitmap.getHeight());
        assertEquals(CropActivity.class.getName(), startedClass(home));

        home.findViewById(R.id.myalbum).performClick();
        assertEquals(Myalbum.class.getName(), startedClass(home));

        // Back from home leads to the second start screen, not out of the app.
        home.onBackPressed();
        assertEquals(SecondStart_Activity.class.getName(), startedClass(home));
    }

    @Test
    public void albumListsSavedImagesShowsOneFullScreenAndGoesHome() throws Exception {
        writePng(new File(saveDir, "a.png"), 1200, 900);
        writeBytes("b.jpg", 2000);
        writeBytes("c.jpeg", 1500);
        writeBytes("tiny.jpg", 1024);
        writeBytes("notes.txt", 2000);
        // The expected list repeats the album's rule. Files are taken in reverse listing order and
        // kept only if they are over 1024 bytes and not .txt. tiny.jpg is exactly 1024 bytes and
        // notes.txt is excluded, so three paths remain.
        ArrayList<String> expected = new ArrayList<>();
        File[] listed = saveDir.listFiles();
        for (int i = listed.length - 1; i >= 0; i--) {
            if (listed[i].length() > 1024 && !listed[i].getName().endsWith(".txt")) {
                expected.add(listed[i].toString());
            }
        }

        Robolectric.buildActivity(Myalbum.class).setup();
        Myalbum album = Robolectric.buildActivity(Myalbum.class).setup().get();
        GridView grid = album.findViewById(R.id.lv_my_creation);
        // imagePaths is a static list on Myalbum, compared here item by item in order.
        assertEquals(expected, Myalbum.imagePaths);
        assertEquals(3, grid.getAdapter().getCount());
        // The row for a.png is found by its index in the expected order, not at a fixed position.
        ImageView thumbnail = (ImageView) grid.getAdapter().getView(expected.indexOf(new File(saveDir, "a.png").toString()), null, grid);
        Bitmap decoded = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // The thumbnail is decoded smaller than the 1200-pixel source but never narrower than its
        // cell, so the image is subsampled rather than loaded at full size.
        assertTrue(decoded.getWidth() < 1200 && decoded.getWidth() >= thumbnail.getLayoutParams().width);
        // Each cell is square: its height equals its width.
        assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);

        // Tapping a cell opens a preview dialog holding one ImageView.
        grid.performItemClick(thumbnail, 0, 0);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertTrue(preview.findViewById(R.id.iv_image) instanceof ImageView);

        album.onBackPressed();
        Intent home = shadowOf(album).getNextStartedActivity();
        assertEquals(Home_activity.class.getName(), home.getComponent().getClassName());
        // The new-task and clear-task flags leave home as the only activity in a fresh task, and
        // the album finishes itself as well.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(album.isFinishing());
    }

    @Test
    public void albumRateDialogRatesThenComesBackEveryFifthVisit() {
        // The count is seeded at 1 so that this build shows the rate dialog.
        AppSettings.saveInt(context, "dialog_count", 1);
        Myalbum album = Robolectric.buildActivity(Myalbum.class).setup().get();
        Dialog rate = dialogAfterTwoSeconds();
        assertTrue(rate.isShowing());

        // Rate closes the dialog, stores isRated, moves the count to 2 and opens
        // AppSettings.storeUrl.
        rate.findViewById(R.id.rate).performClick();
        assertFalse(rate.isShowing());
        assertTrue(AppSettings.loadBoolean(context, "isRated"));
        assertEquals(2, AppSettings.loadInt(context, "dialog_count"));
        assertEquals(AppSettings.storeUrl, shadowOf(album).getNextStartedActivity().getDataString());

        // Each later build moves the count on by one: 2 becomes 3. From 5 the next build gives 1,
        // so the dialog returns once every five visits.
        Robolectric.buildActivity(Myalbum.class).setup();
        assertEquals(3, AppSettings.loadInt(context, "dialog_count"));
        AppSettings.saveInt(context, "dialog_count", 5);
        Robolectric.buildActivity(Myalbum.class).setup();
        assertEquals(1, AppSettings.loadInt(context, "dialog_count"));
    }

    @Test
    public void shareShowsThePathAndSendsTheImageToEachApp() throws Exception {
        // The file name is checked again at the end of the shared Uri path.
        AppSettings.imagePath = writeBytes("20261215_101010.jpeg", 2000).getAbsolutePath();
        AppSettings.saveInt(context, "dialog_count", 2);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The path label shows AppSettings.imagePath unchanged.
        assertEquals(AppSettings.imagePath, ((TextView) share.findViewById(R.id.tvFinalImagePath)).getText().toString());
        share.findViewById(R.id.finalimg).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_image) instanceof ImageView);

        // The three arrays are parallel: index i pairs a button with the package its intent
        // targets and the name used in its toast.
        int[] buttons = {R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_instragram, R.id.iv_Hike, R.id.iv_tiwetter};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.bsb.hike", "com.twitter.android"};
        String[] names = {"WhatsApp", "Facebook", "Instragram", "Hike", "Twitter"};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            // Each button sends ACTION_SEND limited to one package. The stream is a content Uri
            // from the app's provider authority, and its path ends in the app folder and the file
            // name.
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertEquals("garnotix.girl.friend.photo.editor.provider", stream.getAuthority());
            assertTrue(stream.getPath().endsWith("/" + AppSettings.appName + "/20261215_101010.jpeg"));
        }

        // The last button wraps the same ACTION_SEND in a chooser instead of naming a package.
        share.findViewById(R.id.iv_more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // With checkActivities on, Robolectric throws when no activity resolves an intent. No app
        // package is installed here, so every button shows its "<name> doesn't installed" toast.
        // It is turned off again so the home button can start Myalbum.
        shadowOf(context).checkActivities(true);
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            assertEquals(names[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
        }
        shadowOf(context).checkActivities(false);

        share.findViewById(R.id.Iv_home).performClick();
        // Home from share goes to the album and finishes the share screen.
        assertEquals(Myalbum.class.getName(), startedClass(share));
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareRateDialogNoThanksAsksAgainAndRemindLaterStopsIt() throws Exception {
        AppSettings.imagePath = writeBytes("20261215_121212.jpeg", 2000).getAbsolutePath();
        // Unlike the album, share builds leave a count of 1 unchanged, as the checks below show.
        AppSettings.saveInt(context, "dialog_count", 1);
        Robolectric.buildActivity(ShareActivity.class).setup();
        Dialog first = dialogAfterTwoSeconds();
        // No thanks closes the dialog without rating and without moving the count.
        first.findViewById(R.id.nothanks).performClick();
        assertFalse(first.isShowing());
        assertFalse(AppSettings.loadBoolean(context, "isRated"));
        assertEquals(1, AppSettings.loadInt(context, "dialog_count"));

        // After no thanks, the next build shows a new dialog object.
        Robolectric.buildActivity(ShareActivity.class).setup();
        Dialog second = dialogAfterTwoSeconds();
        assertTrue(second != first && second.isShowing());
        // Remind later keeps the count at 1 but turns adsEnabled off, which setUp had turned on.
        second.findViewById(R.id.remindlater).performClick();
        assertEquals(1, AppSettings.loadInt(context, "dialog_count"));
        assertFalse(AppSettings.adsEnabled);

        Robolectric.buildActivity(ShareActivity.class).setup();
        // The third build shows no new dialog: the latest dialog is still the second one.
        assertTrue(dialogAfterTwoSeconds() == second);
    }
}
