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

import app.api.signing.RemoteConfig;
import app.asset.crypto.AppLogger;
import app.asset.crypto.MainHandler;
import app.config.store.PromoDialog;
import app.display.cutout.InsetsHelper;
import app.strings.StringDecoder;
import floatball.view.BackgroundMusic;
import floatball.view.FloatMenuManager;
import permission.PermissionRequester;

import com.tz.xqtwodmj.vivo.R;

/**
 * The game's manager: what the engine asks of the Java side goes through here.
 * Pay, ads, agreement/privacy and the float menu are joined by their own issues.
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

    /**
     * Opens the CDKEY dialog; the answer to a code reaches the engine as EventParams(14, code, result, "").
     */
    public CdkeyDialog showCdkeyDialog() {
        final CdkeyDialog dialog = new CdkeyDialog(activity, R.style.g3d);
        dialog.setListener(new CdkeyDialog.CdkeyListener() {
            @Override
            public void startUseCDKey(final String code) {
                ResponseNotifier.getInstance().setCallback(new ResponseNotifier.OnResponseCallback() {
                    @Override
                    public void onResponse(boolean response) {
                        EventBus.getDefault().post(new EventParams(14, code, String.valueOf(response), ""));
                        if (response) {
                            dialog.dismiss();
                        }
                    }
                });
                // codes are checked by the game's server, which is named by hidden strings: none answers here
                ResponseNotifier.getInstance().dispatchResponse(false);
            }
        });
        dialog.show();
        return dialog;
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

    // pay: joined by the pay issue
    public void orderPay(String orderId, int adType) {
    }

    public void orderPay(String orderId, String itemName) {
    }

    public void orderPay(String orderId, int adType, String attach) {
    }

    public void orderPay(String orderId, int totalFee, int playerId, String attach) {
    }

    public void orderPay(String orderId, int totalFee, String itemName, String desc, int option, String aparam,
            String payway, String num) {
    }

    public void orderPay(String orderId, int totalFee, String itemName, String desc, int option, String aparam,
            String payway, String num, String appid) {
    }

    public void orderPayWithType(String registerWay, int adType, int orderId, String pkgName) {
    }

    public String getFeeItemByTypeAndId(int adType, String pkgName) {
        return "";
    }

    public String getDefaultFeeItem(String appName) {
        return "";
    }
}
