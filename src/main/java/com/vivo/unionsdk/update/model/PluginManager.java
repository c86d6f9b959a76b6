package com.vivo.unionsdk.update.model;

public class PluginManager {
}
