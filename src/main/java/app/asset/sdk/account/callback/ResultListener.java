package app.asset.sdk.account.callback;

/**
 * Receives the user id once AccountManager has it.
 */
public interface ResultListener {
    void onResult(String userId);
}
