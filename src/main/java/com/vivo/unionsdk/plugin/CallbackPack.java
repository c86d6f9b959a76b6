package com.vivo.unionsdk.plugin;

public interface CallbackPack {
}
