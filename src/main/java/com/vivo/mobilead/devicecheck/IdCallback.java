package com.vivo.mobilead.devicecheck;

public interface IdCallback {
    void onSuccess(String id);

    void onFailure(Exception e);
}
