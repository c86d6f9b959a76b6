/*
 * Static facade: init records whether the service package is installed and marks the SDK ready.
 * getEnabled and getOuid throw until init has run, and getOuid asks the shared client with method
 * "OUID", passing the application context.
 */
package com.weldenix.sdk.aidl;

import android.content.Context;

import com.weldenix.sdk.aidl.OuidClient;
import com.weldenix.sdk.aidl.SdkState;

public class OuidSdk {
    public static boolean getEnabled(){
        if(!SdkState.ready){
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.enabled;
    }
    public static String getOuid(Context context){
        if(!SdkState.ready){
            throw new RuntimeException("SDK Need Init First!");
        }
        return OuidClient.InstanceHolder.instance.getOuid(context.getApplicationContext(), "OUID");
    }
    public static void init(Context context){
        SdkState.enabled = OuidClient.InstanceHolder.instance.hasPackage(context.getApplicationContext());
        SdkState.ready = true;
    }
}
