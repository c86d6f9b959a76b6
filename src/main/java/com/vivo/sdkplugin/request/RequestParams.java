package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

// Asks the service to verify the game's session with the params given
public class RequestParams extends BaseCommand {

    public RequestParams() {
        super(50201);
    }
}
