package app.asset.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.remote.RemoteConfig;

/**
 * A server address from the fetched config, or the given default when none was fetched.
 */
public class ConfigLoader {
    public static String init(Context context, boolean cacheOnly, String key, String defaultValue) {
        String value = RemoteConfig.loadConfig(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
