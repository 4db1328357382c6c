/*
 * Shows the image saved at AppSettings.imagePath and offers a full-screen preview, sharing to
 * fixed target apps or through a chooser, and a home button. It also drives two interstitial ads
 * and a rate prompt. onCreate creates and loads the gms interstitial, binds the views, builds
 * imageFile for FileProvider URIs and runs checkRateDialog. onResume creates a fresh
 * com.facebook.ads interstitial and posts showAdRunnable to run 3 s later, and onPause removes
 * that post; the ad is shown only while GPS_EffectEditorActivity.shareInProgress is true, and
 * dismissing it clears the flag. The rate prompt follows the stored "dialog_count" and "isRated"
 * values, mirrored in the static dialogCount, and is gated by AppSettings.adsEnabled.
 */
package garnotix.girl.friend.photo.editor.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import garnotix.girl.friend.photo.editor.R;

import app.settings.AppSettings;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements OnClickListener {
    /**
     * This Handler is tied to the Looper of the thread that constructs the activity, which is the
     * main thread, so showAdRunnable runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * onResume posts this with a 3000 ms delay, and both onPause and the ad's dismissal callback
     * remove it. The flag is read when the runnable fires, not when it is posted.
     */
    Runnable showAdRunnable = new Runnable() {
        public void run() {
            if (GPS_EffectEditorActivity.shareInProgress) {
                ShareActivity.this.showFacebookAd();
            }
        }
    };
    private ImageView backButton;
    ImageView homeButton;
    private ImageView finalImageView;
    TextView imagePathView;
    private ImageView whatsappButton, facebookButton, instagramButton, hikeButton, moreButton, twitterButton;
    /**
     * This is assigned in onCreate after initViews. The share branches of onClick pass it to
     * FileProvider, and clicks are dispatched only after onCreate returns.
     */
    public File imageFile;
    Intent shareIntent;
    /**
     * Being static, this value outlives the activity and is shared by every instance. It mirrors
     * the "dialog_count" preference, which is the copy that persists.
     */
    static int dialogCount;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private InterstitialAd fbInterstitialAd;

    /**
     * Schedules the rate dialog when the stored count is 1, then advances and saves the count, but
     * only once the user has rated. While unrated, the count stays as the dialog's buttons saved
     * it, so a count of 1 schedules the dialog on every visit. When rated, a count of 5 becomes 6,
     * wraps to 1 and is saved, so the next visit schedules the dialog and saves 2.
     */
    private void checkRateDialog() {
        dialogCount = AppSettings.loadInt(ShareActivity.this, "dialog_count");
        Log.d("simple rate", "onCreate: pref" + dialogCount);
        if (dialogCount == 1 && !isFinishing()) {
            Log.d("simple rate", "onCreate: pref");
            Handler handler2 = new Handler();
            // The dialog appears 2 s later. The activity can finish in that time, so the runnable
            // checks isFinishing again before showing it.
            handler2.postDelayed(new Runnable() {
                public void run() {
                    if (!ShareActivity.this.isFinishing()) {
                        ShareActivity.this.showRateDialog();
                    }
                }
            }, 2000);
        }
        // Once rated, the counter cycles 1..5 so the dialog comes back every fifth time
        if (AppSettings.loadBoolean(ShareActivity.this, "isRated")) {
            dialogCount++;
            if (dialogCount == 6) {
                dialogCount = 1;
            }
            AppSettings.saveInt(ShareActivity.this, "dialog_count", dialogCount);
        }
    }

    /**
     * The onAdClosed() callback requests a fresh ad through loadAdMobAd, and the other callbacks do
     * nothing.
     */
    private com.google.android.gms.ads.InterstitialAd createInterstitial() {
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ShareActivity.this.loadAdMobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitial;
    }

    /**
     * Does nothing when the ad was never created or isLoaded() is false. It never waits for a
     * pending load.
     */
    private void showInterstitialAd() {
        if (this.adMobInterstitial != null && this.adMobInterstitial.isLoaded()) {
            this.adMobInterstitial.show();
        }
    }

    /**
     * Works like showInterstitialAd for the com.facebook.ads ad, showing it only once it has
     * finished loading. Only showAdRunnable calls it.
     */
    private void showFacebookAd() {
        if (this.fbInterstitialAd != null && this.fbInterstitialAd.isAdLoaded()) {
            this.fbInterstitialAd.show();
        }
    }

    /**
     * This must run after setContentView, because every findViewById here needs the inflated
     * activity_share layout. Back, home and the six share icons all route to this activity's
     * onClick; only the preview image has its own listener.
     */
    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.Iv_back_save);
        this.backButton.setOnClickListener(this);
        this.homeButton = (ImageView) findViewById(R.id.Iv_home);
        this.homeButton.setOnClickListener(this);
        this.finalImageView = (ImageView) findViewById(R.id.finalimg);
        this.finalImageView.setImageURI(Uri.parse(AppSettings.imagePath));
        // Each tap builds a new dialog, so nothing is kept between previews, and touching outside
        // the image closes it.
        this.finalImageView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Preview dialog sized to the current display.
                Dialog dialogImagePreview = new Dialog(ShareActivity.this, android.R.style.Theme_Translucent);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ShareActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                dialogImagePreview.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogImagePreview.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialogImagePreview.setContentView(R.layout.activity_full_image_disply);
                dialogImagePreview.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
                dialogImagePreview.setCanceledOnTouchOutside(true);
                ((ImageView) dialogImagePreview.findViewById(R.id.iv_image)).setImageURI(Uri.parse(AppSettings.imagePath));
                dialogImagePreview.show();
            }
        });
        this.imagePathView = (TextView) findViewById(R.id.tvFinalImagePath);
        this.imagePathView.setSelected(true);
        this.imagePathView.setText(AppSettings.imagePath);
        this.whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        this.whatsappButton.setOnClickListener(this);
        this.facebookButton = (ImageView) findViewById(R.id.iv_facebook);
        this.facebookButton.setOnClickListener(this);
        this.instagramButton = (ImageView) findViewById(R.id.iv_instragram);
        this.instagramButton.setOnClickListener(this);
        this.hikeButton = (ImageView) findViewById(R.id.iv_Hike);
        this.hikeButton.setOnClickListener(this);
        this.moreButton = (ImageView) findViewById(R.id.iv_more);
        this.moreButton.setOnClickListener(this);
        this.twitterButton = (ImageView) findViewById(R.id.iv_tiwetter);
        this.twitterButton.setOnClickListener(this);
        this.homeButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink));
    }

    /**
     * This needs adMobInterstitial to exist, so createInterstitial must run first, as onCreate
     * ensures. The ad's close callback calls this again so that a new ad is loading for the next
     * showInterstitialAd.
     */
    private void loadAdMobAd() {
        this.adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Each call, once per onResume, puts a new ad object in fbInterstitialAd and starts its load;
     * the object held before is dropped from the field.
     */
    private void loadFacebookAd() {
        this.fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_2));
        this.fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onInterstitialDisplayed(Ad ad) {
            }

            // Clearing the flag stops showAdRunnable from showing the ad again. A new load starts
            // on the same object, and any pending post of the runnable is removed.
            public void onInterstitialDismissed(Ad ad) {
                GPS_EffectEditorActivity.shareInProgress = false;
                ShareActivity.this.fbInterstitialAd.loadAd();
                ShareActivity.this.handler.removeCallbacks(ShareActivity.this.showAdRunnable);
            }
        });
        this.fbInterstitialAd.loadAd();
    }

    /**
     * Every click first fills the shareIntent field with a generic image send, then the switch
     * picks the action by view id. Targeted branches build their own intent, limit it to one
     * package and turn a failed start into a toast. The chooser branch lets the user pick the
     * target, and unknown ids do nothing.
     */
    public void onClick(View v) {
        Uri photoURI;
        this.shareIntent = new Intent(Intent.ACTION_SEND);
        this.shareIntent.setType("image/*");
        this.shareIntent.putExtra(Intent.EXTRA_TEXT, AppSettings.appTitle + " Created By : " + AppSettings.storeUrl);
        this.shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppSettings.imagePath)));
        switch (v.getId()) {
            case R.id.Iv_back_save:
                onBackPressed();
                return;
            case R.id.Iv_home:
                Intent intentHome = new Intent(this, Myalbum.class);
                // NEW_TASK with CLEAR_TASK removes the task's current activities, so Myalbum
                // becomes the only one and back cannot return here. The ad is shown after the
                // start request, and finish() then closes this screen.
                intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentHome);
                showInterstitialAd();
                finish();
                return;
            case R.id.iv_Hike:
                // getUriForFile runs before the try and on every SDK level. imageFile must
                // therefore lie under a path that the provider with this authority exposes, or the
                // call throws before any toast.
                photoURI = FileProvider.getUriForFile(ShareActivity.this, "garnotix.girl.friend.photo.editor.provider", this.imageFile);
                Intent shareHikeIntent = new Intent(Intent.ACTION_SEND);
                shareHikeIntent.setType("image/*");
                shareHikeIntent.putExtra(Intent.EXTRA_TEXT, AppSettings.appTitle + " Created By : " + AppSettings.storeUrl);
                // Android 7+ needs a FileProvider content URI instead of a file URI
                shareHikeIntent.putExtra(Intent.EXTRA_STREAM,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(AppSettings.imagePath)) : photoURI);
                try {
                    // setPackage limits delivery to that one app. When it is missing,
                    // startActivity throws ActivityNotFoundException, which the catch turns into a
                    // toast.
                    shareHikeIntent.setPackage("com.bsb.hike");
                    startActivity(shareHikeIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Hike doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_facebook:
                photoURI = FileProvider.getUriForFile(ShareActivity.this, "garnotix.girl.friend.photo.editor.provider", this.imageFile);
                Intent shareFbIntent = new Intent(Intent.ACTION_SEND);
                shareFbIntent.setType("image/*");
                shareFbIntent.putExtra(Intent.EXTRA_TEXT, AppSettings.appTitle + " Created By : " + AppSettings.storeUrl);
                shareFbIntent.putExtra(Intent.EXTRA_STREAM,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(AppSettings.imagePath)) : photoURI);
                try {
                    shareFbIntent.setPackage("com.facebook.katana");
                    startActivity(shareFbIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_instragram:
                photoURI = FileProvider.getUriForFile(ShareActivity.this, "garnotix.girl.friend.photo.editor.provider", this.imageFile);
                Intent shareInstaIntent = new Intent(Intent.ACTION_SEND);
                shareInstaIntent.setType("image/*");
                shareInstaIntent.putExtra(Intent.EXTRA_TEXT, AppSettings.appTitle + " Created By : " + AppSettings.storeUrl);
                shareInstaIntent.putExtra(Intent.EXTRA_STREAM,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(AppSettings.imagePath)) : photoURI);
                try {
                    shareInstaIntent.setPackage("com.instagram.android");
                    startActivity(shareInstaIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Instragram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_more:
                photoURI = FileProvider.getUriForFile(ShareActivity.this, "garnotix.girl.friend.photo.editor.provider", this.imageFile);
                Intent shareIntents = new Intent(Intent.ACTION_SEND);
                shareIntents.setType("image/*");
                shareIntents.putExtra(Intent.EXTRA_TEXT, AppSettings.appName + " Create By : " + AppSettings.storeUrl);
                shareIntents.putExtra(Intent.EXTRA_STREAM,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(AppSettings.imagePath)) : photoURI);
                startActivity(Intent.createChooser(shareIntents, "Share Image using"));
                return;
            case R.id.iv_tiwetter:
                photoURI = FileProvider.getUriForFile(ShareActivity.this, "garnotix.girl.friend.photo.editor.provider", this.imageFile);
                Intent shareTwitterIntent = new Intent(Intent.ACTION_SEND);
                shareTwitterIntent.setType("image/*");
                shareTwitterIntent.putExtra(Intent.EXTRA_TEXT, AppSettings.appTitle + " Created By : " + AppSettings.storeUrl);
                shareTwitterIntent.putExtra(Intent.EXTRA_STREAM,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(AppSettings.imagePath)) : photoURI);
                try {
                    shareTwitterIntent.setPackage("com.twitter.android");
                    startActivity(shareTwitterIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_whatsapp:
                photoURI = FileProvider.getUriForFile(ShareActivity.this, "garnotix.girl.friend.photo.editor.provider", this.imageFile);
                Intent shareWhatsappIntent = new Intent(Intent.ACTION_SEND);
                shareWhatsappIntent.setType("image/*");
                shareWhatsappIntent.putExtra(Intent.EXTRA_TEXT, AppSettings.appTitle + " Created By : " + AppSettings.storeUrl);
                shareWhatsappIntent.putExtra(Intent.EXTRA_STREAM,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(AppSettings.imagePath)) : photoURI);
                try {
                    shareWhatsappIntent.setPackage("com.whatsapp");
                    startActivity(shareWhatsappIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * setContentView precedes initViews so the findViewById calls resolve. createInterstitial
     * precedes loadAdMobAd, which reads the field it sets. checkRateDialog runs last, once the
     * screen is built.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.adMobInterstitial = createInterstitial();
        loadAdMobAd();
        initViews();
        this.imageFile = new File(AppSettings.imagePath);
        checkRateDialog();
    }

    protected void onResume() {
        super.onResume();
        // A new ad is requested on each resume, and its show is queued for 3 s later. An ad still
        // loading at that point is skipped by showFacebookAd, not awaited.
        loadFacebookAd();
        this.handler.postDelayed(this.showAdRunnable, 3000);
    }

    protected void onPause() {
        super.onPause();
        // onResume queues the show again.
        this.handler.removeCallbacks(this.showAdRunnable);
    }

    /**
     * Opens AppSettings.storeUrl with ACTION_VIEW in a new, cleared task. If no app handles the
     * URI, the ActivityNotFoundException becomes a toast rather than a crash.
     */
    public void openPlayStore() {
        Uri uri = Uri.parse(AppSettings.storeUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a full-screen translucent dialog whose three buttons each save the next rate state.
     * The dialog is built and wired on every call but shown only while AppSettings.adsEnabled is
     * true.
     */
    public void showRateDialog() {
        final Dialog rateDialog = new Dialog(this, android.R.style.Theme_Translucent);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Because the dialog is not cancelable, back cannot close it; only its buttons can.
        rateDialog.setCancelable(false);
        rateDialog.getWindow().setBackgroundDrawableResource(R.color.primarytrans);
        rateDialog.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
        rateDialog.setContentView(R.layout.rate_dialog_new1);
        TextView rate = (TextView) rateDialog.findViewById(R.id.rate);
        TextView remindLater = (TextView) rateDialog.findViewById(R.id.remindlater);
        TextView noThanks = (TextView) rateDialog.findViewById(R.id.nothanks);
        rate.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                ShareActivity.this.openPlayStore();
                // Rating leaves the count at 2 (a rated visit has already advanced it from 1) and
                // sets isRated, after which checkRateDialog cycles the count 1..5.
                ShareActivity.dialogCount = 2;
                AppSettings.saveInt(ShareActivity.this, "dialog_count", ShareActivity.dialogCount);
                AppSettings.saveBoolean(ShareActivity.this, "isRated", true);
                rateDialog.dismiss();
            }
        });
        remindLater.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Clearing adsEnabled also keeps later showRateDialog calls from showing the
                // dialog while the flag stays false. Meanwhile, isRated false with a count of 1
                // makes checkRateDialog schedule it on each visit.
                AppSettings.adsEnabled = false;
                AppSettings.saveBoolean(ShareActivity.this, "isRated", false);
                AppSettings.saveInt(ShareActivity.this, "dialog_count", 1);
                rateDialog.cancel();
            }
        });
        noThanks.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // This saves the same state as remind-later (count 1, not rated) but leaves
                // adsEnabled alone, so while that flag holds, the next visit shows the dialog
                // again.
                AppSettings.saveBoolean(ShareActivity.this, "isRated", false);
                AppSettings.saveInt(ShareActivity.this, "dialog_count", 1);
                rateDialog.cancel();
            }
        });
        if (AppSettings.adsEnabled) {
            rateDialog.show();
        }
    }
}
