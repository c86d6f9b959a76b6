/*
 * Chooses and builds the ISdkClient for a call, preferring a plugin client loaded from update info
 * and otherwise falling back to the built-in ClientPolicyImpl. requestClient runs the load on a
 * worker thread and a five-second UI-thread timeout in parallel. Whichever reaches the stored
 * callback first delivers a client and nulls the callback, so the later one skips reporting. The
 * flag tells how the client was obtained: 0 plugin path returned a client, 1 plugin path skipped,
 * 2 plugin path returned null, 3 timeout. Each policy used also writes its degrade client into the
 * client field read by getClient.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.client.loader.plugin.PluginLoader;
import com.vivo.unionsdk.update.model.PluginManager;
import com.vivo.unionsdk.update.model.UpdateInfo;
import com.vivo.unionsdk.update.download.UpdateDispatcher;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ClientLoader {

    /**
     * Receives the chosen client and a flag from 0 to 3 describing how it was obtained.
     */
    public interface ClientLoadCallback {
        void onClientReady(ISdkClient client, int flag);
    }

    /**
     * Holds the degrade client of the most recently used policy, not the client handed to the
     * callback.
     */
    private ISdkClient client;

    /**
     * Pending receiver; set to null after delivery so that a later timeout or load completion does
     * nothing.
     */
    private ClientLoadCallback callback;

    public ISdkClient getClient() {
        return client;
    }

    public void requestClient(final Context context, ClientLoadCallback callback, final int call) {
        this.callback = callback;

        // 兜底方案，5秒没有响应就使用默认客户端
        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                if (ClientLoader.this.callback != null) {
                    ClientLoader.this.callback.onClientReady(createDefaultClient(context, call), 3);
                    ClientLoader.this.callback = null;
                }
            }
        };
        // If loading has not removed this task within 5000 ms, the default client is delivered
        // with flag 3.
        ThreadUtils.runOnUiThread(5000L, timeoutTask);

        // 执行加载客户端操作
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                loadClient(context, call);
                // Removal happens only after loadClient returns, so a slow load can lose to the
                // timeout and then finds callback already null.
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }

    private void loadClient(Context context, int call) {
        ISdkClient ret = null;
        // 是否允许加载插件客户端
        boolean isPluginAllowed = TextUtils.equals(ConfigManager.getInstance()
                .getCachedValue(StringDecryptor.decrypt(new byte[0], 12), StringDecoder.decode(new byte[]{30}, 47)),
                StringDecoder.decode(new byte[]{}, 191));
        // 最低系统版本
        int minVersion = Helpers.stringToInt(ConfigManager.getInstance().getCachedValue(
                StringDecoder.decode(new byte[0], 17), String.valueOf(23)),
                23);
        // Stays 1 when the plugin path is skipped or no update info exists.
        int flag = 1;

        // The plugin path needs a third-party app, the cached switch equal to the expected value,
        // and an SDK level of at least minVersion, where 23 is both the cache default and the
        // parse fallback.
        if (!Helpers.isThirdApp() || !isPluginAllowed || Build.VERSION.SDK_INT < minVersion) {
            ret = null;

        } else {
            // 更新插件信息
            if (!Helpers.isVivoMobile()) {
                UpdateDispatcher.checkUpdate(context);
            }

            // 获取插件信息
            UpdateInfo info = PluginManager.getInstance(context).getUpdateInfo();

            if (info != null) {
                // 尝试加载插件客户端
                LOG.d(StringDecoder.decode(new byte[0], 169), StringDecoder.decode(new byte[0], 121) + info.name);
                ret = createClientSafely(context, info, call);
                // Example: loadPlugin fails, createPluginClient returns null, flag becomes 2; if
                // plugin code throws instead, createClientSafely returns the default client and
                // flag becomes 0.
                flag = ret == null ? 2 : 0;
                StabilityReporter.report(context, flag, info.name, 1);
            }
        }

        // Covers both the skipped plugin path and a null plugin result.
        if (ret == null) {
            LOG.d(StringDecoder.decode(new byte[0], 171), StringDecoder.decode(new byte[0], 15));
            ret = createDefaultClient(context, call);
        }

        // Skipped if the timeout task has already delivered a client.
        if (callback != null) {
            callback.onClientReady(ret, flag);
            callback = null;
        }
    }

    private ISdkClient createClientSafely(Context context, UpdateInfo info, int call) {
        try {
            return createPluginClient(context, info, call);
        } catch (Throwable throwable) {
            // Any Throwable, including linkage errors from plugin code, is recorded and replaced
            // by the default client.
            StabilityMonitor.getInstance().recordError(throwable, false);
            return createDefaultClient(context, call);
        }
    }

    private ISdkClient createPluginClient(Context context, UpdateInfo info, int call)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // A null return makes loadClient build the default client and report flag 2.
        if (!PluginLoader.loadPlugin(context, info)) {
            return null;
        }
        ClassLoader classLoader = PluginLoader.createClassLoader(context, info);
        // Passing false defers class initialization until newInstance; the class must implement
        // IClientPolicy or the cast throws.
        Class<?> policyClass = Class.forName(StringDecoder.decode(new byte[]{}, 155), false, classLoader);
        IClientPolicy policy = (IClientPolicy) policyClass.newInstance();
        // The client field is set before createClient runs; if createClient then throws, the
        // default path overwrites it.
        client = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfos = SdkManager.getInstance().collectActivityInfo(context);
        return policy.createClient(context, StringDecryptor.decrypt(new byte[0], 199), activityInfos, call);
    }

    /**
     * The built-in path, also reached from the timeout task on the UI thread; each call overwrites
     * the client field.
     */
    private ISdkClient createDefaultClient(Context context, int call) {
        IClientPolicy policy = new ClientPolicyImpl();
        client = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfos = SdkManager.getInstance().collectActivityInfo(context);
        return policy.createClient(context, StringDecoder.decode(new byte[0], 64), activityInfos, call);
    }

}
