/*
 * Turns a response JSON object into a PluginData result. It reads a nested object from the outer
 * JSON and copies the code, message, version, data, url, flag and level fields into PluginData
 * through JsonParser.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.data.PluginData;
import com.vivo.unionsdk.loader.DataParser;
import com.vivo.unionsdk.loader.DataResult;
import com.vivo.unionsdk.utils.JsonParser;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONObject;

/**
 * 响应数据解析器
 */
public class ResponseParser extends DataParser {
    @Override
    public DataResult parseData(JSONObject outJson) {
        PluginData data = new PluginData();
        JSONObject json = JsonParser.getJSONObject(outJson, StringDecoder.decode(new byte[]{}, 191));
        // If the nested object is absent, the method still returns a PluginData, not null, but
        // none of its setters have been called.
        if (json != null) {
            data.setCode(JsonParser.getInt(json, StringDecoder.decode(new byte[]{}, 162)));
            data.setMessage(JsonParser.getString(json, StringDecoder.decode(new byte[]{}, 83)));
            data.setVersion(JsonParser.getInt(json, StringDecoder.decode(new byte[]{}, 232)));
            data.setData(JsonParser.getString(json, StringDecryptor.decrypt(new byte[]{}, 114)));
            data.setUrl(JsonParser.getString(json, StringDecryptor.decrypt(new byte[]{}, 215)));
            data.setFlag(JsonParser.getInt(json, StringDecoder.decode(new byte[]{}, 76)));
            data.setLevel(JsonParser.getInt(json, StringDecryptor.decrypt(new byte[]{}, 126)));
        }
        return data;
    }
}
