package com.vivo.unionsdk.cmd;

import android.content.Context;

// A command that the service sends to the game, carried out here
public abstract class Callback extends BaseCommand {

    public Callback(int commandKey) {
        super(commandKey);
    }

    @Override
    public abstract void doExec(Context context, boolean isDirectStart);
}
