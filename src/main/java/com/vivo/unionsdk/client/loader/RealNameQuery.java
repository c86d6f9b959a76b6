/*
 * Exposes a real-name lookup: it wraps the caller's VivoRealNameInfoCallback in an SdkCallback and
 * issues an SdkCall with the Activity as context. It then turns the returned string map back into
 * the success or failure method.
 */
package com.vivo.unionsdk.client.loader;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class RealNameQuery {

    public static void queryRealName(Activity context, final VivoRealNameInfoCallback callback) {
        SdkCallback call = new SdkCallback() {

            @Override
            public void onSdkResult(Map<String, String> result) {
                // A missing success value yields false, so it ends in onGetRealNameInfoFailed.
                boolean succ = Helpers.stringToBoolean(result.get(StringDecoder.decode(new byte[]{}, 22)), false);
                if (succ) {
                    boolean isVisiter = Helpers.stringToBoolean(result.get(StringDecryptor.decrypt(new byte[]{},96)),
                            false);
                    // Missing values fall back to false and 0 through the helpers' defaults.
                    int isIdCard = Helpers.stringToInt(result.get(StringDecryptor.decrypt(new byte[]{},235)), 0);
                    callback.onGetRealNameInfoSucc(isVisiter, isIdCard);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };

        // The callback may never fire if the call is routed to a handler that only logs.
        SdkCall.newCall(StringDecoder.decode(new byte[]{}, 68)).withContext(context).setCallback(call).call();

    }
}
