package com.remote;

import app.asset.crypto.SecureStore;

/**
 * Config values fetched from the server and kept in SecureStore; "" where none was fetched.
 */
public class RemoteConfig {

    public static String loadConfig(String key) {
        return SecureStore.getString(key, "");
    }
}
