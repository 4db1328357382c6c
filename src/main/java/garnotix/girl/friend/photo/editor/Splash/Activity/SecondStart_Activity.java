/*
 * A launcher screen with one start button and a grid of promoted apps built from three static
 * lists on MainActivity. The start button raises the shared startClicked flag before opening
 * Home_activity.
 */
package garnotix.girl.friend.photo.editor.Splash.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import garnotix.girl.friend.photo.editor.Activity.Home_activity;
import garnotix.girl.friend.photo.editor.R;

import app.store.AppStoreSplashAdapter;

/**
 * Second start screen: lists the apps the splash loaded and opens Home_activity. Back leads to
 * BackActivity.
 */
public class SecondStart_Activity extends AppCompatActivity {

    /**
     * Set by the start button; Home_activity shows its interstitial while it is set, and clears it
     * when that ad is dismissed.
     */
    public static boolean startClicked = false;

    ImageView startButton;
    RecyclerView moreAppsGrid;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called and this screen is not finished, so it stays under
        // BackActivity on the stack.
        startActivity(new Intent(this, BackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_start);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        startButton = (ImageView) findViewById(R.id.main_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the next screen starts, so Home_activity already sees it
                // when it reads it.
                startClicked = true;
                startActivity(new Intent(SecondStart_Activity.this, Home_activity.class));
            }
        });

        moreAppsGrid = (RecyclerView) findViewById(R.id.grid_More_Apps);
        // 3 columns, vertical, not reversed, as on the splash.
        moreAppsGrid.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        // The grid reflects the MainActivity lists as they are when this screen is created;
        // nothing here reloads them.
        moreAppsGrid.setAdapter(new AppStoreSplashAdapter(this, MainActivity.appLinks, MainActivity.imageUrls, MainActivity.appNames));
    }
}
