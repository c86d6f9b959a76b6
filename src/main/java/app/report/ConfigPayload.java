package app.report;

/**
 * What SdkManager's config state carries.
 */
public enum ConfigPayload {
    PAYLOAD
}
