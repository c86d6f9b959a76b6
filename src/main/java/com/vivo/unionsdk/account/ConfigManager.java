/*
 * Keeps the configuration passed to init plus a start flag, and decides whether dynamic loading
 * should be used. init must run before start, since start hands the stored application context,
 * appId and config to SdkManager and reports an event with the package name. shouldEnable reads a
 * stored flag (as is on vivo devices, inverted elsewhere), forces false for entrance 2, and passes
 * the result to resolveEnabled, which on non-vivo devices falls back to the start flag when that
 * result is false.
 */
package com.vivo.unionsdk.account;

import android.content.Context;

import com.vivo.unionsdk.IdStorage;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * <p>SDK配置的控制单例类。决定是否使用动态加载。</p>
 *
 */
public class ConfigManager {

    /**
     * 上下文Context，其实是ApplicationContext。
     */
    private Context appContext;

    /**
     * 调用方传递进来的appId。
     */
    private String appId;

    /**
     * 开发者传递的VivoConfigInfo的信息。
     */
    private VivoConfigInfo configInfo;

    /**
     * 单例。
     */
    public static ConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化，在start的时候才会真正的开启使用。
     */
    public void init(Context context, String appId, VivoConfigInfo vivoConfigInfo) {
        this.appContext = context.getApplicationContext();
        this.appId = appId;
        this.configInfo = vivoConfigInfo;
    }

    /**
     * 在start之前，默认都关闭动态加载。
     */
    private boolean enabled = false;

    private ConfigManager() {

    }

    /**
     * 外部调用，允许动态。
     */
    public void start() {
        // Set before the loader is initialised, so resolveEnabled already sees true during that
        // call.
        this.enabled = true;
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 0));
        SdkManager.getInstance().initClientLoader(appContext, appId, configInfo);

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 240));
        ReportUtils.reportWithParams(params, appContext, 1, appContext.getPackageName(), null);
    }

    // the service connection is gone: dynamic loading is off until started again
    public void clear() {
        this.enabled = false;
    }

    /**
     * 非vivo手机且未传入开启时，由start状态决定。
     */
    public boolean resolveEnabled(boolean enabled) {
        // Trace: on a vivo device the argument is returned as is; on other devices true stays
        // true, while false becomes the start flag, which is true from start until clear.
        if (!Helpers.isVivoMobile() && !enabled) {
            return this.enabled;
        }
        return enabled;
    }

    /**
     * 是否应该走动态加载的判断。
     * 入口为2时不走动态加载。
     */
    public boolean shouldEnable(Context context, int entrance) {
        boolean canDynamic;
        if (Helpers.isVivoMobile()) {
            canDynamic = IdStorage.getInstance(context).getBoolean(StringDecryptor.decrypt2(new byte[]{}, 154));
        } else {
            boolean isDisabled = IdStorage.getInstance(context).getBoolean(StringDecryptor.decrypt2(new byte[]{}, 11));
            canDynamic = !isDisabled;
        }

        String demo = StringDecoder.decode(new byte[]{}, 108) + Helpers.isVivoMobile() + StringDecryptor.decrypt2(new byte[]{}, 95) + canDynamic;
        LOG.d(StringDecoder.decode(new byte[]{}, 81), demo);
        // On non-vivo devices resolveEnabled then swaps this false for the start flag, so entrance
        // 2 still yields true there once start has run.
        if (entrance == 2) {
            canDynamic = false;
        }

        return ConfigManager.getInstance().resolveEnabled(canDynamic);
    }

    public static class InstanceHolder {
        public static ConfigManager INSTANCE = new ConfigManager();
    }
}
