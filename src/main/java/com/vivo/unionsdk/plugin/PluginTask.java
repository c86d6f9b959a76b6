package com.vivo.unionsdk.plugin;

import android.content.Context;

// A way of reaching vivo's game service; it tells its callback the connection state (0: connected)
public abstract class PluginTask {

    public interface Callback2 {
        void onStateChanged(int state);

        default void onResult(int code) {
            onStateChanged(code);
        }
    }

    protected Context context;
    protected String appId;
    protected int type;
    protected int flag;
    protected Callback2 callback;

    public PluginTask(Context context, String appId, int type, Callback2 callback) {
        this.context = context;
        this.appId = appId;
        this.type = type;
        this.callback = callback;
    }

    public abstract void start();

    public void release() {
        callback = null;
    }
}
