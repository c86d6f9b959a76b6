/*
 * Static entry points that load a native library by name and pass on values from the SdkManager
 * singleton, the encrypted asset loader and Utils.
 */
package com.ellarix;

import android.content.Context;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import app.report.SdkManager;
import app.asset.crypto.EncryptedAssetLoader;

public class NativeBridge {

    public static void init(String name){

        // Loads the named library into the process; the name is passed through unchanged.
        System.loadLibrary(name);
    }

    public static int getVersion(){
        return SdkManager.getInstance().getVersionCode();
    }

    public static Context getContext(){
        return SdkManager.getInstance().getContext();
    }

    public static String getData(String data){
        // Reads the named asset's text with whatever context SdkManager holds at the time of the
        // call.
        return EncryptedAssetLoader.readFileText(SdkManager.getInstance().getContext(),data);
    }

    public static String getPid(){
        return Utils.getPid();
    }

}
