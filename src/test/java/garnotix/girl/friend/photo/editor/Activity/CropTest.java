/*
 * Robolectric tests of CropActivity and FreeCropActivity. Each test starts from a 400x300 photo in
 * AppSettings.photoBitmap and a connected network, drives the crop window with synthetic touches,
 * presses save and then follows one of the two cut-out routes in the choice dialog. The automatic
 * route is pointed at a local HTTP server through segmentUrl and is awaited by polling the
 * progress dialog while idling the main looper, so the background task's result gets delivered.
 * The manual route traces a closed region on FreeCropActivity's traceView.
 */
package garnotix.girl.friend.photo.editor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.settings.AppSettings;
import garnotix.girl.friend.photo.editor.R;
import garnotix.girl.friend.photo.editor.stubs.SegmentServer;

/** The crop screen, the automatic cut-out and the manual cut-out. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    @Before
    public void setUp() {
        // 400x300 is 4:3, which the crop43 step and the save sizes below rely on.
        AppSettings.photoBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        setOnline(true);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either a connected Wi-Fi network or no active network at all; the offline test expects
        // no cut-out dialog after save.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Touches a view at points given in image pixels of a bitmap fitted (centred) in it. */
    private static void drag(View v, Bitmap b, float... xy) {
        // The same centred fit as the image view, so callers give points in image pixels. E.g. a
        // 400x300 bitmap in an 800x800 view: s = 2, ox = 0, oy = 100, so image point (100, 50)
        // lands at (200, 200).
        float s = Math.min(v.getWidth() / (float) b.getWidth(), v.getHeight() / (float) b.getHeight());
        float ox = (v.getWidth() - b.getWidth() * s) / 2;
        float oy = (v.getHeight() - b.getHeight() * s) / 2;
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is the down, the last the up and any between are moves; callers
            // repeat the final point so the up lands where the last move did, and with only two
            // pairs there is a down and an up with no move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ox + xy[i] * s, oy + xy[i + 1] * s, 0));
        }
    }

    private static CropActivity openChoiceDialog() {
        CropActivity a = Robolectric.buildActivity(CropActivity.class).setup().get();
        // Save crops and, when online, shows the cut-out choice dialog, which callers then read
        // from ShadowDialog.
        a.findViewById(R.id.btn_save).performClick();
        return a;
    }

    private static void awaitSegmentTask(Dialog progress) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 s: the sleep lets the worker thread run and idle()
        // runs what it posted to the main thread, until the progress dialog is gone.
        for (int i = 0; i < 400 && progress.isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("the segment task did not end", progress.isShowing());
    }

    @Test
    public void cropScreenResizesMovesRotatesAndSaves() {
        Bitmap banner = AppSettings.photoBitmap;
        // A marker pixel at image (100, 50), later expected at the crop's origin and then back at
        // (100, 50), to show which region was cut.
        banner.setPixel(100, 50, 0xFF00FF00);
        CropActivity a = Robolectric.buildActivity(CropActivity.class).setup().get();
        // With no ratio chosen the window starts as the whole 400x300 image.
        assertEquals(400, a.cropImageView.getCroppedImage().getWidth());
        assertEquals(300, a.cropImageView.getCroppedImage().getHeight());

        // Free after a ratio button (4:3 leaves this 4:3 window as it is) resizes freely again.
        a.findViewById(R.id.crop43).performClick();
        a.findViewById(R.id.free).performClick();
        int primary = a.getResources().getColor(R.color.colorPrimary);
        int grey = a.getResources().getColor(R.color.lightblk);
        assertEquals(primary, a.freeText.getCurrentTextColor());
        assertEquals(grey, a.crop43Text.getCurrentTextColor());

        // Dragging the top-left corner from (0, 0) to (100, 50) leaves a 400 - 100 by 300 - 50
        // window, 300x250, whose origin holds the marker.
        drag(a.cropImageView, banner, 0, 0, 50, 25, 100, 50, 100, 50);
        Bitmap cropped = a.cropImageView.getCroppedImage();
        assertEquals(300, cropped.getWidth());
        assertEquals(250, cropped.getHeight());
        assertEquals(0xFF00FF00, cropped.getPixel(0, 0));
        // Moving keeps the size; a move past the image edge stops at it.
        drag(a.cropImageView, banner, 200, 200, 100, 150, 100, 150);
        drag(a.cropImageView, banner, 150, 150, 100, 150, 100, 150);
        cropped = a.cropImageView.getCroppedImage();
        assertEquals(300, cropped.getWidth());
        assertEquals(0xFF00FF00, cropped.getPixel(100, 50));

        // Undo turns the image a quarter, and the whole-image window becomes 300x400.
        a.findViewById(R.id.btn_undo).performClick();
        assertEquals(300, a.cropImageView.getCroppedImage().getWidth());
        assertEquals(400, a.cropImageView.getCroppedImage().getHeight());

        // 16:9 frames the largest such window in the 300x400 one and keeps that ratio on a drag.
        a.findViewById(R.id.crop169).performClick();
        assertEquals(primary, a.crop169Text.getCurrentTextColor());
        assertEquals(grey, a.freeText.getCurrentTextColor());
        assertEquals(grey, a.crop916Text.getCurrentTextColor());
        // The largest 16:9 window 300 wide is 300x168.75, expected to come out 169 pixels high.
        assertEquals(169, a.cropImageView.getCroppedImage().getHeight());
        // Used only for its 300x400 size, so drag() maps points against the turned image.
        Bitmap rotated = Bitmap.createBitmap(300, 400, Bitmap.Config.ALPHA_8);
        // (300, 284.375) is the window's bottom-right corner, since a centred window 168.75 high
        // spans y 115.625 to 284.375; pulled in to x 240 with the ratio kept it becomes 240 by 240
        // * 9 / 16 = 135.
        drag(a.cropImageView, rotated, 300, 284.375f, 270, 300, 240, 300, 240, 300);
        assertEquals(240, a.cropImageView.getCroppedImage().getWidth());
        assertEquals(135, a.cropImageView.getCroppedImage().getHeight());

        // Save fits the 240x135 crop in 500x500 with its proportions kept.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(500, AppSettings.photoBitmap.getWidth());
        // The scale is 500 / 240, so the height is 135 * 500 / 240 = 281.25, kept as 281.
        assertEquals(281, AppSettings.photoBitmap.getHeight());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.manualbg) != null);
    }

    @Test
    public void saveOfflineCropsButOffersNoCutOut() {
        setOnline(false);
        openChoiceDialog();
        // A 400x300 photo fitted in 500x500 becomes 500x375, and offline no dialog opens.
        assertEquals(500, AppSettings.photoBitmap.getWidth());
        assertEquals(375, AppSettings.photoBitmap.getHeight());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void autoCutOutPostsTheJpegAndShowsTheReply() throws Exception {
        SegmentServer server = SegmentServer.start();
        try {
            CropActivity a = openChoiceDialog();
            // The test overrides this field so the task posts to the local SegmentServer.
            a.segmentUrl = server.url();
            ShadowDialog.getLatestDialog().findViewById(R.id.autobg).performClick();
            awaitSegmentTask(ShadowDialog.getLatestDialog());

            // The stub records the posted form fields and the uploaded file, so the request must
            // carry both credential fields and the photo.
            assertEquals("YOUR_API_KEY", server.fields().get("api_key"));
            assertEquals("YOUR_API_SECRET", server.fields().get("api_secret"));
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the photo was uploaded as JPEG.
            assertEquals((byte) 0xFF, server.fileBytes()[0]);
            assertEquals((byte) 0xD8, server.fileBytes()[1]);
            // The image from the reply replaced the photo at 500 wide, and the activity went on to
            // the editor and finished.
            assertEquals(500, AppSettings.photoBitmap.getWidth());
            assertEquals(EditImage_activity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void autoCutOutWithoutBodyImageToastsFailed() throws Exception {
        SegmentServer server = SegmentServer.start(false);
        try {
            CropActivity a = openChoiceDialog();
            Bitmap saved = AppSettings.photoBitmap;
            a.segmentUrl = server.url();
            ShadowDialog.getLatestDialog().findViewById(R.id.autobg).performClick();
            awaitSegmentTask(ShadowDialog.getLatestDialog());

            assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
            // On failure the photo stays the very same object, nothing is started and the activity
            // keeps running.
            assertEquals(saved, AppSettings.photoBitmap);
            assertNull(shadowOf(a).getNextStartedActivity());
            assertFalse(a.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void autoCutOutWhoseReplyBreaksOffToastsFailed() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/segment", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // Length 0 selects chunked transfer, so the client gets a reply that starts but never
            // ends properly.
            exchange.sendResponseHeaders(200, 0);
            // Partial JSON: the body_image string is opened but never closed.
            exchange.getResponseBody().write("{\"body_image\":\"".getBytes());
            exchange.getResponseBody().flush();
            // The server then drops the connection without ending the reply.
            throw new IOException("connection dropped");
        });
        server.start();
        try {
            CropActivity a = openChoiceDialog();
            a.segmentUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/segment";
            ShadowDialog.getLatestDialog().findViewById(R.id.autobg).performClick();
            awaitSegmentTask(ShadowDialog.getLatestDialog());

            assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            // stop(0) closes at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void manualCutOutKeepsTheTracedRegion() {
        CropActivity a = openChoiceDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.manualbg).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(FreeCropActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(a.isFinishing());

        FreeCropActivity f = Robolectric.buildActivity(FreeCropActivity.class, intent).setup().get();
        Bitmap banner = AppSettings.photoBitmap;
        View done = f.findViewById(R.id.done);
        // Done with nothing traced must neither start an activity nor finish, which is checked
        // after the cases below.
        done.performClick();
        // A stroke of two points encloses nothing, and reset drops a closed trace.
        drag(f.traceView, banner, 100, 100, 300, 100);
        done.performClick();
        // Three points make a triangle; reset clears it, so the following done has nothing to cut.
        drag(f.traceView, banner, 100, 100, 300, 100, 200, 250);
        f.findViewById(R.id.reset).performClick();
        done.performClick();
        assertNull(shadowOf(f).getNextStartedActivity());
        assertFalse(f.isFinishing());

        // A triangle with corners (100, 100), (300, 100) and (200, 250) is bounded by 200x150, the
        // size the cut-out keeps.
        drag(f.traceView, banner, 100, 100, 300, 100, 200, 250);
        done.performClick();
        assertEquals(200, AppSettings.photoBitmap.getWidth());
        assertEquals(150, AppSettings.photoBitmap.getHeight());
        assertEquals(EditImage_activity.class.getName(),
                shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        assertTrue(f.isFinishing());
    }
}
