package app.cdkey.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.galdavik.views.PrivicyHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import com.pay.base.BasePayAgent;

import ad.adapter.base.AdInfo;
import ad.adapter.base.AdOpenInfo;
import ad.adapter.base.AdParam;

import app.api.signing.RemoteConfig;
import app.asset.sdk.account.callback.RealNameListener;
import app.dialog.PayManager;
import app.dialog.PayNotifier;
import app.dialog.PayParams;
import app.log.sdk.pay.callback.PayListener;
import app.login.account.AccountManager;
import app.login.notice.NoticeDialog;
import app.report.SdkManager;
import app.asset.crypto.AppLogger;
import app.asset.crypto.MainHandler;
import app.config.store.PromoDialog;
import app.display.cutout.InsetsHelper;
import app.strings.StringDecoder;
import floatball.view.BackgroundMusic;
import floatball.view.FloatMenuManager;
import permission.PermissionRequester;

/**
 * The game's manager: what the engine asks of the Java side goes through here.
 * Ads are joined by their own issue.
 */
public class AdManager implements DefaultLifecycleObserver {

    public static AdManager instance;

    public Activity activity;

    /** Whether keys are wanted on; keyEnable is whether they are on now. */
    public boolean key = true;
    public boolean keyEnable = true;
    public Runnable keyTask;

    public int hideAdFlag = 0;

    public HashMap<String, String> deeplinkParams = new HashMap<>();

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void initContext(Activity activity) {
        this.activity = activity;
        AccountManager.getInstance().accountCallback = accountListener;
        PayNotifier.getInstance().addListener(loginStatusListener);
        PayManager.getInstance().resultListener = payResultListener;
        ad.adapter.base.AdManager ads = ad.adapter.base.AdManager.getManager();
        if (!ads.listeners.contains(adListener)) {
            ads.registerListener(adListener);
            ads.registerCallback(adListener);
        }
    }

    /** The banner's ad (BannerPlacer): asked of the ad layer for that position. */
    public void openAd(String position) {
        ad.adapter.base.AdManager.getManager().requestAd(position);
    }

    /** Posts an ad's click (retries 0) or result (retries 3; mode 0 success, 1 failure) for the engine. */
    public static void postAdEvent(AdParam adParam, int retries, int mode, AdInfo adInfo) {
        ConnectionConfig config = new ConnectionConfig();
        config.retries = retries;
        config.mode = mode;
        config.name = adParam != null ? String.valueOf(adParam.getId()) : "";
        config.type = adParam != null ? adParam.getPositionName() : "";
        config.port = adParam != null ? adParam.getStatus() : 0;
        config.host = adParam != null ? adParam.getAdType() : "";
        config.path = adParam != null ? adParam.getPositionId() : "";
        config.protocol = adParam != null ? adParam.getShowType() : "";
        config.comment = adInfo != null ? adInfo.toString() : "";
        EventBus.getDefault().post(config);
    }

    /** The ad layer's clicks and open results go to the engine (GameActivity.adevent). */
    public static final AdEvents adListener = new AdEvents();

    public static class AdEvents implements ad.adapter.base.AdManager.AdListener, ad.adapter.base.AdManager.AdCallback {
        @Override
        public void onClicked(AdParam adParam) {
            postAdEvent(adParam, 0, 0, null);
        }

        @Override
        public void onNativeLoaded(AdParam adParam) {
        }

        @Override
        public void onOpenResult(AdParam adParam, AdOpenInfo adOpenInfo, AdInfo adInfo) {
            postAdEvent(adParam, 3, adOpenInfo == AdOpenInfo.SUCCESS ? 0 : 1, adInfo);
        }

        @Override
        public void onStatusChanged(AdParam adParam, int status) {
        }

        @Override
        public void onAdLoading() {
        }

        @Override
        public void onAdOpenFail(int code) {
            postAdEvent(null, 3, 1, new AdInfo("", "", String.valueOf(code), ""));
        }

        @Override
        public void onAdOpenSuccess() {
            postAdEvent(null, 3, 0, null);
        }

        @Override
        public void onAdShow() {
        }
    }

    public Activity startedActivity;

    /**
     * The game screen starts (its config loaded): music, then the agreement; once that is accepted the privacy
     * check, then the float menu. Once per game screen.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (startedActivity == activity) {
            return;
        }
        startedActivity = activity;
        BackgroundMusic.initMusic();
        PermissionRequester.getInstance(activity).request(activity, 0, new PermissionRequester.Callback() {
            @Override
            public void onAccept() {
                new PrivicyHelper(activity).setConfirmClickListener(new PrivicyHelper.OnSweetClickListener() {
                    @Override
                    public void onClick() {
                        SdkManager.getInstance().setPrivacyAgreed();
                        FloatMenuManager.showFloat();
                    }
                }).check();
            }

            @Override
            public void onReject() {
                activity.finish();
            }
        });
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        BackgroundMusic.onResume();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        BackgroundMusic.onPause();
    }

    public void openUserAgreement() {
        RemoteConfig.load().openNotice(activity, 0);
    }

    public void openPrivacyPolicy() {
        RemoteConfig.load().openDetail(activity, 0);
    }

    /** The config key of the more-games page's link. */
    public static final String KEY_MORE_GAME = "moreGameUrl";

    public void openMoreGame() {
        PromoDialog.openLink(activity, getConfigVigameValue(KEY_MORE_GAME));
    }

    public String getConfigVigameValue(String key) {
        return PromoDialog.getInstance().getConfigString(key);
    }

