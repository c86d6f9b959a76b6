/*
 * Routes one broadcast action to in-process listeners grouped by topic. Callers add listeners per
 * topic with addListener, then call registerTopic, which registers a single BroadcastReceiver
 * through the global context once that topic has listeners. Each received intent becomes a
 * BroadcastData whose data string is matched against the topic keys. Listeners run at once unless
 * ActivityTracker reports a paused state; in that case the event is stored per topic and replayed
 * on the next foreground callback. Removing the last topic, directly or through
 * removeListenerFromAll, unregisters the receiver, clears all state and resets the singleton.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.mobilead.activity.ActivityTracker;
import com.vivo.mobilead.manager.GlobalContextHolder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 广播管理类，对外提供注册 和 反注册 功能，将广播的发送和接收隔离，对broadcast进行统一封装
 */
public class ActionDispatcher {
    // 缓存不同类型 对应的Listener监听，支持 多个自定义 topic 处理分发
    private Map<String,List<EventListener>> listeners;
    /**
     * Created on the first registerReceiver call and reused afterwards; it only forwards each
     * matching intent to the anonymous dispatch listener built there.
     */
    private EventReceiver receiver;
    // 解决多次注册的问题
    private final AtomicInteger refCount = new AtomicInteger(0);
    // 未处理的事件
    private Map<String, BroadcastData> pendingEvents;

