package com.vivo.sdkplugin.handler;

// Where a ChainHandler hands on to the next one
public interface HandlerContext {
    void proceed();
}
