package sdk.bridge;

/**
 * Receives a social platform's answer; null when no platform of the type is loaded.
 */
public interface InfoCallback {
    void onResult(AppInfo result);
}
