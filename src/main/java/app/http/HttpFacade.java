package app.http;

import okhttp3.Request;

/**
 * Plain GET requests; a failed one answers code -1 and an empty body.
 */
public class HttpFacade {

    public HttpResult get(String url) {
        try {
            return HttpClientManager.getInstance().execute(new Request.Builder().url(url).build());
        } catch (Exception e) {
            return new HttpResult(-1, e.toString(), "");
        }
    }
}
