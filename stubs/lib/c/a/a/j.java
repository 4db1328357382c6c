// Replacement for an image loader that the code names in obfuscated form (see c_2): one request,
// handed on to Glide's RequestBuilder.
package c.a.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

public class j {
    private final RequestBuilder<Drawable> request;

    j(RequestBuilder<Drawable> request) {
        this.request = request;
    }

    /** Shows the resource while loading, and when the load fails (Glide's placeholder). */
    public j a(int placeholderResId) {
        return new j(request.placeholder(placeholderResId));
    }

    /** Loads into the view (Glide's into). */
    public void a(ImageView imageView) {
        request.into(imageView);
    }
}
