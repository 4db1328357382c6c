// Replacement for the cross-promotion library's key-value store, which no registry serves: string
// values kept in the app's SharedPreferences.
package crosspromo.library.splash.base.common.moreapps.service;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStorage {
    private static PrefsStorage instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private PrefsStorage(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences("crosspromo_storage", Context.MODE_PRIVATE);
    }

    /** One store for the application, the same one from every screen. */
    public static synchronized PrefsStorage getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new PrefsStorage(context.getApplicationContext());
        }
        return instance;
    }

    /** The stored value, or "" when the key was never set. */
    public String getValue(String key) {
        return prefs.getString(key, "");
    }

    public void setValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
