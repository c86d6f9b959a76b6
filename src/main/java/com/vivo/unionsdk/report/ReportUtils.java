/*
 * Sends app status and payment reports, either as numbered values under one event name or as
 * parameter maps handed to DeviceInfoCollector. postEvent turns a list of values into keys
 * numbered from 1, then reportWithPackage looks up the plugin and app type for the context's own
 * package before the full report. reportPayInfo builds its own parameter map and posts it with
 * DataLoader. It then feeds the outcome back through reportStatus, so every payment report also
 * produces a status event.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.sdkplugin.mask.PluginManager;
import com.vivo.unionsdk.ConfigUrls;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.loader.DataLoadCallback;
import com.vivo.unionsdk.loader.DataLoader;
import com.vivo.unionsdk.loader.DataParser;
import com.vivo.unionsdk.loader.DataResult;
import com.vivo.unionsdk.loader.LoadError;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {

    public static void reportStatus(Context context, boolean success, String data) {
        buildStatusReport(context, success, data);
    }

    /**
     * Fills four slots that postEvent later stores under keys 1 to 4: the app version name, a
     * status string chosen by the success flag, the caller's data and the connection type. Any
     * exception is caught and dropped, so a failed status report never reaches the caller.
     */
    private static void buildStatusReport(Context context, boolean success, String data) {
        try {
            String packageName = context.getPackageName();
            String[] values = new String[4];
            values[0] = Helpers.getAppVersionName(context, packageName);
            values[1] = success ? StringDecryptor.decrypt2(new byte[]{}, 106) : StringDecoder.decode(new byte[]{}, 189);
            values[2] = data;
            values[3] = NetworkUnit.getConnectionType(context);
            postEvent(context, StringDecoder.decode(new byte[]{}, 10), values);
        } catch (Exception e) {
        }
    }

    /**
     * Only obtains the DeviceInfoCollector instance for this context; no cookie call is made here.
     */
    public static void clearWebCookies(Context context) {
        DeviceInfoCollector.getInstance(context);
    }

    public static void reportPlaceholder(Context context, String str) {
    }

    /**
     * Does nothing when the event name is empty or the context is null, which also keeps
     * reportWithPackage from calling getPackageName on null. For example, postEvent(ctx, "e", "a",
     * "b") yields three entries: the event key mapped to "e", prefix+"1" to "a" and prefix+"2" to
     * "b". With no varargs, only the event key is sent.
     */
    public static void postEvent(Context context, String str, String... strArr) {
        if (!TextUtils.isEmpty(str) && context != null) {
            HashMap<String, String> maps = new HashMap();
            maps.put(StringDecryptor.decrypt2(new byte[]{}, 183), str);
            // Values are stored under the indexed key, counting from 1
            for (int i = 1; i <= strArr.length; i++) {
                maps.put(StringDecoder.decode(new byte[]{}, 158) + i, strArr[i - 1]);
            }
            reportWithPackage(maps, context);
        }
    }

    /**
     * If PluginManager knows no plugin for the package, pluginId and pluginName stay null and go
     * on as null. The plugin name is passed in the sixth argument slot of reportFull, and
     * isFirstInit is always true here.
     */
    public static void reportWithPackage(HashMap<String, String> map, Context context) {
        int type;
        String pkgName = context.getPackageName();
        String pluginId = null;
        String pluginName = null;
        PluginInfo info = PluginManager.getInstance().getPluginByPackage(pkgName);
        if (info != null) {
            pluginId = info.getIdentifier();
            pluginName = info.getName();
        }
        type = UnionSdkCore.getAppTypeOf(context, pkgName);
        reportFull(map, context, type, pkgName, pluginId, pluginName, true);
    }

    /**
     * Same as reportWithParamsAndExtra with null as the sixth argument, since reportWithFlag
     * passes null there.
     */
    public static void reportWithParams(HashMap<String, String> extraParams, final Context context, int flag, String pkgName, String plugIds) {
        reportWithFlag(extraParams, context, flag, pkgName, plugIds, true);
    }

    public static void reportWithParamsAndExtra(HashMap<String, String> extraParams, final Context context, int flag, String pkgName, String plugIds, String extra) {
        reportFull(extraParams, context, flag, pkgName, plugIds, extra, true);
    }

    public static void reportWithFlag(HashMap<String, String> extraParams, Context context, int flag, String pkgName, String plugIds, boolean isFirstInit) {
        DeviceInfoCollector.collectAndReport(extraParams, context, flag, pkgName, plugIds, null, isFirstInit);
    }

    public static void reportFull(HashMap<String, String> extraParams, Context context, int flag, String pkgName, String plugIds, String needInitCookie, boolean isFirstInit) {
        DeviceInfoCollector.collectAndReport(extraParams, context, flag, pkgName, plugIds, needInitCookie, isFirstInit);
    }

    /**
     * Device ids come first, then the product name, a fixed pair and the app id. The transaction
     * and order numbers are added only when non-empty, so an empty value leaves its key out rather
     * than sending "". Both callbacks report through reportStatus, making the payment post
     * followed by a status event in every branch.
     */
    public static void reportPayInfo(final Context context, VivoPayInfo payInfo) {
        HashMap<String, String> extraParams = new HashMap();
        DeviceInfoCollector.addDeviceIds(extraParams, context);
        String phoneType = Device.getProductName();
        extraParams.put(StringDecoder.decode(new byte[]{}, 77), phoneType);
        extraParams.put(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 111));
        String appId = payInfo.getAppId();
        extraParams.put(StringDecoder.decode(new byte[]{}, 178), appId);
        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            String transId = payInfo.getTransNo();
            extraParams.put(StringDecryptor.decrypt2(new byte[]{}, 159), transId);
        }
        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            String cpOrderId = payInfo.getCpOrderNo();
            extraParams.put(StringDecryptor.decrypt2(new byte[]{}, 201), cpOrderId);
        }
        String channelParams = ChannelInfoManager.getInstance().getChannelParams();
        extraParams.put(StringDecryptor.decrypt2(new byte[]{}, 149), channelParams);
        extraParams.put(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 224));
        DataLoader.load(ConfigUrls.reportUrl, extraParams, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError errorInfo) {
                ReportUtils.reportStatus(context, false, errorInfo.getMessage());
            }

            @Override
            public void onDataLoadSucceeded(DataResult response) {
                // A null response or any code other than 200 counts as failure. Null is reported
                // with an empty string, since getData cannot be called on it.
                if (response == null || response.getCode() != 200) {
                    ReportUtils.reportStatus(context, false, response == null ? "" : (String) response.getData());
                } else {
                    // On success the status data is the channel params string, not the server
                    // response.
                    ReportUtils.reportStatus(context, true, ChannelInfoManager.getInstance().getChannelParams());
                }
            }
        }, new DataParser() {
            @Override
            public DataResult parseData(JSONObject obj) throws JSONException {
                // A null JSON object gives a null result. Otherwise each field is set only when
                // the object has the key checked before it, and an absent key leaves the
                // DataResult default.
                DataResult result = null;
                if (obj != null) {
                    result = new DataResult();
                    if (obj.has(StringDecoder.decode(new byte[]{}, 131))) {
                        result.setData(obj.getString(StringDecoder.decode(new byte[]{}, 150)));
                    }
                    if (obj.has(StringDecoder.decode(new byte[]{}, 104))) {
                        result.setCode(obj.getInt(StringDecryptor.decrypt2(new byte[]{}, 20)));
                    }
                }
                return result;
            }
        });
    }

}
