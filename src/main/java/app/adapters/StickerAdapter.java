/*
 * Feeds an AdapterView with sticker images from a list of resource IDs. Each row is a text_sticker
 * layout whose imgQueue view is filled by Glide, with the launcher icon as a placeholder until
 * loading ends.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import garnotix.girl.friend.photo.editor.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {


    private ArrayList<Integer> stickers;

    private Context context;

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the boxed drawable resource ID at that index.
        return stickers.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the ID, so IDs shift if the list is reordered or changed.
        return arg0;
    }

    public StickerAdapter(Context context, ArrayList<Integer> paths) {
        this.context = context;
        stickers = paths;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // A recycled row is reused as is, and only a missing one is inflated; the Glide load below
        // then replaces whatever image the recycled row held.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.text_sticker, parent, false);

        }
        ImageView imgQueue = (ImageView) view.findViewById(R.id.imgQueue);
        Glide.with(context).load(stickers.get(position)).placeholder(R.mipmap.ic_launcher).into(imgQueue);


        return view;
    }

}
