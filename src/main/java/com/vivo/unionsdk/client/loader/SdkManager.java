/*
 * A process-wide singleton that starts the SDK and gives callers an ISdkClient before the real one
 * exists. initialize stores config and params, builds a dynamic proxy that queues each call as a
 * ReflectiveCallTask on SdkInitQueue, may install a default HTTPS hostname verifier, and asks a
 * ClientLoader for the client. ClientLoadHandler later stores the loaded client through the static
 * setters and runs the queue init. Those static accessors, which take the manager as an argument,
 * expose private state to the loader classes.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.check.SdkInitializer;
import com.vivo.unionsdk.client.loader.queue.ReflectiveCallTask;
import com.vivo.unionsdk.client.loader.queue.SdkInitQueue;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.account.SdkSetup;
import com.vivo.unionsdk.lifecycle.tracker.ActivityRecorder;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.ssl.HostnameChecker;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class SdkManager {

    private Context appContext;

    /**
     * Handles every hostname that the custom verifier does not block outright.
     */
    private final HostnameVerifier hostnameVerifier = new HostnameChecker(false);
    /**
     * Names of proxy methods that DoubleCallInterceptor may drop; each is also copied into
     * deviceIdMethodNames.
     */
    private static final Set<String> skipMethodNames = new HashSet();

    /**
     * The nested holder class is initialized only on its first getInstance, so the singleton is
     * built lazily.
     */
    public static class InstanceHolder {
        private static final SdkManager ME = new SdkManager();

        public static SdkManager getInstance() {
            return ME;
        }
    }

    /**
     * Read by FinishCallback when the loaded client's init finishes; it stays null unless
     * setInitCallback is called.
     */
    private SdkInitCallback initCallback;

    /**
     * Filled both by addParam and by VivoConfigInfo.appendToMap; with a HashMap, a later put for
     * the same key overwrites the earlier value.
     */
    private final Map<String, String> extraParams = new HashMap<String, String>();
    private ISdkClient proxyClient;
    /**
     * Stays null until ClientLoadHandler.onClientReady sets it.
     */
    private ISdkClient sdkClient;

    private final SdkInitQueue clientLoader = new SdkInitQueue();
    /**
     * The loader's getClient() result, stored alongside sdkClient; initClientLoader uses it.
     */
    private ISdkClient remoteClient;

    /**
     * Set to null by collectActivityInfo, after which initialize no longer registers it.
     */
    private ActivityRecorder initTracker = new ActivityRecorder();
    
    /**
     * Stays 1 until initialize copies it from the config; the proxy passes it back to SdkSetup.
     */
    private int appType = 1;

    private static final Set<String> deviceIdMethodNames = new HashSet();

    static {
        skipMethodNames.add(StringDecryptor.decrypt2(new byte[]{}, 174));
        skipMethodNames.add(StringDecoder.decode(new byte[]{}, 240));
        skipMethodNames.add(StringDecoder.decode(new byte[]{}, 199));

        deviceIdMethodNames.addAll(skipMethodNames);
        deviceIdMethodNames.add(StringDecoder.decode(new byte[]{}, 81));
        deviceIdMethodNames.add(StringDecoder.decode(new byte[]{}, 42));
        deviceIdMethodNames.add(StringDecryptor.decrypt2(new byte[]{}, 13));
    }

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public ISdkClient getProxyClient() {
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    // the loaded client takes the crashes of calls made on it; before it is loaded they queue on the proxy
    public ISdkClient getCrashHandler() {
        return sdkClient != null ? sdkClient : getProxyClient();
    }

    public ClassLoader getClientClassLoader() {
        if (sdkClient == null) {
            // Before the client is loaded, this is the loader that defined SdkManager itself.
            return SdkManager.class.getClassLoader();
        }

        return sdkClient.getClass().getClassLoader();
    }

    // Installs a default verifier that rejects configured hosts and delegates the rest
    private void configureHostnameVerifier(Context context) {
        try {
            // Returns without installing anything when the cached value, or the default used for
            // it, equals this constant.
            if (TextUtils.equals(ConfigManager.getInstance().getCachedValue(StringDecryptor.decrypt2(new byte[]{}, 248), StringDecryptor.decrypt2(new byte[]{}, 142)), StringDecryptor.decrypt2(new byte[]{}, 78))) {
                return;
            }
            // This is a substring match on the package name, so a listed package that merely
            // contains this app's name also enables the verifier.
            if (!ConfigManager.getInstance().getCachedValue(StringDecoder.decode(new byte[]{}, 137), "").contains(context.getPackageName())) {
                return;
            }
            // Read once here, so later config changes do not reach the installed verifier.
            final String blockedHosts = ConfigManager.getInstance().getCachedValue(StringDecryptor.decrypt2(new byte[]{}, 247), "");

            // Replaces the process-wide default, affecting every HttpsURLConnection that has no
            // verifier of its own.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // A substring test: with blockedHosts "a.example.com,b.org", the host "b.org"
                    // is rejected, and so is "a.example", since it appears inside the list.
                    if (!TextUtils.isEmpty(blockedHosts) && blockedHosts.contains(hostname)) {
                        LOG.e(StringDecryptor.decrypt2(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 150));
                        return false;
                    }

                    try {
                        return hostnameVerifier.verify(hostname, session);
                    } catch (Exception e) {
                        // An exception from the delegate counts as a failed check.
                        return false;
                    }
                }
            });
        } catch (Exception e) {
            // On any config error the previous default verifier stays in place.
            LOG.e(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 25), e);
        }
    }

    // Calls on the proxy are queued until the real client has been loaded
    private ISdkClient createProxyClient() {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // For these names, DoubleCallInterceptor is keyed on the full generic signature;
                // an intercepted call returns null and is never queued.
                if (getSkipMethodNames().contains(method.getName())) {
                    if (DoubleCallInterceptor.intercept(method.toGenericString())) {
                        String msg = StringDecryptor.decrypt2(new byte[]{}, 241) + method.toGenericString();
                        LOG.e(StringDecoder.decode(new byte[]{}, 48), msg);
                        return null;
                    }
                }

                String formater = StringDecryptor.decrypt2(new byte[]{}, 237) + method.toGenericString() + StringDecoder.decode(new byte[]{}, 34) + Helpers.isDynamicEnv();
                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 168), formater);

                String methodName = method.getName();
                if (TextUtils.equals(StringDecryptor.decrypt2(new byte[]{}, 142), methodName)) {
                    // A call with this method name runs SdkSetup.configure again, with the consent
                    // flag forced to true and the stored appType.
                    SdkSetup.getInstance().configure(true, appType);
                }

                if (deviceIdMethodNames.contains(method.getName())) {
                    // Uses the application context stored in initialize, which is null if the
                    // proxy is called before initialize.
                    MiitIds.getDeviceAvalidIds(appContext);
                }

                ReflectiveCallTask task = new ReflectiveCallTask(method, args);
                // The call is queued even when sdkClient is already set; the warning below only
                // records that loading has not finished.
                clientLoader.enqueue(task);
                if (sdkClient == null) {
                    String reflectedMethod = StringDecoder.decode(new byte[]{}, 45) + method.toGenericString();
                    LOG.w(StringDecoder.decode(new byte[]{}, 16), reflectedMethod);
                }

                // Every proxied method returns null to its caller.
                return null;
            }
        };

        return (ISdkClient) Proxy.newProxyInstance(SdkManager.class.getClassLoader(), new Class[]{ISdkClient.class}, handler);
    }

    public void initialize(final Context context, final String appKey, final VivoConfigInfo info) {
        SdkInitializer.verifyInterfaceNames();

        ConfigManager.getInstance().init(context);

        final StabilityReporter.StabilityRecord stabilityRecord = new StabilityReporter.StabilityRecord();
        final long startTime = System.currentTimeMillis();
        // The application context is kept rather than the caller's context, so the singleton does
        // not hold an Activity.
        this.appContext = context.getApplicationContext();

        StabilityMonitor.getInstance().start(context);

        if (initTracker != null) {
            initTracker.register(context);
        }
        // Config params are merged into extraParams before loading, so the queue init later
        // receives them together with values added through addParam.
        info.appendToMap(extraParams);
        this.appType = info.getAppType();

        SdkSetup.getInstance().configure(info.isPassPrivacy(), info.getAppType());

        // The proxy is created before loading starts, so calls made through getCrashHandler from
        // now on are queued.
        getProxyClient();

        configureHostnameVerifier(context);

        final ClientLoader loader = new ClientLoader();

        ClientLoader.ClientLoadCallback loadCallback = new ClientLoadHandler(this, loader, stabilityRecord, startTime, context, appKey, info);

        loader.requestClient(context, loadCallback, info.getAppType());
        // Covers only the synchronous part up to requestClient; loadDuration, set in
        // ClientLoadHandler, covers the load up to the client's arrival.
        stabilityRecord.initDuration = System.currentTimeMillis() - startTime;
    }

    public void setInitCallback(SdkInitCallback callback) {
        this.initCallback = callback;
    }

    public void addParam(String key, String value) {
        extraParams.put(key, value);
    }

    public void initClientLoader(Context context, String appKey, VivoConfigInfo info) {
        info.appendToMap(extraParams);
        // Uses remoteClient, which is null until ClientLoadHandler has run; this finish callback
        // only logs and neither times the init nor forwards to initCallback.
        clientLoader.init(remoteClient, context, appKey, extraParams, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 225));
            }
        }, info.getInitCallback());
    }

    public void reportInfo(Context context, String eventId, String group) {
        HashMap<String, String> params = new HashMap();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 26));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 80), eventId);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 211), group);
        // The channel value is picked by whether eventId equals one specific constant.
        String channel = TextUtils.equals(StringDecryptor.decrypt2(new byte[]{}, 96), eventId) ? StringDecoder.decode(new byte[]{}, 172) : StringDecryptor.decrypt2(new byte[]{}, 24);
        params.put(StringDecoder.decode(new byte[]{}, 11), channel);
        ReportUtils.reportWithPackage(params, context);
    }

    public static Set getSkipMethodNames() {
        return skipMethodNames;
    }

    public static Set getDeviceIdMethodNames() {
        return deviceIdMethodNames;
    }

    /**
     * Returns its argument so the caller can use the stored client inline.
     */
    public static ISdkClient setRemoteClient(SdkManager manager, ISdkClient client) {
        manager.remoteClient = client;
        return client;
    }

    public static ISdkClient setSdkClient(SdkManager manager, ISdkClient client) {
        manager.sdkClient = client;
        return client;
    }

    public static HostnameVerifier getHostnameVerifier(SdkManager manager) {
        return manager.hostnameVerifier;
    }

    public static Context getAppContext(SdkManager manager) {
        return manager.appContext;
    }

    public static ISdkClient getSdkClient(SdkManager manager) {
        return manager.sdkClient;
    }

    public static SdkInitCallback getInitCallback(SdkManager manager) {
        return manager.initCallback;
    }

    public static SdkInitQueue getClientLoader(SdkManager manager) {
        return manager.clientLoader;
    }

    /**
     * Returns the live map, not a copy, so changes through it alter what later inits receive.
     */
    public static Map getExtraParams(SdkManager manager) {
        return manager.extraParams;
    }

    public SparseArray<ActivityInfo> collectActivityInfo(Context context) {
        if (initTracker == null) {
            return new SparseArray<>();
        }

        // This works only once: the tracker is unregistered and dropped, so later calls return an
        // empty SparseArray.
        initTracker.unregister(context);
        SparseArray<ActivityInfo> activities = initTracker.getActivities();
        initTracker = null;
        return activities;
    }

    public static int getAppType(SdkManager manager) {
        return manager.appType;
    }
}
