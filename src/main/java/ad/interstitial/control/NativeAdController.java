package ad.interstitial.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdParam;
import app.asset.crypto.AppLogger;
import app.bitmap.cache.BitmapLoader;
import app.core.lib.common.toast.ConnectionUtil;
import app.report.SdkManager;

/**
 * Message (native) ads of the vivo SDK: loads one through VivoNativeAd, then shows its image in a
 * VivoNativeAdContainer that is registered with the SDK's response, in the container that the ad opens in.
 * The banner, interstitial and reward video helpers show their ads the same way.
 */
public class NativeAdController {
    public static final String TAG = "NativeAdController";
    public final SparseArray<NativeResponse> responses = new SparseArray<>();
    public final SparseArray<View> views = new SparseArray<>();

    public void loadMsg(final AdParam adParam) {
        NativeAdParams params = new NativeAdParams.Builder(adParam.getPositionId()).build();
        new VivoNativeAd(SdkManager.getInstance().getContext(), params, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> ads) {
                if (ads == null || ads.isEmpty()) {
                    adParam.onNoAd("", "no ad");
                    return;
                }
                responses.put(adParam.getAdId(), ads.get(0));
                adParam.notifyLoaded();
            }

            @Override
            public void onAdShow(NativeResponse response) {
                adParam.notifyShown();
            }

            @Override
            public void onClick(NativeResponse response) {
                adParam.notifyClicked();
            }

            @Override
            public void onAdClose() {
                closeMsg(adParam);
            }

            @Override
            public void onNoAD(AdError error) {
                AppLogger.debugMessage(TAG, adParam.getAdId() + " " + error.getErrorCode() + " " + error.getErrorMsg());
                adParam.onFail("", "", error.getErrorCode() + "", error.getErrorMsg());
            }
        }).loadAd();
    }

    public void openSplash(AdParam adParam, AdContainer adContainer) {
        NativeResponse response = responses.get(adParam.getAdId());
        Activity activity = adContainer != null ? adContainer.getActivity() : null;
        if (response == null || activity == null) {
            adParam.notifyShowFailed("", response == null ? "no ad" : "no activity");
            return;
        }
        VivoNativeAdContainer container = new VivoNativeAdContainer(activity);
        final ImageView image = new ImageView(activity);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        List<String> urls = response.getImgUrl();
        if (urls != null && !urls.isEmpty()) {
            BitmapLoader.getInstance3().loadImage(activity, urls.get(0), new BitmapLoader.LoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    image.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(String url, String error) {
                    AppLogger.debugMessage(TAG, url + " " + error);
                }
            });
        }
        response.registerView(container, image);
        views.put(adParam.getAdId(), container);
        adContainer.addADView(container, adParam.getPosition());
    }

    public void closeMsg(AdParam adParam) {
        clearTimeOutAd(adParam);
        adParam.notifyClosed();
    }

    public void clearTimeOutAd(AdParam adParam) {
        ConnectionUtil.closeView(views.get(adParam.getAdId()));
        views.remove(adParam.getAdId());
        responses.remove(adParam.getAdId());
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
