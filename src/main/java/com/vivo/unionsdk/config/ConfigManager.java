/*
 * Keeps server-side configuration in a local ConfigStore and decides when to fetch it again.
 * refresh registers a listener, then skips the network when the scene already appears in the
 * cached scene string or the stored interval has not passed since the last refresh time; otherwise
 * it calls fetchRemote. A successful fetch merges the returned key/value map into the store and
 * stamps the refresh time, and in every outcome listeners run on the main thread and are then
 * cleared. init must be called first, because every other method uses the fields it sets.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigUrls;
import com.vivo.unionsdk.IdStorage;
import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.loader.DataLoadCallback;
import com.vivo.unionsdk.loader.DataLoader;
import com.vivo.unionsdk.loader.DataResult;
import com.vivo.unionsdk.loader.LoadError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import obfuscator.runtime.strings.cipher.impl.StringCipher;
import obfuscator.runtime.strings.cipher.impl.TextCipher;

/**
 * 服务端配置管理类
 */
public class ConfigManager {

    /**
     * Pending listeners; a Vector, so refresh can add to it from any thread while the main thread
     * runs and clears it.
     */
    private List<RefreshListener> listeners;
    private ConfigStore store;
    private Context context;
    private Handler handler;
    /**
     * Used as a count of minutes: it is the default stored interval, so with no stored value the
     * interval is 60 × 60,000 ms, which is one hour.
     */
    private static long minIntervalSeconds = 60L; //默认刷新间隔（分钟）
    private static long minIntervalMillis = minIntervalSeconds * 1000; //每分钟毫秒数
    private boolean refreshing;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        private static final ConfigManager instance = new ConfigManager();
        public static ConfigManager getInstance(){
            return instance;
        }
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        store = new ConfigStore(this.context);
        listeners = new Vector<RefreshListener>();
        handler = new Handler(Looper.getMainLooper());
    }

    public String getCachedValue(String key, String defaultValue) {
        return store.getValue(key, defaultValue);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public void refresh(final String scene, RefreshListener listener) {
        LOG.i(StringCipher.decrypt2(new byte[]{}, 70), StringCipher.decrypt2(new byte[]{}, 150) + scene);
        if (listener != null) {
            listeners.add(listener);
        }
        String cachedSceneStr = store.getValue(StringCipher.decrypt2(new byte[]{}, 211), "");
        boolean sceneRefreshed = false;
        boolean needRefresh = false;
        // A substring match against the cached scene string; an empty or null scene never counts
        // as refreshed.
        if(!TextUtils.isEmpty(scene) && cachedSceneStr.contains(scene)) {
            LOG.i(TextCipher.decrypt(new byte[]{}, 117), TextCipher.decrypt(new byte[]{}, 51));
            sceneRefreshed = true;
        }
        long lastRefreshTime = IdStorage.getInstance(context).getLastRefreshTime();

        // 判断时间间隔是否够
        try {
            String value = store.getValue(TextCipher.decrypt(new byte[]{}, 55), String.valueOf(minIntervalSeconds));
            // The stored value counts minutes; for example "30" gives 30 × 60,000 = 1,800,000 ms,
            // and a non-numeric value throws and forces a refresh below.
            long interval = Integer.parseInt(value) * minIntervalMillis;
            LOG.i(TextCipher.decrypt(new byte[]{}, 168), StringCipher.decrypt2(new byte[]{}, 81) + interval);
            LOG.i(StringCipher.decrypt2(new byte[]{}, 8), StringCipher.decrypt2(new byte[]{}, 144) + lastRefreshTime);
            LOG.i(StringCipher.decrypt2(new byte[]{}, 89), TextCipher.decrypt(new byte[]{}, 182) + System.currentTimeMillis());
            // Example: last refresh at 1,000,000 ms with a one-hour interval means a fetch is due
            // once the clock reaches 4,600,000 ms.
            if ((lastRefreshTime + interval) <= System.currentTimeMillis()) {
                needRefresh = true;
            }
        } catch (Exception e) {
            LOG.e(TextCipher.decrypt(new byte[]{}, 142), TextCipher.decrypt(new byte[]{}, 179) + e);
            needRefresh = true;
        }
        // 场景已刷新过或未到刷新间隔时，只通知监听者
        if (sceneRefreshed || !needRefresh) {
            notifyListeners();
        } else {
            // 第一次不需要通知
            if(lastRefreshTime != 0) {
                notifyListeners();
            }
            fetchRemote(scene);
        }
    }

    private void notifyListeners() {
        // Listeners are always run on the main looper, and the list is cleared after they run, so
        // each listener is called once per registration.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (RefreshListener listener : listeners) {
                    listener.onRefresh();
                }
                listeners.clear();
            }
        });
    }

    private void fetchRemote(String scene) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringCipher.decrypt2(new byte[]{}, 125), StringCipher.decrypt2(new byte[]{}, 176));
        params.put(TextCipher.decrypt(new byte[]{}, 5), scene);
        params.put(StringCipher.decrypt2(new byte[]{}, 210), StringCipher.decrypt2(new byte[]{}, 181));

        // The extra stored value is only sent on API level 29 and above.
        if(Build.VERSION.SDK_INT >= 29){
            String storedValue = new ConfigStore(context).getValue(StringCipher.decrypt2(new byte[]{}, 84), "");
            params.put(TextCipher.decrypt(new byte[]{}, 33), storedValue);
        }
        String lastAccount = CookieSyncManager.getInstance(context).getLastAccount();
        params.put(StringCipher.decrypt2(new byte[]{}, 109), lastAccount);
        DataLoader.load(ConfigUrls.CONFIG_URL,
                params,
                new DataLoadCallback(){
                    @Override
                    public void onDataLoadFailed(LoadError error) {
                        String msg = TextCipher.decrypt(new byte[]{}, 68) + error.toString();
                        LOG.i(TextCipher.decrypt(new byte[]{}, 192), msg);
                        // The refresh time is not updated on failure, so the next refresh call
                        // will try the network again.
                        notifyListeners();
                        refreshing = false;
                    }

                    @Override
                    public void onDataLoadSucceeded(DataResult result) {
                        Map map = (Map)result.getData();
                        if(map != null) {
                            // putAll overwrites existing keys but does not remove keys the server
                            // left out.
                            ConfigManager.this.store.putAll(map);
                        }

                        notifyListeners();
                        IdStorage.getInstance(ConfigManager.this.context).setLastRefreshTime(System.currentTimeMillis());
                        refreshing = false;
                    }}, new ConfigParser(context));
    }
}
