/*
 * Holds the fonts list by reference, so changes to it show after notifyDataSetChanged; the row
 * count and items come straight from that list.
 */
package garnotix.girl.friend.photo.editor.TextDemo_New;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner rows for the font list: each row shows the same text in its own typeface.
 */
public class FontAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Typeface> fonts;
    private String text;

    public FontAdapter(Context context, ArrayList<Typeface> fonts, String text) {
        this.context = context;
        this.fonts = fonts;
        this.text = text;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int i) {
        return fonts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Uses the platform's spinner dropdown row, whose root is a TextView, so the cast holds; a
        // recycled row is reused, and only its text and typeface are reset.
        TextView textView = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
        textView.setText(text);
        textView.setTypeface(fonts.get(i));
        return textView;
    }
}
