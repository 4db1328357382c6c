/*
 * Shows a list of apps, each with a title, a thumbnail loaded by Glide and a link that opens
 * through an ACTION_VIEW intent on tap. The three lists are parallel, so index i of links, titles
 * and thumbnails all describe row i. The row count comes from links alone, so the other two lists
 * must be at least as long. Row backgrounds cycle through six drawables in the order rows are
 * bound.
 */
package app.store;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import garnotix.girl.friend.photo.editor.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppStoreAdapter extends RecyclerView.Adapter<AppStoreAdapter.AppStoreHolder>
{
    /**
     * The constructor replaces these empty initial lists with the caller's lists, keeping the same
     * references.
     */
    ArrayList<String> links = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> thumbnailUrls = new ArrayList<>();

    private Context context;

    /**
     * The step of the background cycle, from 0 to 5, that the next bind will use; it counts bind
     * calls, not positions.
     */
    private int colorIndex = 0;
    private Drawable background = null;

    public AppStoreAdapter(Context context, final ArrayList<String> links, final ArrayList<String> thumbnails, final ArrayList<String> titles)
    {
        this.context = context;
        this.links = links;
        this.titles = titles;
        this.thumbnailUrls = thumbnails;
    }

    @Override
    public AppStoreHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_appstore_splash, parent, false);

        return new AppStoreHolder(v);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final AppStoreHolder holder, final int position)
    {

        holder.title.setText(titles.get(position));
        // A TextView runs a marquee only while it is selected, so this starts the scroll if the
        // row layout uses marquee ellipsizing.
        holder.title.setSelected(true);
        Glide.with(context).load(thumbnailUrls.get(position)).placeholder(R.mipmap.ic_launcher).into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Uses the position captured when this row was bound.
                Uri uri = Uri.parse(links.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    context.startActivity(intent);
                }
                catch(ActivityNotFoundException e)
                {
                    // Reached when no installed app can handle the URI; the user sees a toast
                    // instead of a crash.
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Rotate through the row backgrounds on each bind
        if(colorIndex == 0)
        {
            background = context.getResources().getDrawable(R.drawable.applist1_bg_1);
            colorIndex += 1;
        }
        else if(colorIndex == 1)
        {
            background = context.getResources().getDrawable(R.drawable.applist1_bg_2);
            colorIndex += 1;
        }
        else if(colorIndex == 2)
        {
            background = context.getResources().getDrawable(R.drawable.applist1_bg_3);
            colorIndex += 1;
        }
        else if(colorIndex == 3)
        {
            // Steps 3 and 4 use bg_5 and then bg_4, so the drawable numbers are not in step order.
            background = context.getResources().getDrawable(R.drawable.applist1_bg_5);
            colorIndex += 1;
        }
        else if(colorIndex == 4)
        {
            background = context.getResources().getDrawable(R.drawable.applist1_bg_4);
            colorIndex += 1;
        }
        else if(colorIndex == 5)
        {
            background = context.getResources().getDrawable(R.drawable.applist1_bg_6);
            // Going back to 0 after step 5 repeats the cycle every six binds: bind 1 gets bg_1,
            // bind 6 gets bg_6, bind 7 gets bg_1 again. A row that is scrolled away and bound
            // again can therefore get a different colour.
            colorIndex = 0;
        }
        holder.container.setBackground(background);
        System.gc();
    }

    @Override
    public int getItemCount()
    {
        // Only links sets the row count.
        return links.size();
    }

    public class AppStoreHolder extends RecyclerView.ViewHolder
    {

        public ImageView thumbnail;
        public TextView title;
        public LinearLayout container;

        public AppStoreHolder(View v)
        {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.img_thumbnail);
            title = (TextView) v.findViewById(R.id.tv_title);
            container = (LinearLayout) v.findViewById(R.id.liner);
        }
    }

}
