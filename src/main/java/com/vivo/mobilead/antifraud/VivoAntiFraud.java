package com.vivo.mobilead.antifraud;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdStore;

import java.util.Set;

/**
 * 反作弊入口: 选项、构建器、startAuth 启动设备id请求
 */
public class VivoAntiFraud {

    public static VivoOption option;

    public static void setOption(VivoOption vivoOption) {
        option = vivoOption;
    }

    public static IDeviceIdCallback getServerIdCallback() {
        return option == null ? null : option.callback;
    }

    public interface IDeviceIdCallback {
        void onSuccess(String id);

        void onError(int code);
    }

    public static class VivoOption {
        public boolean debugEnv;
        public boolean necessaryOnly;
        public boolean enabled = true;
        public String appKey;
        public String appId;
        public String posId;
        public String serverHost;
        public int connectTimeout = 10000;
        public Set<String> blockedSet;
        public IDeviceIdCallback callback;

        public boolean isNecessaryOnly() { return necessaryOnly; }

        public boolean isEnabled() { return enabled; }

        public String getServerHost() { return serverHost; }

        public int getConnectTimeout() { return connectTimeout; }

        public String getAppKey() { return appKey; }

        public String getAppId() { return appId; }

        public String getPosId() { return posId; }

        public Set<String> getBlockedSet() { return blockedSet; }

        public void startAuth() {
            DeviceIdStore.getInstance().init(String.valueOf(appKey), String.valueOf(appKey));
            DeviceIdManager.getInstance().startPolling();
        }

        public static class Builder {
            private final VivoOption option = new VivoOption();

            public Builder setDebugEnv(boolean debug) {
                option.debugEnv = debug;
                return this;
            }

            public Builder setCallback(IDeviceIdCallback callback) {
                option.callback = callback;
                return this;
            }

            public Builder setAppkey(String appKey) {
                option.appKey = appKey;
                return this;
            }

            public VivoOption build() {
                return option;
            }
        }
    }
}
