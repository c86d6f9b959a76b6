package app.http;

/**
 * A server's answer: its HTTP code and body text.
 */
public class HttpResult {

    public int code;
    public String body;

    public HttpResult(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
