/*
 * Asks the server whether a service is enabled for an app and user, and turns the answer into an
 * integer status for a ChannelInfoManager.ResultCallback. The openId and appId go into the request
 * parameters; the parser below builds a StatusResult from the JSON reply, and the load callback
 * maps it to 1 (enabled), 0 (disabled) or -2 (invalid), while a failed load gives -1 or -2.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.loader.DataLoadCallback;
import com.vivo.unionsdk.loader.DataLoader;
import com.vivo.unionsdk.loader.DataParser;
import com.vivo.unionsdk.loader.DataResult;
import com.vivo.unionsdk.loader.LoadError;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import obfuscator.runtime.strings.cipher.impl.StringCipher;

import org.json.JSONObject;

public class StatusRequest {

    public static void requestStatus(final String appId, String openId, final ChannelInfoManager.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringCipher.decrypt2(new byte[]{}, 38), openId);
        params.put(StringCipher.decrypt2(new byte[]{}, 69), appId);

        DataLoadCallback dataLoadCallback = new DataLoadCallback() {

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A missing error or an error code of 0 is reported as -1; every non-zero code is
                // reported as -2, the same value as an invalid reply.
                if (error == null || error.getCode() == 0) {
                    callback.onResult(-1, null);

                } else {
                    // 其它错误状态当做服务不可用
                    callback.onResult(-2, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                // This cast relies on the parser passed to DataLoader.load below, which always
                // returns a StatusResult.
                StatusResult result = (StatusResult) dataResult;
                if (result.isValid()) {
                    boolean enabled = result.isEnabled();
                    int status;
                    if (enabled) {
                        status = 1;
                    } else {
                        status = 0;
                    }
                    callback.onResult(status, result.getMessage());

                } else {
                    // An invalid reply still passes on the server message, unlike load failures,
                    // which pass null.
                    callback.onResult(-2, result.getMessage());
                }
            }

        };

        DataLoader.load(StringCipher.decrypt2(new byte[]{}, 58), params, dataLoadCallback, new DataParser() {

            @Override
            public DataResult parseData(JSONObject json) {
                // Reads three fields: an int code, a string message and a boolean enabled flag;
                // isValid and isEnabled above are judged from these.
                StatusResult result = new StatusResult();
                result.setCode(JsonParser.getInt(json, StringCipher.decrypt2(new byte[]{}, 0)));
                result.setMessage(JsonParser.getString(json, StringCipher.decrypt2(new byte[]{}, 54)));
                result.setEnabled(JsonParser.getBoolean(json, StringCipher.decrypt2(new byte[]{}, 48)));
                return result;
            }

        });

    }

}
