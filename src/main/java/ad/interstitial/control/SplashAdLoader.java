/*
 * Loads and shows splash ads through UnifiedVivoSplashAd. loadSplash may hold back the first
 * request, then fetchSplashAD builds the request, starts the load, and lets the listener callbacks
 * report events and place or remove the ad view. Loaded views are kept by ad id so openSplash can
 * show them later, and closeAd drops them and clears the layout. A null AdParam or an ad id of -1
 * selects a fallback path that reports through the static AdParam.reportEvent with the position id
 * and shows mAdView in an AdManager2 layout instead of an AdContainer.
 */
package ad.interstitial.control;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdManager2;
import ad.adapter.base.AdParam;
import ad.ui.viewscan.VivoAdInitializer;
import app.report.SdkManager;
import app.config.store.PromoDialog;
import app.asset.crypto.AppLogger;
import app.asset.crypto.MainHandler;
import app.core.lib.common.toast.ConnectionUtil;
import ad.support.text.crypto.decode.StringCipher;
import app.strings.StringDecoder;

public class SplashAdLoader {
    /**
     * Holds the latest SDK ad object; each fetch replaces it.
     */
    private UnifiedVivoSplashAd vivoSplashAd;
    private static final String TAG = null;
    /**
     * Only the first loadSplash call can be delayed; it is cleared before the delay check, so
     * every later call fetches at once.
     */
    private boolean isFirstTime = true;
    /**
     * Used by the fallback path: onAdReady stores the view here and openAd adds it when no
     * container is given.
     */
    private View mAdView;
    /**
     * Ready ad views keyed by ad id; a second view for the same id overwrites the first.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    public void loadSplash(final String codeId, final AdParam adParam, final AdContainer adContainer) {
        if (isFirstTime) {
            AppLogger.debugTrace(StringCipher.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 66));
            isFirstTime = false;
            // Example: init 1200 ms ago gives time 1200, so the fetch is posted 1800 ms later;
            // zero, negative or 3000+ values skip the delay.
            long time = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            // Wait until at least 3 seconds have passed since the SDK was initialised
            if (time < 3000 && time > 0) {
                MainHandler.postDelayed3(
                        () -> {
                            AppLogger.debugTrace(StringCipher.decode(new byte[]{}, 155), StringCipher.decode(new byte[]{}, 248));
                            // The activity is read when the delayed task runs, so it is whichever
                            // activity is current then, not at the loadSplash call.
                            fetchSplashAD(SdkManager.getInstance().getCurrentActivity(), codeId, adParam, adContainer);
                        },
                        3000 - time);
                return;
            }
        }

        fetchSplashAD(SdkManager.getInstance().getCurrentActivity(), codeId, adParam, adContainer);
    }

    public void openSplash(AdParam adParam, AdContainer adContainer) {
        // A view exists here only after onAdReady stored it and before closeAd removed it;
        // otherwise an open failure is reported.
        View adView = mAdViewArray.get(adParam.getAdId());
        if (adView == null) {
            adParam.reportOpenFailure(StringCipher.decode(new byte[]{}, 121), StringCipher.decode(new byte[]{}, 179), "", "");
            return;
        }
        openAd(adView, adParam, adContainer);
    }

    public void clearTimeOutAd(AdParam adParam) {
    }

    /**
     * 关闭广告
     */
    private void closeAd(String posId, AdParam adParam) {
        AppLogger.debugTrace(StringCipher.decode(new byte[]{}, 88), StringCipher.decode(new byte[]{}, 225));
        // Without a usable id there is no map entry to drop, so only a MISSING event is reported.
        if (adParam == null || adParam.getAdId() == -1) {
            AdParam.reportEvent(StringDecoder.decode(new byte[]{}, 143), AdParam.SplashEventCode.MISSING, posId);
        } else {
            mAdView = mAdViewArray.get(adParam.getAdId());
            // After removal, openSplash for this id reports an open failure.
            mAdViewArray.remove(adParam.getAdId());
            adParam.release();
        }
        // Runs on both branches, so the shown view is cleared even when no id was known.
        AdManager2.getInstance().getLayout(StringCipher.decode(new byte[]{}, 168)).removeAllViews();
        mAdView = null;
    }

