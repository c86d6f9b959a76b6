/*
 * Receives the ad SDK's native load callbacks for one AdParam and turns the first returned
 * response into a NativeAd bean, choosing its render type from the material mode and the image
 * count. A delivered bean is reported through adParam.onSuccess and cached in the manager's
 * mNativeBeans under the ad id, where AdCloseListener and clearTimeOutAd later remove it. The bean
 * gets a RegisterAdListener, so binding a view routes back to NativeAdManager.registerView, and
 * the AdParam gets an AdCloseListener for dismissal. Show, click, close and no-ad events are
 * forwarded to the AdParam or the manager.
 */
package ad.interstitial.control;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import ad.adapter.base.AdManager2;
import ad.adapter.base.AdParam;
import app.ad.view.NativeAd;
import app.bitmap.cache.BitmapLoader;
import app.asset.crypto.AppLogger;
import app.report.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class NativeAdLoadListener implements NativeAdListener {
    /**
     * Shared with the helper listeners, which reach the bean and view maps and closeMsg through
     * it.
     */
    public final NativeAdManager manager;
    public final AdParam adParam;

    public NativeAdLoadListener(NativeAdManager msgNativeAdUtil, AdParam msg) {
        this.manager = msgNativeAdUtil;
        this.adParam = msg;
    }

    @Override
    public void onADLoaded(List<NativeResponse> adList) {
        // onLoaded is reported before the list is checked, so it fires even for a null or empty
        // list, which then ends in onFail.
        adParam.onLoaded();
        if (adList != null && adList.size() > 0) {
            // Only the first response is used; any further responses in the list are ignored.
            final NativeResponse ad = adList.get(0);
            final NativeAd msgBean = new NativeAd(AdManager2.getInstance().getApplication(), adParam);
            // The mark image is fetched asynchronously, so the logo bitmap may reach the bean
            // after onSuccess has already been called.
            if (!TextUtils.isEmpty(ad.getAdMarkUrl())) {
                BitmapLoader.getInstance3().loadImage(AdManager2.getInstance().getApplication(), ad.getAdMarkUrl(),
                        new BitmapLoader.LoadCallback() {
                            @Override
                            public void onBitmapLoaded(String url, Bitmap bitmap) {
                                msgBean.setLogoBitmap(bitmap);
                            }

                            @Override
                            public void onLoadFailed(String url, String error) {
                                // A failed logo load is only logged; the ad is still delivered
                                // without a logo.
                                Log.e(StringDecryptor.decrypt2(new byte[]{},0x12), StringDecoder.decode(new byte[]{},0x94));
                            }
                        });
            }
            if (ad.getIconUrl() != null) {
                msgBean.setIconUrl(ad.getIconUrl());
            }
            msgBean.setData(ad);
            msgBean.setTitle(ad.getTitle());
            msgBean.setDesc(ad.getDesc());
            // App status 0 and 1 each get their own button text, and any other status falls back
            // to a third text.
            switch (ad.getAPPStatus()) {
                case 0:
                    msgBean.setButtonText(StringDecryptor.decrypt2(new byte[]{},0x44));
                    break;
                case 1:
                    msgBean.setButtonText(StringDecryptor.decrypt2(new byte[]{},0x25));
                    break;
                default:
                    msgBean.setButtonText(StringDecoder.decode(new byte[]{},0x1a));
                    break;
            }
            // Both helpers hold this instance, which gives them the manager and the AdParam
            // together.
            adParam.setDismissListener(new AdCloseListener(this));
            msgBean.setRegisterViewListener(new RegisterAdListener(this, msgBean));
            int materialMode = ad.getMaterialMode();
            switch (materialMode) {
                case 1:
                    // Mode 1 needs at least one image URL; with none, the request ends in onNoAd
                    // and the bean is neither delivered nor cached.
                    if (ad.getImgUrl() == null || ad.getImgUrl().size() <= 0) {
                        adParam.onNoAd(StringDecryptor.decrypt2(new byte[]{},0xa4), StringDecoder.decode(new byte[]{},0x48));
                        return;
                    }
                    // Example: three URLs select the multi-image render type, and one URL selects
                    // the single-image type.
                    if (ad.getImgUrl().size() > 1) {
                        msgBean.setRenderType(StringDecoder.decode(new byte[]{},0xfb));
                    } else if(ad.getImgUrl().size() == 1) {
                        msgBean.setRenderType(StringDecoder.decode(new byte[]{},0xb0));
                    }
                    msgBean.addImages(ad.getImgUrl());
                    AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{},0xe5), StringDecoder.decode(new byte[]{},0x35) + adParam.getAdId());
                    adParam.onSuccess(msgBean);
                    break;
                case 4:
                    // For mode 4 images are optional and are added only when the first URL is
                    // non-null.
                    if (ad.getImgUrl() != null && ad.getImgUrl().size() > 0 ) {
                        if (ad.getImgUrl().get(0) != null) {
                            msgBean.addImages(ad.getImgUrl());
                        }
                    }
                    // Mode 4 always gets this render type, whether or not images were found.
                    msgBean.setRenderType(StringDecryptor.decrypt2(new byte[]{},0xd3));
                    // The view is built with the application context and stored on the bean, and
                    // registerView later takes this same object back from the bean.
                    final NativeVideoView videoView = new NativeVideoView(SdkManager.getInstance().getApplication());
                    msgBean.setMediaView(videoView);
                    // Each playback event is logged and relayed to the bean's media listener;
                    // while no listener is set, the relay is skipped.
                    videoView.setMediaListener(new MediaListener() {

                        @Override
                        public void onVideoStart() {
                            AppLogger.debugMessage(StringDecoder.decode(new byte[]{},0xd8), StringDecoder.decode(new byte[]{},0x4d));

                            // A video start is reported to the bean's listener as a load followed
                            // by a start, in that order.
                            if (msgBean.getMediaListener() != null){
                                msgBean.getMediaListener().onVideoLoad();
                                msgBean.getMediaListener().onVideoAdStartPlay();
                            }

                        }

                        @Override
                        public void onVideoPause() {
                            AppLogger.debugMessage( StringDecoder.decode(new byte[]{},0x99), StringDecoder.decode(new byte[]{},0x7f));
                            if (msgBean.getMediaListener() != null){
                                msgBean.getMediaListener().onVideoAdPaused();
                            }

                        }

                        @Override
                        public void onVideoCompletion() {
                            AppLogger.debug(StringDecoder.decode(new byte[]{},0xf6),StringDecryptor.decrypt2(new byte[]{},0xa2));
                            if (msgBean.getMediaListener() != null){
                                msgBean.getMediaListener().onVideoAdComplete();
                            }

                        }

                        @Override
                        public void onVideoCached() {
                            AppLogger.debug(StringDecoder.decode(new byte[]{},0x23),StringDecryptor.decrypt2(new byte[]{},0xcc));
                        }

                        @Override
                        public void onVideoError(VivoAdError vivoAdError) {
                            AppLogger.debug(StringDecryptor.decrypt2(new byte[]{},0x87),StringDecoder.decode(new byte[]{},0x43) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{},0xc1) + vivoAdError.getMsg());
                            if (msgBean.getMediaListener() != null){
                                msgBean.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
                            }
                        }

                        @Override
                        public void onVideoPlay() {
                            AppLogger.debugMessage( StringDecoder.decode(new byte[]{},0x5d), StringDecoder.decode(new byte[]{},0xad));

                            if (msgBean.getMediaListener() != null){
                                // A play event from the SDK is relayed as a continue-play, not as
                                // a fresh start.
                                msgBean.getMediaListener().onVideoAdContinuePlay();

                            }
                        }
                    });
                    AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{},0x9d), StringDecryptor.decrypt2(new byte[]{},0xd9) + adParam.getAdId());
                    adParam.onSuccess(msgBean);
                    break;
                default:
                    // For one specific slot id the render type is preset here, but a non-empty
                    // image list below overwrites it.
                    if (TextUtils.equals(adParam.getSlotId(), StringDecoder.decode(new byte[]{},0x1b))){

                        msgBean.setRenderType(StringDecoder.decode(new byte[]{},0xa9));
                    }
                    // With a usable first image, the count picks the multi-image or single-image
                    // type as in mode 1.
                    if (ad.getImgUrl() != null && ad.getImgUrl().size() > 0 && ad.getImgUrl().get(0) != null) {
                        if(ad.getImgUrl().size() > 1 ){
                            msgBean.setRenderType(StringDecryptor.decrypt2(new byte[]{},0x62));
                        }
                        else if(ad.getImgUrl().size() == 1){
                            msgBean.setRenderType(StringDecoder.decode(new byte[]{},0x92));
                        }
                        msgBean.addImages(ad.getImgUrl());
                    }else if (!TextUtils.equals(adParam.getSlotId(), StringDecryptor.decrypt2(new byte[]{},0x8b))){
                        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{},0x27), StringDecoder.decode(new byte[]{},0x1b));
                        adParam.onFail(StringDecryptor.decrypt2(new byte[]{},0xe4), StringDecryptor.decrypt2(new byte[]{},0xb0), "","");
                        return;
                    }
                    AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{},0x32), StringDecoder.decode(new byte[]{},0xb6) + adParam.getAdId());
                    adParam.onSuccess(msgBean);
                    break;
            }
            // Reached only on the success paths, because each failure above returns first.
            manager.mNativeBeans.put(adParam.getAdId(), msgBean);
        } else {
            // A null or empty list is treated as a failure with fixed texts, unlike onNoAD, which
            // passes the SDK's error code and message on.
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{},0x4), StringDecryptor.decrypt2(new byte[]{},0x32));
            adParam.onFail(StringDecoder.decode(new byte[]{},0x30), StringDecoder.decode(new byte[]{},0x18), "","");

        }
    }

    @Override
    public void onAdClose() {
        // A close from the SDK releases the video the same way a dismissal does, but leaves the
        // cached bean and view in place.
        manager.closeMsg(adParam);
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{},0x87),StringDecoder.decode(new byte[]{},0x95));
        adParam.onShow();
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{},0xdc),StringDecoder.decode(new byte[]{},0x10));
        adParam.onClick();
    }

    @Override
    public void onNoAD(AdError adError) {
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{},0x4b),StringDecryptor.decrypt2(new byte[]{},0xc4) + adError.getErrorCode() + StringDecryptor.decrypt2(new byte[]{},0xe3) + adError.getErrorMsg());
        // The numeric error code is turned into a string for the third argument, and the second
        // argument is left empty.
        adParam.onFail(StringDecoder.decode(new byte[]{},0xda),"",adError.getErrorCode()+"",adError.getErrorMsg());
    }



}
