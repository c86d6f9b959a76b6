package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {

    public VivoUnionCommand() {
        super(10020);
    }

    public void setCommandParams(String action, String payload) {
        addParam("action", action);
        addParam("payload", payload);
    }
}
