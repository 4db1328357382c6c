/*
 * Drives the splash, second start, back and exit screens against a CrossPromoServer started for
 * each test. Its addresses are written into HttpFetcher.baseUrl and AppSettings.serviceUrl before
 * any activity is built, and the server is stopped after the test. The splash and back screens
 * fetch their catalogues on another thread and set the RecyclerView adapter on the main thread, so
 * tests poll with awaitGrid or count requests with gets before they assert. Catalogue JSON and the
 * time of the last fetch are cached in PrefsStorage, and tests seed those keys to choose between
 * reading the cache and fetching again. The second start list shows MainActivity.appNames, which
 * the splash fills, so that test runs the splash first.
 */
package garnotix.girl.friend.photo.editor.Splash.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.settings.AppSettings;
import crosspromo.library.splash.base.common.moreapps.service.HttpFetcher;
import crosspromo.library.splash.base.common.moreapps.service.PrefsStorage;
import garnotix.girl.friend.photo.editor.Activity.Home_activity;
import garnotix.girl.friend.photo.editor.R;
import garnotix.girl.friend.photo.editor.stubs.CrossPromoServer;

/** Splash, more-apps rows, second start, back screen and exit. */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    private CrossPromoServer backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = CrossPromoServer.start();
        // Both addresses must be set before any activity is built, because the splash fetches and
        // reports its install during setup.
        HttpFetcher.baseUrl = backend.baseUrl();
        AppSettings.serviceUrl = backend.installUrl();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Waits for the fetch thread to hand the grid its adapter on the main thread. */
    private static RecyclerView awaitGrid(Activity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.grid_More_Apps);
        // The wait is at most 200 rounds of 25 ms, about five seconds. Each idle runs the adapter
        // hand-off if the fetch thread has posted it.
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the grid got no adapter", grid.getAdapter());
        return grid;
    }

    private static RecyclerView.ViewHolder bindRow(RecyclerView grid, int position) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        // Each call creates a new holder with view type 0 and binds it outside layout, so every
        // call counts as one more bind in the adapter.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Binds rows one after another: their backgrounds follow the cycle, from wherever the grid's own binds left it. */
    private static void assertColourCycle(RecyclerView grid, int containerId, int... cycle) {
        int start = -1;
        // There are cycle.length + 2 binds so the cycle wraps at least once. Positions i % 4 stay
        // within the four catalogue rows.
        for (int i = 0; i < cycle.length + 2; i++) {
            int got = shadowOf(bindRow(grid, i % 4).itemView.findViewById(containerId).getBackground()).getCreatedFromResId();
            // On the first bind only, this searches the cycle from index 0 for the colour that
            // bind got. If the colour is in no slot, the index runs past the array and the test
            // fails with an exception.
            while (i == 0 && cycle[++start] != got) {
            }
            // Example: with six colours, if the first bind gives bg_5 at index 3, start is 3. Bind
            // 1 must then give bg_4 at index 4, and bind 3 wraps to index 0, bg_1.
            assertEquals(cycle[(start + i) % cycle.length], got);
        }
    }

    private void setOffline() {
        // With no active network, the app takes the device to be offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String hoursAgo(int hours) {
        // hours * 3600000L is in milliseconds and computed as a long. Five hours counts as fresh
        // and seven as stale in the cache test below.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - hours * 3600000L));
    }

    @Test
    public void splashFetchesTheCatalogueOnceAndStartsSecondScreen() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = awaitGrid(splash);

        assertEquals(4, grid.getAdapter().getItemCount());
        // Keeping only GET lines shows that exactly one catalogue fetch was made.
        assertEquals("[GET /splash_45/1466]", backend.requests().stream().filter(r -> r.startsWith("GET")).toList().toString());
        // The same fetch sets developerUrl and blogUrl and caches the JSON under splash1_json.
        assertEquals("https://apps-catalog.example/developer/photo-apps", AppSettings.developerUrl);
        assertEquals("https://apps-catalog.example/privacy", AppSettings.blogUrl);
        assertTrue(PrefsStorage.getInstance(context).getValue("splash1_json").contains("Collage Maker"));

        splash.findViewById(R.id.main_start).performClick();
        assertEquals(SecondStart_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashReadsAFreshCacheAndRefetchesAStaleOne() throws Exception {
        PrefsStorage storage = PrefsStorage.getInstance(context);
        // The cached catalogue has one entry. Five hours old, it is read as it stands: one row and
        // no GET.
        storage.setValue("splash1_json", "{\"data\":[{\"application_name\":\"Cached\",\"application_link\":\"l\",\"icon\":\"i.png\"}]}");
        storage.setValue("time_of_get_app_splash", hoursAgo(5));
        RecyclerView grid = awaitGrid(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(backend.requests().stream().anyMatch(r -> r.startsWith("GET")));

        // At seven hours old, the splash fetches again and shows the server's four rows.
        storage.setValue("time_of_get_app_splash", hoursAgo(7));
        assertEquals(4, awaitGrid(Robolectric.buildActivity(MainActivity.class).setup().get()).getAdapter().getItemCount());
        assertTrue(backend.requests().contains("GET /splash_45/1466"));
    }

    private long gets(String path) throws InterruptedException {
        // This waits up to about five seconds for the first matching GET, then 500 ms more so that
        // a repeated fetch would show up before the count.
        for (int i = 0; i < 200 && !backend.requests().contains("GET " + path); i++) {
            Thread.sleep(25);
        }
        Thread.sleep(500);
        return backend.requests().stream().filter(r -> r.equals("GET " + path)).count();
    }

    @Test
    public void anEmptyCatalogueIsFetchedOnceByTheSplashAndTheBackScreen() throws Exception {
        // With an empty catalogue, each screen fetches once; an empty answer does not set off
        // another fetch within the wait.
        backend.setCatalogue("");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, gets("/splash_45/1466"));
        Robolectric.buildActivity(BackActivity.class).setup();
        assertEquals(1, gets("/exit_45/1466"));
    }

    @Test
    public void installIsReportedOnceAcrossTwoStarts() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // After the first start, "gm" in the preferences file named after the package reads "1".
        assertEquals("1", context.getSharedPreferences(context.getPackageName(), 0).getString("gm", ""));
        Robolectric.buildActivity(MainActivity.class).setup();
        // The second start must add no report. The wait stops at the first report, plus 200 ms for
        // any late second one.
        for (int i = 0; i < 200 && backend.installReports().isEmpty(); i++) {
            Thread.sleep(25);
        }
        Thread.sleep(200);
        assertEquals(1, backend.installReports().size());
        // The report body is form-encoded, so spaces in the app name arrive as "+".
        assertTrue(backend.installReports().get(0).contains("app_name=Girlfriend+Photo+Editor"));
        assertTrue(backend.installReports().get(0).contains("package_name=garnotix.girl.friend.photo.editor"));
    }

    @Test
    public void offlineSplashKeepsTheInstallReportForLater() {
        setOffline();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Offline, "gm" stays "0", so the report is still pending for a later start.
        assertEquals("0", context.getSharedPreferences(context.getPackageName(), 0).getString("gm", ""));
    }

    @Test
    public void moreAppsRowsShowTitlesCycleColoursAndOpenLinks() throws Exception {
        RecyclerView grid = awaitGrid(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The expected order is bg_1, 2, 3, 5, 4, 6, not numeric order.
        assertColourCycle(grid, R.id.liner, R.drawable.applist1_bg_1, R.drawable.applist1_bg_2, R.drawable.applist1_bg_3,
                R.drawable.applist1_bg_5, R.drawable.applist1_bg_4, R.drawable.applist1_bg_6);
        RecyclerView.ViewHolder row = bindRow(grid, 1);
        assertEquals("Collage Maker", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        ImageView thumbnail = row.itemView.findViewById(R.id.img_thumbnail);
        // The bound thumbnail holds the launcher icon resource.
        assertEquals(R.mipmap.ic_launcher, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

        row.itemView.performClick();
        // The link is opened from the application context, so the started intent is read from the
        // Application's shadow, not the activity's.
        Intent opened = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://apps-catalog.example/app/collage-maker", opened.getDataString());

        // When the view intent cannot resolve, the row shows a toast instead.
        shadowOf((android.app.Application) context).checkActivities(true);
        row.itemView.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondStartListsTheSplashAppsStartsHomeAndGoesBack() throws Exception {
        // The splash must fill MainActivity.appNames first; the second start list reads those
        // names.
        awaitGrid(Robolectric.buildActivity(MainActivity.class).setup().get());
        SecondStart_Activity second = Robolectric.buildActivity(SecondStart_Activity.class).setup().get();
        RecyclerView list = second.findViewById(R.id.grid_More_Apps);
        assertEquals(4, list.getAdapter().getItemCount());
        assertColourCycle(list, R.id.rel1, R.drawable.applist_bg_1, R.drawable.applist_bg_2, R.drawable.applist_bg_3, R.drawable.applist_bg_4);
        assertEquals(MainActivity.appNames.get(2), ((TextView) bindRow(list, 2).itemView.findViewById(R.id.tv_title)).getText().toString());

        // startClicked is static and survives earlier tests, so it is cleared first; the assertion
        // then proves this click set it.
        SecondStart_Activity.startClicked = false;
        second.findViewById(R.id.main_start).performClick();
        assertTrue(SecondStart_Activity.startClicked);
        assertEquals(Home_activity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        second.onBackPressed();
        // Back from the second start screen leads to the back screen, not out of the app.
        assertEquals(BackActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backScreenFillsFromTheExitCatalogueAndLeadsToExit() throws Exception {
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        // The back screen fetches the exit catalogue and caches it under exit_json, separate from
        // the splash's data.
        assertEquals(4, awaitGrid(back).getAdapter().getItemCount());
        assertTrue(backend.requests().contains("GET /exit_45/1466"));
        assertTrue(PrefsStorage.getInstance(context).getValue("exit_json").contains("Blur Background"));

        // Back from the back screen goes on to the exit screen.
        back.onBackPressed();
        assertEquals(Exit_Activity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitButtonsGoHomeRateAndExit() {
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit).getVisibility());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.native_ad_container).getVisibility());

        exit.findViewById(R.id.home_btn).performClick();
        assertEquals(SecondStart_Activity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());

        exit.findViewById(R.id.Rate_us).performClick();
        // Rate us opens a market details link built from the package name.
        assertEquals("market://details?id=garnotix.girl.friend.photo.editor", shadowOf(exit).getNextStartedActivity().getDataString());
        shadowOf((android.app.Application) context).checkActivities(true);
        exit.findViewById(R.id.Rate_us).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        // The exit button finishes the screen.
        exit.findViewById(R.id.exit_btn).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void offlineExitHidesItsPanelAndAdContainer() {
        setOffline();
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        // Offline, both the exit panel and the ad container are GONE.
        assertEquals(View.GONE, exit.findViewById(R.id.exit).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.native_ad_container).getVisibility());
    }
}
