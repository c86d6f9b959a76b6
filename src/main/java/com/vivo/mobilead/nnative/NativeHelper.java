package com.vivo.mobilead.nnative;

/** Readies what tells the ad's views apart before an ad's views are built. */
public class NativeHelper {

    public static void init() {
        NativeManager.getInstance();
    }
}
