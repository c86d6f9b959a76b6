/*
 * Collects analytics events as maps, adds common fields and stored user parameters to them, and
 * then either sends each one at once through ReportCache or stores it there for a batched upload.
 * A single shared instance holds the context, an initialized flag and the session start time.
 * Until initialize succeeds, trackEvent hands enriched events to ConfigStore's cache instead of
 * dispatching them. Start and stop callbacks for IBase activities bracket a session whose length
 * in milliseconds goes to OrderManager, and each such stop also triggers an upload of cached
 * reports.
 */
package app.analytics.device.json;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.analytics.device.DeviceInfo;
import app.asset.crypto.AppLogger;
import app.asset.crypto.NetworkTimeClock;
import app.asset.crypto.SecureStore;
import app.config.store2.ConfigStore;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import com.android.hgj.base.IBase;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 埋点核心管理类
 * 负责事件追踪、数据上报和会话管理
 */
public class StatisticsAgent {

    /**
     * 单例实例
     */
    public static StatisticsAgent instance;

    /**
     * 应用上下文
     */
    public Context context;

    /**
     * 会话开始时间
     */
    public long sessionStartTime = 0;

    /**
     * SDK初始化标志
     */
    public boolean initialized = false;

    /**
     * 获取StatisticsAgent单例实例
     *
     * @return StatisticsAgent单例
     */
    public static StatisticsAgent getInstance() {
        // Created on the first call; later calls return the object kept in the static field.
        if (instance == null) {
            instance = new StatisticsAgent();
        }
        return instance;
    }

    /**
     * 初始化SDK
     *
     * @param context Application上下文
     */
    public void init(Application context) {
        // Only refreshes RemoteConfig lists and restores ConfigStore events; neither context nor
        // initialized is set here, so initialize is still needed before events are dispatched.
        RemoteConfig.getInstance().refreshLists();
        ConfigStore.getInstance().restoreEvents();
    }

    /**
     * 设置用户参数
     *
     * @param data 用户参数
     */
    public void reportData(Map<String, Object> data) {

        ConfigStore.getInstance()
                .setUserParams(data);
    }

    /**
     * 保存字符串值
     *
     * @param value 值
     */
    public void saveValue(String value) {

        SecureStore.putString(StringDecryptor.decrypt2(new byte[]{}, 141), value);
    }

