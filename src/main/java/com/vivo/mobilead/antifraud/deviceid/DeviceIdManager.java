/*
 * Obtains a device identifier from a remote server and hands it out, falling back to locally
 * derived forms when no server value exists. A single DeviceIdManager, held by Holder, builds one
 * IdRequest that uses itself as both value and key provider and an anonymous RequestCallback as
 * the reply handler. startPolling may first wait on EnvState through delayed reposts, then submits
 * a task that collects a fingerprint, posts it through HttpClient, and leaves the reply to the
 * callback. A status of 1100 goes to handleResponse, which updates ReportSettings, stores the id
 * and notifies the server-id callback, while other statuses become negative error codes;
 * getDeviceId reads cached, stored and local sources in turn, each with its own leading string.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.PayloadEncoder;
import com.vivo.mobilead.antifraud.codec.StringDecoder;
import com.vivo.mobilead.antifraud.env.EnvState;
import com.vivo.mobilead.antifraud.net.HttpClient;
import com.vivo.mobilead.antifraud.net.RequestConfig;
import com.vivo.mobilead.antifraud.net.request.RequestCallback;
import com.vivo.mobilead.antifraud.report.AntiFraudReporter;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.ConfigManager;
import com.vivo.mobilead.antifraud.report.RemoteConfig;
import com.vivo.mobilead.antifraud.report.failure.FailureReporter;
import com.vivo.mobilead.antifraud.report.settings.ReportSettings;
import com.vivo.mobilead.antifraud.thread.DispatchTask;
import com.vivo.mobilead.antifraud.thread.ThreadDispatcher;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.strings.data.table.decoder.StringCipher;
import app.strings.StringDecryptor;

import org.json.JSONObject;

/**
 * 设备id生成器
 */
public class DeviceIdManager implements ValueProvider, KeyProvider {

    /**
     * Starting value of IdRequest.encodedFlags and appKey; it stays in place until a provider
     * fills the field just before a send.
     */
    private static final String EMPTY_KEY = null;

