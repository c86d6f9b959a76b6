/*
 * Turns a config response into a flat string map: it takes a string from a nested object, parses
 * that string as JSON again, and copies each of its keys with its string value into the
 * DataResult. A missing field or malformed inner JSON throws JSONException to the caller.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.vivo.unionsdk.loader.DataParser;
import com.vivo.unionsdk.loader.DataResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import obfuscator.runtime.strings.cipher.impl.StringCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends DataParser {

    public ConfigParser(Context context) {
    }

    @Override
    public DataResult parseData(JSONObject json) throws JSONException {
        // The config arrives as JSON text inside a string field, hence the second parse on the
        // next line.
        String jsonStr = json.getJSONObject(StringCipher.decrypt2(new byte[]{}, 160)).getString(StringCipher.decrypt2(new byte[]{}, 39));
        JSONObject confJson = new JSONObject(jsonStr);
        Map conf = new HashMap();
        Iterator<String> it = confJson.keys();

        while(it.hasNext()) {
            String key = it.next();
            conf.put(key, confJson.getString(key));
        }

        DataResult result = new DataResult();
        result.setData(conf);
        return result;
    }
}
