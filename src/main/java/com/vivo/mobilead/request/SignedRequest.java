/*
 * Builds a signed ad-service request and turns its JSON reply into an object. The constructor adds
 * device info to the parameter map. getUrl computes the request URL once and caches it. For type 1
 * it appends the encoded parameters to the URL, and otherwise it keeps the base URL and merges
 * signature entries into the shared map. getParams returns that same map, so it shows signing
 * changes only after getUrl has run. parse decodes the body with a charset taken from a header,
 * builds a JSONObject and passes it to the optional parser.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ErrorManager;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.util.EncodeUtil;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import protect.strings.codec.text.decoder.TextDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequest extends AbstractRequest {
    /**
     * Shared with getParams and changed in place by getUrl; it is never null once the constructor
     * finishes.
     */
    public HashMap<String, String> params;
    /**
     * Holds the computed URL; while it is null or empty, the next getUrl call computes it again.
     */
    private String cachedBody;
    private BaseParser parser;

    public SignedRequest(int type, String url, HashMap<String, String> params, RequestConfig config, BaseParser parser) {
        super(type, url, config);

        this.params = params;
        this.parser = parser;

        // getUrl checks this flag to decide whether to sign, so each new request starts with
        // signing turned on.
        setCancelled(true);

        // A null map is replaced so that fillDeviceInfo and the later putAll and remove calls have
        // a target.
        if (this.params == null) {
            this.params = new HashMap<>();
        }

        RequestParams.fillDeviceInfo(this.params);
    }

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(cachedBody)) {
            boolean success = true;
            EncodeUtil signUtil = EncodeUtil.getInstance();
            String baseUrl = super.getUrl();
            int type = this.getType();
            // type 1: parameters are appended to the URL itself
            if (type == 1) {

                String data = RequestParams.appendParams(baseUrl, params);
                String encodeKey = "";
                if (this.isCancelled()) {
                    try {
                        // If this throws, success becomes false and the branch below falls back to
                        // encoding without a key.
                        encodeKey = signUtil.encodeUrl(data, signUtil.getKey());
                    } catch (Throwable cause) {
                        success = false;
                        String format = StringDecoder.decode(new byte[]{}, 111) + cause.getMessage();
                        VOpenLog.w(TextDecoder.decode(new byte[]{}, 141), format);
                    }
                }
                // Signing only counts when the flag is set and encodeUrl did not throw. In that
                // case the encoded key is the base of the URL; otherwise the plain data is encoded
                // with the true flag and appended to itself.
                if (this.isCancelled() && success) {
                    String encodeData = HttpUtils.requestWithParams(data, false, encodeKey, false);
                    data = HttpUtils.appendEncodedParam(encodeKey, StringDecoder.decode(new byte[]{}, 83), encodeData);
                } else {
                    String encodeData = HttpUtils.requestWithParams(data, true, "", false);
                    data = HttpUtils.appendEncodedParam(data, TextDecoder.decode(new byte[]{}, 186), encodeData);
                }
                String msg = TextDecoder.decode(new byte[]{}, 43) + data;
                LogUtil.debug(TextDecoder.decode(new byte[]{}, 43), msg);
                cachedBody = data;
            } else {
                cachedBody = baseUrl;
                // For every type other than 1, the URL stays the base URL and the signatures go
                // into params.
                if (this.isCancelled()) {
                    try {
                        byte[] key = signUtil.getKey();
                        Map<String, String> signed = signUtil.encodeParams(
                                RequestParams.filterParams(params, RequestParams.getKeys()), key);

                        if (signed != null && signed.size() > 0) {
                            // Signed entries are merged only when the result is non-null and
                            // non-empty.
                            params.putAll(signed);
                        }
                    } catch (Throwable t) {
                        success = false;
                        String appId = "";
                        String pkg = "";
                        String v = "";
                        if (params != null) {
                            appId = params.get(TextDecoder.decode(new byte[]{}, 111));
                            pkg = params.get(TextDecoder.decode(new byte[]{}, 240));
                            v = params.get(StringDecoder.decode(new byte[]{}, 248));
                        }
                        // The report uses three values read from params, since the signing failure
                        // has no other context.
                        ErrorManager.getInstance().reportError(t, true, appId, pkg, v);
                        VOpenLog.w(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 246) + t.getMessage());
                    }
                }

                // This runs whether or not signing succeeded.
                HttpUtils.fetchIntoMap(cachedBody, params);
                if (this.isCancelled() && success) {
                    // After successful signing, this removes the same key set that was passed to
                    // filterParams for signing.
                    for (String key : RequestParams.getKeys()) {
                        params.remove(key);
                    }
                }
            }
            // Records false when either signing step threw, even though a URL is still cached.
            this.setFinished(success);
        }
        return cachedBody;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Object parse(HttpResponse response) throws RequestException {
        try {
            // If reading fails, bytes stays empty, so the JSONObject constructor below fails and
            // error 402120 is thrown.
            byte[] bytes = new byte[0];
            try {
                bytes = HttpUtils.readStreamToBytes(response.content);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An unsupported charset is caught by the outer handler and ends in the 402121 thrown
            // at the bottom.
            String body = new String(bytes, HttpUtils.extractHeaderValue(response.headers, StringDecoder.decode(new byte[]{}, 62)));
            JSONObject json;
            try {
                body = HttpUtils.passThrough(body);
                json = new JSONObject(body);
                String logMsg = StringDecoder.decode(new byte[]{}, 216) + body;
                LogUtil.debug(TextDecoder.decode(new byte[]{}, 43), logMsg);
            } catch (JSONException e) {
                LogUtil.error(TextDecoder.decode(new byte[]{52, 89, 47, 55, 107, 117, 97, 102, 122, 97, 106, 90, 114, 77, 109, 54, 122, 103, 61, 61, 10}, 164), TextDecoder.decode(new byte[]{}, 125), e);
                // Malformed JSON gives code 402120; any other failure in this block gives 402121.
                throw new RequestException(402120, TextDecoder.decode(new byte[]{}, 137));
            } catch (Exception openException) {
                LogUtil.error(TextDecoder.decode(new byte[]{101, 66, 90, 105, 67, 51, 56, 71, 86, 68, 70, 65, 78, 86, 65, 106, 86, 119, 61, 61, 10}, 61), TextDecoder.decode(new byte[]{}, 23), openException);
                throw new RequestException(402121, StringDecoder.decode(new byte[]{}, 127));
            }
            // With no parser the result is null; a JSONException from parser.parse goes to the
            // outer handler.
            return parser != null ? parser.parse(json) : null;
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 136), e);
        } catch (JSONException e) {
            LogUtil.error(TextDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 198), e);
        }
        // Reached only after one of the outer catches has logged its error.
        throw new RequestException(402121, StringDecoder.decode(new byte[]{}, 90));
    }

}
