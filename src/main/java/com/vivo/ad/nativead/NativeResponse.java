package com.vivo.ad.nativead;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/** One native ad as the game shows it: its texts and images, and the views it is bound to. */
public class NativeResponse {
    private final Context context;
    private final AdModel adModel;
    private final NativeAdListener listener;

    public NativeResponse(Context context, AdModel adModel, NativeAdListener listener) {
        this.context = context;
        this.adModel = adModel;
        this.listener = listener;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public String getTitle() {
        return adModel.getAppInfo() != null ? adModel.getAppInfo().getTitle() : null;
    }

    public String getDesc() {
        return adModel.getAppInfo() != null ? adModel.getAppInfo().getMessage() : null;
    }

    public String getIconUrl() {
        return adModel.getAppInfo() != null ? adModel.getAppInfo().getIconUrl() : null;
    }

    public String getAdMarkUrl() {
        return adModel.getAdMarkUrl();
    }

    public List<String> getImgUrl() {
        return adModel.getImageInfo() != null ? adModel.getImageInfo().getUrls() : null;
    }

    public int getMaterialMode() {
        return AdUtils.getMaterialType(adModel);
    }

    /** 0: an app not installed, 1: an installed app, 2: no app (a web page). */
    public int getAPPStatus() {
        AdAppInfo app = adModel.getAppInfo();
        if (app == null) {
            return 2;
        }
        return context.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) != null ? 1 : 0;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        container.setOnADWidgetClickListener(new AdClickCallback() {
            @Override
            public void onAdClick(View v, AdClickInfo clickInfo) {
                listener.onClick(NativeResponse.this);
            }
        });
        if (clickView != null && clickView != container) {
            clickView.setOnClickListener(container);
        }
        if (videoView != null) {
            videoView.bindAd(adModel);
        }
        if (container.isAttachedToWindow()) {
            listener.onAdShow(this);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    listener.onAdShow(NativeResponse.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
