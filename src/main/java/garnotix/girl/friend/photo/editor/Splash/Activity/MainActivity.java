/*
 * Start screen that shows a three-column grid of promoted apps, preloads an interstitial ad,
 * requests storage and network permissions and runs trackInstall. The app list and two link
 * settings come from a JSON reply cached in PrefsStorage under "splash1_json". routeAfterSplash
 * uses that cache while the saved fetch time is under six hours old, and otherwise fetches afresh
 * if online. A successful fetch saves the reply and the current time, then calls routeAfterSplash
 * again, which now sees zero hours and fills the grid from the new cache. The start button opens
 * SecondStart_Activity and shows the interstitial if one has loaded.
 */
package garnotix.girl.friend.photo.editor.Splash.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import garnotix.girl.friend.photo.editor.R;

import app.settings.AppSettings;
import app.store.AppStoreAdapter;
import crosspromo.library.splash.base.common.moreapps.service.HttpFetcher;
import crosspromo.library.splash.base.common.moreapps.service.InstallTracker;
import crosspromo.library.splash.base.common.moreapps.service.PrefsStorage;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private String gmValue;

    ImageView startButton;
    static SharedPreferences.Editor prefsEditor;
    int launchCount = 0;
    RecyclerView moreAppsGrid;
    private InterstitialAd interstitialAd;
    private SharedPreferences prefs;
    /**
     * Milliseconds between now and the saved splash fetch time, kept from the last
     * routeAfterSplash that parsed both times.
     */
    private long elapsedMillis = 0;

    /**
     * Static parallel lists shared by every instance: entry i in each belongs to the same app, and
     * populateSplashData clears and refills them.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    private PrefsStorage prefsStorage;
    public static ArrayList<String> cachedItems = new ArrayList<>();
    /**
     * Becomes true on the first successful fetch; from then on, an empty cache or empty app array
     * no longer starts another fetch.
     */
    private boolean splashDataLoaded = false;
    /**
     * Whole hours since the saved fetch, truncated by integer division; 0 when either time can't
     * be parsed.
     */
    private int hoursSinceFetch;

    /**
     * Chooses between the cache and the network each time it runs, both from onCreate and again
     * after every successful fetch.
     */
    private void routeAfterSplash() {
        String currentTime;
        Calendar calander = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        currentTime = simpleDateFormat.format(calander.getTime());
        String timeGiven = prefsStorage.getValue("time_of_get_app_splash");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = simpleDateFormat.parse(currentTime);
            date2 = simpleDateFormat.parse(timeGiven);
            elapsedMillis = date1.getTime() - date2.getTime();
            // Example: a fetch saved 2 h 30 min ago gives 9,000,000 ms / 3,600,000 = 2 by integer
            // division, so the cache is used; 6 h or more refetches when online.
            hoursSinceFetch = (int) (elapsedMillis / (1000 * 60 * 60));
        } catch (Exception e) {
            e.printStackTrace();
            // An absent or unparseable saved time counts as zero hours, so populateSplashData
            // decides from the cache, and an empty cache triggers a fetch.
            hoursSinceFetch = 0;
        }

        // Negative hours, for example after the clock is set back, fall to the else branch and
        // refetch just like a stale cache.
        if (hoursSinceFetch >= 0 && hoursSinceFetch < 6) {
            populateSplashData();
        } else {
            if (isNetworkAvailable()) {
                fetchSplashData();
            } else {
                populateSplashData();
            }
        }
    }

    private InterstitialAd createInterstitialAd() {
        InterstitialAd adView = new InterstitialAd(this);
        adView.setAdUnitId(getString(R.string.interstitial_full_screen));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitialAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return adView;
    }

    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void populateSplashData() {
        String data = prefsStorage.getValue("splash1_json");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);

                // Both links are applied before the app array is read, so they stay set even if
                // "data" is missing and getJSONArray throws; an empty or absent value keeps the
                // previous setting.
                if (json.optString("ac_link") != null && !TextUtils.isEmpty(json.optString("ac_link"))) {
                    AppSettings.developerUrl = json.optString("ac_link");
                }
                if (json.optString("privacy_link") != null && !TextUtils.isEmpty(json.optString("privacy_link"))) {
                    AppSettings.blogUrl = json.optString("privacy_link");
                }

                JSONArray jArray = json.getJSONArray("data");
                // An empty array keeps the lists as they were and fetches again only if no fetch
                // has succeeded yet.
                if (jArray.length() != 0) {
                    imageUrls.clear();
                    appNames.clear();
                    appLinks.clear();

                    // A missing key in any entry throws JSONException into the catch, leaving
                    // earlier entries in the lists and the adapter unset.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject app = jArray.getJSONObject(i);

                        String name = app.getString("application_name");
                        String link = app.getString("application_link");
                        String icon = app.getString("icon");

                        System.out.println("photo_name -" + name);
                        System.out.println("photo_link -" + link);
                        System.out.println("photo_icon -" + icon);
                        Log.e(" data ", "photo_name -" + name);
                        Log.e(" data ", "photo_link -" + link);
                        Log.e(" data ", "photo_icon -" + icon);
                        imageUrls.add("http://apps-catalog.example/images/" + icon);
                        appNames.add(name);
                        appLinks.add(link);

                    }

                    final AppStoreAdapter adapter = new AppStoreAdapter(MainActivity.this, appLinks, imageUrls, appNames);
                    // This can run on the fetch callback path, so the adapter is set through
                    // runOnUiThread, which runs it immediately when already on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moreAppsGrid.setAdapter(adapter);
                        }
                    });
                } else {
                    if (!splashDataLoaded) {
                        fetchSplashData();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!splashDataLoaded) {
            // An empty reply is cached as "", so the same flag stops a refetch loop here too.
            fetchSplashData();
        }
    }

    /**
     * The "gm" flag is stored in prefs named after the package. "" means never seen and becomes
     * "0". "0" while online runs InstallTracker with the app name, then becomes "1". Offline keeps
     * "0", so the report is tried on a later launch. If InstallTracker throws, "gm" stays "0".
     */
    private void trackInstall(String appName) {
        prefs = getSharedPreferences(
                getPackageName(), MODE_PRIVATE);
        gmValue = prefs.getString("gm", "");
        if (launchCount == 0 && gmValue.equals("")) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString("gm", "0");
            prefsEditor.commit();
            // Re-read after the synchronous commit so gmValue holds the stored "0" for the check
            // below.
            gmValue = prefs.getString("gm", "");
        }

        if (isNetworkAvailable()) {
            try {
                if (gmValue.equals("0")) {
                    InstallTracker installTracker = new InstallTracker(getApplicationContext());
                    installTracker.execute(appName);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception ex) {
            }
        }
    }


    private void setupStartButton() {
        startButton = (ImageView) findViewById(R.id.main_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen starts first, then the interstitial is shown if one has loaded;
                // with no ad ready, the click only navigates.
                startActivity(new Intent(MainActivity.this, SecondStart_Activity.class));
                showInterstitialAd();

            }
        });
        // The grid is set up here, before routeAfterSplash runs, because populateSplashData sets
        // its adapter.
        moreAppsGrid = (RecyclerView) findViewById(R.id.grid_More_Apps);
        // 3 columns, vertical, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.this, 3, GridLayoutManager.VERTICAL, false);
        moreAppsGrid.setLayoutManager(gridLayoutManager);
    }

    private void fetchSplashData() {
        new Thread(new Runnable() {
            public void run() {
                // Each fetch starts a new thread; onFailure does nothing, so a failed request
                // leaves the grid unchanged until the activity is created again.
                HttpFetcher.fetch("", "splash_45/" + AppSettings.buildNumber, false, new HttpFetcher.FetchCallback() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // The flag is set before saving and re-routing, so an empty or unusable
                        // reply can't start another fetch during this activity's lifetime.
                        splashDataLoaded = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + statusCode);
                        prefsStorage.setValue("splash1_json", response);
                        // Saving the time before routeAfterSplash makes it compute zero hours and
                        // read the reply just cached.
                        saveFetchTime();
                        routeAfterSplash();
                    }

                    @Override
                    public void onFailure(int statusCode, String response) {

                    }
                });
            }
        }).start();
    }


    private void requestInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Empty override, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Created and loading before anything else, so an ad may be ready by the time the start
        // button is tapped.
        interstitialAd = createInterstitialAd();
        requestInterstitialAd();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                // On API 23 and later, if any of the five permissions is not granted, all five are
                // requested together with request code 10; the dialog is asynchronous and onCreate
                // carries on.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE}, 10);
            }
        }

        setupStartButton();
        cachedItems.clear();

        // prefsStorage must be assigned before routeAfterSplash, which reads the saved time and
        // the cache through it.
        prefsStorage = PrefsStorage.getInstance(MainActivity.this);
        trackInstall(getResources().getString(R.string.app_name));
        routeAfterSplash();
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available, so a fetch may begin before the
        // link is usable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    void saveFetchTime() {
        String currentTime;
        Calendar calander = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        currentTime = simpleDateFormat.format(calander.getTime());
        // Written only after a successful fetch, so the six-hour window counts from the last good
        // reply.
        prefsStorage.setValue("time_of_get_app_splash", currentTime);
    }
}
