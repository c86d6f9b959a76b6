package com.vivo.ad.nativead;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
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
        AdDetail detail = adModel.getAdDetail();
        return detail != null && !detail.getMaterials().isEmpty() ? detail.getMaterials().get(0).getType() : -1;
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
        (clickView != null ? clickView : container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(NativeResponse.this);
            }
        });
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
