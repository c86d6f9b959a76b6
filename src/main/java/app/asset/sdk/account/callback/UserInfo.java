package app.asset.sdk.account.callback;

/**
 * A logged-in user's details (AccountInfo).
 */
public interface UserInfo {
}
