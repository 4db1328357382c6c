/*
 * Holds app-wide constants and mutable static state shared between screens, plus helpers that read
 * and write single int and boolean values. All four helpers use one private SharedPreferences file
 * named after the package name. Saves use apply, which updates the in-memory copy at once and
 * writes to disk in the background, so a load right after a save in the same process sees the new
 * value.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

public class AppSettings
{
    public AppSettings()
    {
    }

    public static int buildNumber = 1466;

    public static String appName = "Girlfriend Photo Editor";

    public static String appTitle = "Girlfriend Photo Editor";

    public static String serviceUrl = "http://backend.example/service/register/app";

    public static String storeUrl = "https://play.google.com/store/apps/details?id=example.girl.friend.photo.editor";

    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";

    public static String blogUrl = "https://blog.example";

    public static void saveInt(Context context, final String key, final int value)
    {
        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Save a boolean value to SharedPreferences
     */
    public static void saveBoolean(Context context, final String key, final boolean value)
    {
        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Load a boolean value from SharedPreferences
     */
    public static boolean loadBoolean(Context context, final String key)
    {
        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        // A key that was never saved reads as false.
        return prefs.getBoolean(key, false);
    }

    /**
     * Load an integer value from SharedPreferences
     */
    public static int loadInt(Context context, final String key)
    {
        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        // A key that was never saved reads as 1, not 0, so a caller that checks for a missing
        // value must compare with 1.
        return prefs.getInt(key, 1);
    }

    /**
     * These static references keep their bitmaps alive until they are overwritten or the process
     * ends.
     */
    public static Bitmap savedBitmap;
    public static Bitmap photoBitmap;
    public static String bannerText;
    public static String imagePath;
    /**
     * Starts as true on every process start; nothing here stores it in SharedPreferences.
     */
    public static boolean adsEnabled = true;
}
