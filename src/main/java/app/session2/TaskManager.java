package app.session2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.dispatch.MessageCallback;
import app.event.dispatch.StringCallback;

/**
 * The statistics bus: listeners take the config message when StatsManager starts, and the handlers of
 * each topic take every event name that StatsManager is handed.
 */
public class TaskManager {

    public static TaskManager instance;

    public String message = "";
    public final List<MessageCallback> listeners = new ArrayList<>();
    public final HashMap<String, List<StringCallback>> handlers = new HashMap<>();

    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public synchronized void addListener(MessageCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void addHandler(String topic, StringCallback handler) {
        if (!handlers.containsKey(topic)) {
            handlers.put(topic, new ArrayList<StringCallback>());
        }
        handlers.get(topic).add(handler);
    }

    public void safeDispatchAll() {
        for (MessageCallback listener : new ArrayList<>(listeners)) {
            try {
                listener.onResult(message);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyHandlers(String name, HashMap<String, String> params) {
        HashMap<String, List<StringCallback>> topics;
        synchronized (this) {
            topics = new HashMap<>(handlers);
        }
        for (Map.Entry<String, List<StringCallback>> topic : topics.entrySet()) {
            for (StringCallback handler : topic.getValue()) {
                try {
                    handler.onCallBack(topic.getKey(), name);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
