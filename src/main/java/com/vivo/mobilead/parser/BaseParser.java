/*
 * Gives every parser one entry point: parse rejects a null object with RequestException code
 * 402123, otherwise returning whatever the subclass's parseData returns or throws.
 */
package com.vivo.mobilead.parser;

import app.strings.StringDecoder;
import com.vivo.mobilead.request.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser extends ResponseParser {
    public Object parse(JSONObject jSONObject)
            throws RequestException, JSONException {
        if (jSONObject != null) {
            return parseData(jSONObject);
        }
        throw new RequestException(402123
                , StringDecoder.decode(new byte[]{}, 152));
    }

    public abstract Object parseData(JSONObject jSONObject)
            throws RequestException, JSONException;
}
