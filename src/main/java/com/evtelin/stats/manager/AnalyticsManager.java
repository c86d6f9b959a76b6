/*
 * Fans analytics calls out to plugin objects whose class names are read from configured XML
 * entries, and also forwards selected events to a separate statistics API when that API can be
 * reached. applicationAttachBaseContext must run first, because it fills the plugin list that
 * every other method walks. Without it, every forwarder does nothing. Keyed events with argument
 * maps are not sent at once: event(Context, String, HashMap) queues a copy in pendingEvents and
 * wakes eventThread. init starts that thread, which drains the queue in batches, adds session
 * parameters and dispatches each entry to the plugins and to recordStatistic. Until init runs,
 * queued events just accumulate.
 */
package com.evtelin.stats.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.support.device.info.tools.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.analytics.AnalyticsBase;
import app.config.bridge.ConfigBridge;
import app.report.SdkManager;
import app.asset.crypto.AppLogger;
import app.asset.crypto.EncryptedAssetLoader;
import app.asset.crypto.SecureStore;
import app.asset.crypto.SessionTimer;
import app.log.registry.SingletonBase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsManager extends SingletonBase {

    public static final String TAG = null;
    /**
     * Plugin instances in load order. Every forwarding method calls them in this order.
     */
    private final List<AnalyticsBase> plugins;
    /**
     * Availability of the statistics API: -1 not yet probed, 0 probe failed, 1 usable.
     */
    private int statsState;
    /**
     * Set by the first init call so that later calls return before starting eventThread a second
     * time.
     */
    private boolean started;
    /**
     * Queue shared by callers of event and eventThread. It is only read or changed while holding
     * its own monitor.
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents;

    public static AnalyticsManager getInstance() {

        // The shared instance is kept by SingletonBase, keyed by this class.
        return (AnalyticsManager) SingletonBase.getInstance(AnalyticsManager.class);

    }

    /**
     * Loads the named class with this class's loader and keeps a no-argument instance only if it
     * is an AnalyticsBase. A missing class, wrong type or failing constructor adds nothing and is
     * silently ignored.
     */
    private void loadPlugin(String s, Context context) {

        if (s != null) {
            ClassLoader classLoader = this.getClass().getClassLoader();
            try{
                Class pluginClass = classLoader.loadClass(s);
                if(AnalyticsBase.class.isAssignableFrom(pluginClass)) {
                    this.plugins.add(((AnalyticsBase)pluginClass.newInstance()));
                }
            }
            catch(Exception ignored) {

            }
        }

    }

    /**
     * Builds the plugin list from the XML entries named by a configuration key, then instantiates
     * each class name found.
     */
    private void loadPlugins(Context context) {

        // Collect the plugin class names declared in the configured XML entries
        List<String> pluginClasses = new ArrayList<String>();
        try{
            // A null or empty entry list leaves pluginClasses empty, so no plugin is loaded.
            List<String> xmlPartials = EncryptedAssetLoader.loadEntries(context, ConfigBridge.shared().getString(StringDecryptor.decrypt(new byte[]{}, 221)));
            if(xmlPartials != null) {
                if (xmlPartials.size() == 0) {

                } else {
                    Iterator iterator = xmlPartials.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {

                            break;
                        }

                        Object xmlText = iterator.next();
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder docBuilder = factory.newDocumentBuilder();
                        InputStream byteIn = new ByteArrayInputStream(((String) xmlText).getBytes());
                        Document xmlDoc = docBuilder.parse(byteIn);
                        Element root = xmlDoc.getDocumentElement();
                        if(root != null) {
                            // Only the first element with the looked-up tag name is used. An entry
                            // without one contributes nothing.
                            Element classElement = (Element) root.getElementsByTagName(StringDecryptor.decrypt(new byte[]{}, 39)).item(0);
                            if (classElement != null) {
                                // Duplicate class names across entries are skipped, so each plugin
                                // class is instantiated once.
                                if (pluginClasses.contains(classElement.getTextContent())) {

                                } else {
                                    pluginClasses.add(classElement.getTextContent());
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(IOException e) {
            // The catches sit outside the loop, so a parse failure skips the remaining entries.
            // Names gathered before the failure are still loaded below.
            e.printStackTrace();
        }
        catch(ParserConfigurationException e1) {
            e1.printStackTrace();
        }
        catch(SAXException e2) {
            e2.printStackTrace();
        }
        Object pluginIterator = pluginClasses.iterator();
        while(true) {
            if(!((Iterator)pluginIterator).hasNext()) {
                return;
            }

            this.loadPlugin(((String)((Iterator)pluginIterator).next()), context);
        }

    }

    public AnalyticsManager() {
        super();
        this.plugins = new ArrayList<AnalyticsBase>();
        this.statsState = -1;
        this.pendingEvents = new ArrayList<Map.Entry<String, HashMap<String, String>>>();
        // The thread is only created here. init starts it, so events queued before init wait in
        // pendingEvents.
        this.eventThread = new Thread() {
            public void run() {
                super.run();
                ArrayList<Map.Entry<String, HashMap<String, String>>> currentQueue = new ArrayList<Map.Entry<String, HashMap<String, String>>>();
                while(true) {
                    {
                        try {
                            {
                                synchronized(AnalyticsManager.this.pendingEvents) {
                                    // The queue is moved into a local list under the lock, so
                                    // dispatching runs without blocking callers of event.
                                    currentQueue.addAll(AnalyticsManager.this.pendingEvents);
                                    AnalyticsManager.this.pendingEvents.clear();
                                }

                                if(currentQueue.size() > 0) {

                                    AnalyticsManager.this.dispatchEvents(SdkManager.getInstance().getApplication(), currentQueue);
                                    // Cleared after every dispatch, because dispatchEvents returns
                                    // normally even after catching a failure.
                                    currentQueue.clear();
                                }

                                // Sleep, unless entries wait already, until event() queues new entries and notifies this thread
                                synchronized(AnalyticsManager.this.eventThread) {
                                    // wait is called on this Thread object, the same monitor event
                                    // notifies. Checking for entries first skips the wait when
                                    // more arrived during dispatch.
                                    if(AnalyticsManager.this.pendingEvents.isEmpty()) {
                                        wait();
                                    }
                                }

                                // The pause lets further events collect before the next drain, so
                                // they go out as one batch.
                                Thread.sleep(200);
                            }
                        } catch (Throwable e) {
                            // Any throwable is logged and the loop keeps running, so one bad batch
                            // does not stop later dispatching.
                            e.printStackTrace();
                            AppLogger.debug(StringDecryptor.decrypt(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 37) + e);
                        }
                    }

                }
            }
        };
    }

    /**
     * Forwards an event to the external statistics API if probing it succeeded. The probe runs
     * once: the state becomes 0 before trying, so a throw (for example an unavailable class)
     * leaves it at 0 and later calls skip forwarding without retrying.
     */
    public void recordStatistic(String eventKey, HashMap<String, String> args) {

        if(this.statsState == -1) {
            this.statsState = 0;
            try{
                analytics.api.AnalyticsManager.getInstance();
                this.statsState = 1;
            }
            catch(Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        if(this.statsState == 1) {
            analytics.api.AnalyticsManager.getInstance().keyBehaviorEvent(eventKey, args);
        }

    }

    /**
     * Runs on eventThread. For each queued entry it adds session parameters, copies the map, then
     * sends the copy to every plugin with the application context and to recordStatistic.
     */
    private void dispatchEvents(final Application application, ArrayList<Map.Entry<String, HashMap<String, String>>> queue) {
        try{
            if(queue.isEmpty()) {
                return;
            }
            Iterator iterator = queue.iterator();
            while(iterator.hasNext()) {
                Object entry = iterator.next();
                String eventKey = ((Map.Entry<String, HashMap<String, String>>)entry).getKey();
                HashMap<String, String> eventArgs = ((Map.Entry<String, HashMap<String, String>>)entry).getValue();
                // This changes the map that was copied at enqueue time, so the caller's original
                // map is not touched.
                sdkExtendParameters(eventKey, eventArgs);
                HashMap<String, String> eventMap = new HashMap<>(eventArgs);
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 160), StringDecryptor.decrypt(new byte[]{}, 79) + eventKey);
                for(AnalyticsBase plugin : plugins) {
                    plugin.event(application.getApplicationContext(), eventKey, eventMap);
                }

                // The catch is outside this loop, so an exception in one entry skips the rest of
                // the batch.
                this.recordStatistic(eventKey, eventMap);
            }

        }
        catch(Throwable e) {
            e.printStackTrace();
            AppLogger.debug(StringDecryptor.decrypt(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 19) + e);
        }

    }

    private Thread eventThread;

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        for(AnalyticsBase plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    public void activityOnCreate(Activity activity) {

        for(AnalyticsBase plugin : plugins) {
            plugin.onCreate(activity);
        }

    }

    public void activityOnDestroy(Activity activity) {

        for(AnalyticsBase plugin : plugins) {
            plugin.onDestroy(activity);
        }

    }

    public void activityOnPause(Activity activity) {

        for(AnalyticsBase plugin : plugins) {
            plugin.onPause(activity);
        }

    }

    public void activityOnResume(Activity activity) {

        for(AnalyticsBase plugin : plugins) {
            plugin.onResume(activity);
        }

    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // Plugins are loaded here, not in the constructor, because loading needs a Context. Each
        // call loads the list again and appends to it.
        this.loadPlugins(application);
        for(AnalyticsBase plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }

    }

    public void applicationOnCreate(Application application) {
        for(AnalyticsBase plugin : plugins) {
            plugin.applicationOnCreate(application);
        }

    }

    public void bonus(double diamond, int id) {
        for(AnalyticsBase plugin : plugins) {
            plugin.bonus(diamond, id);
        }

    }

    public void bonus(String bonusId, int completedCount, double price, int state) {
        for(AnalyticsBase plugin : plugins) {
            plugin.bonus(bonusId, completedCount, price, state);
        }

    }

    public void buy(String itemId, int amount, double diamond) {
        for(AnalyticsBase plugin : plugins) {
            plugin.buy(itemId, amount, diamond);
        }

    }

    /**
     * A throw from any plugin is caught, so plugins after the failing one are not called for that
     * upload.
     */
    public void crashUpload(String eventKey, HashMap<String, Object> args) {
        try{
            for(AnalyticsBase plugin : plugins) {
                plugin.crashUpload(eventKey, args);
            }

        }
        catch(Throwable ignored) {
            ignored.printStackTrace();
        }

    }

    public void event(Context ctx, String eventKey) {
        // Keys that are null, empty or lack the prefix go straight to the plugins and to
        // recordStatistic with no arguments. Prefixed keys go through the queue with an empty map
        // so that dispatch can add session parameters. The null test comes first, so startsWith is
        // never called on null.
        if(eventKey == null || TextUtils.isEmpty(eventKey) || !eventKey.startsWith(StringDecoder.decode(new byte[]{}, 24))) {
            for(AnalyticsBase plugin : plugins) {
                plugin.event(ctx, eventKey);
            }

            this.recordStatistic(eventKey, ((HashMap<String, String>)null));
        }
        else {
            this.event(ctx, eventKey, new HashMap<String, String>());
        }

    }

    /**
     * A null label falls back to the key-only overload. Otherwise the statistics API gets a
     * one-entry map, for example key "k" with label "v" gives {k=v}.
     */
    public void event(Context ctx, String eventKey, String eventLabel) {
        if(eventLabel == null) {
            this.event(ctx, eventKey);
        }
        else {
            for(AnalyticsBase plugin : plugins) {
                plugin.event(ctx, eventKey, eventLabel);
            }

            HashMap<String, String> args = new HashMap<String, String>(1);
            args.put(eventKey, eventLabel);
            this.recordStatistic(eventKey, args);
        }

    }

    /**
     * Enqueues a copy of the arguments, so later changes by the caller are not seen. ctx is not
     * stored; dispatch uses the application held by SdkManager. A null map makes the copy throw,
     * which is logged, and nothing is queued.
     */
    public void event(Context ctx, String eventKey, HashMap<String, String> eventArgs) {
        try{
            Object queueLock = this.pendingEvents;
            synchronized(queueLock) {
                this.pendingEvents.add(new AbstractMap.SimpleEntry<String, HashMap<String, String>>(eventKey, new HashMap<String, String>(eventArgs)));
            }

            // The notify must be made while holding the thread's monitor, which is the one the
            // thread waits on.
            Object threadLock = this.eventThread;

            synchronized(threadLock) {
                this.eventThread.notify();
            }

            return;
        }
        catch(Throwable e) {
            e.printStackTrace();
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 178), StringDecryptor.decrypt(new byte[]{}, 158) + e);
        }
    }

    /** An event of the named package with values of any kind, reported as text. */
    public void event(String packageName, String eventKey, HashMap<String, Object> eventArgs) {
        HashMap<String, String> args = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : eventArgs.entrySet()) {
            // String.valueOf turns each value into text, so a null value becomes "null".
            args.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        this.event(SdkManager.getInstance().getContext(), eventKey, args);
    }

    public void eventValue(Context ctx, String key, HashMap<String, String> extras, int count) {
        for(AnalyticsBase plugin : plugins) {
            plugin.eventValue(ctx, key, extras, count);
        }

    }

    public void failLevel(String levelKey, String failCause) {
        for(AnalyticsBase plugin : plugins) {
            plugin.failLevel(levelKey, failCause);
        }

        // The statistics key is a fixed prefix followed by levelKey, with no arguments. The same
        // pattern is used by finishLevel, startLevel and setPlayerLevel.
        this.recordStatistic(StringDecryptor.decrypt(new byte[]{}, 86) + levelKey, ((HashMap<String, String>)null));
    }

    public void finishLevel(String levelKey, String label) {
        for(AnalyticsBase plugin : plugins) {
            plugin.finishLevel(levelKey, label);
        }

        this.recordStatistic(StringDecoder.decode(new byte[]{}, 83) + levelKey, ((HashMap<String, String>)null));
    }

    public void init(Context context) {
        // Makes init idempotent. Starting the same Thread twice would throw
        // IllegalThreadStateException.
        if(this.started) {
            return;
        }

        this.started = true;
        Thread thread = this.eventThread;
        if(thread != null) {
            thread.start();
        }

        for(AnalyticsBase plugin : plugins) {
            plugin.init(context);
        }

        // A stored flag at 0 means this path has not run yet. It is written before the event is
        // sent, so that event goes out once per stored flag.
        if(SecureStore.getInt(StringDecoder.decode(new byte[]{}, 241), 0) == 0) {
            SecureStore.putInt(StringDecryptor.decrypt(new byte[]{}, 186), 1);
            this.event(context, StringDecryptor.decrypt(new byte[]{}, 3));
        }


        // This event is sent on every first init of the process.
        this.event(context, StringDecoder.decode(new byte[]{}, 127));
    }

    /**
     * Sends synchronously to the plugins only, bypassing both the queue and recordStatistic. A
     * non-null extras map is filled in place, so the caller sees the four added tracking entries.
     */
    public void limitedEvent(Context ctx, String eventKey, HashMap<String, String> extras) {
        if(extras == null) {
            extras = new HashMap<String, String>();
        }


        extras.put(StringDecryptor.decrypt(new byte[]{}, 166), Utils.getTrackingTag());

        StringBuilder builder = new StringBuilder();


        // The StringBuilder turns the tracking value into its decimal text. A fresh builder is
        // made for each value so the texts do not join.
        extras.put(StringDecryptor.decrypt(new byte[]{}, 243), builder.append(Utils.getTrackingLevel()).toString());


        builder = new StringBuilder();

        extras.put(StringDecryptor.decrypt(new byte[]{}, 239), builder.append(Utils.getTrackingScore()).toString());


        builder = new StringBuilder();

        extras.put(StringDecryptor.decrypt(new byte[]{}, 70), builder.append(Utils.getTrackingCount()).toString());
        for(AnalyticsBase plugin : plugins) {
            plugin.event(ctx, eventKey, extras);
        }

    }

    public void onPageEnd(String id) {
        for(AnalyticsBase plugin : plugins) {
            plugin.onPageEnd(id);
        }

    }

    public void onPageStart(String id) {

        for(AnalyticsBase plugin : plugins) {
            plugin.onPageStart(id);
        }

    }

    /**
     * Same forwarding as the other methods, with the amount passed unchanged under the parameter
     * name ¥.
     */
    public void pay(double ¥, double diamond, int gtype) {
        for(AnalyticsBase plugin : plugins) {
            plugin.pay(¥, diamond, gtype);
        }

    }

    public void pay(double ¥, String item, int amount, double diamond, int gtype) {
        for(AnalyticsBase plugin : plugins) {
            plugin.pay(¥, item, amount, diamond, gtype);
        }

    }

    public void profileSignIn(String puid) {
        for(AnalyticsBase plugin : plugins) {
            plugin.profileSignIn(puid);
        }

    }

    public void profileSignIn(String provider, String puid) {
        for(AnalyticsBase plugin : plugins) {
            plugin.profileSignIn(provider, puid);
        }

    }

    public void profileSignOff() {
        for(AnalyticsBase plugin : plugins) {
            plugin.profileSignOff();
        }

    }

    /**
     * As with crashUpload, a throwing plugin ends the loop for the remaining plugins without
     * propagating.
     */
    public void realTimeUpload(String eventKey, HashMap<String, Object> args) {
        try{
            for(AnalyticsBase plugin : plugins) {
                plugin.realTimeUpload(eventKey, args);
            }

        }
        catch(Throwable ignored) {
            ignored.printStackTrace();
        }

    }

    /**
     * Only prefixed keys gain session data. Seconds above 40 are reported as "40" together with an
     * extra marker entry; otherwise the real seconds are reported. The millisecond entry is never
     * capped: 55 s gives "40", the marker and "55000", while 12 s gives "12" and "12000". A null
     * map throws inside the try and is only printed.
     */
    public void sdkExtendParameters(String eventKey, HashMap<String, String> eventArgs) {
        try{
            if(!TextUtils.isEmpty(eventKey) && eventKey.startsWith(StringDecoder.decode(new byte[]{}, 143))) {
                int seconds = SessionTimer.shared().getSessionSeconds();
                if(seconds > 40) {
                    eventArgs.put(StringDecryptor.decrypt(new byte[]{}, 143), new StringBuilder().append("").append(40).toString());
                    eventArgs.put(StringDecoder.decode(new byte[]{}, 136), StringDecryptor.decrypt(new byte[]{}, 53));
                }
                else {
                    eventArgs.put(StringDecoder.decode(new byte[]{}, 88), new StringBuilder().append("").append(seconds).toString());
                }

                eventArgs.put(StringDecoder.decode(new byte[]{}, 131), new StringBuilder().append("").append(seconds * 1000).toString());
            }

        }
        catch(Throwable e) {
            e.printStackTrace();
        }

    }

    public void setAccountId(String accountId) {
        for(AnalyticsBase plugin : plugins) {
            plugin.setAccountId(accountId);
        }

    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
        for(AnalyticsBase plugin : plugins) {
            plugin.setFirstLaunchEvent(context, events);
        }

    }

    public void setOpenGLContext(GL10 gl) {
        for(AnalyticsBase plugin : plugins) {
            plugin.setOpenGLContext(gl);
        }

    }

    public void setPlayerLevel(int level) {
        for(AnalyticsBase plugin : plugins) {
            plugin.setPlayerLevel(level);
        }

        // The level number is appended as text, so level 5 gives the prefix followed by "5".
        this.recordStatistic(StringDecryptor.decrypt(new byte[]{}, 223) + level, ((HashMap<String, String>)null));
    }

    public void startLevel(String levelKey) {
        for(AnalyticsBase plugin : plugins) {
            plugin.startLevel(levelKey);
        }

        this.recordStatistic(StringDecryptor.decrypt(new byte[]{}, 78) + levelKey, ((HashMap<String, String>)null));
    }

    public void trackCommonParameter(Map<String, Object> extraProperties) {
        for(AnalyticsBase plugin : plugins) {
            plugin.trackCommonParameter(extraProperties);
        }

    }

    public void trackCustomParameter(String customerId) {
        for(AnalyticsBase plugin : plugins) {
            plugin.trackCustomParameter(customerId);
        }

    }

    public void use(String itemId, int amount, double diamond) {
        for(AnalyticsBase plugin : plugins) {
            plugin.use(itemId, amount, diamond);
        }

    }

}
