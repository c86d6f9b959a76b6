package app.http;

/**
 * A server's answer: status code, status message and body.
 */
public class HttpResult {

    public int code;
    public String message;
    public String body;

    public HttpResult(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "HttpResult{code=" + code + ", message=" + message + ", body=" + body + "}";
    }
}
