package com.pay.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.OO.sdk.base.BaseSdk;

import org.json.JSONObject;

import app.asset.crypto.AppLogger;
import app.asset.crypto.AssetChecker;
import app.dialog.PayManager;
import app.dialog.PayParams;

/**
 * A pay channel: BaseSdk's init state and pay type, its pay attribute, its fee info (an asset) and the end of
 * each order, which goes to the channel's finish listener and to PayManager.
 */
public abstract class BasePayAgent extends BaseSdk {

    public static final String TAG = "BasePayAgent";
    public JSONObject feeInfo;
    public PayFinishListener payFinishListener;

    public interface PayFinishListener {
        void onFinish(PayParams payParams);
    }

    public abstract int getPayAttribute();

    public abstract String getFeeInfoFileName();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayParams params);

    public void onCreate(Application application) {
    }

    public void attachBaseContext(Application application, Context base) {
    }

    /** Reads the fee items from the channel's fee info file; false when there is none. */
    public boolean initFeeInfo(Context context) {
        try {
            feeInfo = new JSONObject(AssetChecker.readAssetText(getFeeInfoFileName(), context));
            return true;
        } catch (Exception e) {
            AppLogger.debug(TAG, "no fee info for pay type " + getPayType() + ": " + e);
            return false;
        }
    }

    /** The fee item of the id as the fee info holds it; "" when it holds none. */
    public String getFeeItem(String id) {
        return feeInfo == null ? "" : feeInfo.optString(id);
    }

    public void setOnBasePayFinish(PayFinishListener listener) {
        payFinishListener = listener;
    }

    public void onPayFinish(PayParams params) {
        if (payFinishListener != null) {
            payFinishListener.onFinish(params);
        }
        PayManager.getInstance().onPayFinish(params);
    }

    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String zoneId, String zoneName,
            String extraInfo, int vipLevel, int balance, String partyName) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
