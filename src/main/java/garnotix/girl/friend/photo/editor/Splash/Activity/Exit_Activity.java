/*
 * Exit screen with three image buttons: return into the app at SecondStart_Activity, close the
 * app's activities with finishAffinity, or open this app's store page. The back key does nothing
 * here. Connectivity is checked once in onCreate. Offline, both the exit layout and the native ad
 * container are hidden and no ad is requested. Online, a native ad is requested; once its listener
 * reports it loaded, a layout is inflated into the container, filled with the ad's text and
 * registered for clicks.
 */
package garnotix.girl.friend.photo.editor.Splash.Activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.girl.friend.photo.editor.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class Exit_Activity extends AppCompatActivity {
    private NativeAd nativeAd;
    ImageView homeButton, exitButton, rateUsButton;
    LinearLayout nativeAdContainer;

    /**
     * Empty override: the default would finish this activity, so the back key is ignored on this
     * screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        homeButton = (ImageView) findViewById(R.id.home_btn);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Starts the next screen without finishing this one, so the exit screen stays
                // beneath it in the back stack.
                startActivity(new Intent(Exit_Activity.this, SecondStart_Activity.class));
            }
        });

        //Exit button click event
        exitButton = (ImageView) findViewById(R.id.exit_btn);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View arg0) {
                // Finishes this activity and every activity below it in the current task that
                // shares its affinity.
                finishAffinity();

            }
        });

        //Rate button click event
        rateUsButton = (ImageView) findViewById(R.id.Rate_us);
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });


        // Visibility is decided once here and isn't updated if connectivity changes while the
        // screen is open.
        LinearLayout exit = (LinearLayout) findViewById(R.id.exit);
        if (isNetworkAvailable()) {
            exit.setVisibility(View.VISIBLE);
        } else {
            exit.setVisibility(View.GONE);

        }


        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        if (isNetworkAvailable()) {
            nativeAdContainer.setVisibility(View.VISIBLE);

            // Instantiate a NativeAd object.
            nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e("TAG", "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e("TAG", "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    Log.d("TAG", "Native ad is loaded and ready to be displayed!");
                    nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                    // Inflate Native Ad into Container
                    LayoutInflater inflater = LayoutInflater.from(Exit_Activity.this);
                    // Inflated with attachToRoot false so the container's layout params apply,
                    // then added by hand on the next line; each run of this callback adds one more
                    // ad view.
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit1, nativeAdContainer, false);
                    nativeAdContainer.addView(adView);
                    LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(Exit_Activity.this, nativeAd, true);
                    // Index 0 puts the AdChoices icon first in its container, ahead of any views
                    // already in that layout.
                    adChoicesContainer.addView(adChoicesView, 0);
                    AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    // INVISIBLE rather than GONE keeps the button's space in the layout when the
                    // ad has no call to action.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    // Only the title and the call-to-action button are passed as clickable; other
                    // parts of adView are left out of this list.
                    clickableViews.add(nativeAdCallToAction);
                    // Register the Title and CTA button to listen for clicks.
                    nativeAd.registerViewForInteraction(
                            adView,
                            nativeAdMedia,
                            nativeAdIcon,
                            clickableViews);


                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d("TAG", "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d("TAG", "Native ad impression logged!");
                }
            });

            // Request an ad
            nativeAd.loadAd();


        } else {
            nativeAdContainer.setVisibility(View.GONE);

        }
    }

    public void openPlayStore() {

        // The market scheme opens the store app for this package; if no app handles it,
        // startActivity throws ActivityNotFoundException, which is caught below.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK combined with CLEAR_TASK starts the store page in a task of its own, cleared
        // before it starts.
        myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts, so it is treated as online before it can
        // carry traffic.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


}
