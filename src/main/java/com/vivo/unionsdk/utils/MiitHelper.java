package com.vivo.unionsdk.utils;

public class MiitHelper {

    // The build is the domestic one
    public static boolean isOutward() {
        return false;
    }
}
