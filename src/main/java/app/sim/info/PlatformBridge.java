package app.sim.info;

import app.sdk.core.api.plugin.settings.SdkSettingsProvider;

/**
 * The statistics module's settings plugin.
 */
public class PlatformBridge implements SdkSettingsProvider {
}
