package app.asset.sdk.account.callback;

/**
 * Told of the vivo account's login, its cancel and its logout (AccountManager.login).
 */
public interface RealNameListener {
    void onLogin(String openId, String token, String userName);

    void onLoginCancel();

    void onLogout(int result);
}
