/*
 * Gathers analytics events and forwards them to the Umeng SDK. init must run once first: it
 * records the start time, configures Umeng and registers a crash client by reflection. Event
 * methods build a parameter map through buildEventParams, which starts from buildBaseParams and
 * adds elapsed time and a capped duration. They merge in caller entries and hand the map to
 * sendEvent, which logs it and rebuilds it with buildLogParams before calling MobclickAgent.
 * Shared static state is the init flag, the start timestamp and the channel string;
 * reportStatusEvent goes through AdClickHandler instead.
 */
package app.analytics2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.report.EventReporter;
import app.report.SdkManager;
import app.asset.crypto.DeviceHelper;
import app.asset.crypto.AppLogger;
import app.log.click.AdClickHandler;
import crash.report.CrashReportClient;

public class AnalyticsReporter {

    public static final String TAG = StringDecoder.decode(new byte[] {}, 249);
    /** 是否已初始化 */
    private static boolean initialized = false;
    /**
     * Starts empty and is overwritten by reportTimedEvent only when the event name equals one
     * specific constant.
     */
    private static String channel = "";
    /** 初始化时的时间戳（毫秒） */
    private static long startTimeMillis;

    /**
     * Passes a duration of 0, so buildEventParams measures the duration from EventReporter's start
     * time.
     */
    public static void reportTimedEvent(String str) {
        if (StringDecryptor.decrypt2(new byte[] {}, 248).equals(str)) {
            channel = Utils.kyIkGLnJd();
        }
        sendEvent(str, buildEventParams(str, 0));
    }

    /**
     * Combines buildBaseParams(null) with the milliseconds elapsed since init and a duration in
     * seconds capped at 40.
     */
    private static HashMap<String, Object> buildEventParams(String eventName, int durationSeconds) {
        HashMap<String, Object> map = buildBaseParams(null);
        // 计算自初始化以来经过的时间（ms）
        int elapsed = (int) (System.currentTimeMillis() - startTimeMillis);
        // A clock set backwards makes the difference negative, so it is clamped to 0.
        if (elapsed < 0) {
            elapsed = 0;
        }
        map.put(StringDecoder.decode(new byte[] {}, 113), Integer.valueOf(elapsed));

        int duration;
        // 未传入时长时，按 EventReporter 的起始时间计算（sec）
        if (durationSeconds == 0) {
            // Zero means the duration is measured here. For example, 12,500 ms since
            // EventReporter's start divided by 1000 gives 12 seconds, because integer division
            // truncates.
            durationSeconds = (int) (System.currentTimeMillis() - EventReporter.getStartTime());
            duration = durationSeconds / 1000;
        } else {
            duration = durationSeconds;
        }
        // For example, 95 s stores 40 as an Integer, "40" as a String, and one extra fixed entry.
        // 12 s stores 12 and "12" under the keys of the other branch.
        if (duration > 40) {
            // 上限为 40
            map.put(StringDecryptor.decrypt2(new byte[] {}, 153), Integer.valueOf(40));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(40);
            map.put(StringDecoder.decode(new byte[] {}, 158), stringBuilder.toString());
            map.put(StringDecoder.decode(new byte[] {}, 3), StringDecryptor.decrypt2(new byte[] {}, 4));
        } else {
            map.put(StringDecryptor.decrypt2(new byte[] {}, 156), Integer.valueOf(duration));
            map.put(StringDecoder.decode(new byte[] {}, 185), duration + "");
        }
        return map;
    }

    /**
     * Caller entries are put after the generated ones, so a matching key in extra replaces the
     * computed value. A null extra sends only the generated map.
     */
    public static void reportEventWithParams(String eventName, Map<String, Object> extra) {
        HashMap eventParams = buildEventParams(eventName, 0);
        if (extra != null) {
            eventParams.putAll(extra);
        }
        sendEvent(eventName, eventParams);
    }

