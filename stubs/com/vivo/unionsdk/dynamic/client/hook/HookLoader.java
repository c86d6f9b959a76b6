package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;

/**
 * Stand-in for the hook loader of vivo's downloadable client plugin: no hook is here to load, so the
 * client goes straight on with its own init.
 */
public class HookLoader {

    public static void load(Context context, String argument, SafetyTask onLoaded) {
        onLoaded.run();
    }
}
