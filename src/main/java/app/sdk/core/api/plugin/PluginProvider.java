package app.sdk.core.api.plugin;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Hands out the plugin objects of a module, by the type they serve.
 */
public interface PluginProvider {
    HashMap<Class, SparseArray<Object>> getPluginMap();
}
