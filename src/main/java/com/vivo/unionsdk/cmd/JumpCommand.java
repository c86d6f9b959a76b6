package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

// Asks the service to open one of its pages (jumpType) over the activity
public class JumpCommand extends BaseCommand {

    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super(20000 + jumpType);
        setParams(params);
        addParam("jumpType", String.valueOf(jumpType));
        addParam("packageName", activity.getPackageName());
    }
}
