package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.utils.SafetyTask;

// Login starts by putting the last account's cookies back into the web view's store
public class LoginRunnable extends SafetyTask {
    public final UnionSdkImpl sdk;
    public final Activity activity;

    public LoginRunnable(UnionSdkImpl sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        CookieSyncManager.getInstance(activity).syncCookies(new LoginAction(this));
    }
}
