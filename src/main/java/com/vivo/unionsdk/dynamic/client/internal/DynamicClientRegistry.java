package com.vivo.unionsdk.dynamic.client.internal;

// Whether the client runs from a downloaded plugin; the game's own client is the one here, so none is loaded
public class DynamicClientRegistry {
    private static final DynamicClientRegistry INSTANCE = new DynamicClientRegistry();

    public boolean loaded;
    public boolean registered;
    public int version;

    public static DynamicClientRegistry getInstance() {
        return INSTANCE;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isRegistered() {
        return registered;
    }

    public int getVersion() {
        return version;
    }
}
