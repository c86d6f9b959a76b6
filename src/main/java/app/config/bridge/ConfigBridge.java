/*
 * Exposes one shared ConfigBridge that forwards key lookups, section lookups and asset matching to
 * a ConfigManager built from the SdkManager context. Each accessor checks the client first and
 * returns an empty string or false when it is null, so callers get a neutral value instead of a
 * NullPointerException. The instance comes from the SingletonBase registry, keyed by this class.
 */
package app.config.bridge;

import android.content.Context;

import app.asset.crypto.ConfigManager;
import app.log.registry.SingletonBase;
import app.report.SdkManager;

public class ConfigBridge extends SingletonBase
{
    /**
     * Set once in the constructor; while it is null, every accessor falls back to its neutral
     * result.
     */
    public ConfigManager client = null;


    public ConfigBridge()
    {
        // SdkManager must already hold a context when the bridge is first built, because the
        // manager is created from it.
        client = ConfigManager.getInstance(SdkManager.getInstance().getContext());
    }

    public static ConfigBridge shared()
    {
        // The cast holds because the registry creates or returns the object stored under the
        // ConfigBridge class key.
        return (ConfigBridge) SingletonBase.getInstance(ConfigBridge.class);
    }



    /**
     * Method has 1 declared param(s). Signature: (Ljava/lang/String;)Ljava/lang/String;
     */
    public String getString(String key)
    {
        return client == null ? "" : client.resolveKey(key);
    }


    /**
     * Method has 2 declared param(s). Signature: (Landroid/content/Context;Ljava/lang/String;)Z
     */
    public boolean isSupported(Context context, String value)
    {
        return client == null ? false : client.isAssetMatched(context, value);
    }

    /**
     * Method has 2 declared param(s). Signature: (Ljava/lang/String;Z)Ljava/lang/String;
     */
    public String getStringOr(String key, boolean flag)
    {
        return client == null ? "" : client.matchKey(key, flag);
    }

    /**
     * Method has 2 declared param(s). Signature: (Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;
     */
    public String getValue(String section, String key)
    {
        return client == null ? "" : client.findSectionValue(section, key);
    }
}
