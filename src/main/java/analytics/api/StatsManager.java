/*
 * Keeps a map of PageStats keyed by integer and applies start, stop, exit or enter to every entry
 * at once. Listener, handler and event calls go straight to TaskManager. Instances come from
 * SingletonBase.getInstance, so callers share one object. stop on each page folds the time since
 * its start into the saved totals. startAll must therefore precede stopAll for time to be counted.
 */
package analytics.api;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.config.store.PromoDialog;
import app.log.registry.SingletonBase;
import app.asset.crypto.AppLogger;
import app.asset.crypto.SecureStore;
import app.session2.TaskManager;
import app.event.dispatch.MessageCallback;
import app.event.dispatch.StringCallback;

public class StatsManager extends SingletonBase {

    /**
     * A HashMap gives no fixed order, so the bulk calls reach pages in an unspecified sequence.
     */
    public final HashMap<Integer, PageStats> pageStats;


    public StatsManager() {
        this.pageStats = new HashMap<>();
        new HashMap();
        new HashMap();
    }

    public static StatsManager sharedInstance() {
        // SingletonBase returns the shared instance for this class; the cast relies on it being
        // built as a StatsManager.
        return (StatsManager) SingletonBase.getInstance(StatsManager.class);
    }

    public void registerListener(MessageCallback listener) {
        TaskManager.getInstance().addListener(listener);
    }

    public void event(String name, HashMap<String, String> p) {
        // Handlers added through addListener(name, handler) are the ones TaskManager can notify
        // for this name.
        TaskManager.getInstance().notifyHandlers(name, p);
    }


    public void init() {
        // Delegates to TaskManager.safeDispatchAll; this class keeps no state of its own for it.
        TaskManager.getInstance().safeDispatchAll();
    }


    public void stopAll() {

        Collection<PageStats> stats = null;
        // Each stop calls accumulate, adding elapsed seconds and moving that page's start to now.
        if (this.pageStats.size() > 0) {
            stats = this.pageStats.values();
            for (PageStats v : stats) {
                v.stop();
            }
        }
    }

    public void startAll() {

        Collection<PageStats> stats = null;
        if (this.pageStats.size() > 0) {
            stats = this.pageStats.values();
            for (PageStats v : stats) {
                v.start();
            }
        }
    }


    public void setInterval(int intervalInSec) {
        // Saved exactly as given, with no range check, so 0 or a negative number is stored
        // unchanged.
        SecureStore.putInt(StringDecryptor.decrypt2(new byte[]{}, 101), intervalInSec);
    }


    public void flushAll() {
        Collection<PageStats> stats = null;
        if (this.pageStats.size() > 0) {
            stats = this.pageStats.values();
            for (PageStats v : stats) {
                v.onExit();
            }
        }
    }

    public void onActivityStopped(Activity activity) {
        // Acts only when the stopped activity's local class name equals the page title from
        // PromoDialog and the map has entries; a null activity returns at once.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), PromoDialog.getInstance().getPageTitle())
                && this.pageStats.size() > 0) {
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 133));
            Collection<PageStats> pageStats = this.pageStats.values();
            for (PageStats v : pageStats) {
                v.onEnter();
            }
        }
    }

    public void addListener(String name, StringCallback handler) {
        // Registers a handler under a name in TaskManager.
        TaskManager.getInstance().addHandler(name, handler);
    }
}
