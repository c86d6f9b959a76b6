package com.vivo.mobilead.identifier.vivo;

import android.content.Context;

import com.vivo.mobilead.provider.DeviceInfo;

/** vivo's OAID, read from the phone's id provider. */
public class VivoOaidHelper {
    public static String getOaid(Context context) {
        return DeviceInfo.getOaid(context);
    }
}
