// Replacement for the cross-promotion library's install report, which no registry serves: posts
// the app's name and package name to AppSettings.serviceUrl, off the main thread.
package crosspromo.library.splash.base.common.moreapps.service;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.settings.AppSettings;

public class InstallTracker extends AsyncTask<String, Void, Void> {
    private final String packageName;

    public InstallTracker(Context context) {
        packageName = context.getPackageName();
    }

    /** A form POST of app_name and package_name; a failure is only printed. */
    @Override
    protected Void doInBackground(String... appNames) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppSettings.serviceUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String form = "app_name=" + URLEncoder.encode(appNames[0], "UTF-8")
                    + "&package_name=" + URLEncoder.encode(packageName, "UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes(StandardCharsets.UTF_8));
            out.close();
            connection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
