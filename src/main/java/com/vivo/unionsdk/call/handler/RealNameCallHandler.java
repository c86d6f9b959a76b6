/*
 * Answers a call by asking the SDK client for real-name info, using the call's context as the
 * Activity. It then turns the client's success or failure callback into a string map passed to the
 * call's SdkCallback.
 */
package com.vivo.unionsdk.call.handler;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecryptor;

/**
 * 查询实名
 */
public class RealNameCallHandler implements CallHandler {

    @Override
    public void handle(ISdkClient client, SdkCall call) {
        // The cast throws ClassCastException if the call was made with a context that is not an
        // Activity.
        client.getRealNameInfo((Activity) call.getContext(), new VivoRealNameInfoCallback() {

            @Override
            public void onGetRealNameInfoSucc(boolean isAdultUser, int idCardUserOrClose) {
                Map<String, String> rst = new HashMap<String, String>();
                // Every value is stored as a String; on success the map holds a true flag plus the
                // adult result and the integer result.
                rst.put(StringDecryptor.decrypt(new byte[0], 199), String.valueOf(true));
                rst.put(StringDecryptor.decrypt(new byte[0], 119), String.valueOf(isAdultUser));
                rst.put(StringDecryptor.decrypt(new byte[0], 177), String.valueOf(idCardUserOrClose));
                call.getCallback().onSdkResult(rst);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> rst = new HashMap<String, String>();
                // On failure the true flag goes under its own decoded key and nothing else is
                // added, so readers must handle absent result keys.
                rst.put(StringDecryptor.decrypt(new byte[0], 162), String.valueOf(true));
                call.getCallback().onSdkResult(rst);
            }
        });
    }

}
