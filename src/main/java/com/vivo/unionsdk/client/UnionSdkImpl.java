/*
 * Implements the SDK client on top of BaseSdkClient by handing account work to the
 * AccountStateManager singleton and payment work to the pay manager singleton. initSdk must run
 * first, because it stores the context and appId, records the start time and sends a start report,
 * and later methods read those fields. registerOrderResultEventHandler creates the
 * MissOrderManager that queryOrderResult and reportOrderComplete need, so it must come before
 * them. Several features only answer their callbacks with fixed values. The static accessors at
 * the end let other code read this instance's private fields.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.sdkplugin.mask.PluginManager;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.ConfigUrls;
import com.vivo.unionsdk.account.AccountStateManager;
import com.vivo.unionsdk.loader.DataLoadCallback;
import com.vivo.unionsdk.loader.DataLoader;
import com.vivo.unionsdk.loader.DataParser;
import com.vivo.unionsdk.loader.DataResult;
import com.vivo.unionsdk.loader.LoadError;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.VivoPayManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.url.WebCookieUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONObject;

public class UnionSdkImpl extends BaseSdkClient {

    /**
     * Set only by initSdk in the main process. It stays null in other processes or before init,
     * and registerOrderResultEventHandler then throws.
     */
    private Context context;
    /**
     * Passed to the order manager with every order query and report.
     */
    private String appId;
    /**
     * Null until registerOrderResultEventHandler runs. While it is null, queryOrderResult throws
     * and reportOrderComplete does nothing.
     */
    private MissOrderManager orderHandler;
    /**
     * Wall-clock milliseconds taken at init. Exit subtracts it from the current time to get the
     * session length: init at 1000 and confirm at 61000 gives 60000.
     */
    private long startTime;

    @Override
    public void initSdk(Context context, String appId, Map<String, String> configInfo,
        SdkInitCallback sdkInitCallback, InitCallback oldInitCallback) {
        // The base call comes first because isOtherProcess and configInfo, read just below, are
        // inherited fields.
        super.initSdk(context, appId, configInfo, sdkInitCallback, oldInitCallback);
        if (isOtherProcess) {
            LOG.d(StringDecoder.decode(new byte[] {},
                    124), StringDecryptor.decrypt2(new byte[] {},
                    36));
            // 如果是其他进程，提前return,不初始化Application相关的内容。
            return;
        }

        // The account manager receives the inherited configInfo, not the raw configInfo parameter.
        AccountStateManager.getInstance().init(context, this.configInfo);

        this.context = context;
        this.appId = appId;
        PluginManager.getInstance().init(this.context);

        // The same timestamp is kept for exit's duration and sent in the start event.
        startTime = System.currentTimeMillis();
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put(StringDecoder.decode(new byte[] {},
                132),
                String.valueOf(startTime));
        eventMap.put(StringDecryptor.decrypt2(new byte[] {},
                29),
                StringDecoder.decode(new byte[] {},
                        158));
        eventMap.put(StringDecryptor.decrypt2(new byte[] {},
                111),
                StringDecryptor.decrypt2(new byte[] {},
                        139));
        // The start event carries the start time and two fixed key/value pairs, reported with type
        // 1 under the host app's package name.
        ReportUtils.reportWithParams(eventMap, this.context, 1, this.context.getPackageName(),
                null);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        // No lookup is made: every caller receives 3 at once.
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public void exit(Activity activity, final VivoExitCallback callback) {
        // With a null activity or callback no dialog appears and no exit callback is ever invoked.
        if (activity == null || callback == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(
                StringDecoder.decode(new byte[] {},
                        52));
        // Cancel only closes the dialog and tells the game. Nothing is released and nothing is
        // reported.
        builder.setNegativeButton(StringDecoder.decode(new byte[] {},
                42), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    callback.onExitCancel();
                }
            });
        builder.setPositiveButton(StringDecryptor.decrypt2(new byte[] {},
                219), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The game's confirm callback runs before the pay manager is released and
                    // before the exit report.
                    dialog.cancel();
                    callback.onExitConfirm();
                    VivoPayManager.getInstance().release();

                    // If initSdk returned early, startTime is still 0 and usedTime is the full
                    // current epoch milliseconds.
                    long usedTime = System.currentTimeMillis() - getStartTime(
                            UnionSdkImpl.this);
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    String currentTime = String.valueOf(System.currentTimeMillis());
                    eventMap.put(StringDecryptor.decrypt2(new byte[] {},
                            16),
                            currentTime);
                    eventMap.put(StringDecoder.decode(new byte[] {},
                            248),
                            StringDecryptor.decrypt2(new byte[] {},
                                    217));
                    String exitTime = String.valueOf(usedTime);
                    eventMap.put(StringDecryptor.decrypt2(new byte[] {},
                            195), exitTime);
                    // The static accessors reach the outer instance's fields from inside the
                    // anonymous listener.
                    ReportUtils.reportWithParams(eventMap, getContext(UnionSdkImpl.this),
                            1,
                        getContext(UnionSdkImpl.this).getPackageName(), null);
                }
            }).setCancelable(false);
        // The dialog ignores the back key (setCancelable(false)) and outside touches, so it closes
        // only through one of its two buttons, each of which fires its own callback.
        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    @Override
    public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The parsed PluginInfo's identifier is used as the openId and its version as the auth
        // token.
        PluginInfo pluginInfo = WebCookieUtils.parseOrderInfo(ConfigUrls.ACCOUNT_URL);
        String openId = pluginInfo.getIdentifier();
        params.put(StringDecoder.decode(new byte[] {},
                7), openId);
        String authToken = pluginInfo.getVersion();
        params.put(StringDecryptor.decrypt2(new byte[] {},
                167), authToken);
        // General account parameters go into the same map after the two identity entries.
        UrlHelpers.appendAccountGeneralParams(activity, params);
        DataLoadCallback dataLoadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                // The cast holds because the parser below is the only source of results for this
                // load.
                RealNameInfo info = (RealNameInfo) dataResult;
                int result = info.getCode();
                // For example, status 200 with code 0 calls onGetRealNameInfoSucc(true, 0), while
                // status 200 with code -1 or status 500 calls onGetRealNameInfoFailed.
                if (info.isSuccess()) {
                    callback.onGetRealNameInfoSucc(true, result);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A load failure reaches the caller the same way as an unsuccessful result, so the
                // caller cannot tell the two apart.
                callback.onGetRealNameInfoFailed();
            }
        };
        DataParser parser = new DataParser() {
            @Override
            public DataResult parseData(JSONObject object) {
                // Both fields are read as ints from the response object. Success is decided later
                // in isSuccess, not here.
                RealNameInfo info = new RealNameInfo();
                info.setStatus(JsonParser.getInt(object,
                        StringDecryptor.decrypt2(new byte[] {},
                                143)));
                info.setCode(JsonParser.getInt(object,
                        StringDecoder.decode(new byte[] {},
                                203)));
                return info;
            }

            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }
        };
        DataLoader.load(StringDecoder.decode(new byte[] {},
                198), params, dataLoadCallback, parser);
    }

    @Override
    public void login(Activity activity) {
        // The login work is posted to a worker thread in a LoginRunnable holding this client and
        // the activity, so this method returns before login happens.
        ThreadUtils.runOnWorkerThread(new LoginRunnable(this, activity));
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        AccountStateManager.getInstance().registerCallback(activity, callback);
    }

    @Override
    public PluginInfo getUserInfo(String param) {
        return AccountStateManager.getInstance().getLoginInfo();
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo,
            final VivoPayCallback callback, int iapType) {
        // Unlike payV2, this passes iapType through to the pay manager.
        VivoPayManager.getInstance().payWithType(activity, payInfo, callback, iapType);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        VivoPayManager.getInstance().pay(activity, payInfo, callback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        // No recharge takes place: the callback always gets -11 and null right away.
        callback.onVivoPayResult(-11, null);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, final FillRealNameCallback callback) {

    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Always reports false with two empty strings and makes no request.
        callback.onCommunityResult(false,
                "", "");
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // jumpType is not read: every call shows the same short toast using the context saved by
        // initSdk.
        Toast.makeText(context,
                StringDecoder.decode(new byte[] {},
                        169),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // This checks the field set by initSdk, not the context argument, so it throws whenever
        // initSdk has not completed in this process.
        if (this.context == null) {
            throw new RuntimeException(StringDecryptor.decrypt2(new byte[] {},
                    68));
        }
        // 如果是其他进程，提前return，不处理订单补单。
        if (isOtherProcess) {
            return;
        }
        // Each call builds a new manager around the given handler and replaces any earlier one.
        orderHandler = new MissOrderManager(this.context, handler);
        // Each successful registration also turns on the pay manager's sandbox flag.
        VivoPayManager.getInstance().setSandboxEnabled(true);
    }

    @Override
    public void queryOrderResult(final String transNo) {
        if (orderHandler == null) {
            // Calling this before registerOrderResultEventHandler throws instead of queuing the
            // query.
            throw new RuntimeException(StringDecryptor.decrypt2(new byte[] {},
                    218));
        }
        // The request runs later on the UI thread. appId is read from the field when the task
        // runs, not when it is posted.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderHandler.requestOrderInfo(transNo, appId);
            }
        });
        // The event goes out right after the task is posted, without waiting for the order request
        // to finish.
        String[] eventParams = new String[] {StringDecoder.decode(new byte[] {},
                128)};
        ReportUtils.postEvent(context, StringDecoder.decode(new byte[] {},
                138), eventParams);
    }

    @Override
    public void reportOrderComplete(final List<String> transNos, boolean isValidOrder) {
        if (orderHandler == null) {
            // Before registration this returns silently, unlike queryOrderResult, which throws.
            return;
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderHandler.reportOrders(transNos, appId);
            }
        });

        // The loop joins the numbers with a separator between items and none after the last:
        // ["a","b","c"] gives "a", sep, "b", sep, "c". transNos must be non-null because the loop
        // calls size().
        StringBuilder transNoBuilder = new StringBuilder();
        for (int i = 0; i < transNos.size(); i++) {
            transNoBuilder.append(transNos.get(i));
            if (i < transNos.size() - 1) {
                transNoBuilder.append(StringDecoder.decode(new byte[] {},
                        8));
            }
        }
        // The missed-order check runs on the calling thread, separate from the report task posted
        // above.
        boolean hasMissedOrder = orderHandler.hasMissedOrder(transNos);
        // An empty list, or a list of empty strings, produces "" and no event is posted.
        if (!TextUtils.isEmpty(transNoBuilder.toString())) {
            // The second event value depends on whether the manager finds a missed order among
            // these numbers.
            ReportUtils.postEvent(context, StringDecryptor.decrypt2(new byte[] {},
                    118),
                    hasMissedOrder ? StringDecoder.decode(new byte[] {},
                            58) : StringDecoder.decode(new byte[] {},
                            203), transNoBuilder.toString());
        }
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            // A null handler throws. Any other handler is always told the feature is off, with 4.
            throw new RuntimeException(StringDecoder.decode(new byte[] {},
                    206));
        }
        handler.onSecretaryEnable(false, 4);
    }

    /**
     * Holds the parsed status and code of a real-name query. Its constructor is private, so only
     * this class creates one, in the parser.
     */
    public static class RealNameInfo extends DataResult {
        public int code;
        public int status;

        private RealNameInfo() {
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        // Succeeds only with status 200 and a code other than -1.
        public boolean isSuccess() {
            return status == 200 && code != -1;
        }
    }

    /**
     * Each static accessor returns a private field of the given instance. Exit's listener uses
     * getStartTime and getContext to read the outer fields.
     */
    public static String getAppId(UnionSdkImpl sdkImpl) {
        return sdkImpl.appId;
    }

    public static MissOrderManager getOrderHandler(UnionSdkImpl sdk) {
        return sdk.orderHandler;
    }

    public static Context getContext(UnionSdkImpl sdk) {
        return sdk.context;
    }

    public static long getStartTime(UnionSdkImpl sdkImpl) {
        return sdkImpl.startTime;
    }
}
