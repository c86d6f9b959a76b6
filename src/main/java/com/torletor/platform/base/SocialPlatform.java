/*
 * Abstract base for one social platform's login, user info, sharing, inviting and requests to
 * other users, with results reported through InfoCallback. Subclasses must implement the abstract
 * core: login, logout, state queries, user info, sharing, activity results and requests to people.
 * The remaining methods default to empty bodies or to null or false, so a platform overrides only
 * what it supports. The lifecycle hooks take the hosting Activity, are empty by default, and do
 * nothing until a subclass overrides them.
 */
package com.torletor.platform.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import sdk.bridge.AppInfo;
import sdk.bridge.InfoCallback;
import sdk.base.core.app.context.AppContext;

/**
 * 社交类平台授权登录抽象类
 */

public abstract class SocialPlatform {

    /**
     * Uses the application-wide context from AppContext, so it works without an Activity.
     */
    public void showText(String content) {
        Toast.makeText(AppContext.getInstance().getContext(), content, Toast.LENGTH_SHORT).show();
    }
    /**
     * This typed login variant is empty by default, so it never invokes the callback unless a
     * subclass overrides it.
     */
    public void login(int type, InfoCallback callback) {

    }
    public abstract void login(InfoCallback callback);
    public abstract void logout();
    public abstract boolean isLogined();
    public abstract void updateUserInfo(InfoCallback callback);
    public abstract void updateUserInfo(InfoCallback callback, int maxPhotoRequest);
    public abstract void share(HashMap<String, String> params, InfoCallback callback);
    public void shareWithDialog(HashMap<String, String> params, final InfoCallback callback) {

    }
    public abstract boolean isSupport();
    public abstract int getType();
    /**
     * null means the platform exposes no app id unless a subclass overrides this.
     */
    public String getAppid() {
        return null;
    }

    public abstract boolean isInited();

    public abstract AppInfo getUserInfo();

    /**
     * Returns null by default, so callers must handle a missing map.
     */
    public HashMap<String, String> getBaseInfo() {
        return null;
    }

    public abstract AppInfo getLoginResult();

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    public void onStart(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    public void onCreate(Activity activity) {

    }

    public void onDestroy(Activity activity) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onPause(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Empty by default, and the runnable is never run. A caller that continues only from the
     * runnable would stall unless the subclass calls it.
     */
    public void init(Context context, Runnable runnable) {

    }

    /**
     * Returns a boxed Boolean that is false by default, so inviting stays disabled unless
     * overridden.
     */
    public Boolean inviteEnable() {
        return false;
    }

    public void invite(HashMap<String, String> params) {

    }

    public void setUserInfo(HashMap<String, String> data) {

    }

    /**
     * The callback is never invoked by default.
     */
    public void invite(HashMap<String, String> params, InfoCallback callback) {

    }

    public void openApplication() {

    }

    public void launchMiniProgram(String id, String path){

    }

    /**
     * Empty by default, so the callback is never invoked unless a subclass overrides this.
     */
    public void openWxCustomer(String type, String msgjson, final InfoCallback callback) {

    }

    /**
     * 向指定的人索要某些内容
     */
    public abstract void askPeopleForSomething(int type, String[] inviteuid, String title, String msg, InfoCallback callback);
}
