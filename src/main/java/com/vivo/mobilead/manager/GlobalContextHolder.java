package com.vivo.mobilead.manager;

import android.content.Context;

/** The application context and app id that the SDK was started with. */
public class GlobalContextHolder {
    private static final GlobalContextHolder INSTANCE = new GlobalContextHolder();

    private Context context;
    private String appId = "";
    private int initState;

    public static GlobalContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.initState = 1;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public int getInitState() {
        return initState;
    }
}