    private void fetchSplashAD(final Activity activity, final String posId, final AdParam adParam, final AdContainer adContainer) {
        // The fallback path first fills the layout with a full-size PromoDialog view; openAd
        // clears that layout before adding the ad.
        if (adParam == null || adParam.getAdId() == -1) {
            View customView = PromoDialog.getInstance().createView(activity,
                    PromoDialog.getInstance().isShowCloseButton());
            AdManager2.getInstance().getLayout(StringDecoder.decode(new byte[]{}, 248)).addView(customView, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        }

        AppLogger.debugTrace(StringCipher.decode(new byte[]{}, 45),
                StringDecoder.decode(new byte[]{}, 61) + (adParam != null ? adParam.getAdId() : -1));

        AdParams.Builder builder = new AdParams.Builder(posId);
        // The SDK is given 3000 ms to fetch an ad.
        builder.setFetchTimeout(3000);
        // Non-portrait activities pass 2 and portrait ones pass 1.
        if (!ConnectionUtil.isPortrait(activity)) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }

        // Every callback splits on the same test as the rest of the class: a non-null AdParam with
        // an id other than -1 reports through that instance, anything else through static events
        // with posId.
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                AppLogger.debugTrace(StringCipher.decode(new byte[]{}, 49), StringCipher.decode(new byte[]{}, 55));
                if (adParam != null && adParam.getAdId() != -1) {
                    // Stored before opening so openSplash can find the view again by id.
                    mAdViewArray.put(adParam.getAdId(), view);
                    adParam.reportReady();
                    openAd(view, adParam, adContainer);
                } else {
                    // openAd with a null container adds mAdView rather than its view argument, so
                    // the view must be stored here first.
                    mAdView = view;
                    AdParam.reportEvent(StringCipher.decode(new byte[]{}, 211), AdParam.SplashEventCode.READY, posId);
                    openAd(view, adParam, null);
                }
            }

            @Override
            public void onAdShow() {
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 135), StringCipher.decode(new byte[]{}, 163));

                if (adParam != null && adParam.getAdId() != -1) {
                    adParam.notifyShown();
                    adParam.reportShow();
                } else {
                    AdParam.reportEvent(StringDecoder.decode(new byte[]{}, 133), AdParam.SplashEventCode.SHOW, posId);
                }
            }


            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AppLogger.debugTrace(StringCipher.decode(new byte[]{}, 82), StringCipher.decode(new byte[]{}, 125) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 130) + vivoAdError.getMsg());
                if (adParam != null && adParam.getAdId() != -1) {
                    adParam.reportError(StringDecoder.decode(new byte[]{}, 147), "", "" + vivoAdError.getCode(), vivoAdError.getMsg());
                } else {
                    AdParam.reportEvent(StringCipher.decode(new byte[]{}, 70), AdParam.SplashEventCode.FAILED, posId);
                }
                // A failed load is closed like a skip, removing any stored view and clearing the
                // layout.
                closeAd(posId, adParam);
            }

            @Override
            public void onAdClick() {
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 210));

                if (adParam != null && adParam.getAdId() != -1) {
                    adParam.reportClick();
                } else {
                    AdParam.reportEvent(StringDecoder.decode(new byte[]{}, 89), AdParam.SplashEventCode.CLICK, posId);
                }
            }

            @Override
            public void onAdSkip() {
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 38), StringCipher.decode(new byte[]{}, 173));
                if (adParam != null && adParam.getAdId() != -1) {
                    adParam.reportSkip();
                } else {
                    AdParam.reportEvent(StringDecoder.decode(new byte[]{}, 229), AdParam.SplashEventCode.SKIP, posId);
                    // The fallback path reports both SKIP and CLOSE; the id path reports only a
                    // skip.
                    AdParam.reportEvent(StringDecoder.decode(new byte[]{}, 112), AdParam.SplashEventCode.CLOSE, posId);
                }
                closeAd(posId, adParam);
            }

            @Override
            public void onAdTimeOver() {
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 78));
                if (adParam != null && adParam.getAdId() != -1) {
                    // Running out of display time is reported the same way as a user skip.
                    adParam.reportSkip();
                } else {
                    AdParam.reportEvent(StringDecoder.decode(new byte[]{}, 118), AdParam.SplashEventCode.SKIP, posId);
                    AdParam.reportEvent(StringDecoder.decode(new byte[]{}, 88), AdParam.SplashEventCode.CLOSE, posId);
                }
                closeAd(posId, adParam);
            }
        }, builder.build());
        // Results arrive only through the listener above; nothing is returned here.
        vivoSplashAd.loadAd();
    }

    private void openAd(final View view, AdParam adParam, AdContainer adContainer) {
        AppLogger.debugMessage(StringCipher.decode(new byte[]{}, 196),
                StringCipher.decode(new byte[]{}, 154) + (adParam != null ? adParam.getAdId() : -1));
        // Clearing first removes the PromoDialog placeholder or a previous ad before the new view
        // is added.
        AdManager2.getInstance().getLayout(StringCipher.decode(new byte[]{}, 139)).removeAllViews();
        // Both must be non-null to use the container; otherwise the layout path is taken.
        if (adParam != null && adContainer != null) {
            adContainer.addADView(view, StringCipher.decode(new byte[]{}, 192));
        } else {
            if (mAdView != null) {
                // ViewGroup.addView throws if the view already has a parent; the exception is
                // printed and the ad is not shown.
                try {
                    AdManager2.getInstance().getLayout(StringDecoder.decode(new byte[]{}, 64)).addView(mAdView, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Reached when no AdContainer was given and no fallback view is stored, so nothing
                // is shown.
                AppLogger.debugMessage(StringCipher.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 176));
            }
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
