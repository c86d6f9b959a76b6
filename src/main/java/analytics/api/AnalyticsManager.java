/*
 * Collects analytics events and app lifecycle callbacks, and passes them to provider objects that
 * are loaded by class name at runtime. applicationOnCreate reads a list of XML entries named by a
 * config value and splits them into two static name lists. It then instantiates the eager modules
 * at once. init later starts the event thread and loads the lazy modules, so it has to run after
 * applicationOnCreate for the lazy names to be present. event(String, HashMap) queues a copy of
 * each event; the thread drains the queue in batches and hands each event to the providers,
 * keyBehaviorEvent and StatsFacade.
 */
package analytics.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.stats.StatsReporter;

import java.io.ByteArrayInputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import app.asset.crypto.AppLogger;
import app.asset.crypto.EncryptedAssetLoader;
import app.asset.crypto.SecureStore;
import app.config.bridge.ConfigBridge;
import app.config.store.PromoDialog;
import app.log.registry.SingletonBase;
import app.report.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.w3c.dom.Element;

/**
 * Singleton held by SingletonBase; getInstance casts the instance registered for this class.
 */
public class AnalyticsManager extends SingletonBase {
    public static AnalyticsManager getInstance() {
        return ((AnalyticsManager) SingletonBase.getInstance(AnalyticsManager.class));
    }

