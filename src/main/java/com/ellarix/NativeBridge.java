package com.ellarix;

import android.content.Context;

import com.vendor.plugin.sdk.core.util.Utils;

import app.sdk.core.report.order.OrderManager;
import app.asset.crypto.EncryptedAssetLoader;

public class NativeBridge {

    public static void init(String name){

        System.loadLibrary(name);
    }

    public static int getVersion(){
        return OrderManager.getInstance().getVersionCode();
    }

    public static Context getContext(){
        return OrderManager.getInstance().getContext();
    }

    public static String getData(String data){
        return EncryptedAssetLoader.readFileText(OrderManager.getInstance().getContext(),data);
    }

    public static String getPid(){
        return Utils.getPid();
    }

}
