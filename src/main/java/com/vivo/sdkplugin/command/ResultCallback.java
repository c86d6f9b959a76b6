package com.vivo.sdkplugin.command;

public interface ResultCallback {
    void onResult(int resultCode);
}
