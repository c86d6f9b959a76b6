/*
 * Turns a JSON ad response into one NetworkResponse. parseData logs the whole object, reads a
 * status code and a message, and logs them too. Status 1 hands the nested object under a decoded
 * key to ResponseManager. Any other status throws a RequestException whose code and message come
 * from ConfigStrings. Unlike AdListParser, a missing nested object is only logged, not thrown.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.ResponseManager;
import com.vivo.mobilead.model.NetworkResponse;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.strings.ConfigStrings;
import com.vivo.mobilead.util.LogUtil;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAdParser extends BaseParser {
    @Override
    public Object parseData(JSONObject jSONObject)
            throws RequestException, JSONException {
        // Stays null only when jSONObject is null; BaseParser.parse never passes null.
        NetworkResponse networkResponse = null;
        if (jSONObject != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecryptor.decode(new byte[]{}
                    , 16));
            sb.append(jSONObject);
            LogUtil.debug(StringDecryptor.decode(new byte[]{}, 162), sb.toString());
            int i = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 160), jSONObject);
            String str = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 64), jSONObject);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder.decode(new byte[]{}, 228));
            sb2.append(i);
            sb2.append(StringDecoder.decode(new byte[]{}, 186));
            sb2.append(str);
            LogUtil.debug(StringDecryptor.decode(new byte[]{}, 187), sb2.toString());
            if (i == 1) {
                String dataKey =
                        StringDecryptor.decode(new byte[]{}, 48);
                JSONObject jSONObject2 = JsonParserUtil.getObject(dataKey, jSONObject);
                // Both branches only log, and jSONObject2 goes to ResponseManager even when null,
                // so an absent object is handled there.
                if (jSONObject2 == null) {
                    LogUtil.debug(StringDecoder.decode(new byte[]{}
                            , 142), StringDecoder.decode(new byte[]{}
                            , 241));
                } else {
                    LogUtil.debug(StringDecoder.decode(new byte[]{}
                            , 147), StringDecoder.decode(new byte[]{}, 135));
                }
                networkResponse = ResponseManager.getInstance().parse(jSONObject2);
            } else {
                // Every status other than 1 ends here, so a non-null return always comes from the
                // success branch.
                throw new RequestException(ConfigStrings.normalizeIntA(i)
                        , ConfigStrings.getStringOrDefault(i, str));
            }
        }
        return networkResponse;
    }
}
