package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {

    public RegisterLoginCommand() {
        super(10021);
    }

    public void setCommandParams(String account, String playerLevel, String marketChannel, String channelValue) {
        addParam("account", account);
        addParam("playerLevel", playerLevel);
        addParam("marketChannel", marketChannel);
        addParam("channelValue", channelValue);
    }
}
