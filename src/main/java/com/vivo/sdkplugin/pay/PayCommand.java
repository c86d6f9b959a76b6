package com.vivo.sdkplugin.pay;

public class PayCommand {
}