    /**
     * Error codes given to the server-id callback: -1 for statuses 0 or 1, -2 for 2 or 3, and -3
     * for any other status and for a cancelled request.
     */
    private static final int ERROR_TYPE_ONE = -1;
    private static final int ERROR_TYPE_TWO = -2;
    private static final int ERROR_TYPE_THREE = -3;
    private static int ERROR_TYPE_FOUR = -4;
    /**
     * Counts the one-second waits pollTask makes while the environment is not ready; it is reset
     * to 0 once the request goes ahead.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    public static DeviceIdManager getInstance() {
        return DeviceIdManager.Holder.getInstance();
    }


    private RequestCallback<?> serverRequest;
    private IdRequest idRequest;

    private DeviceIdManager() {
        serverRequest = new RequestCallback<Object>(true, 2) {

            @Override
            public void onResponse(String str) {
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // getInt throws when the status key is absent or not numeric; the catch below
                    // swallows that, so such a reply reaches neither onError nor any callback.
                    int int2 = jSONObject.getInt(StringDecryptor.decrypt(new byte[]{}, 3));
                    // Only 1100 counts as success; any other status goes through onError
                    // unchanged, so for example 1902 gets the fingerprint-refresh path there.
                    if (int2 != 1100) {
                        onError("", int2);
                        return;
                    }
                    // A cancelled request reports -3 and never calls handleResponse, so no id is
                    // stored.
                    if (request.cancelled) {
                        VivoAntiFraud.getServerIdCallback().onError(ERROR_TYPE_THREE);
                        return;
                    }
                    // handleResponse returns false when the payload object or the id is missing;
                    // onError then receives 1100, which falls into the -3 branch if the base class
                    // ends the request.
                    if (!DeviceIdManager.this.handleResponse(jSONObject)) {
                        onError("", int2);
                    }
                    return;
                } catch (Exception ignored) {

                }

            }

            @Override
            public boolean onError(String str, int i) {
                // On 1902 the body is rebuilt with a fresh fingerprint only while another retry
                // remains: with maxRetries 2, retryCount 0 gives 1 < 2 and refreshes, while
                // retryCount 1 gives 2 < 2 and keeps the old body.
                if (i == 1902) {
                    if (request.retryCount + 1 < request.maxRetries) {
                        int flags = VivoAntiFraud.option.isNecessaryOnly() ? 1 : 0;
                        String fingerMsg = FingerprintCollector.getInstance().collect(flags);
                        request.body = fingerMsg.getBytes();
                    }
                }
                // The base class decides whether this failure is final; only then is the body
                // reported and the callback told, and its verdict is returned unchanged.
                boolean superError = super.onError(str, i);
                if (superError) {
                    FailureReporter.getInstance().report(new String(request.body), request.endpoint);
                    int errorCode;
                    if (i == 0 || i == 1) {
                        errorCode = ERROR_TYPE_ONE;
                    } else if (i == 2 || i == 3) {
                        errorCode = ERROR_TYPE_TWO;
                    } else {
                        errorCode = ERROR_TYPE_THREE;
                    }
                    if (null != VivoAntiFraud.getServerIdCallback()) {
                        VivoAntiFraud.getServerIdCallback().onError(errorCode);
                    }
                }
                return superError;
            }
        };
        // enabled true and repeatCount 1 are passed on as the first two DispatchTask arguments
        // every time this request is sent.
        idRequest = new IdRequest(this, this, true, 1, serverRequest, "");
    }


    /**
     * The option is built and installed on a new thread; setAppkey(getAppKey()) reads the option
     * installed before this call, so the new option carries the previous key, or null when none
     * was installed.
     */
    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean debug) {
        final VivoAntiFraud.IDeviceIdCallback cb = callback;
        final boolean isDebug = debug;
        new Thread(new Runnable() {
            @Override
            public void run() {
                VivoAntiFraud.VivoOption.Builder builder = new VivoAntiFraud.VivoOption.Builder();
                VivoAntiFraud.VivoOption vivoOption = builder.setDebugEnv(isDebug).setCallback(cb).setAppkey(getAppKey()).build();
                VivoAntiFraud.setOption(vivoOption);
                vivoOption.startAuth();
            }
        }).start();
    }

    /**
     * Returns null for an empty str2 and returns str2 as is when it starts with one fixed string;
     * otherwise str, with a default for an empty str and a replacement when equal to str2, is
     * appended after either nothing or one of two leading strings picked by z, and str2 goes last.
     */
    public static String buildPrefixedPath(String str, String str2, boolean z) {
        if (TextUtils.isEmpty(str2)) {
            return null;
        }
        if (TextUtils.isEmpty(str)) {
            str = StringCipher.decrypt(new byte[]{}, 43);
        }
        if (str2.startsWith(StringDecryptor.decrypt(new byte[]{}, 87))) {
            return str2;
        }
        StringBuilder builder;
        if (str.startsWith(StringDecryptor.decrypt(new byte[]{}, 43))) {
            builder = new StringBuilder();
        } else {
            if (str.equals(str2)) {
                str = StringDecryptor.decrypt(new byte[]{}, 181);
            }
            builder = z
                    ? new StringBuilder(StringDecryptor.decrypt(new byte[]{}, 238))
                    : new StringBuilder(StringDecryptor.decrypt(new byte[]{}, 75));
        }
        return builder.append(str).append(str2).toString();
    }

    /**
     * Bit 2 is set when no remote config is loaded or it allows optional collection, and bit 1 in
     * necessary-only mode; for example, no config plus necessary-only gives flags 3.
     */
    @Override
    public String getEncodedFlags() {
        int flags = 0;
        RemoteConfig decryptConfig = ConfigManager.getInstance().getConfig();
        if ((null == decryptConfig) || decryptConfig.collectOptional()) {
            flags |= 2;
        }
        if (VivoAntiFraud.option.isNecessaryOnly()) {
            flags |= 1;
        }
        return FingerprintCollector.getInstance().collect(flags);
    }


    /**
     * The JVM initialises Holder once, on the first getInstance call, so INSTANCE is created
     * exactly once without explicit locking.
     */
    public static final class Holder {
        private static final DeviceIdManager INSTANCE = new DeviceIdManager();

        private Holder() {
        }

        public static DeviceIdManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 请求封装
     */
    public static class IdRequest {

        private static String sdkPackage = "com.vivo.mobilead.antifraud";
        private static String sdkBuildType = "release";
        private static String emptyToken = "";
        private static int defaultStatus = -1;
        private static String defaultLabel = "";
        private static boolean sdkInitialized;
        private static boolean sdkDebug;

        /**
         * Refreshed from valueProvider just before each send, so it always carries the newest
         * fingerprint rather than the one from construction.
         */
        private String encodedFlags = EMPTY_KEY;
        private String appKey = EMPTY_KEY;
        private String tag;
        private KeyProvider keyProvider = null;
        private ValueProvider valueProvider = null;
        public RequestCallback<?> callback = null;
        public boolean enabled;
        public int repeatCount;

        public IdRequest() {
        }

        public IdRequest(ValueProvider valueProvider, KeyProvider keyProvider, boolean singleCall, int repeatTimes, RequestCallback<?> callback, String tag) {
            this.valueProvider = valueProvider;
            this.keyProvider = keyProvider;
            this.enabled = singleCall;
            this.repeatCount = repeatTimes;
            this.callback = callback;
            this.tag = tag;
        }



        /**
         * Does nothing while the global option is disabled; otherwise the send runs inside a
         * submitted DispatchTask, off the calling thread.
         */
        private void execute(boolean isSingle) {

            if (!VivoAntiFraud.option.isEnabled()) {
                return;
            }

            final boolean hasPermission = isSingle;
            final IdRequest self = this;
            new DispatchTask(hasPermission, repeatCount, false, 0L, false) {
                @Override
                public void run() {

                    try {
                        if (self.valueProvider != null) {
                            self.encodedFlags = self.valueProvider.getEncodedFlags();
                        }

                        if (self.keyProvider != null) {
                            self.appKey = self.keyProvider.getAppKey();
                        }
                        RequestConfig option = RequestConfig.create(self.appKey, VivoAntiFraud.option.getServerHost(), VivoAntiFraud.option.getConnectTimeout());
                        // The reply-handling flag for send is true only when the payload contains
                        // one fixed marker string.
                        boolean isDecrypt = self.encodedFlags.contains(StringCipher.decrypt(new byte[]{}, 85));
                        // The payload is encoded with the charset named by the decoded string, and
                        // the reply goes to self.callback; any failure here is swallowed, so the
                        // callback is not told.
                        new HttpClient().withConfig(option).send(self.encodedFlags.getBytes(StringDecryptor.decrypt(new byte[]{}, 142)), isDecrypt, null, self.callback);
                    } catch (Exception ignored) {

                    }
                }
            }.submit();

        }


        public final void start() {
            execute(this.enabled);
        }
    }


    /**
     * Both values default to -1 when absent, so settings change only when the reply carries two
     * non-negative values.
     */
    private static void applyServerConfig(JSONObject jSONObject) {
        int configValue = jSONObject.optInt(StringCipher.decrypt(new byte[]{}, 76), ERROR_TYPE_ONE);
        int configType = jSONObject.optInt(StringCipher.decrypt(new byte[]{}, 88), ERROR_TYPE_ONE);
        if (configValue >= 0 && configType >= 0) {
            ReportSettings.getInstance().update(configType, configValue);
        }
    }

    /**
     * 读取响应 更新配置
     */
    public final boolean handleResponse(JSONObject jSONObject) {
        try {
            // getJSONObject throws when the nested object is missing, which lands in the outer
            // catch and returns false.
            JSONObject jSONObject2 = jSONObject.getJSONObject(StringDecoder.decode(StringCipher.decrypt(new byte[]{}, 129)));
            String idInfo = jSONObject2.optString(StringDecoder.decode(StringCipher.decrypt(new byte[]{}, 101)));
            // 更新并保存配置
            int configValue = jSONObject2.optInt(StringDecryptor.decrypt(new byte[]{}, 52), ERROR_TYPE_ONE);
            int configType = jSONObject2.optInt(StringCipher.decrypt(new byte[]{}, 8), ERROR_TYPE_ONE);
            // Settings are applied before the id is checked, so a reply without an id still
            // updates ReportSettings.
            if (configValue >= 0 && configType >= 0) {
                ReportSettings.getInstance().update(configType, configValue);
            }
            if (TextUtils.isEmpty(idInfo)) {
                return false;
            }
            try {
                // Failures while saving or notifying are swallowed and true is still returned, so
                // the caller does not treat the reply as an error.
                DeviceIdStore.getInstance().saveValue(idInfo);
                if (null != VivoAntiFraud.getServerIdCallback()) {
                    // The in-memory id is cached only when a server-id callback is registered;
                    // quitAll then stops dispatcher threads once an id has been received.
                    AppContextHolder.iid = idInfo;
                    VivoAntiFraud.getServerIdCallback().onSuccess(StringCipher.decrypt(new byte[]{}, 124) + idInfo);
                }
                ThreadDispatcher.quitAll();
            } catch (Exception e) {

            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 启动设备id请求，远端配置要求等待时延迟重试
     */
    public final void startPolling() {
        pollTask.submit();
    }

    /**
     * With retryTimes N above 0 and the environment not ready, the task reposts itself every 1000
     * ms up to N times; with N = 3 the fourth run goes ahead whether or not the environment is
     * ready.
     */
    private DispatchTask pollTask = new DispatchTask(true, 1) {
        @Override
        public void run() {

            try {
                RemoteConfig decryptConfig = ConfigManager.getInstance().getConfig();
                if (null != decryptConfig && decryptConfig.getRetryTimes() > 0) {
                    if (!EnvState.isReady() && retryCount.incrementAndGet() <= decryptConfig.getRetryTimes()) {
                        ThreadDispatcher.getInstance().postDelayed(this, 1, 1000L, false);
                        return;
                    }
                }
                retryCount.set(0);
                IdRequest request = idRequest;
                boolean ro = request.enabled;
                final IdRequest self = request;

                // The send below repeats the steps of IdRequest.execute, using the shared
                // idRequest and its fields.
                if (!VivoAntiFraud.option.isEnabled()) {
                    return;
                }
                new DispatchTask(ro, self.repeatCount, false, 0L, false) {
                    @Override
                    public void run() {

                        try {
                            if (self.valueProvider != null) {
                                self.encodedFlags = self.valueProvider.getEncodedFlags();
                            }
                            if (self.keyProvider != null) {
                                self.appKey = self.keyProvider.getAppKey();
                            }
                            RequestConfig option = RequestConfig.create(self.appKey, VivoAntiFraud.option.getServerHost(), VivoAntiFraud.option.getConnectTimeout());
                            boolean isDecrypt = self.encodedFlags.contains(StringCipher.decrypt(new byte[]{}, 85));
                            new HttpClient().withConfig(option).send(self.encodedFlags.getBytes(StringDecryptor.decrypt(new byte[]{}, 142)), isDecrypt, null, self.callback);
                        } catch (Exception ignored) {

                        }
                    }
                }.submit();

            } catch (Exception ignored) {

            }

        }
    };

    /**
     * Sources are tried in order: cached id, stored hashed id, local fingerprint id, then an
     * encoded fingerprint; each result is prefixed so the forms stay distinct.
     */
    public final synchronized String getDeviceId() {
        if (!TextUtils.isEmpty(AppContextHolder.iid)) {
            return StringDecryptor.decrypt(new byte[]{}, 183) + AppContextHolder.iid;
        }
        String hashedId = DeviceIdStore.getInstance().getHashedId();
        if (!TextUtils.isEmpty(hashedId)) {
            // Caching the stored id sends later calls through the first branch, which uses a
            // different leading string from this return.
            AppContextHolder.iid = hashedId;
            return StringCipher.decrypt(new byte[]{}, 124) + AppContextHolder.iid;
        }
        // The local id is returned without being cached, so it is looked up again on every call.
        String iid = FingerprintCollector.getInstance().getLocalId();
        if (!TextUtils.isEmpty(iid)) {
            return StringCipher.decrypt(new byte[]{}, 37) + iid;
        }
        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        // With no option installed, an IllegalAccessException report is encoded in place of an id;
        // if encoding fails, the message and exception text are Base64-encoded instead.
        if (null == option) {
            String errorMsg = StringDecoder.decode(StringDecryptor.decrypt(new byte[]{}, 165));
            try {
                return StringDecryptor.decrypt(new byte[]{}, 187) + PayloadEncoder.encode(AntiFraudReporter.getInstance().toReportJson(new IllegalAccessException(errorMsg)).getBytes());
            } catch (Exception e) {
                // 转码
                String base64 = Base64.encodeToString((errorMsg + StringCipher.decrypt(new byte[]{}, 252) + e).getBytes(), Base64.DEFAULT);
                return StringDecryptor.decrypt(new byte[]{}, 72) + base64;
            }
        }
        // Only bit 1 is set here; unlike getEncodedFlags, bit 2 for optional collection is never
        // added.
        int svc = option.isNecessaryOnly() ? 1 : 0;

        String cacheFlags = FingerprintCollector.getInstance().collect(svc);
        // A non-empty fingerprint is encoded; if that fails, the exception becomes an encoded
        // report, and if that fails too, its text is Base64-encoded.
        if (!TextUtils.isEmpty(cacheFlags)) {
            try {
                byte[] finger = cacheFlags.getBytes();
                return StringCipher.decrypt(new byte[]{}, 125) + PayloadEncoder.encode(finger);
            } catch (Exception e) {
                try {
                    return StringDecryptor.decrypt(new byte[]{}, 51) + PayloadEncoder.encode(
                            AntiFraudReporter.getInstance().toReportJson(e).getBytes());
                } catch (Exception e1) {
                    return StringCipher.decrypt(new byte[]{}, 155) + Base64.encodeToString((e1.toString()).getBytes(), Base64.DEFAULT);
                }
            }
        } else {
            try {
                // An empty fingerprint is reported as an IllegalStateException, encoded the same
                // way.
                return StringDecryptor.decrypt(new byte[]{}, 73) + PayloadEncoder.encode(
                        AntiFraudReporter.getInstance().toReportJson(new IllegalStateException()).getBytes());
            } catch (IOException e) {
                return StringCipher.decrypt(new byte[]{}, 18) + Base64.encodeToString(e.toString().getBytes(), Base64.DEFAULT);
            }
        }
    }


    @Override
    public String getAppKey() {
        // Returns null when no option has been installed yet.
        return null == VivoAntiFraud.option ? null : VivoAntiFraud.option.getAppKey();
    }
}

/**
 * Supplies the request body that IdRequest reads just before each send.
 */
interface ValueProvider { String getEncodedFlags(); }

/**
 * Supplies the key that IdRequest puts into RequestConfig for each send.
 */
interface KeyProvider { String getAppKey(); }
