package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;

import com.vivo.mobilead.activity.ActivityTracker;
import com.vivo.mobilead.cache.CacheDatabase;
import com.vivo.mobilead.deviceid.DeviceIdManager;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.io.AdCache;

/** The ad SDK's init: keeps the context and app id and starts the SDK's parts. */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
        GlobalContextHolder.getInstance().init(application, appId);
        DeviceIdManager.getInstance().setContext(application);
        com.vivo.mobilead.antifraud.report.AppContextHolder.context = application;
        AdCache.getInstance().init(application);
        ActivityTracker.getInstance().register(application);
        CacheDatabase.getInstance().init(application);
        ErrorManager.getInstance().init(application);
        DownloadUtils.initDownloads(application);
    }

    public Context getContext() {
        return GlobalContextHolder.getInstance().getContext();
    }
}
