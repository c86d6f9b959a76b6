package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vivo.ad.identity.IdCache;
import com.vivo.mobilead.deviceid.DeviceIdManager;
import com.vivo.mobilead.manager.GlobalContextHolder;
import com.vivo.mobilead.manager.SettingsManager;

import java.util.UUID;

/** The app's and the session's values that ad requests carry. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private final String sessionId = UUID.randomUUID().toString();
    private int requestCount;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return GlobalContextHolder.getInstance().getAppId();
    }

    public String getAppVersion() {
        Context context = GlobalContextHolder.getInstance().getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getChannel() {
        return "";
    }

    public String getOaid() {
        return DeviceIdManager.getInstance().getOaid();
    }

    public String getVaid() {
        return DeviceIdManager.getInstance().getVaid();
    }

    public String getSecondaryId() {
        Context context = GlobalContextHolder.getInstance().getContext();
        return context == null ? "" : IdCache.getOrRefreshId(context, null);
    }

    public String getRegion() {
        return "";
    }

    public String getUserAgent() {
        return SettingsManager.getInstance().getDefaultUserAgent();
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTraceId() {
        return UUID.randomUUID().toString();
    }

    public synchronized int getRequestCount() {
        return ++requestCount;
    }

    public boolean isRestricted() {
        return false;
    }

    public boolean isAllowed() {
        return true;
    }

    public boolean isSgvEnabled() {
        return false;
    }
}
