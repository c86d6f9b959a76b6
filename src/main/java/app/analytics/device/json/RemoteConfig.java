package app.analytics.device.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.asset.crypto.AppLogger;
import app.asset.crypto.ConstantStrings;
import app.asset.crypto.SecureStore;
import app.config.store2.ConfigStore;
import app.http.HttpClientManager;
import app.http.HttpResult;
import app.log.task.TaskExecutor;

/**
 * The stats server's event config, kept in SecureStore as JSON: events sent at once ("realtime"), events a
 * blocked user may still send ("pending"), and lists of events kept as session records ("lists").
 */
public class RemoteConfig {

    public static RemoteConfig instance;

    public final List<String> realtimeEvents = new ArrayList<>();
    public final List<String> pendingIds = new ArrayList<>();
    public final List<List<String>> eventLists = new ArrayList<>();

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public synchronized void refreshLists() {
        realtimeEvents.clear();
        pendingIds.clear();
        eventLists.clear();
        try {
            JSONObject config = new JSONObject(SecureStore.getString(ConstantStrings.REMOTE_CONFIG_KEY, "{}"));
            readList(config.optJSONArray("realtime"), realtimeEvents);
            readList(config.optJSONArray("pending"), pendingIds);
            JSONArray lists = config.optJSONArray("lists");
            for (int i = 0; lists != null && i < lists.length(); i++) {
                List<String> list = new ArrayList<>();
                readList(lists.optJSONArray(i), list);
                eventLists.add(list);
            }
        } catch (Throwable e) {
            AppLogger.debug("RemoteConfig", "config: " + e);
        }
    }

    private static void readList(JSONArray array, List<String> into) {
        for (int i = 0; array != null && i < array.length(); i++) {
            into.add(array.optString(i));
        }
    }

    public void fetchRemoteConfig() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResult result = HttpClientManager.getInstance().get2(ConfigStore.getInstance().getStoredValue());
                    if (result.getCode() == 200) {
                        SecureStore.putString(ConstantStrings.REMOTE_CONFIG_KEY, new JSONObject(result.getBody()).toString());
                        refreshLists();
                    }
                } catch (Throwable e) {
                    AppLogger.debug("RemoteConfig", "fetch: " + e);
                }
            }
        });
    }

    public synchronized boolean shouldRequest(String eventName) {
        return realtimeEvents.contains(eventName);
    }

    public synchronized boolean isPendingId(String eventName) {
        return pendingIds.contains(eventName);
    }

    public synchronized int findListIndex(String eventName) {
        for (int i = 0; i < eventLists.size(); i++) {
            if (eventLists.get(i).contains(eventName)) {
                return i;
            }
        }
        return -1;
    }

    public void reportEvent(int index, String eventName, Map<String, Object> params) {
        StatisticsAgent.getInstance().persistEvent(eventName, new HashMap<>(params));
    }
}
