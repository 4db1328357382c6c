/*
 * Runs the home screen: it picks a photo from the gallery for cropping, opens the album, and shows
 * ads. onCreate creates and loads the Google interstitial and a native content ad, then wires the
 * two buttons, and each button tap tries to show that interstitial. A successful pick stores the
 * URI and the decoded bitmap in static fields, then opens CropActivity. Each onResume builds and
 * loads a new Facebook interstitial and queues showAdRunnable for 3000 ms later; dismissing that
 * ad, or pausing the activity, removes the queued run.
 */
package garnotix.girl.friend.photo.editor.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.AppSettings;
import garnotix.girl.friend.photo.editor.R;
import garnotix.girl.friend.photo.editor.Splash.Activity.SecondStart_Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Home_activity extends AppCompatActivity {

    ImageView startButton;

    ImageView myAlbumButton;

    /**
     * Created once in onCreate before the button listeners exist, and reloaded after every close,
     * so the handlers never see it null.
     */
    private com.google.android.gms.ads.InterstitialAd googleInterstitial;

    /**
     * Null until the first onResume, then replaced by a new instance on every resume;
     * showInterstitial checks for null before use.
     */
    private InterstitialAd facebookInterstitial;
    /**
     * Static values set by onActivityResult once a picked image has decoded without IOException;
     * nothing in this class resets them to false or null.
     */
    public static boolean imagePicked = false;
    public static Uri selectedImageUri;

    /**
     * Built with no Looper argument while the activity is constructed, so it posts to the main
     * thread's looper.
     */
    Handler handler = new Handler();

    /**
     * Posted 3000 ms after each resume; a resume while SecondStart_Activity.startClicked is false
     * still posts it, but the run then does nothing.
     */
    Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (SecondStart_Activity.startClicked){
                showInterstitial();
            }
        }
    };

    /**
     * Skips quietly when no ad has loaded, and onAdLoaded does nothing, so an ad that arrives
     * after the 3 s delay waits until a later resume.
     */
    private void showInterstitial() {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        }
    }

    /**
     * Assigns each view of the inflated ad_content layout to its ad slot and fills the text and
     * images; setNativeAd is called only after every view is assigned and filled.
     */
    private void populateNativeAd(NativeContentAd nativeAd,NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());

        List<NativeAd.Image> images = nativeAd.getImages();
        // Only the first image is shown; with an empty list the image view keeps whatever the
        // layout gave it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeAd.getLogo();
        // INVISIBLE rather than GONE keeps the logo's space in the layout, so the other views do
        // not shift.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    private void loadGoogleInterstitial() {
        googleInterstitial.loadAd(new AdRequest.Builder().build());
    }

    private void loadFacebookInterstitial() {
        // A new ad object with a new listener is built on every call, so each resume starts its
        // own load.
        facebookInterstitial = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_1));
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // With the flag false, any run still queued in this or a later resume shows
                // nothing until the flag is set true again.
                SecondStart_Activity.startClicked = false;
                // Reloading keeps a fresh ad ready, and removing the callback cancels a show that
                // is still queued.
                facebookInterstitial.loadAd();
                handler.removeCallbacks(showAdRunnable);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("fb", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        facebookInterstitial.loadAd();
    }

    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.Ad_mob_native_advance));

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeAd) {
                // Replaces whatever the placeholder holds with the newly inflated view, so a later
                // load swaps the ad rather than stacking it.
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.ad_content, null);
                populateNativeAd(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // A failure only reaches the base listener; nothing retries the load.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private com.google.android.gms.ads.InterstitialAd createGoogleInterstitial() {
        // This local shadows the field; onCreate stores the returned object in the field.
        com.google.android.gms.ads.InterstitialAd googleInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        googleInterstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        googleInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Reloading after every close lets the next button tap show another ad.
                loadGoogleInterstitial();
            }

            @Override
            public void onAdOpened() {
            }
        });
        return googleInterstitial;
    }

    private void showGoogleInterstitial() {
        // A tap before the ad has finished loading goes on to its screen with no ad.
        if (googleInterstitial != null && googleInterstitial.isLoaded()) {
            googleInterstitial.show();
        }
    }

    @Override
    @SuppressLint({"WrongConstant", "MissingSuperCall"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 20 matches the pick started by the start button; a cancelled pick, a null
        // result or any other code does nothing.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null) {
            selectedImageUri = data.getData();
            InputStream inputStream;
            try {
                inputStream = getContentResolver().openInputStream(selectedImageUri);
                AppSettings.photoBitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (IOException e) {
                // A picked image that cannot be read opens no crop screen.
                return;
            }
            imagePicked = true;
            // Opened only after the bitmap has been stored in AppSettings.photoBitmap and
            // imagePicked is true.
            startActivity(new Intent(Home_activity.this, CropActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity first, then SecondStart_Activity is started
        // explicitly.
        super.onBackPressed();
        Intent intent = new Intent(Home_activity.this, SecondStart_Activity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The interstitial must exist before the listeners below are set, because they show it
        // without creating it.
        googleInterstitial = createGoogleInterstitial();
        loadGoogleInterstitial();
        loadNativeAd();

        startButton = (ImageView) findViewById(R.id.start);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent selectIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(selectIntent, 20);
                // The picker is launched first, so the pick still goes ahead when no interstitial
                // is ready.
                showGoogleInterstitial();
            }
        });

        myAlbumButton = (ImageView) findViewById(R.id.myalbum);
        myAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Home_activity.this, Myalbum.class));
                showGoogleInterstitial();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFacebookInterstitial();
        // The load and the 3000 ms timer start together, so the Facebook ad shows on this resume
        // only if it loads within about 3 s.
        handler.postDelayed(showAdRunnable, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume queues the show again.
        handler.removeCallbacks(showAdRunnable);
    }
}
