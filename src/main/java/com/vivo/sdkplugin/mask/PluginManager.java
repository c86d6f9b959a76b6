/*
 * Keeps a process-wide registry of plugins in a lazily created singleton. init stores the
 * application context, which registerPlugin needs to compare the incoming package with the host
 * package. Registered plugins are kept by app id, and a second map points package names at those
 * ids, so getPluginByPackage resolves a package in two lookups.
 */
package com.vivo.sdkplugin.mask;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.strings.StringDecoder;

/**
 * 插件管理器
 */
public class PluginManager {

    private static PluginManager instance;
    private Context context;
    /** 已经注册的插件，key为插件appId */
    private HashMap<String, PluginInfo> plugins;
    /** 已注册的插件的包名 ==> 插件ID */
    private HashMap<String, String> packageToPlugin;
    /** 业务应用包名 */
    private String currentPackage;

    private PluginManager() {
        packageToPlugin = new HashMap<String, String>();
        plugins = new HashMap<String, PluginInfo>();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public PluginInfo getPlugin(String appId) {
        return plugins.get(appId);
    }

    public void setCurrentPackage(String packageName) {
        this.currentPackage = packageName;
    }

    public String getCurrentPackage() {
        return this.currentPackage;
    }

    public void init(Context c) {
        // Only the first context is kept and later calls are ignored; the application context is
        // stored rather than the one passed in.
        if (context != null) return;
        this.context = c.getApplicationContext();
    }

    /**
     * init must have been called first, because the context is read unconditionally. Registration
     * happens only when pkgName equals the host's own package name; otherwise the call only logs.
     */
    public void registerPlugin(String pkgName, PluginInfo plugin, PluginInfo parent) {
        String debugStr = StringDecoder.decode(new byte[]{}, 59) + pkgName + StringDecoder.decode(new byte[]{}, 254) +
                context.getPackageName();
        LOG.i(StringDecoder.decode(new byte[]{}, 224), debugStr);
        if (context.getPackageName().equals(pkgName)) {
            synchronized (plugins) {
                plugins.put(plugin.getAppId(), plugin);
                if (parent != null) {
                    // The parent is stored under its own app id, so it replaces the plugin entry
                    // if both share one.
                    plugins.put(parent.getAppId(), parent);
                }
            }
            // Maps the package to the plugin's id, not the parent's.
            packageToPlugin.put(pkgName, plugin.getAppId());
        }
    }

    public void unregisterPackage(String pluginName, int flag) {
        // Drops only the package mapping; the plugin stays reachable through getPlugin by its app
        // id.
        packageToPlugin.remove(pluginName);
    }

    public PluginInfo getPluginByPackage(String pkgName) {
        // Returns null for an empty name, an empty registry or an unknown package.
        if (!TextUtils.isEmpty(pkgName) && packageToPlugin.size() > 0) {
            String pluginId = packageToPlugin.get(pkgName);
            if (!TextUtils.isEmpty(pluginId)) {
                return plugins.get(pluginId);
            }
        }
        return null;
    }

}
