/*
 * Collects four string fields through setters and serializes them into a new JSONObject each time
 * toJson is called.
 */
package com.vivo.mobilead.cache;

import com.vivo.mobilead.util.LogUtil;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONObject;

public class JsonPayload {

    /**
     * value and detail default to empty strings, while id and type stay null until set.
     */
    private String value = "";
    private String detail = "";
    private String id;
    private String type;

    public void setValue(String value) {
        this.value = value;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // With org.json, putting a null value removes the key, so an unset id or type is left
            // out of the output rather than written as null.
            jsonObject.put(StringDecoder.decode(new byte[]{}, 237), id);
            jsonObject.put(StringDecryptor.decrypt2(new byte[]{}, 197), type);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 203), value);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 225), detail);
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 229) + e);
            // On any failure the caller gets null instead of a partial object, so results must be
            // null-checked.
            jsonObject = null;
        }
        return jsonObject;
    }
}