    /**
     * Class names taken from the first tag of each config entry and loaded only when init runs;
     * being static, it is cleared by every readModuleConfig call.
     */
    private static final List<String> lazyModuleNames = new ArrayList<String>();
    /**
     * Class names taken from the second tag, loaded right away in applicationOnCreate.
     */
    private static final List<String> moduleNames = new ArrayList<String>();
    /**
     * Queue of event names paired with copies of their parameters, guarded by its own monitor;
     * event() fills it and eventThread empties it.
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents = new ArrayList<Map.Entry<String, HashMap<String, String>>>();
    /**
     * Value getActiveFlag falls back to when reading the config throws; set through setActiveFlag.
     */
    private int activeFlag = 0;
    /**
     * Providers whose init returned true in loadModule; every forwarding method walks it in
     * insertion order.
     */
    private final List<AnalyticsProvider> eventListeners = new ArrayList<AnalyticsProvider>();
    /**
     * Makes init run its body once, so the thread is started at most once; a second Thread.start
     * would throw IllegalThreadStateException.
     */
    private boolean initialized = false;
    private Application application = null;
    // Drains queued events in batches; event() wakes it up.
    private Thread eventThread = new Thread() {
        @Override
        public void run() {
            super.run();
            // Reused each round: the queue is copied under its lock and dispatched outside it, so
            // event() can keep adding while providers run.
            final ArrayList<Map.Entry<String, HashMap<String, String>>> batch = new ArrayList<Map.Entry<String, HashMap<String, String>>>();
            while (true) {
                try {
                    synchronized (AnalyticsManager.this.pendingEvents) {
                        batch.addAll(AnalyticsManager.this.pendingEvents);
                        AnalyticsManager.this.pendingEvents.clear();
                    }
                    if (batch.size() > 0) {
                        AnalyticsManager.this.dispatchEvents(SdkManager.getInstance().getApplication(), batch);
                        batch.clear();
                    }
                    // Checks emptiness while holding the thread's own monitor, which event() must
                    // also hold to notify; an event added after the drain either makes the check
                    // fail or is notified after wait releases the lock, so no wakeup is lost.
                    synchronized (AnalyticsManager.this.eventThread) {
                        if (AnalyticsManager.this.pendingEvents.isEmpty()) {
                            this.wait();
                        }
                    }
                    // A 200 ms pause after each round, so events arriving in that window are
                    // grouped into the next batch.
                    Thread.sleep(200L);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    String message = StringDecoder.decode(new byte[]{}, 31) + throwable;
                    AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 252), message);
                }
            }
        }
    };

    /**
     * Runs from init and loads whatever readModuleConfig put in the lazy list; if
     * applicationOnCreate has not run yet, the list is empty.
     */
    private void loadLazyModules() {
        for (final String name : AnalyticsManager.lazyModuleNames) {
            loadModule(name);
        }
    }

    /**
     * For each entry, in queue order, copies its parameters into a new map, passes name and map to
     * every provider, then to keyBehaviorEvent and StatsFacade. The application parameter is not
     * read; providers get getApplication().
     */
    private void dispatchEvents(final Application application, final ArrayList<Map.Entry<String, HashMap<String, String>>> events) {
        try {
            if (events.isEmpty()) {
                return;
            }
            for (Map.Entry<String, HashMap<String, String>> entry : events) {
                String params = entry.getKey();
                HashMap<String, String> values = entry.getValue();
                HashMap<String, String> realEvent = new HashMap<String, String>();
                String tag = StringDecoder.decode(new byte[]{}, 168);
                AppLogger.debugTrace(tag, StringDecoder.decode(new byte[]{}, 122) + params);
                // A provider that throws stops the remaining providers for this event, but the
                // StatsManager and StatsFacade steps below still run.
                try {
                    if (values.size() > 0) {
                        realEvent.putAll(values);
                    }
                    for (AnalyticsProvider provider : eventListeners) {
                        provider.event(this.getApplication(), params, realEvent);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // An exception from here or from StatsFacade reaches the outer catch and skips the
                // rest of the batch, which the thread then clears.
                this.keyBehaviorEvent(params, realEvent);
                StatsFacade.getInstance().dispatchEvent(params, realEvent);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            String message = StringDecryptor.decrypt2(new byte[]{}, 208) + throwable;
            AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 87), message);
        }
    }

    /**
     * Instantiates the named class through its no-argument constructor. An AnalyticsProvider is
     * registered only when its init returns true, but true is returned either way; a ModuleBase is
     * initialized and not kept. A null name, another type or a failed load gives false, which no
     * caller reads.
     */
    private boolean loadModule(final String s) {
        if (s == null) {
            return false;
        }
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 184), s);
        try {
            final Class<?> forName = Class.forName(s);
            if (AnalyticsProvider.class.isAssignableFrom(forName)) {
                final AnalyticsProvider analyticsProvider = (AnalyticsProvider) forName.newInstance();
                if (analyticsProvider.init(this.application)) {
                    this.eventListeners.add(analyticsProvider);
                }
                return true;
            }
            if (ModuleBase.class.isAssignableFrom(forName)) {
                ((ModuleBase) forName.newInstance()).init(this.application);
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds both static lists from scratch and leaves them empty when no application is set.
     * Each loaded entry is its own XML document. Only the first element of each of the two tags is
     * used. A name already in a list is skipped, so the same module named in two entries loads
     * once.
     */
    private void readModuleConfig() {
        AnalyticsManager.lazyModuleNames.clear();
        AnalyticsManager.moduleNames.clear();
        if (this.application == null) {
            return;
        }
        try {
            final String string = ConfigBridge.shared().getString(StringDecoder.decode(new byte[]{}, 106));
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 248), StringDecryptor.decrypt2(new byte[]{}, 73) + string);
            final List<String> loadEntries = EncryptedAssetLoader.loadEntries(this.application, string);
            // A malformed entry ends the loop, and names from entries parsed before it are kept.
            try {
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 211) + loadEntries.size());
                for (int i = 0; i < loadEntries.size(); ++i) {
                    // getBytes uses the platform default charset to turn the entry back into bytes
                    // for the parser.
                    final Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(loadEntries.get(i).getBytes())).getDocumentElement();
                    if (documentElement != null) {
                        final Element element = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 224)).item(0);
                        if (element != null && !AnalyticsManager.lazyModuleNames.contains(element.getTextContent())) {
                            AnalyticsManager.lazyModuleNames.add(element.getTextContent());
                        }
                        final Element element2 = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 162)).item(0);
                        if (element2 != null && !AnalyticsManager.moduleNames.contains(element2.getTextContent())) {
                            AnalyticsManager.moduleNames.add(element2.getTextContent());
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Forwarded to providers only; StatsManager gets no call here.
     */
    public void activityOnActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        for (final AnalyticsProvider analyticsProvider : this.eventListeners) {
            analyticsProvider.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Providers see the activity first, then StatsManager flushes its pending data.
     */
    public void activityOnCreate(final Activity activity) {
        final Iterator<AnalyticsProvider> iterator = this.eventListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onCreate(activity);
        }
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 128));
        StatsManager.sharedInstance().flushAll();
    }

    /**
     * After the providers, StatsManager is told the activity stopped.
     */
    public void activityOnDestroy(final Activity activity) {
        final Iterator<AnalyticsProvider> iterator = this.eventListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDestroy(activity);
        }
        StatsManager.sharedInstance().onActivityStopped(activity);
    }

    /**
     * Providers first, then all StatsManager timers are stopped; activityOnResume restarts them.
     */
    public void activityOnPause(final Activity activity) {
        final Iterator<AnalyticsProvider> iterator = this.eventListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPause(activity);
        }
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 153));
        StatsManager.sharedInstance().stopAll();
    }

    public void activityOnResume(final Activity activity) {
        final Iterator<AnalyticsProvider> iterator = this.eventListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onResume(activity);
        }
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 134));
        StatsManager.sharedInstance().startAll();
    }

    /**
     * Stores the application early so getApplication works before applicationOnCreate; the context
     * is not used.
     */
    public void applicationAttachBaseContext(final Application application, final Context context) {
        this.application = application;
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 32), StringDecryptor.decrypt2(new byte[]{}, 249));
    }

    /**
     * The application must be set before readModuleConfig, which returns without loading anything
     * when it is null.
     */
    public void applicationOnCreate(final Application application) {
        this.application = application;
        this.readModuleConfig();
        for (final String moduleName : AnalyticsManager.moduleNames) {
            this.loadModule(moduleName);
        }
        String message;
        message = StringDecryptor.decrypt2(new byte[]{}, 85) + AnalyticsManager.moduleNames.size() + StringDecoder.decode(new byte[]{}, 219) + AnalyticsManager.lazyModuleNames.size();
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 232), message);
    }

    /**
     * Delivered at once on the caller's thread rather than queued, and sent to neither
     * StatsManager nor StatsFacade.
     */
    public void event(final String eventName, final String s) {
        for (final AnalyticsProvider provider : this.eventListeners) {
            provider.event(getApplication(), eventName, s);
        }
    }

    /**
     * Queues a copy of the map, so later changes by the caller do not affect what is dispatched; a
     * null map becomes an empty one.
     */
    public void event(final String eventName, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        final String message = StringDecryptor.decrypt2(new byte[]{}, 30) + eventName + StringDecryptor.decrypt2(new byte[]{}, 91) + map;
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 188), message);
        try {
            synchronized (this.pendingEvents) {
                this.pendingEvents.add(new AbstractMap.SimpleEntry<String, HashMap<String, String>>(eventName, new HashMap<String, String>(map)));
            }
            synchronized (this.eventThread) {
                this.eventThread.notify();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            String message2 = StringDecryptor.decrypt2(new byte[]{}, 254) + throwable;
            AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 229), message2);
        }
    }

    /**
     * A non-empty PromoDialog value wins: "30" is parsed, set as the StatsManager interval and
     * returned as 30. Otherwise the SecureStore value is returned, defaulting to 0, and the
     * interval is left alone. A value that does not parse throws NumberFormatException and the
     * field is returned.
     */
    public int getActiveFlag() {
        try {
            final String configString = PromoDialog.getInstance().getConfigString(StringDecryptor.decrypt2(new byte[]{}, 254));
            if (!TextUtils.isEmpty(configString)) {
                final int int1 = Integer.parseInt(configString);
                StatsManager.sharedInstance().setInterval(int1);
                return int1;
            }
            return SecureStore.getInt(StringDecoder.decode(new byte[]{}, 34), 0);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            final String message = StringDecoder.decode(new byte[]{}, 144) + throwable;
            AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 191), message);
            return this.activeFlag;
        }
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * Order matters: the event thread starts first, then StatsReporter is set up, then lazy
     * modules load, then StatsManager.
     */
    public void init() {
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 34));
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        final Thread eventThread = this.eventThread;
        if (eventThread != null) {
            eventThread.start();
        }
        StatsReporter.init();
        this.loadLazyModules();
        StatsManager.sharedInstance().init();
    }

    /**
     * These query methods only read StatsFacade preferences by key.
     */
    public boolean isQueryEventTrigger(final String s) {
        return StatsFacade.getInstance().getBoolPref(s);
    }

    public void keyBehaviorEvent(final String eventName, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        final String message = StringDecoder.decode(new byte[]{}, 130) + eventName + StringDecryptor.decrypt2(new byte[]{}, 105) + map;
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 241), message);
        StatsManager.sharedInstance().event(eventName, map);
    }

    /**
     * Payments go to providers only, not to the event queue.
     */
    public void pay(final double amount, final double value, final int type) {
        for (final AnalyticsProvider analyticsProvider : this.eventListeners) {
            analyticsProvider.pay(amount, value, type);
        }
    }

    public void pay(final double amount, final String s, final int count, final double value, final int type) {
        for (final AnalyticsProvider analyticsProvider : this.eventListeners) {
            analyticsProvider.pay(amount, s, count, value, type);
        }
    }

    public int queryAdTypeDisPlayCount(final String s) {
        return StatsFacade.getInstance().getCountPref(s);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(final String s) {
        return StatsFacade.getInstance().getIntPref(s);
    }

    public long queryEventTriggerNewTime(final String s) {
        return StatsFacade.getInstance().getLongPref(s);
    }

    public void registerMonitorEvent(final ArrayList<String> monitorPages) {
        StatsFacade.getInstance().setTrackedPages(monitorPages);
    }

    /**
     * Also sets the StatsManager interval, and the value becomes getActiveFlag's fallback.
     */
    public void setActiveFlag(final int activeFlag) {
        this.activeFlag = activeFlag;
        StatsManager.sharedInstance().setInterval(this.activeFlag);
    }

    public void setAppointEventListener(final StatsFacade.EventListener listener) {
        StatsFacade.getInstance().setListener(listener);
    }
}
