package com.vivo.mobilead.nnative;

/** Makes sure the native views' registry is there once an ad is shown. */
public class NativeHelper {
    public static void init() {
        NativeManager.getInstance();
    }
}
