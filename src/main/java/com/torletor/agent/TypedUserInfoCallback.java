/*
 * Handles the result of a typed user-info update started by AgentUserInfoUpdateTask: it replaces
 * the result's extras with a new empty map and logs it; a null result throws NullPointerException.
 */
package com.torletor.agent;

import java.util.HashMap;

import app.asset.crypto.AppLogger;

import sdk.bridge.AppInfo;
import sdk.bridge.InfoCallback;

public class TypedUserInfoCallback implements InfoCallback {
    public final AgentUserInfoUpdateTask owner;

    public TypedUserInfoCallback(AgentUserInfoUpdateTask task) {
        this.owner = task;
    }

    @Override
    public void onResult(AppInfo loginResult) {
        loginResult.setExtras(new HashMap<String, String>());
        AppLogger.debugMessage("SocialAgentManager", String.valueOf(loginResult.getExtras()));
    }
}
