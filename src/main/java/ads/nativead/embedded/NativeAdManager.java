/*
 * Picks, shows and tracks full-screen, pop-up, card and embedded native ad views for ad params
 * obtained from AdManager2. dispatchNativeAd chooses a view from the param's dialog class, then
 * open type and style type through getMsgViewByOpentype, and hands it to show. show caches the
 * view by ad id and attaches a close listener that drops the cached view and ad data again. Two
 * SparseArrays keyed by ad id form the shared state: the ad objects stored through putNativeData
 * and the live views stored by show, which the close, click and lookup methods read. Views are
 * built on the Application context obtained from SdkManager, not on an Activity.
 */
package ads.nativead.embedded;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.hostapp.AdSplashActivity;

import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.crypto.MainHandler;
import app.asset.crypto.AppLogger;
import app.report.SdkManager;
import ad.adapter.base.AdManager2;
import ad.adapter.base.AdParam;
import ad.adapter.base.AdContainer;
import app.ad.view.AdAction;
import app.ad.view.NativeAd;
import app.ad.nativeview.AdPopupView;
import app.ad.nativeview.NativeDownloadCard;
import app.ad.nativeview.NativeGifCard;
import app.ad.nativeview.InterstitialView;
import app.ad.nativeview.AdPopupView2;
import app.ad.nativeview.NativeAdCardView;
import app.ad.nativeview.NativeAdPopupView;
import app.ad.nativeview.AdOverlayView;
import app.ad.nativeview.NativeAdDownloadView;
import app.ad.adapter.nativead.views.NativeCompactView;
import app.ad.adapter.nativead.views.EmbeddedAdView;
import ad.overlay.view.OnCloseListener;
import ad.overlay.view.AdView;

public class NativeAdManager {
    private InterstitialView nativeSplashView;
    /**
     * Log tag used by the dispatch and removal methods.
     */
    public String TAG = StringDecoder.decode(new byte[0], 143);
    /**
     * 原生广告对象
     */
    private SparseArray<AdAction> nativeDataArray = new SparseArray();
    /**
     * 原生广告view缓存
     */
    private SparseArray<AdView> nativeViewArray = new SparseArray();


