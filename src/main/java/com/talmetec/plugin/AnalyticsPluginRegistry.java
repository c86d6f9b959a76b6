/*
 * Supplies plugin instances to the SDK: a static map, filled once at class load, ties the
 * SdkSettingsProvider interface to one PlatformBridge instance stored at index 0.
 */
package com.talmetec.plugin;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.core.api.plugin.PluginProvider;
import app.sdk.core.api.plugin.settings.SdkSettingsProvider;
import app.sim.info.PlatformBridge;

public final class AnalyticsPluginRegistry implements PluginProvider {
    private static final HashMap<Class, SparseArray<Object>> pluginMap = new HashMap<>();

    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new PlatformBridge());
        pluginMap.put(SdkSettingsProvider.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getPluginMap() {
        // Returns the shared static map itself, so any change a caller makes is seen by every
        // later caller.
        return pluginMap;
    }
}
