package app.http;

import java.io.IOException;

import app.asset.crypto.AppLogger;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the pay server's requests on the caller's thread.
 */
public class HttpClientManager {

    public static final String TAG = HttpClientManager.class.getSimpleName();
    public static HttpClientManager instance;
    public OkHttpClient client = new OkHttpClient();

    public static HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    /** Posts the text to the url; null when the request could not be made. */
    public HttpResult postTextSync(String url, String text) {
        try {
            RequestBody body = RequestBody.create(text, MediaType.parse("text/plain; charset=utf-8"));
            return execute(new Request.Builder().url(url).post(body).build());
        } catch (Exception e) {
            AppLogger.debugTrace(TAG, "post failed: " + e);
            return null;
        }
    }

    public HttpResult execute(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            return new HttpResult(response.code(), response.message(), body == null ? "" : body.string());
        }
    }
}
