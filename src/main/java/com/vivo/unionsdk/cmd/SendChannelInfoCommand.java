package com.vivo.unionsdk.cmd;

public class SendChannelInfoCommand extends BaseCommand {

    public SendChannelInfoCommand() {
        super(10017);
    }

    public void setParams(String channelInfo) {
        addParam("channelInfo", channelInfo);
    }
}
