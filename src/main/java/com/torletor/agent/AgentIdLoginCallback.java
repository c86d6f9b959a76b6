/*
 * Handles the result of a channel login started by AgentIdLoginTask: it replaces the result's
 * extras with a new empty map and logs that map.
 */
package com.torletor.agent;

import java.util.HashMap;

import app.asset.crypto.AppLogger;

import sdk.bridge.AppInfo;
import sdk.bridge.InfoCallback;

public class AgentIdLoginCallback implements InfoCallback {
    public final AgentIdLoginTask owner;

    public AgentIdLoginCallback(AgentIdLoginTask task) {
        this.owner = task;
    }

    @Override
    public void onResult(AppInfo loginResult) {
        // A null result throws NullPointerException here.
        loginResult.setExtras(new HashMap<String, String>());
        AppLogger.debugMessage("SocialAgentManager", String.valueOf(loginResult.getExtras()));
    }
}
