/*
 * Routes ad requests, by the action string each request carries, to one of five agent objects
 * (message, banner, interstitial, splash, reward video) that a concrete adapter assigns to the
 * public fields. Loading goes through loadAD, which holds a request back while the init agent
 * reports it is not initialized or while a load delay is set, and then hands it to dispatchAgent.
 * openAD, closeAD and clearTimeOutAd choose an agent from the action in the same way. A null agent
 * turns the matching request into a silent no-op, while an action that matches no branch is
 * reported through adParam.onAdError.
 */
package ad.adapter.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import app.asset.crypto.AppLogger;
import app.asset.crypto.MainHandler;
import ad.adapter.core.agent.BannerAgent;
import ad.adapter.core.agent.BaseAgent;
import ad.adapter.core.agent.InitAgent;
import ad.adapter.core.agent.InterstitialAgent;
import ad.adapter.core.agent.MsgAgent;
import ad.adapter.core.agent.RewardVideoAgent;
import ad.adapter.core.agent.SplashAgent;
import app.ad.view.NativeAd;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public abstract class BaseAdAdapter {
    /**
     * getLogTag is called while the object is being constructed, before a subclass's own fields
     * are set, so an override should return a value that does not depend on those fields.
     */
    public String TAG = getLogTag();
    /**
     * Extra wait before a load is dispatched, in seconds. When it is 0 and the SDK is initialized,
     * loads are dispatched at once.
     */
    private int delayLoadAdTime = 0;

    /**
     * The concrete adapter assigns these agents, and any of them may stay null. Every use below
     * checks for null first.
     */
    public MsgAgent baseMsgAgent;
    public InitAgent baseInitAgent;
    public SplashAgent baseSplashAgent;
    public BannerAgent baseBannerAgent;
    public InterstitialAgent baseIntersitialAgent;
    public RewardVideoAgent baseRewardVideoAgent;

    // 应该重写
    public abstract void checkAD(AdParam adParam);
    public abstract  String getName();


    // 不需要重写
    public String getLogTag(){
        return BaseAdAdapter.class.getSimpleName();
    }

    /**
     * Starts SDK initialization only when an init agent exists and has not finished. The callback
     * is empty, so completion is seen only through the initialized flag that loadAD checks.
     */
    public void loadAdSource(AdConfig adconfig) {
        if(baseInitAgent != null && !baseInitAgent.initialized){
            baseInitAgent.initSdk(adconfig, new InitAgent.InitCallback() {
            });
        }
    }

    /**
     * The default accepts every activity and does nothing with it.
     */
    public boolean init(Activity activity) {
        return true;
    }

    public void loadAD(AdParam adParam) {
        AppLogger.debugMessage(TAG, StringDecryptor.decrypt2(new byte[]{}, 96)+adParam.getAction());

        String action = adParam.getAction();
        // Either condition defers the request: an unfinished initialization, or a nonzero delay
        // even after initialization has completed.
        if((baseInitAgent != null && !baseInitAgent.initialized) || delayLoadAdTime != 0){
            // 导致延迟加载
            AppLogger.debugMessage(TAG, adParam.getAdSdkId()+ StringDecoder.decode(new byte[]{}, 25)+adParam.getAction());
            long delayTime = 0;
            // When it runs, the runnable checks the flag again. If the SDK is still not
            // initialized, it calls loadAD, which posts another 2-second wait, so the request
            // keeps retrying until initialization finishes. Once initialized, it dispatches
            // straight away, so a request that waited for initialization does not also wait the
            // configured delay.
            Runnable delayRun = new Runnable() {
                @Override
                public void run() {
                    if(baseInitAgent != null && !baseInitAgent.initialized){
                        loadAD(adParam);
                    }else{
                        dispatchAgent(action, adParam);
                    }
                }
            };

            if(baseInitAgent != null && !baseInitAgent.initialized){
                delayTime = 2000; // 等待, 毫秒
            }else{
                // The field is in seconds and postDelayed3 takes milliseconds, so a value of 3
                // gives 3000 ms.
                delayTime = delayLoadAdTime * 1000; // 等待, 秒
            }
            // The runnable uses the action read before scheduling and the same adParam, so the
            // deferred dispatch routes exactly as an immediate one would.
            MainHandler.postDelayed3(delayRun,delayTime);
            return;
        }

        dispatchAgent(action, adParam);
    }

    public void loadAndShowAD(AdParam adParam) {
    }

    public void clearTimeOutAd(AdParam adParam){

        AppLogger.debugMessage(TAG, StringDecoder.decode(new byte[]{}, 190)+adParam.getAction());

        String action = adParam.getAction();
        // Picks the agent the same way dispatchAgent does. Several actions share the message agent
        // and two share the interstitial agent.
        BaseAgent msgAgent;
        if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 156))
                || action.equals(StringDecoder.decode(new byte[]{}, 133))
                || action.equals(StringDecoder.decode(new byte[]{}, 31))
                || action.equals(StringDecryptor.decrypt2(new byte[]{}, 15))
                || action.equals(StringDecryptor.decrypt2(new byte[]{}, 243))
                || action.equals(StringDecryptor.decrypt2(new byte[]{}, 42))
                || action.equals(StringDecryptor.decrypt2(new byte[]{}, 13))
                || action.equals(StringDecoder.decode(new byte[]{}, 234))) {
            msgAgent = baseMsgAgent;
        } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 119))) {
            msgAgent = baseBannerAgent;
        } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 213))
                || action.equals(StringDecoder.decode(new byte[]{}, 109))) {
            msgAgent = baseIntersitialAgent;
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 107))) {
            msgAgent = baseSplashAgent;
        } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 82))) {
            msgAgent = baseRewardVideoAgent;
        } else {
            // An unknown action is reported with an empty error code and nothing is cleared.
            adParam.onAdError("",StringDecoder.decode(new byte[]{}, 101));
            return;
        }
        // A known action with no agent assigned returns without reporting an error.
        if (msgAgent == null) {
            return;
        }
        // The agent receives only the request id, so timeouts are cleared per request.
        msgAgent.clearTimeOutAd(adParam.getRequestId());
    }

    public void openAD(AdParam adParam, AdContainer adContainer) {
        AppLogger.debugMessage(TAG, StringDecryptor.decrypt2(new byte[]{}, 39)+adParam.getAction());

        String action = adParam.getAction();
        // This action is accepted but shows nothing and raises no error.
        if (action.equals(StringDecoder.decode(new byte[]{}, 205))) {
            // 此类型不做处理
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 29))) {
            // Banner and splash are the only shows that receive the caller's container.
            if(baseBannerAgent != null)
                baseBannerAgent.showBanner(adParam, adContainer);
        } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 17))) {
            if(baseIntersitialAgent != null)
                baseIntersitialAgent.showInterstitial(adParam);
        } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 105))) {
            if(baseSplashAgent != null)
                baseSplashAgent.showSplash(adParam, adContainer);
        } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 180))) {
            if(baseRewardVideoAgent != null)
                baseRewardVideoAgent.showRewardVideo(adParam);
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 227))) {
            if(baseIntersitialAgent != null)
                baseIntersitialAgent.showFullScreenAd(adParam);
        } else {
            // Unknown actions fall through to an error callback. A known action with a null agent
            // does nothing.
            adParam.onAdError("",StringDecoder.decode(new byte[]{}, 161));
        }
    }

    public void closeAD(AdParam adParam) {
        AppLogger.debugMessage(TAG, StringDecoder.decode(new byte[]{}, 91)+adParam.getAction());

        String action = adParam.getAction();
        if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 69))) {
            if(baseBannerAgent != null)
                baseBannerAgent.closeBanner(adParam);
        } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 233))) {
            if(baseIntersitialAgent != null)
                baseIntersitialAgent.closeInterstitial(adParam);
        } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 5))) {
            // closeSplash takes no adParam, so the splash agent is not told which request is being
            // closed.
            if(baseSplashAgent != null)
                baseSplashAgent.closeSplash();
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 24))) {
            if(baseRewardVideoAgent != null)
                baseRewardVideoAgent.closeRewardVideo(adParam);
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 101))) {
            if(baseIntersitialAgent != null)
                baseIntersitialAgent.closeFullScreenAd(adParam);
        } else {
            adParam.onAdError("",StringDecoder.decode(new byte[]{}, 122));
        }
    }



    // SplashAd
    public void openSplash(String adSdkID,String adCodeId,String groupId,String strategyId) {
        if(baseSplashAgent != null){
            // The splash agent is given the current init agent on every call before opening, so it
            // works with the same initialization state that loadAD checks.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.openSplash(adSdkID,adCodeId,groupId,strategyId);
        } else {
            // Without a splash agent the call is only logged. No callback is made to the caller.
            AppLogger.debugTrace(TAG, StringDecoder.decode(new byte[]{}, 113));
        }
    }

    /**
     * Lifecycle and touch hooks are empty by default, for adapters whose SDK needs them.
     */
    public void applicationOnCreate(Application application) {
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }


    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void dispatchTouchEvent(MotionEvent event) {
    }

    /**
     * Returns null unless the adapter overrides it to supply native ads.
     */
    public NativeAd getNativeAd(AdParam adParam) {
        return null;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Read only when loadAD runs, so a change applies to later loads. Requests already posted keep
     * the delay they were given.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    // 按action把加载请求分发给对应的agent
    private void dispatchAgent(String action, AdParam adParam){
        if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 196))) {
            if(baseMsgAgent != null)
                baseMsgAgent.loadFeedAd(adParam);
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 19))) {
            if(baseBannerAgent != null)
                baseBannerAgent.loadBanner(adParam);
        } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 30))) {
            if(baseIntersitialAgent != null)
                baseIntersitialAgent.loadInterstitial(adParam);
        } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 195))) {
            if(baseSplashAgent != null)
                baseSplashAgent.loadSplash(adParam);
        } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 81))) {
            if(baseMsgAgent != null)
                baseMsgAgent.loadExpressAd(adParam);
        } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 61))) {
            if(baseMsgAgent != null)
                baseMsgAgent.loadIconAd(adParam);
        } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 226))
                || action.equals(StringDecoder.decode(new byte[]{}, 237))) {
            if(baseMsgAgent != null)
                baseMsgAgent.loadMsgAd(adParam);
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 153))) {
            if(baseRewardVideoAgent != null)
                baseRewardVideoAgent.loadRewardVideo(adParam);
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 242))) {
            if(baseMsgAgent != null)
                baseMsgAgent.loadDrawAd(adParam);
        } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 189))) {
            if(baseIntersitialAgent != null)
                baseIntersitialAgent.loadFullScreenAd(adParam);
        } else {
            // An action with no matching branch is reported through the request's error callback
            // instead of being dropped.
            adParam.onAdError("",StringDecryptor.decrypt2(new byte[]{}, 39));
        }
    }
}
