package com.vivo.unionsdk.open;

public interface InitCallback {
    void onInitResult(int code);
}