    /**
     * Only the listener map is created here; pendingEvents stays null until an event arrives while
     * paused.
     */
    private ActionDispatcher() {
        listeners = new ConcurrentHashMap<>();
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object;
     * unregister sets it back to null, so the next getInstance builds a fresh dispatcher with
     * empty state.
     */
    private static volatile ActionDispatcher instance = null;

    public static ActionDispatcher getInstance() {
        if (instance == null) {
            synchronized (ActionDispatcher.class) {
                if (instance == null) {
                    instance = new ActionDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 不同类型 的Listener 存放在不同的List里面，最外层用Map<String,List<EventListener>>，分不同的Topic区分，方便事件的分发
     */
    public void addListener(String topic, EventListener listener) {
        // Empty topics and null listeners are ignored without any error.
        if (TextUtils.isEmpty(topic) || listener == null) {
            return;
        }
        if (listeners == null) {
            return;
        }
        // A new topic gets a CopyOnWriteArrayList so the dispatch loops can iterate while
        // listeners are added or removed. Adding the same listener twice stores it twice, and it
        // is then called twice per event; hasListener lets callers check first.
        if(!listeners.containsKey(topic)) {
            // 允许动态 移除和添加监听
            List<EventListener> eventListeners = new CopyOnWriteArrayList<>();
            eventListeners.add(listener);
            listeners.put(topic, eventListeners);
        } else {
            List<EventListener> eventListeners = listeners.get(topic);
            if (eventListeners != null) {
                eventListeners.add(listener);
            }
        }
    }

    /**
     * 判断监听是否已经注册
     */
    public boolean hasListener(String topic, EventListener listener){
        if (TextUtils.isEmpty(topic) || listener == null) {
            return false;
        }
        if (listeners == null) {
            return false;
        }
        List<EventListener> eventListenerSet = listeners.get(topic);
        if (eventListenerSet != null && eventListenerSet.size() > 0) {
            for (EventListener eventListener : eventListenerSet) {
                // Comparison is by identity, so an equal but distinct listener object does not
                // count as registered.
                if (eventListener == listener) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 移除一个topic 下所有的listeners
     */
    public void removeTopic(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        if (listeners == null) {
            return;
        }
        if (listeners.containsKey(topic)) {
            listeners.remove(topic);
            // Dropping the last topic unregisters the receiver, and unregister also resets the
            // singleton, so the next getInstance call returns a new dispatcher.
            if (listeners.size() == 0) {
                unregister();
            }
        }
    }

    /**
     * 注册
     */
    public void registerTopic(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }

        if (listeners == null) {
            return;
        }

        // The receiver is registered only for a topic that already has listeners, so addListener
        // must come before registerTopic; for a topic without listeners this call changes nothing.
        if (listeners.containsKey(topic)) {
            registerReceiver();
        }
    }

    /**
     * 从所有监听中，移除这个监听
     */
    public void removeListenerFromAll(EventListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null || listeners.size() <= 0) {
            return;
        }
        // The ConcurrentHashMap allows entries to be removed while it is iterated. A listener
        // stored under several topics is removed from each of them, and every topic left empty is
        // dropped.
        for (Map.Entry<String, List<EventListener>> entry : listeners.entrySet()) {
            if (entry != null) {
                List<EventListener> eventListeners = entry.getValue();
                if (eventListeners != null && eventListeners.size() > 0) {
                    if (eventListeners.contains(listener)) {
                        eventListeners.remove(listener);
                        if (eventListeners.size() == 0) {
                            listeners.remove(entry.getKey());
                            if (listeners.size() == 0) {
                                unregister();
                            }
                        }
                    }
                }
            }
        }
    }

    private void registerReceiver() {
        // refCount works as a registered flag: at 1 the receiver is already registered, so several
        // topics share one registration.
        if (refCount.get() == 1) {
            return;
        }
        refCount.incrementAndGet();

        IntentFilter filter = new IntentFilter();
        // The filter holds a single action from StringDecoder; EventReceiver checks the incoming
        // action again before it dispatches.
        filter.addAction(StringDecoder.decode(new byte[]{}, 228));

        if (receiver == null) {
            receiver = new EventReceiver(new EventListener() {
                @Override
                public void onEvent(BroadcastData data) {
                    // The data string is the topic key, so events without one cannot be routed and
                    // are dropped.
                    if (listeners == null || data == null || TextUtils.isEmpty(data.getData())) {
                        return;
                    }

                    for (Map.Entry<String, List<EventListener>> m : listeners.entrySet() ) {
                        // Only the topic whose key equals the event data is notified; an event
                        // with data "x" reaches the listeners under topic "x" and no others.
                        if (m != null && data.getData().equals(m.getKey())) {
                            // While paused, the event is stored instead of delivered.
                            // pendingEvents keeps one event per topic, so a later paused event for
                            // the same topic replaces the earlier one.
                            if (!ActivityTracker.getInstance().isPaused()) {
                                if (m.getValue() != null && m.getValue().size() > 0) {
                                    for (EventListener listener : m.getValue()) {
                                        if (listener != null) {
                                            listener.onEvent(data);
                                        }
                                    }
                                }
                            } else {
                                if (pendingEvents == null) {
                                    pendingEvents = new ConcurrentHashMap<>();
                                }
                                pendingEvents.put(data.getData(),data);
                            }
                        }
                    }
                }
            });
        }

        Context context = GlobalContextHolder.getInstance().getContext();
        if (context != null) {
            // From Android O (API 26) the overload with flags is used, and RECEIVER_EXPORTED lets
            // the receiver get broadcasts sent by other apps.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }

        // Each registration installs a callback whose onForeground replays the stored events.
        ActivityTracker.getInstance().setCallback(new ActivityTracker.Callback2() {
            @Override
            public void onForeground() {
                if (pendingEvents == null) {
                    return;
                }
                // Stored events go only to topics that still have listeners; an entry whose topic
                // has no listeners stays stored until unregister clears it.
                for (Map.Entry<String,BroadcastData> mEntry : pendingEvents.entrySet()) {
                    if (mEntry != null) {
                        if (!TextUtils.isEmpty(mEntry.getKey())) {
                            if (listeners != null) {
                                if (listeners.get(mEntry.getKey()) != null) {
                                    if (listeners.get(mEntry.getKey()).size() > 0) {
                                        for (EventListener listener : listeners.get(mEntry.getKey())) {
                                            BroadcastData value = mEntry.getValue();
                                            String key = mEntry.getKey();
                                            if (listener != null) {
                                                if (value != null && !TextUtils.isEmpty(key)) {
                                                    int type = value.getType();
                                                    // The stored type decides what is replayed. Type 1
                                                    // delivers the event itself; type 2 first sends a
                                                    // built type-1 event and then the original; type 3
                                                    // sends built type-1 and type-2 events and then the
                                                    // original. A type-3 event for a topic with two
                                                    // listeners therefore makes six onEvent calls. Any
                                                    // other type delivers nothing but is still removed
                                                    // below.
                                                    switch (type) {
                                                        case 1:
                                                            listener.onEvent(value);
                                                            break;
                                                        case 2:
                                                            // 处理 type 1
                                                            listener.onEvent(new BroadcastData(1, value.getData()));
                                                            // 处理type 2 的逻辑
                                                            listener.onEvent(value);
                                                            break;
                                                        case 3:
                                                            // 处理 type 1
                                                            listener.onEvent(new BroadcastData(1, value.getData()));
                                                            // 处理 type 2
                                                            listener.onEvent(new BroadcastData(2, value.getData()));
                                                            // 处理 type 3
                                                            listener.onEvent(value);
                                                            break;
                                                    }
                                                    // Removal happens inside the listener loop, but the
                                                    // entry already obtained keeps its value, so the
                                                    // topic's remaining listeners still receive the
                                                    // event.
                                                    if (pendingEvents != null) {
                                                        pendingEvents.remove(key);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onBackground() {

            }
        });
    }

    private void unregister() {
        // At 0 nothing is registered, so repeated calls return early.
        if (refCount.get() == 0) {
            return;
        }
        refCount.decrementAndGet();
        if (receiver != null) {
            if (GlobalContextHolder.getInstance().getContext() != null) {
                GlobalContextHolder.getInstance().getContext().unregisterReceiver(receiver);
            }
        }
        if (pendingEvents != null) {
            pendingEvents.clear();
        }
        // After the maps are cleared the singleton is reset, so later getInstance calls start from
        // empty state.
        instance = null;
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Checks the action and turns the intent into BroadcastData before passing it to the single
     * listener given at construction. This keeps Intent handling out of the dispatcher.
     */
    public static class EventReceiver extends BroadcastReceiver {
        private EventListener listener;

        public EventReceiver(EventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // The decrypted constant is on the left, so a null action just fails the check.
            if (StringDecryptor.decrypt2(new byte[]{}, 169).equals(action)) {
                if (listener != null) {
                    BroadcastData data = new BroadcastData(intent);
                    // 将分发器 和 监听 解耦
                    listener.onEvent(data);
                }
            }
        }
    }
}
