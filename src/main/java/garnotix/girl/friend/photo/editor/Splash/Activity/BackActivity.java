/*
 * Shows a three-column grid of promoted apps built from a JSON reply cached in PrefsStorage under
 * "exit_json", and preloads a full-screen interstitial ad. onCreate sets up the grid and calls
 * checkFetchInterval. That method uses the cache while the saved fetch time is under six hours
 * old, and otherwise fetches afresh when online. A successful fetch stores the reply and the time,
 * then re-enters checkFetchInterval, which now finds zero hours and fills the grid from the new
 * cache. A back press opens Exit_Activity and shows the ad if one is ready.
 */
package garnotix.girl.friend.photo.editor.Splash.Activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import garnotix.girl.friend.photo.editor.R;

import app.settings.AppSettings;
import app.store.AppStoreAdapter;
import crosspromo.library.splash.base.common.moreapps.service.HttpFetcher;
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

public class BackActivity extends AppCompatActivity {


    RecyclerView moreAppsGrid;
    private InterstitialAd interstitialAd;
    /**
     * Static, so these three parallel lists are shared by every instance of the activity; entry i
     * in each list describes the same app.
     */
    public static ArrayList<String> imageUrls = new ArrayList<String>();
    public static ArrayList<String> appNames = new ArrayList<String>();
    public static ArrayList<String> appLinks = new ArrayList<String>();
    private PrefsStorage prefsStorage;
    /**
     * Set only by a successful fetch; while it is false, an empty cache or an empty app array
     * starts another fetch.
     */
    private boolean exitDataLoaded = false;
    /**
     * Whole hours since the last saved fetch, truncated by integer division; set to 0 when either
     * time can't be parsed.
     */
    private int hoursSinceFetch;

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

    private void populateMoreApps() {
        String data = prefsStorage.getValue("exit_json");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                JSONArray jArray = json.getJSONArray("data");
                // An empty array leaves the previous list contents in place and asks the server
                // again only if no fetch has succeeded yet.
                if (jArray.length() > 0) {
                    imageUrls.clear();
                    appNames.clear();
                    appLinks.clear();

                    // getString throws JSONException for a missing key, which jumps to the catch:
                    // entries already added stay in the lists and no adapter is set.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject app = jArray.getJSONObject(i);

                        String name = app.getString("application_name");
                        String link = app.getString("application_link");
                        String icon = app.getString("icon");


                        System.out.println("photo_name -" + name);
                        System.out.println("photo_link -" + link);
                        System.out.println("photo_icon -" + icon);

                        imageUrls.add("http://apps-catalog.example/images/" + icon);
                        appNames.add(name);
                        appLinks.add(link);

                    }
                    final AppStoreAdapter appAdapter = new AppStoreAdapter(BackActivity.this, appLinks, imageUrls, appNames);
                    // populateMoreApps is also reached from the fetch callback, so the adapter is
                    // attached through runOnUiThread, which runs it at once when already on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moreAppsGrid.setAdapter(appAdapter);
                        }
                    });
                } else {
                    if (!exitDataLoaded) {
                        fetchExitData();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!exitDataLoaded) {
            // An empty reply is cached as "", so the same flag stops a refetch loop here too.
            fetchExitData();
        }
    }

    private void fetchExitData() {
        new Thread(new Runnable() {
            public void run() {
                // Each call starts a new thread; onFailure does nothing, so a failed request
                // leaves the grid unchanged until the activity is created again.
                HttpFetcher.fetch("", "exit_45/" + AppSettings.buildNumber, false, new HttpFetcher.FetchCallback() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // The flag is set before re-checking, so an empty or unusable reply can't
                        // start another fetch during this activity's lifetime.
                        exitDataLoaded = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + statusCode);
                        prefsStorage.setValue("exit_json", response);
                        // Saving the time first makes the following checkFetchInterval compute
                        // zero hours and read the new cache instead of fetching again.
                        saveFetchTime();
                        checkFetchInterval();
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


    private void checkFetchInterval() {
        String currentTime;
        Calendar calander = Calendar.getInstance();
        // Times are stored as text in this pattern with second precision; both sides are parsed
        // back with it, so their difference is in milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        currentTime = simpleDateFormat.format(calander.getTime());
        String timeGiven = prefsStorage.getValue("time_of_get_app_EXIT");

        Date date1 = null;
        Date date2 = null;
        try {
            date1 = simpleDateFormat.parse(currentTime);
            date2 = simpleDateFormat.parse(timeGiven);

            long difference = date1.getTime() - date2.getTime();
            // Example: a fetch saved 5 h 59 min ago gives 21,540,000 ms / 3,600,000 = 5, so the
            // cache is used; at 6 h 0 min the result is 6, and a refetch starts when online.
            hoursSinceFetch = (int) (difference / (1000 * 60 * 60));
        } catch (Exception e) {
            // A missing or malformed saved time lands here and counts as zero hours, so the cache
            // decides; an empty cache then makes populateMoreApps fetch.
            e.printStackTrace();
            hoursSinceFetch = 0;
        }

        // A negative value, for example after the device clock is set back, takes the else branch
        // just like an expired cache.
        if (hoursSinceFetch >= 0 && hoursSinceFetch < 6) {
            populateMoreApps();
        } else {
            if (isNetworkAvailable()) {
                fetchExitData();
            } else {
                populateMoreApps();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The exit screen is started first and the interstitial, if loaded, is shown over it; this
        // activity is not finished.
        startActivity(new Intent(this, Exit_Activity.class));
        showInterstitialAd();
    }


    @TargetApi(16)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        interstitialAd = createInterstitialAd();
        requestInterstitialAd();
        prefsStorage = PrefsStorage.getInstance(this);
        moreAppsGrid = (RecyclerView) findViewById(R.id.grid_More_Apps);
        // 3 columns, vertical, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        moreAppsGrid.setLayoutManager(gridLayoutManager);
        checkFetchInterval();
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    void saveFetchTime() {
        String currentTime;
        Calendar calander = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        currentTime = simpleDateFormat.format(calander.getTime());
        // Written only after a successful fetch, so the six-hour window counts from the last good
        // reply.
        prefsStorage.setValue("time_of_get_app_EXIT", currentTime);
    }


}
