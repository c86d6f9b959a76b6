package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {

    public ClientRequestLogoutCommand() {
        super(10004);
    }

    public void setCommandParams(int customType) {
        addParam("customType", String.valueOf(customType));
    }
}
