package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdClickView;
import com.vivo.mobilead.manager.GlobalContextHolder;
import com.vivo.mobilead.request.AdLoadListener;
import com.vivo.mobilead.request.AdRequestTask;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.BitmapLoadCallback;

import java.util.List;

/** A public ad's load: the core's ad request, answered on the main thread. */
public abstract class BaseAd implements AdLoadListener {
    protected final Context context;
    protected final String positionId;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected BaseAd(Context context, String positionId) {
        this.context = context;
        this.positionId = positionId;
    }

    protected void request(int adType, int timeout) {
        TaskExecutor.submit(new AdRequestTask("", positionId, adType, 0, 1, 0, timeout,
                GlobalContextHolder.getInstance().getAppId(), null, null, this, 0, -1, "", "", 0, 0));
    }

    @Override
    public void onLoaded(final List<AdModel> ads) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onAdsLoaded(ads);
            }
        });
    }

    @Override
    public void onFailed(final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoadFailed(new VivoAdError(code, msg));
            }
        });
    }

    protected abstract void onLoadFailed(VivoAdError error);

    /** Shows the first ad's image in the core's click view, then hands the view on; an ad without one fails. */
    protected void onAdsLoaded(List<AdModel> ads) {
        AdModel ad = ads == null || ads.isEmpty() ? null : ads.get(0);
        if (ad == null || ad.getImageInfo() == null || ad.getImageInfo().getUrls().isEmpty()) {
            onLoadFailed(new VivoAdError(402121, ""));
            return;
        }
        ImageLoader.getInstance().loadPathWithCallback(ad.getImageInfo().getUrls().get(0), new BitmapLoadCallback() {
            @Override
            public void onSuccess(String url, final Bitmap bitmap) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdClickView view = new AdClickView(context);
                        view.setImageBitmap(bitmap);
                        onImageReady(view);
                    }
                });
            }

            @Override
            public void onFail(com.vivo.mobilead.model.VivoAdError error) {
                onFailed(error.getErrorCode(), error.getErrorMsg());
            }
        });
    }

    protected void onImageReady(AdClickView view) {
    }
}