    /**
     * 初始化统计系统，并注册崩溃回调
     * 
     * @param context 上下文
     */
    public static void init(Context context) {
        // Repeated calls return here, so the start time and the Umeng setup happen only on the
        // first call.
        if (initialized) {
            return;
        }
        initialized = true;
        // Set before any SDK setup, so buildEventParams measures elapsed time from the start of
        // init.
        startTimeMillis = System.currentTimeMillis();
        UMGameAgent.init(context);

        String umengAppKey = DeviceHelper.getMetaDataValue(context, StringDecryptor.decrypt2(new byte[] {}, 62));
        String umengPushSecret = DeviceHelper.getMetaDataValue(context, StringDecryptor.decrypt2(new byte[] {}, 52));
        String channelStr = Utils.nEUhVm();

        AppLogger.debug(
                StringDecoder.decode(new byte[] {}, 183),
                StringDecoder.decode(new byte[] {}, 80) + channelStr);

        // The app key and push secret come from values read through DeviceHelper.getMetaDataValue;
        // the 1 is passed as the device type argument.
        UMConfigure.init(context, umengAppKey, channelStr, 1, umengPushSecret);

        int logMode = Utils.joAYEUVhn();
        boolean isDebug = false;
        // Only a value of exactly 1 turns Umeng logging on; any other value leaves it off.
        if (logMode == 1) {
            isDebug = true;
        }
        AppLogger.debug(StringDecryptor.decrypt2(new byte[] {}, 23),
                StringDecryptor.decrypt2(new byte[] {}, 113) + isDebug);

        UMConfigure.setLogEnabled(isDebug);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        // Runs last, and any failure inside it is caught there, so crash registration never makes
        // init throw.
        registerCrashClient();
    }

    /**
     * 通过反射调用注册方法，将新的 CrashReportClient 实例传递进去。
     */
    private static void registerCrashClient() {
        try {
            CrashReportClient reportClient = new CrashReportClient();
            // The target class and its static method name are resolved at runtime. The method is
            // invoked with a null receiver and the new client as its single ICrashClient argument.
            Class<?> crashClient = Class.forName(StringDecryptor.decrypt2(new byte[] {}, 238));
            crashClient
                    .getMethod(StringDecryptor.decrypt2(new byte[] {},
                            224), new Class[] { ICrashClient.class })
                    .invoke(null, new Object[] { reportClient });

            AppLogger.debug(StringDecoder.decode(new byte[] {}, 146),
                    StringDecryptor.decrypt2(new byte[] {}, 74));
        } catch (Throwable th) {
            // Covers a missing class or method and any exception thrown by the invoked method; the
            // error is printed and logged, then ignored.
            th.printStackTrace();
            AppLogger.debug(StringDecoder.decode(new byte[] {}, 137),
                    StringDecryptor.decrypt2(new byte[] {}, 181) + th);
        }
    }

    /**
     * 构建通用事件参数映射，并与自定义 extra 合并。
     * 
     * @param extra 额外附加的键值对
     * @return 组合后参数的 HashMap<String, Object>
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> extra) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put(StringDecoder.decode(new byte[] {}, 36), Utils.DVJz());

        // Entries whose source string is null or empty are skipped, so the map holds two to four
        // base entries before extra is added.
        if (!TextUtils.isEmpty(Utils.DYfTtR())) {
            params.put(StringDecoder.decode(new byte[] {}, 80), Utils.DYfTtR());
        }
        if (!TextUtils.isEmpty(Utils.KrjdwCfREzruOeitB())) {
            params.put(StringDecoder.decode(new byte[] {}, 178), Utils.KrjdwCfREzruOeitB());
        }
        params.put(StringDecryptor.decrypt2(new byte[] {}, 150), Utils.OJJzMWMg());

        // Extra entries are copied last, so they override base entries that share a key.
        if (extra != null) {
            for (String key : extra.keySet()) {
                params.put(key, extra.get(key));
            }
        }
        return params;
    }

    /**
     * 构建上报事件使用的参数映射，与 buildBaseParams 类似，但输入 extra 为 Object 类型值。
     *
     * @param extra 额外的键值对
     * @return 组合后参数的 HashMap<String, Object>
     */
    public static HashMap<String, Object> buildLogParams(Map<String, Object> extra) {
        // Builds the same base entries as buildBaseParams under different keys, but takes Object
        // values so event maps can be passed in directly.
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put(StringDecoder.decode(new byte[] {}, 231), Utils.DVJz());

        if (!TextUtils.isEmpty(Utils.DYfTtR())) {
            params.put(StringDecoder.decode(new byte[] {}, 151), Utils.DYfTtR());
        }
        if (!TextUtils.isEmpty(Utils.KrjdwCfREzruOeitB())) {
            params.put(StringDecryptor.decrypt2(new byte[] {}, 250), Utils.KrjdwCfREzruOeitB());
        }
        params.put(StringDecoder.decode(new byte[] {}, 0), Utils.OJJzMWMg());

        // sendEvent passes its whole map here, so the caller's values win over the newly added
        // base values when a key is shared.
        if (extra != null) {
            for (String key : extra.keySet()) {
                params.put(key, extra.get(key));
            }
        }
        return params;
    }

