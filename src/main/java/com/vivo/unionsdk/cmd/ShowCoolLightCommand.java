package com.vivo.unionsdk.cmd;

public class ShowCoolLightCommand extends BaseCommand {

    public ShowCoolLightCommand() {
        super(10011);
    }

    public void setLevel(int level) {
        addParam("level", String.valueOf(level));
    }
}
