package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {

    public HideAssitViewCommand() {
        super(10010);
    }

    public void setCommandParams(long delay, String from) {
        addParam("delay", String.valueOf(delay));
        addParam("from", from);
    }
}
