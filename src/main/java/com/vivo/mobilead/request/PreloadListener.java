package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;

public interface PreloadListener {
    void onSuccess();

    void onFailure(AdError error);
}
