package com.vivo.mobilead.antifraud.report;

/** Holds the anti-fraud RemoteConfig (none until one is set). */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    public RemoteConfig config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public RemoteConfig getConfig() {
        return config;
    }
}
