package com.vivo.mobilead.request;

import com.vivo.mobilead.model.NetworkResponse;

public interface RequestCallback {
    void onSuccess(NetworkResponse response);

    void onFailure(int code, String msg);
}
