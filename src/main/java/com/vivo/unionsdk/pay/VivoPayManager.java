/*
 * Keeps the state of one payment at a time in a single shared instance. pay or payWithType clears
 * the previous state and builds a parameter map from the pay info, the stored session, the package
 * version and the sandbox flag. That map is appended to a base URL, and the URL is opened through
 * AccountStateManager. onPayResult only records the outcome. finishPay hands it to the caller's
 * callback, with a fallback code of -1, and then clears the state. resumePay reopens the same URL,
 * and pendingCount makes the extra page closes skip delivery.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.unionsdk.account.AccountStateManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.url.WebCookieUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import app.strings.StringDecoder;
import shield.text.codec.strings.runtime.StringTable;

public class VivoPayManager {

    /**
     * Created lazily by getInstance; every caller shares this one instance, including its
     * per-payment fields.
     */
    private static VivoPayManager instance;
    /**
     * Set to true only after a pay URL has been built, and cleared by reset.
     */
    private boolean paying;
    private VivoPayInfo payInfo;
    /**
     * Filled by onPayResult or by the fallback in finishPay; null means no result has been
     * recorded yet.
     */
    private OrderResultInfo orderResult;
    /**
     * Kept so that resumePay can reopen exactly the page built for the current order.
     */
    private String payUrl;
    private VivoPayCallback payCallback;
    /**
     * Counts reopened pay pages whose close must not deliver a result; finishPay counts it down.
     */
    private int pendingCount;
    /**
     * Not cleared by reset, so one session serves many payments until release drops it.
     */
    private SessionInfo sessionInfo;
    /**
     * Also left alone by reset, so the flag carries over to every later payment.
     */
    private boolean sandboxEnabled;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized VivoPayManager getInstance() {
        if (instance == null) {
            instance = new VivoPayManager();
        }

        return instance;
    }

    /**
     * Clears only per-payment state; payCallback, sessionInfo and sandboxEnabled keep their
     * values.
     */
    private void reset() {
        paying = false;
        orderResult = null;
        payUrl = null;
        payInfo = null;
        pendingCount = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    /**
     * Unlike reset, this also forgets the session, so later payments get no session parameters.
     */
    public void release() {
        reset();
        sessionInfo = null;
    }

    private void reportPaymentStart(Context context) {
        String[] el = {};
        ReportUtils.postEvent(context, StringDecoder.decode(new byte[]{}, 3), el);
    }

    public void initSession(String sessionInfo) {
        // Replaces any session set earlier, including one from onSessionInfo.
        this.sessionInfo = WebCookieUtils.parseLoginInfo(sessionInfo);
    }

    public void onSessionInfo(PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return;
        }
        // The plugin's app id fills both of the first two constructor arguments; a null pluginInfo
        // leaves the current session untouched.
        this.sessionInfo = new SessionInfo(pluginInfo.getAppId(), pluginInfo.getAppId(), pluginInfo.getIdentifier());
        AccountStateManager.getInstance().setLoginInfo(pluginInfo);
    }

    public void pay(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        // Resetting first keeps the last order's result or pending count from leaking into this
        // payment.
        reset();
        payCallback = callback;
        payInfo = info;

        ReportUtils.reportPayInfo(activity, info);

        Map<String, String> params = info.toMapParams();
        params.put(StringTable.lookup(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 132));
        String amount = info.getOrderAmount();
        params.put(StringDecoder.decode(new byte[]{}, 33), amount);
        String productDes = info.getProductDesc();
        params.put(StringTable.lookup(new byte[]{}, 14), productDes);
        params.put(StringTable.lookup(new byte[]{}, 223), StringTable.lookup(new byte[]{}, 91));

        // An empty or null transaction number picks one parameter, and a present one picks
        // another.
        if (TextUtils.isEmpty(info.getTransNo())) {
            params.put(StringDecoder.decode(new byte[]{}, 10), StringTable.lookup(new byte[]{}, 209));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 54));
        }

        // Adds nothing when no session has been set through initSession or onSessionInfo.
        addSessionParams(params);

        String pkgVersion = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder.decode(new byte[]{}, 170), pkgVersion);

        params.put(StringTable.lookup(new byte[]{}, 228), StringTable.lookup(new byte[]{}, 156));
        // The sandbox flag picks one of two values for this single parameter.
        params.put(StringDecoder.decode(new byte[]{}, 113),
                sandboxEnabled ? StringDecoder.decode(new byte[]{}, 29) : StringTable.lookup(new byte[]{}, 151));

        Map<String, String> extraMap = info.getExtraMap();
        // The extra value is copied only when the caller supplied an extra map that contains the
        // checked key.
        if(extraMap != null && extraMap.containsKey(StringTable.lookup(new byte[]{}, 146))) {
            String extraValue = extraMap.get(StringDecoder.decode(new byte[]{}, 28));
            params.put(StringDecoder.decode(new byte[]{}, 13), extraValue);
        }

        // Stored before paying is set, so resumePay can reopen it later.
        payUrl = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 210), params);
        paying = true;
        AccountStateManager.getInstance().openWebUrl(activity, payUrl, 1);

        reportPaymentStart(activity.getApplicationContext());
    }

    private void addSessionParams(Map<String, String> params) {
        if (params != null && sessionInfo != null) {
            String adType = sessionInfo.getResolvedAdType();
            params.put(StringTable.lookup(new byte[]{}, 155), adType);
            String channelId = sessionInfo.getAppId();
            params.put(StringDecoder.decode(new byte[]{}, 144), channelId);
            String traceId = sessionInfo.getResolvedTraceId();
            params.put(StringTable.lookup(new byte[]{}, 89), traceId);
        }
    }

    /**
     * Follows the same steps as pay, but sends type as a decimal string (type 3 becomes "3") and
     * copies nothing from the extra map.
     */
    public void payWithType(Activity activity, VivoPayInfo info, VivoPayCallback callback, int type) {
        reset();
        payCallback = callback;
        payInfo = info;

        ReportUtils.reportPayInfo(activity, info);

        Map<String, String> params = info.toMapParams();
        params.put(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 219));
        String payTypeStr = String.valueOf(type);
        params.put(StringTable.lookup(new byte[]{}, 225), payTypeStr);
        String amount = info.getOrderAmount();
        params.put(StringTable.lookup(new byte[]{}, 195), amount);
        String productDes = info.getProductDesc();
        params.put(StringTable.lookup(new byte[]{}, 177), productDes);
        params.put(StringDecoder.decode(new byte[]{}, 183), StringTable.lookup(new byte[]{}, 84));

        if (TextUtils.isEmpty(info.getTransNo())) {
            params.put(StringTable.lookup(new byte[]{}, 53), StringTable.lookup(new byte[]{}, 221));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 85));
        }

        addSessionParams(params);

        String pkgVersion = Helpers.formatPackageVersion(activity);
        params.put(StringTable.lookup(new byte[]{}, 211), pkgVersion);

        params.put(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 145));
        params.put(StringTable.lookup(new byte[]{}, 196),
                sandboxEnabled ? StringDecoder.decode(new byte[]{}, 137) : StringDecoder.decode(new byte[]{}, 62));

        payUrl = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 229), params);
        paying = true;
        AccountStateManager.getInstance().openWebUrl(activity, payUrl, 1);

        reportPaymentStart(activity.getApplicationContext());
    }

    public void resumePay(Activity activity) {
        // Does nothing unless a payment is in progress. Each reopen adds one to pendingCount: two
        // resumes give a count of 2, so the first two finishPay calls only count down, and the
        // third delivers the result.
        if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
            ++pendingCount;
            AccountStateManager.getInstance().openWebUrl(activity, payUrl, 1);
        }
    }

    /**
     * Only stores the result; the callback fires later in finishPay. The call is ignored when no
     * payment or callback is active.
     */
    public void onPayResult(int resultCode, String cpOrderNumber, String transNo) {
        if (payInfo == null || payCallback == null) {
            return;
        }
        // The log line joins the code, the CP order number and the transaction number, with fixed
        // labels in between.
        String m = StringTable.lookup(new byte[]{}, 186) + resultCode
                + StringDecoder.decode(new byte[]{}, 179) + cpOrderNumber
                + StringTable.lookup(new byte[]{}, 159) + transNo;
        LOG.d(StringTable.lookup(new byte[]{}, 33), m);
        orderResult = new OrderResultInfo.Builder()
                .transNo(transNo)
                .cpOrderNumber(cpOrderNumber)
                .productPrice(payInfo.getOrderAmount())
                .resultCode(resultCode)
                .build();
    }

    public void finishPay(Context context) {
        // each reopened pay page closes once before the real result is delivered
        if (pendingCount > 0) {
            --pendingCount;
            return;
        }
        // If the page closed without a reported result, a failure result with code -1 is built
        // from the original pay info.
        if (orderResult == null) {
            orderResult = new OrderResultInfo.Builder()
                    .transNo(payInfo.getTransNo())
                    .cpOrderNumber(payInfo.getCpOrderNo())
                    .productPrice(payInfo.getOrderAmount())
                    .resultCode(-1)
                    .build();
        }

        // The callback gets the code both as an argument and inside the result object.
        payCallback.onVivoPayResult(orderResult.getResultCode(), orderResult);

        reportPayResult(context, orderResult.getResultCode(), payInfo.getTransNo());

        String msg = StringTable.lookup(new byte[]{}, 89) + orderResult.getResultCode()
                + StringDecoder.decode(new byte[]{}, 103) + orderResult.getTransNo();
        LOG.d(StringDecoder.decode(new byte[]{}, 141), msg);
        // Clearing the state makes later onPayResult calls return early until the next pay starts.
        reset();
    }

    /**
     * Posts the result code and transaction number with a fixed leading label as the event's
     * values.
     */
    private void reportPayResult(Context context, int resultCode, String transNo) {
        String[] el = {StringTable.lookup(new byte[]{}, 13), String.valueOf(resultCode), transNo};
        ReportUtils.postEvent(context, StringTable.lookup(new byte[]{}, 90), el);
    }

    /**
     * Takes effect the next time pay or payWithType builds a URL; a URL that is already open keeps
     * its value.
     */
    public void setSandboxEnabled(boolean enable) {
        this.sandboxEnabled = enable;
    }

}
