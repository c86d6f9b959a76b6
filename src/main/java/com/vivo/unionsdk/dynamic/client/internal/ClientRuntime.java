package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

import com.vivo.unionsdk.SdkContext;

// The context the client's plugins run in
public class ClientRuntime {

    public static Context get() {
        return SdkContext.getContext();
    }
}
