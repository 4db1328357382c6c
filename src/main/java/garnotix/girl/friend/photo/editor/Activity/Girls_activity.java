/*
 * Shows EditImage_activity.girls as a two-column grid and leaves picking to GirlsAdapter.
 */
package garnotix.girl.friend.photo.editor.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.GirlsAdapter;
import garnotix.girl.friend.photo.editor.R;

/**
 * Girls picker, started for a result by EditImage_activity; GirlsAdapter sets the result and
 * finishes it.
 */
public class Girls_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girls);
        RecyclerView girlsList = (RecyclerView) findViewById(R.id.girlslist);
        girlsList.setLayoutManager(new GridLayoutManager(this, 2));
        // Passing the array itself, not a copy, keeps positions here the same as the indexes
        // EditImage_activity uses.
        girlsList.setAdapter(new GirlsAdapter(this, EditImage_activity.girls));
    }
}
