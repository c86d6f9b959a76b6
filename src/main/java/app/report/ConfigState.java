package app.report;

/**
 * Where SdkManager's config stands.
 */
public enum ConfigState {
    READY
}
