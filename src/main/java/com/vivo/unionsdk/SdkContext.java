package com.vivo.unionsdk;

import android.content.Context;

// The application context the SDK runs in, set when the client initialises
public class SdkContext {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
