// Replacement for the cross-promotion library's fetcher, which no registry serves: a blocking GET
// of the catalogue backend. Its base address is a setting (baseUrl) that the start and the tests
// point at the backend stand-in on this machine.
package crosspromo.library.splash.base.common.moreapps.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpFetcher {
    /** Where an empty url points. */
    public static String baseUrl = "http://apps-catalog.example/api/";

    public interface FetchCallback {
        void onSuccess(int statusCode, String response);

        void onFailure(int statusCode, String response);
    }

    /**
     * GETs url + path (baseUrl + path when url is empty) on the calling thread, then reports a 2xx
     * reply through onSuccess and anything else, a failed request too (status 0), through
     * onFailure. The callers pass false for flag; nothing they do tells its meaning, and it is not
     * used.
     */
    public static void fetch(String url, String path, boolean flag, FetchCallback callback) {
        int statusCode = 0;
        String response = "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL((url.isEmpty() ? baseUrl : url) + path).openConnection();
            statusCode = connection.getResponseCode();
            InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
                response = body.toString(StandardCharsets.UTF_8.name());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (statusCode >= 200 && statusCode < 300) {
            callback.onSuccess(statusCode, response);
        } else {
            callback.onFailure(statusCode, response);
        }
    }
}
