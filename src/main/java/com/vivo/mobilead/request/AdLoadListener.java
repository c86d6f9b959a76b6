package com.vivo.mobilead.request;

import com.vivo.ad.model.AdModel;

import java.util.List;

public interface AdLoadListener {
    void onLoaded(List<AdModel> ads);

    void onFailed(int code, String msg);
}
