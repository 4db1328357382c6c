/*
 * Shows a list of background drawables and, when one is tapped, stores the tapped position in
 * StaticCounters.backgroundIndex and then calls applyBackground on the hosting EditImage_activity.
 * Each row is inflated from gps_bg_layout, and its ImageView gets the matching resource ID as its
 * background.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import garnotix.girl.friend.photo.editor.Activity.EditImage_activity;
import garnotix.girl.friend.photo.editor.Activity.StaticCounters;
import garnotix.girl.friend.photo.editor.R;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder>
{
    Context context;
    /**
     * Drawable resource IDs, one per row; the array length is the row count.
     */
    int[] backgrounds;

    public BackgroundAdapter(Context context, int[] resourceIDs)
    {
        this.context = context;
        this.backgrounds = resourceIDs;
    }
    @Override
    public BackgroundHolder onCreateViewHolder(ViewGroup parent, int type)
    {
        return new BackgroundHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gps_bg_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BackgroundHolder holder, final int position)
    {
        holder.backgroundImage.setBackgroundResource(backgrounds[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The shared index is written before applyBackground is called, and the context
                // passed to the constructor must be an EditImage_activity or this cast throws.
                StaticCounters.backgroundIndex = position;
                ((EditImage_activity) context).applyBackground();
            }
        });
    }


    @Override
    public int getItemCount()
    {
        return backgrounds.length;
    }

    public static class BackgroundHolder extends RecyclerView.ViewHolder
    {

        public ImageView backgroundImage;

        public BackgroundHolder(View v)
        {
            super(v);

            backgroundImage = (ImageView) v.findViewById(R.id.imgbg);
        }
    }
}
