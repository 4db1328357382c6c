/*
 * Lets the user rotate and crop AppSettings.photoBitmap in a CropImageView, either locked to a
 * chosen aspect ratio or free, and then save the crop back into photoBitmap. After a save, and
 * only while a network is up, a dialog offers two paths. The manual path opens FreeCropActivity.
 * The automatic path uploads the crop as a multipart POST on an AsyncTask, decodes the base64
 * "body_image" reply into photoBitmap and opens EditImage_activity. The static progressDialog,
 * boundary and contentLength are shared between SegmentTask and the static upload helpers, so
 * onPreExecute must create the dialog before postMultipart reports progress. While the screen is
 * resumed, an interstitial ad is loaded, and a delayed runnable shows it when a flag on
 * Home_activity is set.
 */
package garnotix.girl.friend.photo.editor.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import app.settings.AppSettings;
import garnotix.girl.friend.photo.editor.R;

/**
 * Acts as the click listener for the back, rotate and save buttons and for every ratio tab.
 * bindViews and onCreate register all of them, and onClick tells them apart by view id.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    TextView crop11Text;
    TextView crop34Text;
    TextView crop43Text;

    TextView crop169Text;
    TextView crop916Text;
    ImageView saveButton;

    private Dialog dialog;
    CropImageView cropImageView;
    private LinearLayout bottomBar;
    LinearLayout freeLayout;
    ImageView undoButton;
    ImageView backButton;
    LinearLayout crop11Layout;
    LinearLayout crop34Layout;
    LinearLayout crop43Layout;
    LinearLayout crop169Layout;
    LinearLayout crop916Layout;
    TextView freeText;
    /**
     * Bitmap decoded from the server reply on the background thread, then copied into
     * AppSettings.photoBitmap.
     */
    private Bitmap segmentedBitmap;
    /**
     * Rebuilt on each automatic-path tap and read by SegmentTask. fileParams maps a part name to
     * raw bytes, and formParams maps a part name to a text value.
     */
    HashMap<String, byte[]> fileParams;
    HashMap<String, String> formParams;
    /**
     * Uri kept while READ_EXTERNAL_STORAGE is being requested, so onRequestPermissionsResult can
     * load it once the permission is granted.
     */
    private Uri pendingUri;
    private InterstitialAd facebookInterstitial;



    /**
     * Total degrees applied to photoBitmap since the last save. It is reset to 0 when a crop is
     * saved.
     */
    private int rotation = 0;



    /**
     * Returns a file Uri for pickImageResult.jpeg in the external cache directory, or null when
     * getExternalCacheDir returns null because that storage is unavailable.
     */
    private Uri createTempImageUri() {
        File cacheDir = this.getExternalCacheDir();
        return cacheDir != null ? Uri.fromFile(new File(cacheDir.getPath(), "pickImageResult.jpeg")) : null;
    }

    /**
     * Looks up the views of activity_cropimage and wires the six ratio tabs to onClick. The save,
     * rotate and back buttons are wired in onCreate instead, and this must run after
     * setContentView or every lookup returns null.
     */
    private void bindViews() {
        this.cropImageView = (CropImageView) this.findViewById(R.id.crop_imageview);
        this.backButton = (ImageView) this.findViewById(R.id.back);
        this.saveButton = (ImageView) this.findViewById(R.id.btn_save);
        this.bottomBar = (LinearLayout) this.findViewById(R.id.bb1);
        this.undoButton = (ImageView) this.findViewById(R.id.btn_undo);
        this.freeLayout = (LinearLayout) this.findViewById(R.id.free);
        this.crop11Layout = (LinearLayout) this.findViewById(R.id.crop11);
        this.crop34Layout = (LinearLayout) this.findViewById(R.id.crop34);
        this.crop43Layout = (LinearLayout) this.findViewById(R.id.crop43);
        this.crop169Layout = (LinearLayout) this.findViewById(R.id.crop169);
        this.crop916Layout = (LinearLayout) this.findViewById(R.id.crop916);
        this.freeLayout.setOnClickListener(this);
        this.crop11Layout.setOnClickListener(this);
        this.crop34Layout.setOnClickListener(this);
        this.crop43Layout.setOnClickListener(this);
        this.crop169Layout.setOnClickListener(this);
        this.crop916Layout.setOnClickListener(this);
        this.freeText = (TextView) this.findViewById(R.id.txtfree);
        this.crop11Text = (TextView) this.findViewById(R.id.txtcrop11);
        this.crop34Text = (TextView) this.findViewById(R.id.txtcrop34);
        this.crop43Text = (TextView) this.findViewById(R.id.txtcrop43);
        this.crop169Text = (TextView) this.findViewById(R.id.txtcrop169);
        this.crop916Text = (TextView) this.findViewById(R.id.txtcrop916);
    }

    /**
     * Sends formFields and then fileFields as one multipart/form-data POST that uses the static
     * boundary, then reads the whole reply body into a byte array. Each I/O step catches and logs
     * its own IOException and carries on to the next step. The reply is read in 4 KB chunks, and
     * each chunk pushes a percentage to the static progressDialog.
     */
    protected static byte[] postMultipart(String url, HashMap<String, String> formFields, HashMap<String, byte[]> fileFields) {
        URL paramUrl = null;
        try {
            paramUrl = new URL(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        HttpURLConnection httpConnection = null;
        try {
            httpConnection = (HttpURLConnection) paramUrl.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        httpConnection.setDoOutput(true);
        httpConnection.setUseCaches(false);
        try {
            httpConnection.setRequestMethod("POST");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }

        // Connecting may take up to 50 s and each read up to 100 s, which allows time to upload an
        // image and wait for the server to process it.
        httpConnection.setConnectTimeout(50000);
        httpConnection.setReadTimeout(100000);
        httpConnection.setRequestProperty("accept", "*/*");
        // This header must carry the same boundary string that separates the parts below,
        // otherwise the server cannot split the body into fields.
        httpConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        httpConnection.setRequestProperty("connection", "Keep-Alive");
        httpConnection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible;MSIE 6.0;Windows NT 5.1;SV1)");

        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(httpConnection.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Example: with formFields {api_key=K} this writes "--<boundary>", then
        // Content-Disposition: form-data; name="api_key", then an empty line, then K, each line
        // ended by CRLF.
        for (Map.Entry<String, String> entry : formFields.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            try {
                dos.writeBytes("--" + boundary + "\r\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                dos.writeBytes("Content-Disposition: form-data; name=\"" + k + "\"\r\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                dos.writeBytes("\r\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                dos.writeBytes(v + "\r\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // When fileFields is null or empty, only the text parts are sent before the closing
        // delimiter.
        if (fileFields != null && fileFields.size() > 0) {
            for (Map.Entry<String, byte[]> next : fileFields.entrySet()) {
                try {
                    dos.writeBytes("--" + boundary + "\r\n");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // The filename is URLEncoder's encoding of a single space, which is "+". That
                    // marks the part as a file without giving it a real name.
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + next.getKey() + "\"; filename=\"" + urlEncode(" ") + "\"\r\n");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    dos.writeBytes("\r\n");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    dos.write(next.getValue());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    dos.writeBytes("\r\n");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // The closing delimiter has two trailing dashes and ends the multipart body after the
            // last part.
            dos.writeBytes("--" + boundary + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            dos.writeBytes("\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            dos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing the stream completes the request body before the response code is asked for.
        try {
            dos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int responseCode = 0;
        try {
            // getResponseCode waits for the status line. The value stays 0 if the call throws.
            responseCode = httpConnection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("Code ", "" + responseCode);
        InputStream is = null;
        try {
            is = httpConnection.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        long totalLen = 0;
        // Declared length of the reply. It is stored in a static field and used below as the
        // divisor for the percentage.
        contentLength = httpConnection.getContentLength();
        while (true) {
            // A failed read leaves -1 and ends the loop, instead of retrying forever.
            int n = -1;
            try {
                n = is.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (n != -1) {
                totalLen += n;
                // Example: after 2048 of 8192 bytes, percent is 204800, and 204800 / 8192 sets the
                // bar to 25.
                long percent = (totalLen * 100);
                bos.write(buffer, 0, n);
                String time=""+(int)(percent/contentLength);
                Log.e("time","time"+time);
                updateProgress((int)(percent/contentLength));
            } else {
                break;
            }
        }
        // Holds every byte read so far, including a partial body if a read failed part way
        // through.
        byte[] data = bos.toByteArray();
        Log.e("bytes", "" + bos.toByteArray());
        try {
            is.close();
        } catch (IOException e) {
            return data;
        }

        return data;
    }

    /**
     * Encodes value as UTF-8 form data, and returns the input unchanged if the charset is
     * rejected.
     */
    private static String urlEncode(String value) {
        String encoded = value;
        try {
            encoded = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encoded;
    }
    /**
     * Set by postMultipart from the reply header. It is static because postMultipart and
     * updateProgress are static.
     */
    private static int contentLength;
    /**
     * Created in SegmentTask.onPreExecute and dismissed in onPostExecute. It is static so the
     * static upload helpers can reach it.
     */
    private static ProgressDialog progressDialog;
    /**
     * Moves the horizontal bar. It relies on progressDialog already existing, which onPreExecute
     * ensures for uploads started by SegmentTask.
     */
    private static void updateProgress(int progress){
        progressDialog.setProgress(progress);
    }
    /**
     * Creates a new interstitial from the fb_interstitial_2 ad unit id and starts loading it.
     * onResume calls this on every resume. Of the listener callbacks, only dismissal and error do
     * anything.
     */
    private void loadFacebookInterstitial() { // Initialise the interstitial ad
        facebookInterstitial = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_2));
        InterstitialAdListener myInterstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) { // Interstitial dismissed callback
                // Clearing the flag stops showAdRunnable from showing the ad again. A fresh ad
                // load is then started, and any queued show is cancelled.
                Home_activity.imagePicked=false;
                facebookInterstitial.loadAd();
                handler.removeCallbacks(showAdRunnable);
            }

            @Override
            public void onError(Ad ad, AdError adError) { // Ad error callback
                Log.e("fb1", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) { // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) { // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

        };
        facebookInterstitial.setAdListener(myInterstitialListener);
        facebookInterstitial.loadAd();
    }

    /**
     * Shows the ad only once it has finished loading. Otherwise the call does nothing, and no code
     * here tries again.
     */
    private void showFacebookInterstitial() {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        }
    }

    /**
     * Created while the activity is constructed, so it posts to the main thread. onResume posts
     * showAdRunnable to it, and onPause and the dismiss callback remove it.
     */
    Handler handler = new Handler();
    Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            // The ad appears only while Home_activity.imagePicked is true, and the dismiss
            // callback sets that flag back to false.
            if(Home_activity.imagePicked) {
                showFacebookInterstitial();
            }
        }
    };





    /**
     * Endpoint that SegmentTask sends the multipart upload to.
     */
    String segmentUrl = "https://api-us.faceplusplus.com/humanbodypp/v2/segment";


    /**
     * True when the active network is connected or connecting. The save action offers the
     * segmentation dialog only in that case.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Posts the image and reads "body_image" from the JSON reply as base64. It decodes that into a
     * bitmap, stores it in AppSettings.photoBitmap and opens EditImage_activity. Any failure
     * along the way shows "Failed!" and leaves this screen open.
     */
    public class SegmentTask extends AsyncTask<Void, Integer, Void> {

        @Override
        @SuppressLint("WrongConstant")
        public Void doInBackground(Void... params) {
            // Starts empty, so an exception thrown by the upload still leads into the parse below,
            // whose catch shows the failure toast.
            byte[] bytes = new byte[0];
            try {
                bytes = postMultipart(segmentUrl, formParams, fileParams);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //for getting base64, received from server
                JSONObject jobj = new JSONObject(new String(bytes));
                String bodyImage = jobj.getString("body_image");
                Log.e("Str", "" + bodyImage);


                //for converting base64 to bitmap
                byte[] decodedString = Base64.decode(bodyImage, Base64.DEFAULT);
                // BitmapFactory.decodeByteArray returns null for bytes it cannot decode as an
                // image.
                segmentedBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                Log.e("bitmap", "" + String.valueOf(segmentedBitmap));
                // The result reaches the next screen only through this static field. The Intent
                // below carries no extras.
                AppSettings.photoBitmap = segmentedBitmap;
                startActivity(new Intent(CropActivity.this, EditImage_activity.class));
                // Calling finish after startActivity takes this crop screen off the back stack.
                finish();
            } catch (Exception e) {
                // Toasts need the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CropActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                    }
                });
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, whether it succeeded or failed, and closes
         * the progress dialog. If dismiss throws, the static reference is simply cleared.
         */
        @Override
        public void onPostExecute(Void result) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Throwable throwable) {
                progressDialog = null;
            }
        }

        @Override
        public void onPreExecute() {
            // Must run before postMultipart reports progress, because updateProgress writes to
            // this dialog.
            progressDialog = new ProgressDialog(CropActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.setProgress(0);
            progressDialog.show();
        }


    }

    /**
     * Builds a 32-character random string from letters, digits, underscore and dash. It runs once,
     * when the static field below is initialised, so every upload in the process uses the same
     * boundary.
     */
    private static String generateBoundary() {
        final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-";
        StringBuilder result = new StringBuilder();
        Random rnd = new Random();
        for (int i = 0; i < 32; i++) {
            result.append(chars.charAt(rnd.nextInt(chars.length() - 1)));
        }
        return result.toString();
    }

    /**
     * Shared by the Content-Type header and by every delimiter line written in postMultipart.
     */
    private static String boundary = generateBoundary();


    /**
     * Compresses the current photoBitmap as JPEG at quality 80 and sends it as "image_file",
     * together with the api_key and api_secret form fields.
     */
    class AutoSegmentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The choice dialog is dismissed first, so it is gone before the upload's progress
            // dialog appears.
            dialog.dismiss();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes the saved crop as JPEG at quality 80. These bytes become the only file
            // part of the request.
            AppSettings.photoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] jpegBytes = baos.toByteArray();

            // New maps on every tap, so a second tap does not add to the parts left over from the
            // first.
            formParams = new HashMap<String, String>();
            fileParams = new HashMap<String, byte[]>();
            formParams.put("api_key", "YOUR_API_KEY");
            formParams.put("api_secret", "YOUR_API_SECRET");
            fileParams.put("image_file", jpegBytes);
            //done with parameter list
            try {
                // SegmentTask is an inner class, so it reads segmentUrl and both parameter maps
                // from this activity instance.
                new CropActivity.SegmentTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The manual path hands the current photoBitmap over to FreeCropActivity and closes this
     * screen.
     */
    class ManualClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // FreeCropActivity gets the image only through AppSettings.photoBitmap. The Intent
            // carries nothing.
            dialog.dismiss();
            startActivity(new Intent(CropActivity.this, FreeCropActivity.class));
            finish();
        }
    }
    /**
     * Returns a new bitmap rotated by degrees, with filtering. createBitmap sizes the result to
     * the rotated bounds, so a 400x300 source at 90 degrees becomes 300x400.
     */
    public Bitmap rotateBitmap(Bitmap original, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap bitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        return bitmap;
    }
    /**
     * Returns true only when opening uri throws a FileNotFoundException whose cause is an
     * ErrnoException. A successful open, or any other failure, gives false. onActivityResult
     * treats true as a reason to request storage permission.
     */
    @SuppressLint("NewApi")
    public boolean isUriInaccessible(Uri uri) {
        try {
            this.getContentResolver().openInputStream(uri).close();
            return false;
        } catch (FileNotFoundException e) {
            return e.getCause() instanceof ErrnoException;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Chooses the image source for a picker result. It returns the Intent's data Uri when there is
     * one and the action is not ACTION_IMAGE_CAPTURE, and the cache file from createTempImageUri
     * otherwise. Example: a null Intent, or a camera result with action ACTION_IMAGE_CAPTURE,
     * yields the pickImageResult.jpeg Uri.
     */
    public Uri getPickedUri(Intent intent) {
        boolean useTempUri = true;
        if (intent != null && intent.getData() != null) {
            String action = intent.getAction();
            if (action == null || !action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                useTempUri = false;
            }
        }

        // intent.getData() is reached only after useTempUri was cleared, which requires both a
        // non-null intent and non-null data.
        return useTempUri ? this.createTempImageUri() : intent.getData();
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the current image in place.
        if (resultCode == RESULT_OK) {
            Uri uri = this.getPickedUri(data);
            // Permission is requested only on API 23 and up, when it is not yet granted and the Uri
            // cannot be opened.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && this.isUriInaccessible(uri)) {
                this.pendingUri = uri;
                this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                // With permission pending, onRequestPermissionsResult loads the image once granted.
                this.cropImageView.setImageUriAsync(uri);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Every case returns except free, which breaks out to the free-crop code after the switch.
        // Unknown ids return with no change.
        switch (view.getId()) {
            case R.id.back:
                return;
            case R.id.btn_undo:
                // The angle keeps growing (90, 180, 270, 360, ...) and is always applied to
                // AppSettings.photoBitmap itself. Repeated taps therefore never rotate an already
                // rotated copy.
                rotation += 90;
                cropImageView.setImageBitmap(rotateBitmap(AppSettings.photoBitmap, rotation));
                return;
            case R.id.btn_save:
                // Switches the bottom bar to the border_share1 background.
                this.bottomBar.setBackgroundResource(R.drawable.border_share1);

                // photoBitmap is replaced here, so later rotations and the upload both start from
                // this result. It already holds the rotation, so the angle starts again from 0.
                AppSettings.photoBitmap = this.cropImageView.getCroppedImage(500, 500);
                rotation = 0;
                // Without a network neither path is offered. The user stays on this screen, and
                // the crop is already saved in photoBitmap.
                if (isNetworkAvailable()) {
                    dialog = new Dialog(this, R.style.Theme_MyDialog);
                    dialog.setContentView(R.layout.selectmanualdialog);
                    dialog.setCancelable(true);
                    // A transparent window background leaves only the selectmanualdialog layout
                    // visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    ((ImageView) dialog.findViewById(R.id.autobg)).setOnClickListener(new AutoSegmentClickListener());
                    ((ImageView) dialog.findViewById(R.id.manualbg)).setOnClickListener(new ManualClickListener());
                }
                return;
            case R.id.crop11:
                // Each ratio tab locks the aspect ratio, then colours its own label colorPrimary
                // and the other five lightblk, so only one label is highlighted at a time.
                this.cropImageView.setFixedAspectRatio(true);
                this.cropImageView.setAspectRatio(1, 1);
                this.freeText.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop34Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop43Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop169Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop916Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop11Text.setTextColor(this.getResources().getColor(R.color.colorPrimary));
                return;
            case R.id.crop169:
                this.cropImageView.setFixedAspectRatio(true);
                this.cropImageView.setAspectRatio(16, 9);
                this.freeText.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop11Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop34Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop43Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop916Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop169Text.setTextColor(this.getResources().getColor(R.color.colorPrimary));
                return;
            case R.id.crop34:
                this.cropImageView.setFixedAspectRatio(true);
                this.cropImageView.setAspectRatio(3, 4);
                this.freeText.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop11Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop43Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop169Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop916Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop34Text.setTextColor(this.getResources().getColor(R.color.colorPrimary));
                return;
            case R.id.crop43:
                this.cropImageView.setFixedAspectRatio(true);
                this.cropImageView.setAspectRatio(4, 3);
                this.freeText.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop11Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop34Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop169Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop916Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop43Text.setTextColor(this.getResources().getColor(R.color.colorPrimary));
                return;
            case R.id.crop916:
                this.cropImageView.setFixedAspectRatio(true);
                this.cropImageView.setAspectRatio(9, 16);
                this.freeText.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop11Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop34Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop43Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop169Text.setTextColor(this.getResources().getColor(R.color.lightblk));
                this.crop916Text.setTextColor(this.getResources().getColor(R.color.colorPrimary));
                return;
            case R.id.free:
                break;
            default:
                return;
        }
        // Free crop mode
        this.cropImageView.setFixedAspectRatio(false);
        this.freeText.setTextColor(this.getResources().getColor(R.color.colorPrimary));
        this.crop11Text.setTextColor(this.getResources().getColor(R.color.lightblk));
        this.crop34Text.setTextColor(this.getResources().getColor(R.color.lightblk));
        this.crop43Text.setTextColor(this.getResources().getColor(R.color.lightblk));
        this.crop169Text.setTextColor(this.getResources().getColor(R.color.lightblk));
        this.crop916Text.setTextColor(this.getResources().getColor(R.color.lightblk));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cropimage);
        // Hides the status bar for this activity's window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.bindViews();
        // Starts from the shared photoBitmap. Every rotation is applied to this same source and
        // not to the image currently shown.
        this.cropImageView.setImageBitmap(AppSettings.photoBitmap);
        this.saveButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A missing pending Uri, an empty grant array (the request was cancelled) or a denial
        // shows the toast instead of loading the image.
        if (this.pendingUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.cropImageView.setImageUriAsync(this.pendingUri);
        } else {
            Toast.makeText(this, "Required permissions are not granted", Toast.LENGTH_LONG).show();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume loads a new ad and schedules showAdRunnable 3000 ms later.
        loadFacebookInterstitial();
        handler.postDelayed(showAdRunnable, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume queues the show again.
        handler.removeCallbacks(showAdRunnable);
    }
}
