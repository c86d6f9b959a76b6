package com.vivo.unionsdk.plugin;

public class PluginTask {
}
