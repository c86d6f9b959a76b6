package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.mobilead.cache.AdRecord;
import com.vivo.mobilead.cache.CacheDatabase;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.receiver.RetryReceiver;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.ThreadPool;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's error reports and tracking URLs; one that can't be sent is kept in CacheDatabase and sent again
 * when RetryReceiver sees the network come back.
 */
public class ErrorManager {
    private static final String TAG = "ErrorManager";
    private static final ErrorManager INSTANCE = new ErrorManager();

    private Context context;
    private RetryReceiver receiver;

    public static ErrorManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void reportError(Throwable t, boolean retry, String appId, String pkg, String version) {
        Map<String, String> params = new HashMap<>();
        params.put("error", String.valueOf(t));
        params.put("appId", appId);
        params.put("pkg", pkg);
        params.put("v", version);
        track(AdRecord.appendParams(AdEventConstants.REPORT_URL, params), retry);
    }

    /** Sends a tracking or report URL; one that fails is kept to be sent again if retry is set. */
    public void track(final String url, final boolean retry) {
        ThreadPool.runOnWorker(() -> {
            if (!send(url) && retry) {
                CacheDatabase.getInstance().insert(new AdRecord(url, String.valueOf(url.hashCode())));
                startListening();
            }
        });
    }

    public void retryPending() {
        ThreadPool.runOnWorker(() -> {
            for (AdRecord record : CacheDatabase.getInstance().queryAll()) {
                if (send(record.getContent())) {
                    CacheDatabase.getInstance().delete(record);
                } else {
                    record.setRetryCount(record.getRetryCount() + 1);
                    CacheDatabase.getInstance().update(record);
                }
            }
        });
    }

    public synchronized void startListening() {
        if (receiver == null && context != null) {
            receiver = new RetryReceiver();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void stopListening() {
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private boolean send(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            return code >= 200 && code < 400;
        } catch (Exception e) {
            LogUtil.error(TAG, "report failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
