package com.provider;

import app.asset.crypto.SecureStore;

/**
 * Reads a stored device value by its key; "" when none is stored.
 */
public class ValueProvider {

    public static String getValue(String key) {
        return SecureStore.getString(key, "");
    }
}
