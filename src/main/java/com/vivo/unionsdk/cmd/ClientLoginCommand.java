package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {

    public ClientLoginCommand() {
        super(10003);
    }

    public void setCommandParams(String loginParam, boolean firstLogin) {
        addParam("loginParam", loginParam);
        addParam("firstLogin", String.valueOf(firstLogin));
    }
}
