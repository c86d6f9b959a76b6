package app.sdk.pay.callback;

/**
 * Answers a pay server request: whether it succeeded, and the body or the error.
 */
public interface RequestCallback {
    void onResult(boolean success, String message);
}
