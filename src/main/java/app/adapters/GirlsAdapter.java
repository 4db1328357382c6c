/*
 * Lists selectable images from an array of drawable resource IDs. When one is tapped, it records
 * the choice in two statics, sets RESULT_OK and closes the hosting Activity. setResult carries no
 * Intent, so the chosen index reaches the caller only through StaticCounters.girlIndex and
 * EditImage_activity.girlSelected.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import garnotix.girl.friend.photo.editor.Activity.EditImage_activity;
import garnotix.girl.friend.photo.editor.Activity.StaticCounters;
import garnotix.girl.friend.photo.editor.R;

public class GirlsAdapter extends RecyclerView.Adapter<GirlsAdapter.GirlsHolder> {
    Context context;
    /**
     * Drawable resource IDs, one per row; the array length is the row count.
     */
    int[] images;

    public GirlsAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public GirlsHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new GirlsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gps_girls_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final GirlsHolder holder, final int position) {
        // Applied as the view background rather than its image source, so the drawable is
        // stretched to the view's bounds.
        holder.image.setBackgroundResource(images[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both statics are set before finish(), so the launching screen can read them when
                // it resumes. The context must be an Activity, or the cast throws.
                EditImage_activity.girlSelected = true;
                StaticCounters.girlIndex = position;
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {

        return images.length;
    }

    public static class GirlsHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public GirlsHolder(View v) {
            super(v);
            // The row layout gps_girls_layout must contain an ImageView with the ID imgbg, the
            // same ID the background rows use.
            image = (ImageView) v.findViewById(R.id.imgbg);
        }
    }
}
