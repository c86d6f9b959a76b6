/*
 * Holds SDK startup flags in a singleton created through a holder class, and runs the startup
 * sequence. reportStartup sets enabled, sends one of two reports depending on the account
 * ConfigManager's shouldEnable for the current loginType, refreshes the UnionSdkCore session when
 * that check fails, then calls initialize. initialize starts an asynchronous config refresh that
 * stores a device-match flag. It then checks for updates only when a cached config value matches,
 * the app is third-party, the API level reaches a configurable minimum and Helpers.isVivoMobile is
 * false.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.IdStorage;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.update.download.UpdateDispatcher;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class SdkSetup {

    /**
     * Starts true and is set true again by reportStartup; setStatus only takes effect while this
     * is false.
     */
    private boolean enabled = true;
    /**
     * Sent as a report value when shouldEnable fails; defaults to 1.
     */
    private int status = 1;
    /**
     * Passed to shouldEnable and to the report; configure leaves it unchanged once it equals -1.
     */
    private int loginType = 1;

    public static SdkSetup getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The listener runs after the config refresh, so the stored flag reflects the refreshed cache
     * and not the state at call time.
     */
    private void checkAccountState(final Context context) {
        final String key;
        if (Helpers.isVivoMobile()) {
            key = StringDecryptor.decrypt(new byte[]{}, 169);
        } else {
            key = StringDecryptor.decrypt(new byte[]{}, 32);
        }

        ConfigManager.getInstance().refresh(context.getPackageName(),
                new ConfigManager.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        ConfigManager manager = ConfigManager.getInstance();
                        // The empty default means a missing key stores false.
                        String value = manager.getCachedValue(key, "");
                        boolean result = false;
                        if (!TextUtils.isEmpty(value)) {
                            // True when the value contains a fixed marker or this device's product
                            // name.
                            result = value.contains(StringDecoder.decode(new byte[]{}, 126))
                                    || value.contains(Device.getProductName());
                        }
                        IdStorage.getInstance(context)
                                .saveBoolean(key, result);
                    }
                });
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * enabled is always overwritten, but type is applied only while loginType is not -1.
     */
    public void configure(boolean enable, int type) {
        this.enabled = enable;
        if (loginType != -1) {
            loginType = type;
        }
    }

    public void initialize(Context context) {
        // A null context logs an error and skips all setup, including the config refresh.
        if (context == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 161),
                    StringDecoder.decode(new byte[]{}, 148));
            return;
        }
        checkAccountState(context);

        ConfigManager manager = ConfigManager.getInstance();
        String key = StringDecoder.decode(new byte[]{}, 71);
        String defaultValue = StringDecoder.decode(new byte[]{}, 75);
        String cached = manager.getCachedValue(key, defaultValue);
        key = StringDecoder.decode(new byte[]{}, 182);
        // key is reused as the expected value; result is true only when the cached value equals it
        // exactly.
        boolean result = TextUtils.equals(cached, key);

        manager = ConfigManager.getInstance();
        String minKey = StringDecryptor.decrypt(new byte[]{}, 194);
        // 23 is the fallback used when no minimum is cached; with a cached value of 26, a device
        // on API 24 gets no update check.
        int defaultSdk = 23;
        String defaultStr = String.valueOf(defaultSdk);
        String minSdkStr = manager
                .getCachedValue(minKey, defaultStr);
        int minSdkVersion = Helpers.stringToInt(minSdkStr, defaultSdk);

        // All three conditions must hold before the isVivoMobile check is reached.
        if (Helpers.isThirdApp() && result && Build.VERSION.SDK_INT >= minSdkVersion) {
            if (!Helpers.isVivoMobile()) {
                UpdateDispatcher.checkUpdate(context);
            }
        }

        String msg = StringDecoder.decode(new byte[]{}, 217) + Helpers.isVivoMobile();
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 25), msg);
    }

    public void reportStartup(Context context) {
        // Setting enabled first makes any later setStatus call a no-op.
        this.enabled = true;
        Context appContext = context.getApplicationContext();
        com.vivo.unionsdk.account.ConfigManager manager = com.vivo.unionsdk.account.ConfigManager.getInstance();
        // The enabled branch reports with app type 1 and the application context; the other branch
        // reports status with the current loginType and the caller's context.
        if (manager.shouldEnable(context, loginType)) {
            HashMap<String, String> params = new HashMap<String, String>();

            String key = StringDecryptor.decrypt(new byte[]{}, 55);
            // The current epoch time in milliseconds, sent as a string.
            String value = String.valueOf(System.currentTimeMillis());
            params.put(key, value);

            key = StringDecryptor.decrypt(new byte[]{}, 67);
            value = StringDecoder.decode(new byte[]{}, 77);
            params.put(key, value);

            key = StringDecoder.decode(new byte[]{}, 249);
            value = StringDecryptor.decrypt(new byte[]{}, 131);
            params.put(key, value);

            String packageName = appContext.getPackageName();
            ReportUtils.reportWithParams(params, appContext, 1, packageName, null);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();

            String key = StringDecryptor.decrypt(new byte[]{}, 151);
            String value = StringDecryptor.decrypt(new byte[]{}, 106);
            params.put(key, value);

            key = StringDecoder.decode(new byte[]{}, 201);
            value = String.valueOf(status);
            params.put(key, value);

            String packageName = context.getPackageName();
            ReportUtils.reportWithParams(params, context, this.loginType, packageName, null);
        }

        // Runs the shouldEnable check again with the same arguments; the session is refreshed only
        // when it fails.
        boolean allowed = com.vivo.unionsdk.account.ConfigManager.getInstance().shouldEnable(context, loginType);
        if (!allowed) {
            UnionSdkCore.getInstance().refreshSession();
        }
        String tag = StringDecoder.decode(new byte[]{}, 161);
        String msg = StringDecryptor.decrypt(new byte[]{}, 54);
        LOG.d(tag, msg);
        // initialize runs last, after the report and any session refresh.
        initialize(context);
    }

    public void setStatus(int status) {
        // Ignored while enabled is true, so status only changes after configure has disabled the
        // SDK.
        if (this.enabled) {
            return;
        }
        this.status = status;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which creates INSTANCE lazily
     * and once, even across threads.
     */
    public static class InstanceHolder {
        public static final SdkSetup INSTANCE = new SdkSetup();
    }
}
