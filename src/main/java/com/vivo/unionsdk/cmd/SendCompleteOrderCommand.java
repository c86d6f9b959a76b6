package com.vivo.unionsdk.cmd;

public class SendCompleteOrderCommand extends BaseCommand {

    public SendCompleteOrderCommand() {
        super(10016);
    }

    public void setParams(String transNos) {
        addParam("transNos", transNos);
    }
}
