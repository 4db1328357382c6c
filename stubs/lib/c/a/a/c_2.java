// Replacement for an image loader that the code names in obfuscated form (c.a.a.c_2, c.a.a.j) and
// that no registry serves under these names: it hands on to Glide (com.github.bumptech.glide).
// Called as ((j) c_2.e(context).a(model).a(placeholderResId)).a(imageView).
package c.a.a;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class c_2 {
    private final RequestManager requestManager;

    private c_2(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /** The loader for this context (Glide.with). */
    public static c_2 e(Context context) {
        return new c_2(Glide.with(context));
    }

    /** A request for the model: a URL string or a resource id (Glide's load). */
    public j a(Object model) {
        return new j(requestManager.load(model));
    }
}
