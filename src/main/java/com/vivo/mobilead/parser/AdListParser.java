/*
 * Turns a JSON ad response into a list of AdModel objects or a RequestException. parseData reads a
 * status code and a message, logs both, and on status 1 builds one AdModel from each element of
 * the array under a decoded key. Any other status becomes a RequestException whose code and
 * message come from ConfigStrings. The constructor's typeCode and subCode decide whether one
 * status also disables the exit float.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.strings.ConfigStrings;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtil;

import java.util.ArrayList;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends BaseParser {
    /**
     * typeCode and subCode are read only by the exit-float check in parseData.
     */
    private int typeCode;

    private int subCode;

    public AdListParser(int typeCode, int subCode) {
        this.typeCode = typeCode;
        this.subCode = subCode;
    }

    @Override
    public Object parseData(JSONObject jSONObject)
            throws RequestException, JSONException {
        if (jSONObject != null) {
            int i = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 174), jSONObject);
            String str = JsonParserUtil.
                    getString(StringDecoder.decode(new byte[]{}, 190), jSONObject);
            String str2 =
                    StringDecoder.decode(new byte[]{}, 115)
                            + i + StringDecoder.decode(new byte[]{}, 92) + str;
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 118)
                    , str2);
            // On success, a missing array is an error, but an empty array returns an empty list.
            if (i == 1) {
                JSONArray jSONArray = JsonParserUtil.getJSONArray(StringDecryptor.decode(new byte[]{}, 91), jSONObject);
                ArrayList arrayList = new ArrayList();
                if (jSONArray != null) {
                    int i2 = 0;
                    // Example: an array of three objects gives a list of three AdModels in the
                    // same order; an element that is not an object makes getJSONObject throw
                    // JSONException, which leaves this method.
                    while (i2 < jSONArray.length()) {
                        arrayList.add(new AdModel(jSONArray.getJSONObject(i2)));
                        i2++;
                    }
                    return arrayList;
                }
                throw new RequestException(402121, StringDecoder.decode(new byte[]{}, 40));
            }
            // this error code on this ad type also switches the exit float off
            if (i == 20240401 && this.typeCode == 5 && this.subCode == 43) {
                ExitFloatManager.getInstance().setEnabled(false);
            }
            throw new RequestException(ConfigStrings.normalizeIntA(i), ConfigStrings.getStringOrDefault(i, str));
        }
        // Reached only on a direct call with null, because BaseParser.parse rejects null first.
        throw new RequestException(402121, StringDecoder.decode(new byte[]{}, 40));
    }
}
