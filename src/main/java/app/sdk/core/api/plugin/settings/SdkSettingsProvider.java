package app.sdk.core.api.plugin.settings;

/**
 * The plugin type that serves the SDK's settings.
 */
public interface SdkSettingsProvider {
}
