/*
 * Turns a list of file paths into grid cells, decoding each file inside getView on every bind with
 * no cache, so scrolling back to a cell reads its file twice again.
 */
package app.photo.editor.core.common.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import garnotix.girl.friend.photo.editor.Activity.ScreenUtils;

import java.util.ArrayList;

/**
 * Square thumbnails of saved images, three to a screen width. The list is kept by reference, so
 * the caller may clear and refill it after handing it over.
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> imagePaths;

    public ImageAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.imagePaths = paths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recomputed on each call but applied only to new views; a recycled view keeps the size it
        // was given when it was made.
        int size = ScreenUtils.getScreenWidth() / 3;
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Reads the size first, then decodes at the largest power-of-two step down that still
        // covers the thumbnail, so a full photo is never held for a cell.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePaths.get(position), options);
        options.inSampleSize = 1;
        // Example: a 3000x2000 photo with cells of 360 doubles to 2 (1500x1000) and to 4
        // (750x500), then stops because the next step, 375x250, is under 360 in height; it decodes
        // at 750x500.
        while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        // Must be cleared before the second decode, or that call would again read only the bounds
        // and give no bitmap.
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position), options));
        return imageView;
    }
}
