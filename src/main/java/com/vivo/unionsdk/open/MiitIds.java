package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.config.VaidInfo;

// The device ids come from the phone's MSA service; where it answers nothing the ids stay empty
public class MiitIds {
    private static VaidInfo sIds;

    public static synchronized IdInfo getDeviceAvalidIds(Context context) {
        if (sIds == null) {
            sIds = new VaidInfo();
        }
        return sIds;
    }
}
