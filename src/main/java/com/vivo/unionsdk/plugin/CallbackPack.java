package com.vivo.unionsdk.plugin;

public interface CallbackPack {

    interface ConnectionCallback extends PluginTask.Callback2 {
        void onConnectResult(int code);

        @Override
        default void onStateChanged(int state) {
            onConnectResult(state);
        }
    }
}
