package com.vivo.mobilead.nativead;

import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.List;

public class VivoNativeAd extends BaseAd {
    private static final int AD_TYPE = 5;
    private final NativeAdListener listener;

    public VivoNativeAd(Context context, NativeAdParams params, NativeAdListener listener) {
        super(context, params.getPositionId());
        this.listener = listener;
    }

    public void loadAd() {
        request(AD_TYPE, 3000);
    }

    @Override
    protected void onAdsLoaded(List<AdModel> ads) {
        List<NativeResponse> responses = new ArrayList<>();
        for (AdModel ad : ads) {
            responses.add(new NativeResponse(context, ad, listener));
        }
        listener.onADLoaded(responses);
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        listener.onNoAD(new AdError(error.getCode(), error.getMsg(), null, null));
    }
}
