/*
 * Supplies the overlay picker's cells from a list of OverlayItem: each cell inflates the
 * text_sticker layout and shows only the item's thumbnail in its imgQueue image, while the overlay
 * id stays for whoever reads getItem.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import garnotix.girl.friend.photo.editor.R;
import garnotix.girl.friend.photo.editor.View.OverlayItem;

import java.util.ArrayList;

public class OverlayAdapter extends BaseAdapter {

    private ArrayList<OverlayItem> overlays;

    private Context context;

    /**
     * The list is kept by reference, not copied.
     */
    public OverlayAdapter(Context context, ArrayList<OverlayItem> items) {
        this.context = context;
        overlays = items;
    }

    @Override
    public int getCount() {
        return overlays.size();
    }

    @Override
    public Object getItem(int arg0) {
        return overlays.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids shift whenever the shared list changes.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled cell already holds the imgQueue view, so only a missing cell is inflated; the
        // image is set on both kinds.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.text_sticker, parent, false);
        }
        ImageView imgQueue = (ImageView) view.findViewById(R.id.imgQueue);
        imgQueue.setImageResource(overlays.get(position).getThumbnailResId());
        return view;
    }
}
