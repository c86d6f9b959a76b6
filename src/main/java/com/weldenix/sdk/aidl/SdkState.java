/*
 * Process-wide flags written by OuidSdk.init and read by its getters.
 */
package com.weldenix.sdk.aidl;

public class SdkState {
    public static boolean enabled = false;
    public static boolean ready = false;
}
