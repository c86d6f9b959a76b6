package com.vivo.sdkplugin.command;

public interface PluginListener {
}
