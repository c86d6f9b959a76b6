package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.open.VivoPayInfo;

public interface PluginListener {
    void onPayInfo(VivoPayInfo payInfo);
}
