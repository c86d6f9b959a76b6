/*
 * Routes ad requests from a shared ad layer to one helper object per ad format, with SDK readiness
 * tracked by VivoAdInitializer. init must run first: it creates the helpers and registers the
 * lifecycle and SDK-ready callbacks, and most other methods use those helpers without null checks.
 * Requests made before the SDK reports success are held in splashParam (one splash request) and
 * adParamMap (keyed by ad unit id), then replayed by the ready callback. loadAD, openAD and
 * closeAD compare the ad type string with fixed constants and forward to the matching helper; a
 * type that matches nothing is ignored.
 */
package ad.interstitial.control;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ad.adapter.base.AdConfig;
import ad.adapter.base.AdContainer;
import ad.adapter.base.AdManager2;
import ad.adapter.base.AdParam;
import ad.adapter.base.BaseAdAdapter;
import app.report.SdkManager;
import app.asset.crypto.AppLogger;
import ad.ui.viewscan.VivoAdInitializer;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class VivoAdManager2 extends BaseAdAdapter {
    // 单例
    private static VivoAdManager2 mInstance;
    /**
     * Returned by getName and used as the prefix of every log message in this class.
     */
    public static String TAG = StringDecoder.decode(new byte[]{},88);
    private BannerAdHelper mVivoAgent;
    private NativeAdManager mVivoNativeAgent;
    private NativeAdController mVivoNativeMAgent;
    private OrderManager mVivoIconAgent;
    private SplashAdLoader mVivoSplashAgent;
    private InterstitialAdController mVivoPlaqueAgent;
    private RewardVideoHelper mVivoVideoAgent;
    private final int RESUME = 1;//恢复
    private boolean isFirstSplash = true;
    /**
     * Holds at most one pending splash request; a second openSplash before the SDK is ready
     * overwrites it, and the ready callback clears it after replaying it.
     */
    private AdParam splashParam;
    // SDK初始化完成前请求的广告，按广告位缓存
    private Map<String,AdParam> adParamMap = new HashMap<>();

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static VivoAdManager2 getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdManager2();
        }
        return mInstance;
    }
    //处理过期广告
    public void clearTimeOutAd(AdParam adParam){
        // Needs init to have run, since every helper is dereferenced; the interstitial and video
        // helpers drop the ad through removeAd rather than clearTimeOutAd.
        mVivoAgent.clearTimeOutAd(adParam);
        mVivoSplashAgent.clearTimeOutAd(adParam);
        mVivoNativeAgent.clearTimeOutAd(adParam);
        mVivoNativeMAgent.clearTimeOutAd(adParam);
        mVivoIconAgent.clearTimeOutAd(adParam);
        mVivoPlaqueAgent.removeAd(adParam);
        mVivoVideoAgent.removeAd(adParam);
    }

    /*广告用完后主动关闭*/
    public void closeAD(AdParam adParam){
        // Only four groups of types are handled here; any other type, including the native
        // formats, gets no close call.
        String srcType = adParam.getAdType();
        Log.i(StringDecoder.decode(new byte[]{},17),TAG+StringDecryptor.decrypt2(new byte[]{},76)+srcType+StringDecryptor.decrypt2(new byte[]{},238)+adParam.getAdName());
        if (srcType.equals(StringDecryptor.decrypt2(new byte[]{},200))) {
            mVivoAgent.closeBanner(adParam);
        } else if (srcType.equals(StringDecryptor.decrypt2(new byte[]{},8))
                || srcType.equals(StringDecryptor.decrypt2(new byte[]{},19))) {
            mVivoPlaqueAgent.releaseAd(adParam);
        } else if (srcType.equals(StringDecryptor.decrypt2(new byte[]{},220))) {
            mVivoVideoAgent.finishAd(adParam);
        } else if (srcType.equals(StringDecoder.decode(new byte[]{},210))) {
            mVivoIconAgent.closeIconAd(adParam);
        }
    }

    /*activity触屏事件传递给广告*/
    public void dispatchTouchEvent(MotionEvent ev) {
        // The native-message helper sees the event first, and the banner helper sees it only if
        // the first one returned false; the boolean result is not passed back to the caller.
        if(mVivoNativeMAgent.dispatchTouchEvent(ev)){
            return;
        }
        if(mVivoAgent.dispatchTouchEvent(ev)){
            return;
        }
    }
    /*创建各广告代理并注册回调*/
    public boolean init(Activity activity) {
        //广告模块初始化
        mVivoAgent = new BannerAdHelper();
        // Each call builds fresh helpers, dropping any state held by the old ones, and registers
        // one more lifecycle callback, so calling init twice makes every lifecycle event reach the
        // helpers twice.
        mVivoNativeAgent = new NativeAdManager();
        mVivoNativeMAgent = new NativeAdController();
        mVivoIconAgent = new OrderManager();
        mVivoSplashAgent = new SplashAdLoader();
        mVivoPlaqueAgent = new InterstitialAdController();
        mVivoVideoAgent = new RewardVideoHelper();
        //生命周期监听
        SdkManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Comparing by identity with SdkManager's current activity means that events from
                // any other activity never reach the helpers.
                if (SdkManager.getInstance().getCurrentActivity() == activity) {
                    onDestroy();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (SdkManager.getInstance().getCurrentActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (SdkManager.getInstance().getCurrentActivity() == activity) {
                    onResume();
                }

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }
        });
        // Runs when the SDK finishes starting and replays the requests that arrived before it was
        // ready.
        VivoAdInitializer.getInstance().setInitCallback(new VivoAdInitializer.InitCallback2() {
            @Override
            public void onInitialized() {
                // 初始化完成后，加载之前缓存的广告
                if(splashParam != null){
                    // A splash-type request goes to the splash loader with no container; any other
                    // pending splash request is loaded by the native-message helper.
                    if(TextUtils.equals(splashParam.getAdType(),StringDecoder.decode(new byte[]{},189))){
                        mVivoSplashAgent.loadSplash(splashParam.getAdUnitId(),splashParam,null);
                    }else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    // Cleared so that a later ready callback does not load the same splash request
                    // again.
                    splashParam = null;
                }

                for (Map.Entry<String,AdParam> entry : adParamMap.entrySet()) {
                    AdParam amConfig = entry.getValue();
                    if(amConfig != null){
                        // At this point loadAD should find the SDK ready, so each stored request
                        // goes straight to its helper.
                        loadAD(amConfig);
                    }
                }
                // Emptied after the replay, so each stored request is loaded once.
                adParamMap.clear();
            }
        });
        return true;
    }

    /*调用sdk初始化*/
    public void loadAdSource(AdConfig adConfig) {
        // Starts the SDK only if it has not already succeeded, and uses the config's ad unit as
        // the app key.
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            String appKey = adConfig.getAdUnit();
            VivoAdInitializer.getInstance().init(AdManager2.getInstance().getApplication(),appKey);
        }
    }

    public String getName() {
        return TAG;
    }

    public void checkAD(AdParam adParam) {
        // Any status other than STATUS_READY, such as an ad that is not loaded yet or has been
        // cleared, causes a new load.
        if (adParam.getStatus() != AdParam.STATUS_READY) {
            loadAD(adParam);
        }
    }

    /*加载广告*/
    public void loadAD(AdParam adParam) {
        if(adParam == null){
            return;
        }
        boolean initSuccess = VivoAdInitializer.getInstance().isInitSuccess();
        if(!initSuccess){
            //初始化完成后，需要加载的广告
            Log.i(StringDecryptor.decrypt2(new byte[]{},213),TAG+StringDecryptor.decrypt2(new byte[]{},50)+adParam.getAdType());
            // Keyed by ad unit id, so a repeated request for the same unit replaces the earlier
            // one and only the latest is replayed.
            adParamMap.put(adParam.getAdUnitId(),adParam);
            return;
        }
        String srcType = adParam.getAdType();
        Log.i(StringDecryptor.decrypt2(new byte[]{},138),TAG+StringDecryptor.decrypt2(new byte[]{},95)+srcType);
        if (srcType.equals(StringDecryptor.decrypt2(new byte[]{},22))) {
            mVivoAgent.loadBanner(adParam);
        } else if (srcType.equals(StringDecryptor.decrypt2(new byte[]{},75))
                || srcType.equals(StringDecryptor.decrypt2(new byte[]{},119))
                || srcType.equals(StringDecoder.decode(new byte[]{},40))) {
            mVivoNativeAgent.loadAD(adParam);
        } else if (srcType.equals(StringDecoder.decode(new byte[]{},151))
                || srcType.equals(StringDecoder.decode(new byte[]{},108))) {
            mVivoNativeMAgent.loadMsg(adParam);
        } else if (srcType.equals(StringDecoder.decode(new byte[]{},232))
                || srcType.equals(StringDecryptor.decrypt2(new byte[]{},105))) {
            mVivoPlaqueAgent.loadAd(adParam);
        } else if (srcType.equals(StringDecoder.decode(new byte[]{},128))) {
            mVivoIconAgent.loadIconAD(adParam);
        } else if (srcType.equals(StringDecryptor.decrypt2(new byte[]{},205))) {
            // This type needs no SDK load: it is marked loaded and its listeners are notified at
            // once.
            adParam.markLoaded();
            adParam.notifyLoaded();
        } else if (srcType.equals(StringDecryptor.decrypt2(new byte[]{},14))) {
            mVivoVideoAgent.loadAd(adParam);
        }
    }

    /*返回键是否拦截
     * @return true不回退*/
    public boolean onBackPressed() {
        // Passes on the video helper's closable state; the doc comment above says true means the
        // back press is not handled as a normal back.
        return mVivoVideoAgent.isClosable();
    }

    /*生命周期回调*/
    public void onDestroy() {
        // Only the native and icon helpers get a destroy call; the others are left as they are.
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    public void onPause() {
        // Pause and resume reach the video, splash and both native helpers, but not the banner,
        // icon or interstitial helpers.
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{},250),TAG+StringDecryptor.decrypt2(new byte[]{},154));
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    public void onResume() {
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{},223),TAG+StringDecryptor.decrypt2(new byte[]{},241));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /*广告加载好之后打开
     * viewGroup:广告容器*/
    public void openAD(AdParam adParam,AdContainer viewGroup) {
        String srcType = adParam.getAdType();
        Log.i(StringDecryptor.decrypt2(new byte[]{},15),TAG+StringDecryptor.decrypt2(new byte[]{},161)+srcType+StringDecryptor.decrypt2(new byte[]{},139)+adParam.getAdName());
        if (srcType.equals(StringDecryptor.decrypt2(new byte[]{},18))) {
            mVivoAgent.openBanner(adParam,viewGroup);
        } else if (srcType.equals(StringDecoder.decode(new byte[]{},55))
                || srcType.equals(StringDecoder.decode(new byte[]{},155))) {
            mVivoPlaqueAgent.showAd(adParam,viewGroup);
        } else if (srcType.equals(StringDecoder.decode(new byte[]{},104))) {
            mVivoVideoAgent.showAd(adParam,viewGroup);
        } else if (srcType.equals(StringDecryptor.decrypt2(new byte[]{},45))) {
            // For this type, opening goes through the native-message helper's openSplash with the
            // given container.
            mVivoNativeMAgent.openSplash(adParam,viewGroup);
        } else if (srcType.equals(StringDecoder.decode(new byte[]{},1))) {
            // For the splash type the load happens at open time into the caller's container,
            // unlike the replay in the ready callback, which passes null.
            mVivoSplashAgent.loadSplash(adParam.getAdUnitId(),adParam,viewGroup);
        } else if (srcType.equals(StringDecoder.decode(new byte[]{},148))) {
            mVivoIconAgent.openIconAd(adParam,viewGroup);
        }
    }

    // 保存开屏参数并初始化SDK，初始化完成后再加载开屏广告
    public void openSplash(AdParam splashParam,String position){
        // When the SDK is already ready this method does nothing, so the caller must load the
        // splash some other way.
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            this.splashParam = splashParam;
            // The param object was stored just above, so this extra is also present on the request
            // that gets replayed later.
            splashParam.putExtra(StringDecryptor.decrypt2(new byte[]{},10),StringDecoder.decode(new byte[]{},14));
            VivoAdInitializer.getInstance().init(AdManager2.getInstance().getApplication(),splashParam.getAppKey());
        }
    }

    // 根据传入参数构造开屏广告并加载
    public void openSplash(String adUnit, String adAppKey, String imageUrl, String jumpUrl){
        // Builds the six entries AdParam reads: the ad unit, app key, image URL, jump URL and two
        // fixed values.
        HashMap<String,String> adMap = new HashMap<>();
        adMap.put(StringDecryptor.decrypt2(new byte[]{},107), adUnit);
        adMap.put(StringDecoder.decode(new byte[]{},173), adAppKey);
        adMap.put(StringDecryptor.decrypt2(new byte[]{},7), imageUrl);
        adMap.put(StringDecoder.decode(new byte[]{},89), jumpUrl);
        adMap.put(StringDecryptor.decrypt2(new byte[]{},219), StringDecryptor.decrypt2(new byte[]{},90));
        adMap.put(StringDecoder.decode(new byte[]{},82), StringDecryptor.decrypt2(new byte[]{},72));

        AdParam splashParam =new AdParam(adMap); // 创建AdParam对象
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            // 尚未初始化时，保存开屏广告参数，并进行初始化
            this.splashParam = splashParam;
            // Uses the app key passed in, not one read from the built AdParam.
            VivoAdInitializer.getInstance().init(AdManager2.getInstance().getApplication(),adAppKey);
        } else {
            // 初始化成功时，根据广告类型进行广告加载
            if(jumpUrl.equals(StringDecoder.decode(new byte[]{},48))){
                // A jumpUrl equal to this constant chooses the splash loader; jumpUrl must not be
                // null here, because equals is called on it.
                mVivoSplashAgent.loadSplash(adUnit,splashParam,null);
            } else {
                // Creates the native-message helper if init has not made one yet, so loadMsg has
                // an object to call.
                if (mVivoNativeMAgent == null) {
                    mVivoNativeMAgent = new NativeAdController();
                }
                mVivoNativeMAgent.loadMsg(splashParam);
            }

        }



    }
}
