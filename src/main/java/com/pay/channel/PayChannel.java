/*
 * Offers two other registered pay channels (types 10 and 11) in one dialog and reports orders and
 * button clicks to analytics. `pay` checks initialisation, asks `PayTaskManager` for a dialog, and
 * then binds both buttons. Each binding looks up its channel in `PayManager`, makes that channel's
 * finish close the dialog, and makes the button report a click through `reportOrder`. If both
 * bind, the dialog is shown and an event is built from `OrderManager`'s temporary order info; if
 * only one binds, a JSON summary goes to `PayBridge` instead. `init` registers this channel with
 * `PayManager` so it can be looked up by type.
 */
package com.pay.channel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evtelin.stats.manager.AnalyticsManager;
import com.telvirix.PayBridge;
import com.pay.base.BasePayAgent;
import com.sztz.platform.core.common.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.report.SdkManager;
import app.asset.crypto.AppLogger;
import app.asset.crypto.PrefsHelper;
import app.dialog.MessageDialog;
import app.dialog.OrderManager;
import app.dialog.PayManager;
import app.dialog.PayParams;
import app.dialog.PayTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay channel that offers the pay types 10 and 11 together in one dialog.
 */
public class PayChannel extends BasePayAgent {

    /**
     * Type reported by `getPayType`; it is distinct from the types 10 and 11 that this channel
     * wraps.
     */
    public static final int PAY_TYPE = 13;
    public static final int PAY_ATTRIBUTE = 2;
    public static final String TAG = null;


    /**
     * Holds the dialog from the most recent `pay` call and is replaced on each call; the bind
     * methods get it as a parameter, not through this field.
     */
    public MessageDialog loadingDialog;

    /**
     * Sends one order in two steps: a map built from the params goes to `OrderManager.orderPay`,
     * then the temporary order info read afterwards feeds an analytics event; nothing is sent to
     * analytics when that info is null or empty.
     */
    public static void reportOrder(PayParams payParams, int payType) {
        Map<String, Object> eventUpload = new HashMap<>();

        String resultDesc = payParams.getResultDesc();
        eventUpload.put(StringDecoder.decode(new byte[]{}, 33), resultDesc);

        Integer subCode = payParams.getSubCode();
        eventUpload.put(StringDecryptor.decrypt(new byte[]{}, 199), subCode);

        String appId = payParams.getAppId();
        eventUpload.put(StringDecoder.decode(new byte[]{}, 169), appId);

        Integer payTypeFromParams = payParams.getPayType();
        eventUpload.put(StringDecryptor.decrypt(new byte[]{}, 9), payTypeFromParams);

        String remark = payParams.getRemark();
        eventUpload.put(StringDecryptor.decrypt(new byte[]{}, 130), remark);

        String sign = payParams.getSign();
        eventUpload.put(StringDecryptor.decrypt(new byte[]{}, 0), sign);

        // A constant entry that does not depend on the params.
        eventUpload.put(StringDecryptor.decrypt(new byte[]{}, 111), StringDecryptor.decrypt(new byte[]{}, 79));

        // Extras are copied last, so an extra whose key matches an earlier entry replaces that
        // entry's value.
        HashMap<String, String> extras = payParams.getExtras();
        if (extras != null && !extras.isEmpty()) {
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                String value = extras.get(key);
                eventUpload.put(key, value);
            }
        }

        OrderManager.getInstance().orderPay(eventUpload);

