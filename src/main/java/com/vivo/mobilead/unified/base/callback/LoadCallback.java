package com.vivo.mobilead.unified.base.callback;

public interface LoadCallback {
    void onResult(String key, byte[] data);
}
