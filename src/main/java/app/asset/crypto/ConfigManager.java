package app.asset.crypto;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Maps a config name to the asset that holds it: an asset stored under the MD5 of the name stands for it.
 */
public class ConfigManager {

    public static ConfigManager instance;

    public List<String> assetNames;

    public ConfigManager(Context context) {
        try {
            assetNames = Arrays.asList(context.getAssets().list(""));
        } catch (Exception e) {
            assetNames = Arrays.asList();
        }
    }

    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /** The asset name that stands for the key, or the key itself. */
    public String resolveKey(String key) {
        String hashed = HashUtils.hash(key);
        return assetNames.contains(hashed) ? hashed : key;
    }

    /** True when any of the assets is stored under a hashed name. */
    public boolean isLoaded() {
        for (String name : assetNames) {
            if (name.matches("[0-9a-f]{32}")) {
                return true;
            }
        }
        return false;
    }

    /** True when an asset stands for the value. */
    public boolean isAssetMatched(Context context, String value) {
        return assetNames.contains(HashUtils.hash(value));
    }

    /** The resolved name when resolving is asked for, else the key. */
    public String matchKey(String key, boolean resolve) {
        return resolve ? resolveKey(key) : key;
    }

    /** The resolved path of a key inside a section folder. */
    public String findSectionValue(String section, String key) {
        return resolveKey(section) + "/" + resolveKey(key);
    }
}
