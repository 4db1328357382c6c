/*
 * Shows the saved images in a grid and sometimes asks the user to rate the app. onCreate first
 * runs the rate-dialog counter kept in the "dialog_count" and "isRated" preferences. It then
 * empties the static imagePaths list and refills it by scanning the app-named folder on external
 * storage. Tapping a grid cell opens that image in a full-screen dialog. Both the back key and the
 * back button return to Home_activity.
 */
package garnotix.girl.friend.photo.editor.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.photo.editor.core.common.adapters.ImageAdapter;
import app.settings.AppSettings;
import garnotix.girl.friend.photo.editor.R;

import java.io.File;
import java.util.ArrayList;

public class Myalbum extends AppCompatActivity {

    private GridView gridView;
    private ImageView backButton;
    /**
     * Static list, so it outlives this activity; onCreate empties it before each scan.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    ImageAdapter adapter;
    /**
     * Copy of the saved "dialog_count" preference, reloaded at the start of every
     * showRateDialogIfNeeded call.
     */
    static int dialogCount = 0;
    public void openPlayStore() {
        Uri uri = Uri.parse(AppSettings.storeUrl);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A device with nothing to open the store link gets a toast instead of a crash.
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Walks the listing from the last entry to the first and keeps files over 1024 bytes whose
     * full path contains .jpg, .png or .jpeg; a 500-byte photo.jpg is logged and skipped, and a
     * 2048-byte img.png is added.
     */
    private void loadImages(File folder) {
        File[] listOfFiles = folder.listFiles();
        // listFiles returns null when the folder does not exist or cannot be listed; the list then
        // stays empty.
        if (listOfFiles != null) {
            for (int i = listOfFiles.length - 1; i >= 0; i--) {
                File file = listOfFiles[i];
                String pathImage = file.toString();
                Log.d("" + file.length(), "" + file.length());
                if (file.length() > 1024) {
                    if ((file.toString().contains(".jpg")) || (file.toString().contains(".png")) || (file.toString().contains(".jpeg"))) {
                        imagePaths.add(pathImage);
                    }
                } else {
                    Log.e("Invalid Image", "Delete Image");
                }
                System.out.println(pathImage);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    public void showRateDialog() {
        final Dialog rateDialog = new Dialog(this, android.R.style.Theme_Translucent);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Back and touches outside cannot close it, so one of the three buttons has to be used.
        rateDialog.setCancelable(false);
        rateDialog.getWindow().setBackgroundDrawableResource(R.color.primarytrans);
        rateDialog.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
        rateDialog.setContentView(R.layout.rate_dialog_new1);

        TextView rate = (TextView) rateDialog.findViewById(R.id.rate);
        TextView remindLater = (TextView) rateDialog.findViewById(R.id.remindlater);
        TextView noThanks = (TextView) rateDialog.findViewById(R.id.nothanks);

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore();
                // The count was 1 when the dialog came up (a rated visit has already advanced it),
                // so this saves 2 and moves off the value that triggers it.
                dialogCount = 2;
                AppSettings.saveInt(Myalbum.this, "dialog_count", dialogCount);
                AppSettings.saveBoolean(Myalbum.this, "isRated", true);
                rateDialog.dismiss();
            }
        });

        remindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting adsEnabled to false also stops the check at the end of this method, so
                // the dialog cannot appear again while the flag stays false.
                AppSettings.adsEnabled = false;
                AppSettings.saveBoolean(Myalbum.this, "isRated", false);
                // Saving 1 with isRated false keeps the counter at 1, since only a rated state
                // advances it, so the dialog is scheduled again on the next visit.
                AppSettings.saveInt(Myalbum.this, "dialog_count", 1);
                rateDialog.cancel();
            }
        });

        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettings.saveBoolean(Myalbum.this, "isRated", false);
                // Same state as remind-later but adsEnabled is left as it was, so the dialog keeps
                // returning on each visit.
                AppSettings.saveInt(Myalbum.this, "dialog_count", 1);
                rateDialog.cancel();
            }
        });

        // The listeners are wired before this check; the dialog is only shown while adsEnabled is
        // true.
        if (AppSettings.adsEnabled) {
            rateDialog.show();
        }
    }

    private void showRateDialogIfNeeded() {
        dialogCount = AppSettings.loadInt(this, "dialog_count");
        Log.d("simple rate", "onCreate: pref" + dialogCount);

        // A count of 1 schedules the dialog 2000 ms later; the check inside the run drops it if
        // the activity is closing by then.
        if (dialogCount == 1 && !isFinishing()){
            Log.d("simple rate", "onCreate: pref");
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showRateDialog();
                    }
                }
            }, 2000);
        }
        if (AppSettings.loadBoolean(this,"isRated")) {
            // The counter wraps back to 1, where the rate dialog is offered again
            dialogCount++;
            // After a rating, the visits load 2, 3, 4 and 5, and the visit that loads 5 stores 1,
            // so the dialog is offered again on the fifth visit after the rating.
            if (dialogCount == 6)
                dialogCount = 1;
            AppSettings.saveInt(this, "dialog_count", dialogCount);
        }
    }

    @Override
    public void onBackPressed() {
        // NEW_TASK with CLEAR_TASK starts Home_activity on a cleared task, so the screens behind
        // it are gone.
        Intent i = new Intent(Myalbum.this, Home_activity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myalbum);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before the grid is built; the dialog only appears after its 2000 ms delay.
        showRateDialogIfNeeded();
        gridView = (GridView) findViewById(R.id.lv_my_creation);
        adapter = new ImageAdapter(Myalbum.this, imagePaths);
        // Emptying the static list before the scan stops entries from an earlier visit from being
        // added twice.
        imagePaths.clear();
        // The folder is the app name under the external storage root, with a trailing slash.
        loadImages(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppSettings.appName + "/"));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long l) {
                final Dialog dialog = new Dialog(Myalbum.this, android.R.style.Theme_Translucent);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.activity_full_image_disply);
                // Called after setContentView, it sizes the dialog to the full display.
                dialog.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
                dialog.setCanceledOnTouchOutside(true);
                ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_image);
                // The position indexes imagePaths directly, and the stored path string is parsed
                // as the URI.
                Uri imagePath = Uri.parse(imagePaths.get(position));
                imageView.setImageURI(imagePath);
                dialog.show();
            }
        });
        backButton = (ImageView) findViewById(R.id.Iv_back_save);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back key, this starts Home_activity without clearing the task, then
                // finishes the album.
                Intent i = new Intent(Myalbum.this, Home_activity.class);
                startActivity(i);
                finish();
            }
        });

    }
}
