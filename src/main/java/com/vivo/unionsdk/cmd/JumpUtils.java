package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;

import com.vivo.unionsdk.ui.ClientActivity;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class JumpUtils {

    // Opens the SDK's own screen over the activity with the page's params
    public static void jumpToClientActivity(Activity activity, String action, String packageName, HashMap<String, String> params) {
        HashMap<String, String> extras = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        Intent intent = new Intent(activity, ClientActivity.class);
        intent.setAction(action);
        intent.putExtra(ClientActivity.EXTRA_PARAMS, extras);
        activity.startActivity(intent);
    }

    // Pages of vivo's game-centre app: opened through the service's jump command
    public static void jumpToGameCenter(Activity activity, String from, String packageName, HashMap<String, String> params) {
        jumpTo(activity, from, packageName, params);
    }

    public static void jumpTo(Activity activity, String page, String packageName, HashMap<String, String> params) {
        HashMap<String, String> extras = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        extras.put("page", page);
        CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, 0, extras));
    }

    public static void jumpTo(Activity activity, int jumpType, String packageName, HashMap<String, String> params) {
        LOG.d("JumpUtils", "jump " + jumpType);
        CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, jumpType, params));
    }
}
