package com.vivo.unionsdk.cmd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// The app types that client packages registered with; -1 for a package that never did
public class CommandServer {
    private static CommandServer sInstance;
    private final Map<String, Integer> appTypes = new HashMap<>();

    public static synchronized CommandServer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CommandServer();
        }
        return sInstance;
    }

    public void registerAppType(String packageName, int appType) {
        appTypes.put(packageName, appType);
    }

    public int getAppType(String packageName) {
        Integer type = appTypes.get(packageName);
        return type == null ? -1 : type;
    }
}
