/*
 * Creates plugin instances by reflection from a map of keys to class names and adds them to the
 * shared PluginRegistry. Once every entry has been tried, it asks the registry to initialize what
 * it holds.
 */
package com.vivo.unionsdk.plugin.registry;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class PluginLoader {


    // Registers an instance of each class named by a key with the expected prefix, then initializes all registered plugins.
    public static void loadPlugins(Context context, Map<String, String> pluginClasses) {
        for (String funcName : pluginClasses.keySet()) {
            // Entries with an empty key, a key without the prefix, or an empty class name are
            // skipped without any log.
            if (!TextUtils.isEmpty(funcName) && funcName.startsWith(StringDecryptor.decrypt(new byte[]{}, 154))) {
                String pluginClass = pluginClasses.get(funcName);
                if (!TextUtils.isEmpty(pluginClass)) {
                    try {
                        // The class needs a public no-argument constructor and must implement
                        // Plugin. Otherwise the exception is caught here, so one bad entry does
                        // not stop the remaining ones.
                        Class<?> pluginClz = Class.forName(pluginClass);
                        Plugin plugin = (Plugin) pluginClz.newInstance();
                        PluginRegistry.getInstance().register(plugin);
                    } catch (Exception e) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 47) + pluginClass + StringDecryptor.decrypt(new byte[]{}, 187), e);
                        StabilityMonitor.getInstance().report(e, false);
                    }
                }
            }
        }

        // The registry keeps plugins across calls, so a second loadPlugins call also runs init
        // again on the plugins registered earlier.
        PluginRegistry.getInstance().initAll(context);
    }


}
