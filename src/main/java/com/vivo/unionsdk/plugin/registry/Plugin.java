package com.vivo.unionsdk.plugin.registry;

public class Plugin {
}
