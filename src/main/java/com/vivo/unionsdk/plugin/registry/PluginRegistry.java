/*
 * Holds one process-wide list of Plugin instances. PluginLoader fills it, then initAll calls init
 * on each plugin in registration order.
 */
package com.vivo.unionsdk.plugin.registry;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import app.strings.StringDecryptor;

public class PluginRegistry {

    /**
     * No duplicate check: a plugin registered twice is stored twice and initialized twice.
     */
    private List<Plugin> plugins = new ArrayList<>();

    private PluginRegistry() {
    }

    public static PluginRegistry getInstance() {
        return SingletonHolder.getInstance();
    }

    public void register(Plugin plugin) {
        plugins.add(plugin);
    }

    public void initAll(Context context) {
        for (Plugin plugin : plugins) {
            try {
                plugin.init(context);
            } catch (Throwable e) {
                LOG.e(StringDecryptor.decrypt(new byte[]{}, 48), StringDecryptor.decrypt(new byte[]{}, 205), e);
                StabilityMonitor.getInstance().report(e, false);
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller alter the registry
     * itself.
     */
    public List<Plugin> getPlugins() {
        return plugins;
    }

    /**
     * The instance is created when this holder class is first initialized, on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        private static final PluginRegistry instance = new PluginRegistry();

        public static PluginRegistry getInstance() {
            return instance;
        }
    }
}
