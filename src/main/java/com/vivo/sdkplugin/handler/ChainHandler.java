package com.vivo.sdkplugin.handler;

public interface ChainHandler {
    void handle(HandlerContext context);
}
