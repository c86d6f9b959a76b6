package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> ads);

    void onAdShow(NativeResponse response);

    void onClick(NativeResponse response);

    void onAdClose();

    void onNoAD(AdError error);
}
