package app.http;

/**
 * Plain GET requests; a failed one answers code -1 and an empty body.
 */
public class HttpFacade {

    public interface ResponseCallback {
        void onResult(HttpResult response);
    }

    public HttpResult get(String url) {
        try {
            return HttpClientManager.getInstance().get2(url);
        } catch (Exception e) {
            return new HttpResult(-1, e.toString(), "");
        }
    }
}
