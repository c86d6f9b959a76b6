package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.mask.PluginInfo;

public class RestoreLoginStateCommand extends BaseCommand {

    public RestoreLoginStateCommand() {
        super(10024);
    }

    public void setCommandPrams(PluginInfo info) {
        addParam("openId", info.getOpenId());
        addParam("uid", info.getUid());
        addParam("token", info.getToken());
    }

    public void addParentParam(PluginInfo parent) {
        addParam("parentOpenId", parent.getOpenId());
        addParam("parentToken", parent.getToken());
    }
}