    /**
     * Maps the param's open type, and for some types its style type, to a new view, or returns
     * null when no view applies. Each case checks the hash first and then confirms with equals; c
     * stays 65535 when no open type matches, which falls through to return null.
     */
    private AdView getMsgViewByOpentype(Context context, AdParam adParam, NativeAd nativeAd) {
        char c;
        String openType = adParam.getOpenType();
        int styleType = adParam.getStyleType();
        switch (openType.hashCode()) {
            case -1396342996:
                if (openType.equals(StringDecoder.decode(new byte[0], 199))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -985760068:
                if (openType.equals(StringDecoder.decode(new byte[0], 131))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case -895866265:
                if (openType.equals(StringDecryptor.decrypt2(new byte[0], 144))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 108417:
                if (openType.equals(StringDecoder.decode(new byte[0], 220))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 3226745:
                if (openType.equals(StringDecoder.decode(new byte[0], 11))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 112202875:
                if (openType.equals(StringDecoder.decode(new byte[0], 11))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        if (c == 0) {
            return new NativeCompactView(context, nativeAd);
        }
        if (c == 1) {
            return new NativeAdPopupView(context, nativeAd);
        }
        // Style 5 gives the download card, styles 6 to 8 the GIF card, and every other style the
        // plain card; for example style 7 fails both styleType == 5 and the range test, so it
        // reaches NativeGifCard.
        if (c == 2) {
            return styleType == 5 ? new NativeDownloadCard(context, nativeAd) : (styleType <= 5 || styleType >= 9) ? new NativeAdCardView(context, nativeAd) : new NativeGifCard(context, nativeAd);
        }
        if (c == 3) {
            // For style 27, a custom param names other ad params; exactly two found with a
            // non-empty name gives the download view, three or more gives null, and fewer than two
            // gives the overlay.
            if (styleType == 27) {
                String paramValue = adParam.getCustomParam(StringDecryptor.decrypt2(new byte[0], 59));
                List<AdParam> adParams = AdManager2.getInstance().findAdParams(paramValue);
                if (TextUtils.isEmpty(paramValue) || adParams.size() != 2) {
                    if (adParams == null || adParams.size() >= 2) {
                        return null;
                    }
                    return new AdOverlayView(context, nativeAd);
                }
                return new NativeAdDownloadView(context, paramValue);
            } else if (styleType != 16 && styleType != 17 && styleType != 18) {
                return new AdOverlayView(context, nativeAd);
            } else {
                return new AdPopupView(context, nativeAd);
            }
        } else if (c != 4) {
            if (c != 5) {
                return null;
            }
            // This open type opens AdSplashActivity with the ad id as an extra instead of building
            // a view. NEW_TASK is needed because the context can be the Application rather than an
            // Activity. Returning null tells dispatchNativeAd that no view is to be shown here.
            Intent intent = new Intent(context, AdSplashActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[0], 64), adParam.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return null;
        } else {
            return new InterstitialView(context, nativeAd);
        }
    }

    /**
     * Registers the close listener, caches the view under the ad id and then calls showAd, so
     * close and click lookups can find the view once it is shown. Explicit showOptions win;
     * otherwise AdManager2 supplies the options for this param.
     */
    private void show(final AdParam adParam, final AdContainer showOptions, AdView adView) {
        adView.setCloseListener(new OnCloseListener() {

            @Override
            public void onClose() {
                // An id of -1 marks the splash view from showNatSplash, which putBaseNativeView
                // never caches, so only the splash field is cleared for it. Other ids drop both
                // the cached view and the stored ad data.
                if (adParam.getId() != -1) {
                    NativeAdManager.this.removeBaseNativeView(adParam.getId());
                    NativeAdManager.this.removeNativeData(adParam.getId());
                    return;
                }
                NativeAdManager.this.nativeSplashView = null;
            }
        });
        putBaseNativeView(adParam.getId(), adView);
        if (showOptions != null) {
            adView.showAd(showOptions);
        } else {
            adView.showAd(AdManager2.getInstance().getShowOptions(adParam));
        }
    }

    /**
     * Tells the param registered under the same id that the embedded ad closed, then closes any
     * cached view for that id. Nothing happens when no param is registered, and the result is
     * false on every path.
     */
    public boolean closeEmbeddedAd(AdParam adParam) {
        AdParam parentParam = AdManager2.getInstance().getAdParamById(adParam.getId());
        if (parentParam != null) {
            parentParam.onEmbeddedClose(adParam);
            AdView adView = this.nativeViewArray.get(adParam.getId());
            if (adView != null) {
                adView.close();
            }
        }
        return false;
    }

    /**
     * Closes the first stored ad whose slot name equals str and which still has a cached view,
     * then stops. Any exception while reading an entry is logged and ends the scan.
     */
    public void closeNativeAD(String str) {
        for (int i = 0; i < this.nativeDataArray.size(); i++) {
            try {
                AdAction adAction = this.nativeDataArray.valueAt(i);
                AdParam adParam = adAction.getADParam();
                AppLogger.debugTrace(StringDecoder.decode(new byte[0], 82), StringDecoder.decode(new byte[0], 67) + adParam.getSlotName());
                if (TextUtils.equals(adParam.getSlotName(), str) && this.nativeViewArray.get(adParam.getId()) != null) {
                    AppLogger.debug(StringDecoder.decode(new byte[0], 30), StringDecoder.decode(new byte[0], 222) + adParam.getId());
                    closeNativeAdById(adParam.getId());
                    return;
                }
            } catch (Exception e) {
                AppLogger.debugException(StringDecoder.decode(new byte[0], 52), StringDecryptor.decrypt2(new byte[0], 235), e);
                return;
            }
        }
    }

    /**
     * A negative id or an id with no cached view does nothing.
     */
    public void closeNativeAdById(int i) {
        AdView baseNativeViewById = getBaseNativeViewById(i);
        if (baseNativeViewById != null) {
            baseNativeViewById.close();
        }
    }

    /**
     * Returns true when a view was handed to show, or when only the splash activity was launched;
     * returns false, after setting a fail reason and dropping the stored ad data, when the dialog
     * class is unknown or no view could be built.
     */
    public boolean dispatchNativeAd(final AdParam adParam, final AdContainer showOptions) {
        AdView adView;
        AppLogger.debugMessage(TAG, StringDecoder.decode(new byte[0], 40) + adParam.getId());
        String opDialogClass = adParam.getDialogClass();
        AdAction adAction = AdManager2.getInstance().getAdAction(adParam);
        Application application = SdkManager.getInstance().getApplication();
        // The cast happens before the null check below; casting null succeeds, so a missing action
        // still reaches that check.
        NativeAd nativeAd = (NativeAd) adAction;
        String sourceName = adParam.getSourceName();
        if (adAction == null) {
            AppLogger.debugMessage(TAG, StringDecryptor.decrypt2(new byte[0], 128));
            return false;
        }
        // c selects the branch from the dialog class: 0 and 2 can go through getMsgViewByOpentype,
        // 1 always builds an interstitial, and 65535 means the class is unknown.
        char c = 65535;
        int hashCode = opDialogClass.hashCode();
        if (hashCode != -1643404568) {
            if (hashCode != 108417) {
                if (hashCode == 115328330 && opDialogClass.equals(StringDecoder.decode(new byte[0], 159))) {
                    c = 0;
                }
            } else if (opDialogClass.equals(StringDecoder.decode(new byte[0], 7))) {
                c = 2;
            }
        } else if (opDialogClass.equals(StringDecoder.decode(new byte[0], 136))) {
            c = 1;
        }
        if (c == 0) {
            if (!adParam.getOpenType().equals(StringDecoder.decode(new byte[0], 217))) {
                // For any other open type, one custom param is copied under a second key before
                // the AdPopupView2 is built, and another key is set afterwards.
                adParam.putCustomParam(StringDecryptor.decrypt2(new byte[0], 239), adParam.getCustomParam(StringDecoder.decode(new byte[0], 111)));
                adView = new AdPopupView2(application, nativeAd);
                adParam.putCustomParam(StringDecoder.decode(new byte[0], 131), StringDecoder.decode(new byte[0], 108));
            } else {
                adView = getMsgViewByOpentype(application, adParam, nativeAd);
            }
        } else if (c == 1) {
            adView = new InterstitialView(application, nativeAd);
        } else if (c == 2) {
            adView = getMsgViewByOpentype(application, adParam, nativeAd);
            // A null view for this open type means the splash activity was started, which counts
            // as success.
            if (adView == null && StringDecryptor.decrypt2(new byte[0], 110).equals(adParam.getOpenType())) {
                return true;
            }
        } else {
            adParam.setFailReason(StringDecryptor.decrypt2(new byte[0], 142), StringDecoder.decode(new byte[0], 200) + sourceName);
            AppLogger.debugMessage(TAG, StringDecoder.decode(new byte[0], 34) + sourceName);
            removeNativeData(adParam.getId());
            return false;
        }
        if (adView == null) {
            adParam.setFailReason(StringDecryptor.decrypt2(new byte[0], 252), StringDecryptor.decrypt2(new byte[0], 72));
            AppLogger.debugMessage(TAG, StringDecoder.decode(new byte[0], 45));
            removeNativeData(adParam.getId());
            return false;
        }
        // Views from one source are shown at once; all others are posted through MainHandler with
        // a 200 ms delay, so true is returned before showAd runs.
        if (TextUtils.equals(adParam.getSourceName(), StringDecryptor.decrypt2(new byte[0], 145))) {
            show(adParam, showOptions, adView);
        } else {
            final AdView adView2 = adView;
            MainHandler.postDelayed3(new Runnable() {

                @Override
                public void run() {
                    NativeAdManager.this.show(adParam, showOptions, adView2);
                }
            }, 200L);
        }
        return true;
    }

    /**
     * Only event code 1 is handled and it forwards a click to the cached view for id i; obj is not
     * used.
     */
    public void eventCallBack(int i, int i2, Object obj) {
        AdView adView = this.nativeViewArray.get(i);
        if (i2 == 1 && adView != null) {
            adView.onClick();
        }
    }


    /**
     * Negative ids return null without touching the cache.
     */
    public AdView getBaseNativeViewById(int i) {
        if (i >= 0) {
            return this.nativeViewArray.get(i);
        }
        return null;
    }

    public Object getNativeDataById(int i) {
        if (i >= 0) {
            return this.nativeDataArray.get(i);
        }
        return null;
    }

    /**
     * Shows the action as an EmbeddedAdView through show; any Throwable, including a failed cast
     * to NativeAd, is printed and turns the result into false.
     */
    public boolean openEmbeddedAd(AdAction adAction, AdContainer showOptions) {
        try {
            show(adAction.getADParam(), showOptions, new EmbeddedAdView(SdkManager.getInstance().getApplication(), (NativeAd) adAction));
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    /**
     * Negative ids, such as the splash id -1, are never cached.
     */
    public void putBaseNativeView(int i, AdView adView) {
        if (i >= 0) {
            this.nativeViewArray.put(i, adView);
        }
    }

    /**
     * Keeps the first object stored for an id; later calls for the same id are ignored. A non-null
     * object that is not an AdAction makes the cast throw ClassCastException.
     */
    public void putNativeData(int i, Object obj) {
        if (i >= 0 && this.nativeDataArray.get(i) == null) {
            this.nativeDataArray.put(i, (AdAction) obj);
        }
    }

    public void removeBaseNativeView(int i) {
        if (i >= 0) {
            this.nativeViewArray.remove(i);
        }
    }

    /**
     * Unlike the other accessors there is no negative id check; a missing id only logs the id. The
     * size is logged before and after removal.
     */
    public void removeNativeData(int i) {
        AppLogger.debugTrace(TAG, StringDecryptor.decrypt2(new byte[0], 126));
        if (this.nativeDataArray.get(i) != null) {
            AppLogger.debugTrace(TAG, StringDecryptor.decrypt2(new byte[0], 84) + i + StringDecoder.decode(new byte[0], 206) + this.nativeDataArray.size());
            this.nativeDataArray.remove(i);
            AppLogger.debugTrace(TAG, StringDecryptor.decrypt2(new byte[0], 77) + this.nativeDataArray.size());
            return;
        }
        AppLogger.debugTrace(TAG, StringDecoder.decode(new byte[0], 190) + i);
    }

    /**
     * Only one splash view is tracked: any previous one is closed before the new InterstitialView
     * replaces the field and is shown with the options AdManager2 gives for its param.
     */
    public void showNatSplash(AdAction adAction) {
        InterstitialView fullscreenView = this.nativeSplashView;
        if (fullscreenView != null) {
            fullscreenView.close();
        }
        AdParam adParam = adAction.getADParam();
        this.nativeSplashView = new InterstitialView(SdkManager.getInstance().getApplication(), (NativeAd) adAction);
        show(adParam, AdManager2.getInstance().getShowOptions(adParam), this.nativeSplashView);
    }

    private AdView getMsgViewByOpentype(Context context, List<AdParam> list, List<NativeAd> list2) {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getOpenType().equals(StringDecryptor.decrypt2(new byte[0], 26))) {
                return null;
            }
        }
        return null;
    }
}