    /**
     * A non-zero i is used directly as the duration in seconds and is still capped at 40 by
     * buildEventParams.
     */
    public static void reportEventWithDuration(String str, int i) {
        sendEvent(str, buildEventParams(str, i));
    }

    /**
     * Logs the name and the raw map first, then forwards the event to Umeng. If SdkManager has no
     * context, the event is only logged and then dropped.
     */
    public static void sendEvent(String str, Map<String, Object> map) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decode(new byte[] {}, 133));
        stringBuilder.append(str);
        stringBuilder.append(StringDecryptor.decrypt2(new byte[] {}, 6));
        stringBuilder.append(map);
        Log.i(StringDecoder.decode(new byte[] {}, 110), stringBuilder.toString());

        Context context = SdkManager.getInstance().getContext();
        if (context != null) {
            // A null map sends a bare event; otherwise the map is merged into buildLogParams
            // before sending.
            if (map != null) {
                MobclickAgent.onEventObject(context, str, buildLogParams(map));
            } else {
                MobclickAgent.onEvent(context, str);
            }
        }
    }

    /**
     * Sends a two-entry map through AdClickHandler rather than Umeng; nothing is sent when its
     * instance is null.
     */
    public static void reportStatusEvent(String str) {
        Log.d(StringDecoder.decode(new byte[] {}, 128), StringDecoder.decode(new byte[] {}, 134) + str);
        AdClickHandler handler = AdClickHandler.instance;
        if (handler != null) {
            HashMap hashMap = new HashMap();
            hashMap.put(StringDecoder.decode(new byte[] {}, 101), str);
            hashMap.put(StringDecoder.decode(new byte[] {}, 50), StringDecryptor.decrypt2(new byte[] {}, 177));
            AdClickHandler.instance.trackEvent(StringDecryptor.decrypt2(new byte[] {}, 213), hashMap);
        }
    }

    /**
     * Keeps only the characters the compiled pattern matches on their own and preserves their
     * order. For example, with three input characters where only the first and last match, the
     * result is those two.
     */
    public static String filterMatchingChars(String input) {
        try {

                    Pattern pattern = Pattern.compile(
                            StringDecryptor.decrypt2(
                                    new byte[] {
                                            114, 56, 55, 106, 109, 100, 106, 49, 114, 53, 43, 121, 105, 57,
                                            83, 73, 112, 102, 110, 88, 105, 54, 68, 57, 49, 119, 61, 61,
                                            10,
                                    },
                                    244));


            StringBuilder filteredText = new StringBuilder();
            for (char c : input.toCharArray()) {
                // Each character is tested as a one-character string with matches(), so only
                // patterns that describe a single character can keep anything.
                if (pattern.matcher(String.valueOf(c)).matches()) {
                    filteredText.append(c);
                }
            }

            String result = filteredText.toString();

            return result;
        } catch (Throwable th2) {
            // Any failure, including a NullPointerException from a null input, is logged, and the
            // input is returned unchanged (null stays null).
            th2.printStackTrace();
            StringBuilder stringBuilder2 = new StringBuilder();

            stringBuilder2
                    .append(StringDecryptor.decrypt2(new byte[] {}, 175));
            stringBuilder2.append(th2);
            Log.d(StringDecoder.decode(new byte[] {}, 87), stringBuilder2.toString());
            return input;
        }
    }

}
