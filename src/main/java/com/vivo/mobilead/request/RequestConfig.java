package com.vivo.mobilead.request;

public interface RequestConfig {
    void onResult(Object data);
}
