package app.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.asset.crypto.AppLogger;
import app.config.store2.HttpClient;
import okhttp3.Response;

/**
 * Posts and gets through the app's OkHttp client on the caller's thread and hands back the answer.
 */
public class HttpClientManager {

    public static final String TAG = HttpClientManager.class.getSimpleName();
    public static HttpClientManager instance;

    public static HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    public HttpResult post(String url, byte[] data) throws IOException {
        return toResult(HttpClient.getInstance().post(url, data));
    }

    public HttpResult get2(String url) throws IOException {
        return toResult(HttpClient.getInstance().get(url));
    }

    /** Posts the text to the url; null when the request could not be made. */
    public HttpResult postTextSync(String url, String text) {
        try {
            return post(url, text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            AppLogger.debugTrace(TAG, "post failed: " + e);
            return null;
        }
    }

    /** Gets (no body) or posts the body on a worker thread; a failed request answers code -1 and an empty body. */
    public void request(final String url, final String body, final HttpFacade.ResponseCallback callback, String tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResult result;
                try {
                    result = body == null ? get2(url) : post(url, body.getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    result = new HttpResult(-1, e.toString(), "");
                }
                callback.onResult(result);
            }
        }).start();
    }

    private HttpResult toResult(Response response) throws IOException {
        try {
            return new HttpResult(response.code(), response.message(), response.body() == null ? "" : response.body().string());
        } finally {
            response.close();
        }
    }
}
