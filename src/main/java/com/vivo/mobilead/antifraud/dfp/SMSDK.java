package com.vivo.mobilead.antifraud.dfp;

import android.util.Base64;

/** Reads back a stored id: the stored text is the Base64 of key, separator and value (DeviceUtil.encode). */
public class SMSDK {
    public static String xx6(String stored, String key) {
        try {
            String text = new String(Base64.decode(stored, Base64.NO_WRAP));
            return text.startsWith(key) ? text.substring(key.length()) : "";
        } catch (Exception e) {
            return "";
        }
    }
}
