package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {

    public ClientLaunchCommand() {
        super(10001);
    }

    public void setParams(String channelInfo, String packageVersion) {
        addParam("channelInfo", channelInfo);
        addParam("packageVersion", packageVersion);
    }
}
