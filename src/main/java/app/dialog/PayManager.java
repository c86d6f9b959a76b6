package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.game.pay.vivo.VivoPayChannel;
import com.pay.base.BasePayAgent;
import com.pay.channel.PayChannel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.asset.crypto.AppLogger;
import app.config.store.PromoDialog;
import app.exit.dialog.ExitDialog;
import app.report.SdkManager;

/**
 * The pay channels' manager: creates, registers and starts the channels with the game screen, hands orders and
 * the screen's callbacks on to them, keeps the pay type last chosen and the callbacks the channels set.
 */
public class PayManager {

    public static final String TAG = PayManager.class.getSimpleName();
    public static PayManager instance;
    public int savedPayType;
    public PayParams submittedOrder;
    public List<BasePayAgent> channels = new CopyOnWriteArrayList<>();
    /** Told of each order's end (AdManager hands it to the engine). */
    public BasePayAgent.PayFinishListener resultListener;
    public Runnable pendingPrivilegeCallback;
    public Runnable openExitGameCallback;
    public Runnable rightButtonCallback;
    public QuotaManager quota;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public Application getApplication() {
        return SdkManager.getInstance().application;
    }

    /** The month's pay limit, its prefs read once. */
    public QuotaManager getQuota() {
        if (quota == null) {
            quota = new QuotaManager();
            quota.initPrefs("purchase");
        }
        return quota;
    }

    public int getSavedPayType() {
        return savedPayType;
    }

    /** Takes an order that the pay server still lists as open; the pay channels pay it. */
    public void submitOrder(PayParams params) {
        AppLogger.debugTrace(TAG, "submitOrder " + params.getMessage());
        submittedOrder = params;
    }

    /** The game screen starts: the vivo channel and the two-way chooser, once. */
    public void init(Activity activity) {
        if (!channels.isEmpty()) {
            return;
        }
        registerChannel(new VivoPayChannel());
        registerChannel(new PayChannel());
        for (BasePayAgent channel : channels) {
            channel.init(activity);
        }
    }

    public void registerChannel(BasePayAgent channel) {
        if (findChannelByType(channel.getPayType()) == null) {
            channels.add(channel);
        }
    }

    public BasePayAgent findChannelByType(int payType) {
        for (BasePayAgent channel : channels) {
            if (channel.getPayType() == payType) {
                return channel;
            }
        }
        return null;
    }

    /** A channel's setting (app id, sign key) from the game's config. */
    public String getChannelParam(String key) {
        return PromoDialog.getInstance().getConfigString(key);
    }

    /** Pays the order through the channel of its pay type, else the first one registered; past the month's limit unpaid. */
    public void pay(PayParams params) {
        BasePayAgent channel = findChannelByType(params.getPayType());
        if (channel == null && !channels.isEmpty()) {
            channel = channels.get(0);
        }
        if (channel == null || getQuota().checkLimit(params.getSubCode())) {
            params.setResultCode(-2);
            onPayFinish(params);
            return;
        }
        savedPayType = channel.getPayType();
        params.applyPayInfo(channel);
        channel.pay(SdkManager.getInstance().getActivity(), params);
    }

    public void onPayFinish(PayParams params) {
        AppLogger.debugTrace(TAG, "pay finished " + params.getTradeNo() + " " + params.getResultCode());
        if (resultListener != null) {
            resultListener.onFinish(params);
        }
        getQuota().handleResult(params);
    }

    public void setPendingPrivilegeCallback(Runnable callback) {
        pendingPrivilegeCallback = callback;
    }

    public void runPrivilegeGame() {
        if (pendingPrivilegeCallback != null) {
            pendingPrivilegeCallback.run();
        }
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    /** The player leaves the game (back key): the channel's exit. */
    public void exitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
    }

    public void setRightButtonCallback(Runnable callback) {
        rightButtonCallback = callback;
    }

    public void runRightButtonCallback() {
        if (rightButtonCallback != null) {
            rightButtonCallback.run();
        }
    }

    public void showExitDialog() {
        new ExitDialog(SdkManager.getInstance().getActivity()).show();
    }

    public void onResume(Activity activity) {
        for (BasePayAgent channel : channels) {
            channel.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (BasePayAgent channel : channels) {
            channel.onPause(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        for (BasePayAgent channel : channels) {
            channel.onNewIntent(intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BasePayAgent channel : channels) {
            channel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
