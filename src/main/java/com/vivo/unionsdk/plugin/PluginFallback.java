package com.vivo.unionsdk.plugin;

import android.content.Context;

// Taken when vivo's game service is missing or too old to connect to: it answers that there is no service (4)
public class PluginFallback extends PluginTask {

    public PluginFallback(Context context, String appId, int type, Callback2 callback) {
        super(context, appId, type, callback);
    }

    @Override
    public void start() {
        if (callback != null) {
            callback.onResult(4);
        }
    }
}
