package app.http;

import java.io.IOException;

import app.config.store2.HttpClient;
import okhttp3.Response;

/**
 * Posts and gets through the app's OkHttp client and hands back the code and body.
 */
public class HttpClientManager {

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

    private HttpResult toResult(Response response) throws IOException {
        try {
            return new HttpResult(response.code(), response.body() == null ? "" : response.body().string());
        } finally {
            response.close();
        }
    }
}
