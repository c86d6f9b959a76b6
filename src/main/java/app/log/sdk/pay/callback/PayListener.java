package app.log.sdk.pay.callback;

/**
 * Told of each pay status that PayNotifier dispatches.
 */
public interface PayListener {
    void onSuccess();

    void onFailure(int code, String message);
}