    public void setKeyEnable(final boolean enable, int delayMillis) {
        if (keyTask != null) {
            MainHandler.getHandler().removeCallbacks(keyTask);
            keyTask = null;
        }
        if (delayMillis <= 0) {
            keyEnable = enable;
            return;
        }
        keyTask = new Runnable() {
            @Override
            public void run() {
                keyEnable = enable;
            }
        };
        MainHandler.postDelayed3(keyTask, delayMillis);
    }

    public boolean isKey() {
        return key;
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.putAll(params);
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 22), String.valueOf(params));
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public boolean checkHasCutout() {
        return activity != null && InsetsHelper.hasDisplayCutout(activity);
    }

    /** The safe area as Rect.flattenToString(): "left top right bottom". */
    public String getScreenSafeRect() {
        if (activity == null) {
            return "";
        }
        Rect rect = InsetsHelper.getSafeInsets(activity);
        return rect.flattenToString();
    }

    public int getMusicVolume() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public String getWifiSSID() {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
            return "";
        }
        return wifiManager.getConnectionInfo().getSSID();
    }

    public boolean redeemEnable() {
        PromoDialog config = PromoDialog.getInstance();
        return config.getBoolConfig(config.getConfigString(StringDecoder.decode(new byte[]{}, 0x4b)), false);
    }

    /** No part of the project holds an integral wall. */
    public void reportIntegral(String price) {
    }

    public void getIntegralData() {
    }

    public void openIntegralActivity() {
    }

    public String getTasksActvitys() {
        return "";
    }

    /** Pays an order from the engine through PayManager's channels; the result comes back through payResultListener. */
    public void pay(PayParams params) {
        PayManager.getInstance().pay(params);
    }

    public PayParams order(String orderId, int totalFee, String itemName, String desc, String remark) {
        PayParams params = new PayParams();
        params.setTradeNo(orderId);
        params.setSubCode(totalFee);
        params.setAppId(itemName);
        params.setMessage(desc);
        params.setRemark(remark);
        return params;
    }

    public void orderPay(String orderId, int adType) {
        pay(order(orderId, adType, "", "", ""));
    }

    public void orderPay(String orderId, String itemName) {
        pay(order(orderId, 0, itemName, "", ""));
    }

    public void orderPay(String orderId, int adType, String attach) {
        pay(order(orderId, adType, "", "", attach));
    }

    public void orderPay(String orderId, int totalFee, int playerId, String attach) {
        PayParams params = order(orderId, totalFee, "", "", attach);
        params.putExtra("playerId", String.valueOf(playerId));
        pay(params);
    }

    public void orderPay(String orderId, int totalFee, String itemName, String desc, int option, String aparam,
            String payway, String num) {
        orderPay(orderId, totalFee, itemName, desc, option, aparam, payway, num, "");
    }

    public void orderPay(String orderId, int totalFee, String itemName, String desc, int option, String aparam,
            String payway, String num, String appid) {
        PayParams params = order(orderId, totalFee, itemName, desc, aparam);
        params.setFlag(option);
        params.setExtra(payway);
        params.putExtra("num", num);
        params.putExtra("appid", appid);
        pay(params);
    }

    public void orderPayWithType(String registerWay, int adType, int orderId, String pkgName) {
        PayParams params = order(registerWay, orderId, pkgName, "", "");
        params.setPayType(adType);
        pay(params);
    }

    /** The fee item of the id in the fee info of the channel of the pay type; "" without one. */
    public String getFeeItemByTypeAndId(int adType, String pkgName) {
        BasePayAgent channel = PayManager.getInstance().findChannelByType(adType);
        return channel == null ? "" : channel.getFeeItem(pkgName);
    }

    public String getDefaultFeeItem(String appName) {
        return getFeeItemByTypeAndId(PayManager.getInstance().getSavedPayType(), appName);
    }

    /** The vivo account's answers: the user info reaches the engine, then the login notices show. */
    public final RealNameListener accountListener = new RealNameListener() {
        @Override
        public void onLogin(String openId, String token, String userName) {
            EventBus.getDefault().post(new EventParams(1, true, openId));
            NoticeDialog.getSelf().showNextNotice(getConfigVigameValue(KEY_LOGIN_NOTICE));
        }

        @Override
        public void onLoginCancel() {
            EventBus.getDefault().post(new EventParams(1, false, ""));
        }

        @Override
        public void onLogout(int result) {
            EventBus.getDefault().post(new EventParams(1, false, String.valueOf(result)));
        }
    };

    /** The config key of the login notices (NoticeDialog's JSON). */
    public static final String KEY_LOGIN_NOTICE = "loginNotice";

    /** The login statuses that the pay channel dispatches (0 and 2 logged in or allowed, else not). */
    public final PayListener loginStatusListener = new PayListener() {
        @Override
        public void onSuccess() {
            EventBus.getDefault().post(new EventParams(0, true));
        }

        @Override
        public void onFailure(int code, String message) {
            EventBus.getDefault().post(new EventParams(0, false));
        }
    };

    /** Each order's end: its result code, notify URL and order id to the engine's pay check. */
    public final BasePayAgent.PayFinishListener payResultListener = new BasePayAgent.PayFinishListener() {
        @Override
        public void onFinish(PayParams params) {
            EventBus.getDefault().post(new EventParams(11, String.valueOf(params.getResultCode()),
                    params.getNotifyUrl(), params.getTradeNo()));
        }
    };
}