        // Read only after `orderPay` has been called.
        HashMap<String, String> orderInfo = OrderManager.getInstance().getOrderTempInfo();
        if (orderInfo != null && !orderInfo.isEmpty()) {
            HashMap<String, Object> params = new HashMap<>();

            String timestamp = Utils.getTimestamp();
            params.put(StringDecoder.decode(new byte[]{}, 76), timestamp);

            String method = Utils.getMethodName();
            params.put(StringDecoder.decode(new byte[]{}, 81), method);

            String orderId = orderInfo.get(StringDecoder.decode(new byte[]{}, 108));
            params.put(StringDecryptor.decrypt(new byte[]{}, 237), orderId);

            String channelOrderId = orderInfo.get(StringDecryptor.decrypt(new byte[]{}, 15));
            params.put(StringDecoder.decode(new byte[]{}, 215), channelOrderId);

            String productId = orderInfo.get(StringDecryptor.decrypt(new byte[]{}, 118));
            params.put(StringDecryptor.decrypt(new byte[]{}, 76), productId);

            String appIdOrder = orderInfo.get(StringDecryptor.decrypt(new byte[]{}, 136));
            params.put(StringDecryptor.decrypt(new byte[]{}, 246), appIdOrder);

            String openId = orderInfo.get(StringDecoder.decode(new byte[]{}, 54));
            params.put(StringDecoder.decode(new byte[]{}, 26), openId);

            // The `payType` argument is used here, not the pay type stored in the params; it is
            // stored as its decimal string, e.g. 11 becomes "11".
            String payTypeStr = String.valueOf(payType);
            params.put(StringDecryptor.decrypt(new byte[]{}, 29), payTypeStr);

            // Entries parsed from this value go in after the fixed fields, so a parsed key equal
            // to a fixed key overwrites it.
            String extraMessage = orderInfo.get(StringDecoder.decode(new byte[]{}, 246));
            if (extraMessage != null && extraMessage.length() > 0) {
                try {
                    Map<String, String> map = PrefsHelper.parseStringMap(extraMessage);
                    params.putAll(map);
                } catch (Exception e) {
                    String exceptionMsg = StringDecryptor.decrypt(new byte[]{}, 215) + e.toString();
                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 108), exceptionMsg);
                }
            }

            AnalyticsManager manager = AnalyticsManager.getInstance();

            String packageName = SdkManager.getInstance().getPackageName();
            manager.event(packageName, StringDecoder.decode(new byte[]{}, 24), params);
        }
    }

    /**
     * Button presses are reported exactly like orders; this method only forwards to `reportOrder`.
     */
    public static void reportClick(PayParams payParams, int payType) {
        reportOrder(payParams, payType);
    }

    /**
     * Returns false, and leaves the dialog untouched, when channel 10 is missing or not
     * initialised; otherwise it wires the dialog's negative button.
     */
    public final boolean bindFirstButton(MessageDialog dialog, PayParams payParams) {
        BasePayAgent payAgent = PayManager.getInstance().findChannelByType(10);
        if (payAgent == null || !payAgent.isInited()) {
            return false;
        }

        // Replaces channel 10's finish listener, so whenever that channel finishes it dismisses
        // this dialog.
        payAgent.setOnBasePayFinish(new BasePayAgent.PayFinishListener() {
            @Override
            public void onFinish(PayParams payParams) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // Builds a new `PayParams` from a map of the original, so the state and pay type set below
        // do not change the caller's object.
        HashMap<String, String> paramsMap = PayParams.toMap(payParams);
        final PayParams newPayParams = new PayParams(paramsMap);
        newPayParams.setState(2);
        newPayParams.setPayType(10);

        // Clicking only reports the copied params with type 10.
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportClick(newPayParams, 10);
            }
        });

        return true;
    }

    /**
     * Same as `bindFirstButton`, but for channel 11 and the dialog's positive button.
     */
    public final boolean bindSecondButton(MessageDialog dialog, PayParams payParams) {
        BasePayAgent payAgent = PayManager.getInstance().findChannelByType(11);
        if (payAgent == null || !payAgent.isInited()) {
            return false;
        }

        payAgent.setOnBasePayFinish(new BasePayAgent.PayFinishListener() {
            @Override
            public void onFinish(PayParams payParams) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        HashMap<String, String> paramsMap = PayParams.toMap(payParams);
        final PayParams newPayParams = new PayParams(paramsMap);
        newPayParams.setState(2);
        newPayParams.setPayType(11);

        // Clicking only reports the copied params with type 11.
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportClick(newPayParams, 11);
            }
        });

        return true;
    }

    /**
     * Builds a JSON string of the main params with the given pay type. A `JSONException` is
     * printed and the fields added so far are still returned. With `org.json`, putting a null
     * value removes the key, so null fields are simply absent.
     */
    public final String buildJsonParams(PayParams payParams, int payType) {
        JSONObject jsonObject = new JSONObject();
        try {
            String keyResultDesc = StringDecoder.decode(new byte[]{}, 173);
            String valueResultDesc = payParams.getResultDesc();
            jsonObject.put(keyResultDesc, valueResultDesc);

            String keySubCode = StringDecoder.decode(new byte[]{}, 109);
            Integer valueSubCode = payParams.getSubCode();
            jsonObject.put(keySubCode, valueSubCode);

            String keyAppId = StringDecoder.decode(new byte[]{}, 62);
            String valueAppId = payParams.getAppId();
            jsonObject.put(keyAppId, valueAppId);

            String keyPayType = StringDecoder.decode(new byte[]{}, 47);
            jsonObject.put(keyPayType, payType);

            String keyPrice = StringDecoder.decode(new byte[]{}, 35);
            jsonObject.put(keyPrice, payParams.getAmount());

            String keyRemark = StringDecoder.decode(new byte[]{}, 63);
            String valueRemark = payParams.getRemark();
            jsonObject.put(keyRemark, valueRemark);

            String keySign = StringDecoder.decode(new byte[]{}, 105);
            String valueSign = payParams.getSign();
            jsonObject.put(keySign, valueSign);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    public String getFeeInfoFileName() {
        // The name is produced at run time by `StringDecoder` and is not a literal here.
        return StringDecoder.decode(new byte[]{}, 193);
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public boolean init(Context context) {
        if (isInited()) {
            return true;
        }

        boolean ret = initFeeInfo(context);
        if (ret) {
            // Registration makes this channel findable through `PayManager.findChannelByType`.
            PayManager.getInstance().registerChannel(this);
            onInitFinish();
        }

        return ret;
    }

    @Override
    public void pay(Activity activity, final PayParams payParams) {
        // An uninitialised channel finishes immediately with result code -2 and creates no dialog.
        if (!isInited()) {
            payParams.setResultCode(-2);
            onPayFinish(payParams);
            return;
        }

        // The dialog's own result callback forwards whatever it reports to `onPayFinish`.
        loadingDialog = PayTaskManager.getInstance().createDialog(payParams, new PayTaskManager.ResultCallback() {
            @Override
            public void onResult(final PayParams payParams) {
                onPayFinish(payParams);
            }
        });

        // Both bind calls run before either result is tested, so both channels get the dismiss
        // listener even when only one of them is ready.
        boolean isBindedSecond = bindSecondButton(loadingDialog, payParams);
        boolean isBindedFirst = bindFirstButton(loadingDialog, payParams);

        String logMsg = StringDecryptor.decrypt(new byte[]{}, 92) + isBindedSecond
                + StringDecoder.decode(new byte[]{}, 214) + isBindedFirst;
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 208), logMsg);
        // With both channels ready, the dialog is shown and a dialog-shown event is sent. The
        // event uses the same order fields as `reportOrder` but has no pay type field.
        if (isBindedSecond && isBindedFirst) {
            loadingDialog.show();

            HashMap<String, String> orderInfo = OrderManager.getInstance().getOrderTempInfo();
            if (orderInfo != null && !orderInfo.isEmpty()) {
                HashMap<String, Object> params = new HashMap<>();

                String timestamp = Utils.getTimestamp();
                params.put(StringDecoder.decode(new byte[]{}, 155), timestamp);

                String method = Utils.getMethodName();
                params.put(StringDecryptor.decrypt(new byte[]{}, 249), method);

                String orderId = orderInfo.get(StringDecoder.decode(new byte[]{}, 114));
                params.put(StringDecryptor.decrypt(new byte[]{}, 56), orderId);

                String channelOrderId = orderInfo.get(StringDecoder.decode(new byte[]{}, 50));
                params.put(StringDecryptor.decrypt(new byte[]{}, 123), channelOrderId);

                String productId = orderInfo.get(StringDecoder.decode(new byte[]{}, 67));
                params.put(StringDecryptor.decrypt(new byte[]{}, 44), productId);

                String appId = orderInfo.get(StringDecryptor.decrypt(new byte[]{}, 82));
                params.put(StringDecryptor.decrypt(new byte[]{}, 198), appId);

                String openId = orderInfo.get(StringDecoder.decode(new byte[]{}, 60));
                params.put(StringDecoder.decode(new byte[]{}, 27), openId);

                // As in `reportOrder`, parsed entries can overwrite the fixed fields, and a parse
                // failure is only logged.
                String extraMessage = orderInfo.get(StringDecryptor.decrypt(new byte[]{}, 139));
                if (extraMessage != null && extraMessage.length() > 0) {
                    try {
                        Map<String, String> map = PrefsHelper.parseStringMap(extraMessage);
                        params.putAll(map);
                    } catch (Exception e) {
                        String msg = StringDecoder.decode(new byte[]{}, 108) + e.toString();
                        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 192), msg);
                    }
                }

                AnalyticsManager manager = AnalyticsManager.getInstance();

                String packageName = SdkManager.getInstance().getPackageName();
                manager.event(packageName, StringDecryptor.decrypt(new byte[]{}, 71), params);
            }
        } else if (isBindedSecond || isBindedFirst) {
            // Only one of the two channels is ready: pass its pay info on directly
            int type = isBindedSecond ? 11 : 10;
            String msg = buildJsonParams(payParams, type);
            PayBridge.sendPayInfo(msg);
        }
    }
}