    /**
     * 发送埋点事件
     *
     * @param eventName 事件名称
     * @param params    日志上报参数
     */
    public synchronized void trackEvent(String eventName, Map<String, Object> params) {

        // The order matters: interception, trimming, filling a null map, adding common fields,
        // then either caching (before init) or dispatching or storing, then an upload check.
        try {
            // Interception sees the untrimmed name and the caller's map before common fields are
            // added, so intercepted events do not advance the counters that addCommonParams
            // increments.
            if (interceptEvent(eventName, params)) return;
            // 去除空格
            eventName = trimValue(eventName);

            // A null map becomes a new HashMap so fields can be put into it; a map the caller
            // supplies is modified in place.
            if (params == null) {
                params = new HashMap<>();
            }

            // 添加公共参数
            addCommonParams(eventName, params);

            // 检查SDK是否已初始化
            if (!initialized) {
                // Before initialization the event already carries its timestamp, id and counters,
                // because addCommonParams ran first.
                ConfigStore.getInstance().cacheEvent(eventName, params);
                return;
            }

            // 记录事件
            OrderManager.getInstance().onEvent(eventName, params);

            // 分发事件
            if (!dispatchEvent(eventName, params)) {
                // 保存到本地缓存
                app.report.cache.ReportCache.getInstance().insertReportRecord(eventName, new JSONObject(params).toString());
            }

            // 检查上报条数
            int countRecords = app.report.cache.ReportCache.getInstance().countRecords();
            // With 29 stored records nothing is uploaded, and the 30th triggers an upload; the
            // check runs again after every tracked event while the count stays at 30 or more.
            if (countRecords >= 30) {
                // 触发上报
                app.report.cache.ReportCache.getInstance().uploadCachedReports();
            }
        } catch (Throwable e) {
            // Any Throwable, including one from JSON conversion or a config call, is logged and
            // swallowed, so callers never learn that the event was lost.
            e.printStackTrace();
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 14),
                    StringDecoder.decode(new byte[]{}, 127) + e);
        }
    }

    /**
     * 初始化
     */
    public void initialize(Context context) {

        // Later calls do nothing only after a full success; if a step threw, initialized stays
        // false and the next call repeats every step, startSdk included.
        if (initialized) return;

        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 63),
                StringDecryptor.decrypt2(new byte[]{}, 199));

        // Set before the try, so the context stays stored even when a later step fails.
        this.context = context;

        try {
            // 启动SDK
            startSdk();

            // Resets a stored integer to 0 on each initialization run that reaches this step.
            ConfigStore.getInstance()
                    .saveInt(StringDecoder.decode(new byte[]{}, 66), 0);

            // 启动远程配置
            RemoteConfig.getInstance().fetchRemoteConfig();

            // 校准网络时间
            NetworkTimeClock.getInstance().syncTime();

            // 初始化缓存上报
            app.report.cache.ReportCache.getInstance().initHelpers(context);

            // 刷新设备信息
            DeviceInfo.getInstance().refresh();

            // 加载事件数据
            OrderManager.getInstance().loadFromPrefs();

            // 启动任务调度
            TaskScheduler.getInstance().start();

            // 加载会话信息
            ConfigStore.getInstance().restoreSessionParams();

            // 加载用户信息
            ConfigStore.getInstance().restoreUserParams();

            // 获取会话上报
            app.report.cache.ReportCache.getInstance().loadAndUploadSession();


            // Set only when every step above has returned without throwing; trackEvent reads this
            // flag to choose between caching and dispatching.
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 221),
                    StringDecryptor.decrypt2(new byte[]{}, 36) + e);
        }
    }

    /**
     * 设置用户ID
     *
     * @param userId 用户ID
     */
    public void setUserId(String userId) {

        ConfigStore.getInstance().parseSessionJson(userId);
    }

    /**
     * 通知Activity启动
     *
     * @param activity 当前Activity
     */
    public void onActivityStart(Activity activity) {

        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 0),
                StringDecryptor.decrypt2(new byte[]{}, 161) + activity.getLocalClassName());

        // Only IBase activities affect session timing; other activities are only logged.
        if (activity instanceof IBase) {
            // 记录会话开始时间
            if (sessionStartTime == 0) {
                // A value of 0 means no session is open; an existing start is never overwritten,
                // so repeated starts keep the earliest time.
                sessionStartTime = NetworkTimeClock.getInstance().getCurrentDate().getTime();
            }
        }
    }

    /**
     * 记录首次启动时间
     */
    public void recordFirstLaunch() {

        long firstLaunchTime = SecureStore.getLong(StringDecoder.decode(new byte[]{}, 196), 0);
        // A missing value reads as 0 and counts as not yet recorded; once a nonzero time is
        // stored, later calls leave it alone.
        if (firstLaunchTime == 0) {
            SecureStore.putLong(StringDecoder.decode(new byte[]{}, 7),
                    NetworkTimeClock.getInstance().getCurrentDate().getTime());
        }
    }

    /**
     * 通知Activity停止
     *
     * @param activity 当前Activity
     */
    public void onActivityStop(Activity activity) {

        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 165),
                StringDecoder.decode(new byte[]{}, 90) + activity.getLocalClassName());

        if (activity instanceof IBase) {
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 251),
                    StringDecryptor.decrypt2(new byte[]{}, 204) + sessionStartTime);

            // Locks the same monitor as trackEvent, so reading and clearing sessionStartTime
            // cannot interleave with event tracking.
            synchronized (this) {
                // 计算会话持续时间
                if (sessionStartTime > 0) {
                    long currentTime = NetworkTimeClock.getInstance().getCurrentDate().getTime();
                    // Milliseconds between start and now; for example, a start of 1,000,000 and a
                    // current time of 1,045,000 give 45000.
                    int sessionDuration = (int) (currentTime - sessionStartTime);
                    // Cleared before reporting, so the next IBase start opens a new session.
                    sessionStartTime = 0;

                    // 记录会话时长
                    if (sessionDuration > 0) {
                        OrderManager.getInstance().report(sessionDuration);
                    }
                }
            }

            // Runs on every IBase stop, even when no session was open.
            app.report.cache.ReportCache.getInstance().uploadCachedReports();
        }
    }

    /**
     * 更新最近活跃时间
     */
    public void startSdk() {

        ConfigStore.getInstance().updateLastActiveTime();
    }

    /**
     * 根据距上次记录的时间是否已满一天返回对应状态
     */
    public String getDayStatus() {
        long currentTimeMillis = NetworkTimeClock.getInstance().getCurrentDate().getTime();
        long keyLoginTime = SecureStore.getLong(StringDecoder.decode(new byte[]{}, 165), 0);
        long differenceMillis = currentTimeMillis - keyLoginTime;
        // The threshold is 86,400,000 ms; a missing stored time reads as 0, so the difference
        // equals the current time and the first branch is returned.
        if (differenceMillis >= 24 * 60 * 60 * 1000L) {
            return StringDecoder.decode(new byte[]{}, 190);
        } else {
            return StringDecoder.decode(new byte[]{}, 93);
        }
    }

    /**
     * 上报状态变化
     *
     * @param types     类型
     * @param stateFrom 原状态
     * @param stateTo   新状态
     */
    public void reportStatus(int types, String stateFrom, String stateTo) {

        // The status record goes through trackEvent, so interception, common fields and the
        // initialization check all apply to it.
        HashMap<String, Object> params = OrderManager.getInstance()
                .buildRecord(types, stateFrom, stateTo);
        trackEvent(StringDecryptor.decrypt2(new byte[]{}, 101), params);
    }

    /**
     * 发送事件
     */
    public final boolean dispatchEvent(String eventName, Map<String, Object> params) {

        // Returns true only when RemoteConfig allows an immediate request; on false, trackEvent
        // stores the event in the local report cache instead.
        if (RemoteConfig.getInstance().shouldRequest(eventName)) {
            app.report.cache.ReportCache.getInstance().submitReport(eventName, params);
            return true;
        }
        return false;
    }

    /**
     * 发送事件
     */
    public void sendEvent(String eventName, HashMap<String, Object> params) {

        // Skips interception, common fields and the initialization check, and submits the map as
        // given.
        app.report.cache.ReportCache.getInstance().submitReport(eventName, params);
    }

    public void reportStringData(String s, HashMap<String, String> params) {

        // Passes the string-valued map to ConfigStore unchanged; no common fields are added.
        ConfigStore.getInstance().sendEvent(s, params);
    }

    /**
     * 保存会话记录并立即上报
     */
    public void persistEvent(String s, HashMap<String, Object> p) {

        // The map is serialized to JSON as a session record, and the session upload runs right
        // after it.
        app.report.cache.ReportCache.getInstance().insertSessionRecord(s, new JSONObject(p).toString());

        app.report.cache.ReportCache.getInstance().loadAndUploadSession();
    }


    /**
     * 拦截事件，返回true表示该事件不再继续上报
     */
    public boolean interceptEvent(String eventName, Map<String, Object> params) {

        // While ConfigStore reports a session count of 0, every event is dropped with a log line.
        if (ConfigStore.getInstance().getSessionCount() == 0) {
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 107),
                    StringDecryptor.decrypt2(new byte[]{}, 214));
            return true;
        }

        String keyUserId = SecureStore.getString(StringDecoder.decode(new byte[]{}, 199), "");
        // When the stored value matches a fixed decoded string, only events that RemoteConfig
        // reports as pending get through; the others are dropped.
        if (StringDecryptor.decrypt2(new byte[]{}, 150).equals(keyUserId)) {
            if (!RemoteConfig.getInstance().isPendingId(eventName)) {
                AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 235),
                        eventName + StringDecryptor.decrypt2(new byte[]{}, 104) + keyUserId + StringDecoder.decode(new byte[]{}, 228));
                return true;
            }
        }

        int index = RemoteConfig.getInstance().findListIndex(eventName);
        // An event found in a RemoteConfig list goes to reportEvent with its index and is consumed
        // here, so it never reaches dispatch or the local cache.
        if (index != -1) {
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 198),
                    StringDecoder.decode(new byte[]{}, 73) + eventName + StringDecoder.decode(new byte[]{}, 190) + params);
            RemoteConfig.getInstance().reportEvent(index, eventName, params);
            return true;
        }

        return false;
    }

    /**
     * 添加公共参数
     */
    public void addCommonParams(String eventName, Map<String, Object> params) {

        params.put(StringDecoder.decode(new byte[]{}, 246), eventName);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 163), NetworkTimeClock.getInstance().getCurrentDate().getTime());
        params.put(StringDecoder.decode(new byte[]{}, 11),
                UUID.randomUUID().toString());
        // Each call increments two ConfigStore counters by 1, including calls for events that are
        // cached before initialization.
        params.put(StringDecoder.decode(new byte[]{}, 171),
                ConfigStore.getInstance()
                        .incrementCounter(StringDecoder.decode(new byte[]{}, 129), 1));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 159),
                ConfigStore.getInstance()
                        .incrementCounter(StringDecoder.decode(new byte[]{}, 168),
                                1));
        // Recorded as 1 or 0 from NetworkTimeClock's synced flag.
        params.put(StringDecoder.decode(new byte[]{}, 22), NetworkTimeClock.getInstance().synced ? 1 : 0);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 13),
                SecureStore.getString(StringDecoder.decode(new byte[]{}, 10), ""));
        params.put(StringDecoder.decode(new byte[]{}, 161), NetworkTimeClock.getInstance().getElapsedRealtime());
        params.put(StringDecoder.decode(new byte[]{}, 55),
                Utils.OJJzMWMg());
        params.put(StringDecoder.decode(new byte[]{}, 1),
                Utils.DVJz());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 238),
                Utils.Pkhqlc());
        params.put(StringDecoder.decode(new byte[]{}, 11),
                Utils.nEUhVm());
        params.put(StringDecoder.decode(new byte[]{},122),
                Utils.LIcFhEgBhpLfPscgo());
        // 合并用户参数
        HashMap<String, Object> userParams = ConfigStore.getInstance().userParams;
        // User parameters are merged last, so on a key clash they replace the common fields set
        // above.
        if (userParams != null && userParams.size() > 0) {
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 205),
                    StringDecryptor.decrypt2(new byte[]{}, 127) + userParams);
            params.putAll(userParams);
        }
    }

    /**
     * 去除空格
     */
    public final String trimValue(String value) {

        try {
            // 去除空格
            if (!TextUtils.isEmpty(value)) {
                // A null or empty value is returned unchanged, so trackEvent can carry a null name
                // onward; otherwise leading and trailing whitespace is removed.
                value = value.trim();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 停止任务调度
     */
    public void flushCache() {

        // Only stops TaskScheduler; no cached report is uploaded here.
        TaskScheduler.getInstance().stop();
    }

    /**
     * 标记会话开始时间
     */
    public void markStartTime() {

        NetworkTimeClock.getInstance().getCurrentDate().getTime();
        // Same rule as onActivityStart, but without the IBase check: an open session's start time
        // is kept.
        if (sessionStartTime == 0) {
            sessionStartTime = NetworkTimeClock.getInstance().getCurrentDate().getTime();
        }
    }
}
