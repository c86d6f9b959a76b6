/*
 * Stateless static helpers for building and signing ad request and tracking URLs. parseQueryParams
 * splits a URL's query into a key/value map. requestWithParams, fetchIntoMap and
 * fetchParamsFromUrl pass such maps with the URL to RequestSigner.sign, and appendEncodedParam
 * attaches the URL-encoded signature. replacePlaceholders fills tokens in a tracking template from
 * click, size and playback values. The remaining helpers encode text, copy streams, flatten header
 * maps, serialise maps to JSON and install an SSL socket factory. Nearly every literal is produced
 * by StringDecoder or StringDecryptor at the call site, not held in fields.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdTrackInfo;
import com.vivo.mobilead.io.IoUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONObject;

public class HttpUtils extends BaseRequest {

    public static String extractHeaderValue(Map<String, String> headers, String fieldName) {
        // Falls back to the caller's fieldName when the header is absent or no part matches.
        String result = fieldName;

        String contentDisposition = headers.get(StringDecoder.decode(new byte[]{}, 44));
        if (contentDisposition != null) {
            String[] parts = contentDisposition.split(StringDecoder.decode(new byte[]{}, 46));

            // The first part is skipped; only the following key/value parts are checked
            for(int i = 1; i < parts.length; ++i) {
                // Only a part that splits into exactly two pieces, with a key equal to the decoded
                // name, is accepted. The first such part wins because of the break.
                String[] keyValue = parts[i].trim().split(StringDecoder.decode(new byte[]{}, 232));
                if (keyValue.length == 2 && keyValue[0].equals(StringDecoder.decode(new byte[]{}, 20))) {
                    result = keyValue[1];
                    break;
                }
            }
        }

        return result;
    }

    public static String urlEncode(String url) {
        String result = "";

        try {
            // The charset name is decoded. A null url or an unsupported charset raises an
            // exception, which is logged here, so callers get "" rather than a failure.
            result = URLEncoder.encode(url, StringDecoder.decode(new byte[]{}, 17));
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 103), StringDecryptor.decrypt2(new byte[]{}, 118), e);
        }

        return result;
    }

    public static String base64Encode(String data) {
        String result = "";

        try {
            // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks. A null data
            // throws, and the method returns "".
            byte[] encodedBytes = Base64.encode(data.getBytes(), 2);
            result = new String(encodedBytes, StringDecryptor.decrypt2(new byte[]{}, 133));
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 192), e);
        }

        return result;
    }

    public static byte[] readStreamToBytes(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The input stream is neither closed nor reset here; the caller owns it. An empty stream
        // gives a zero-length array, and a read error propagates after the flush.
        byte[] b = new byte[8192];

        int bytesRead;
        try {
            while((bytesRead = is.read(b, 0, b.length)) != -1) {
                bos.write(b, 0, bytesRead);
            }
        } finally {
            bos.flush();
        }

        return bos.toByteArray() != null ? bos.toByteArray() : new byte[0];
    }

    // Copies the whole input into the output, then flushes and closes the output
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Only the output is closed in the finally block; the input stays open for the caller. A
        // flush error is swallowed so the close still runs.
        byte[] buffer = new byte[1024];
        int count = 0;

        try {
            while((count = in.read(buffer, 0, 1024)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception e) {
                }

                IoUtils.closeQuietly(out);
            }

        }

    }

    public static HashMap parseQueryParams(String url, boolean isCtTrack) {
        HashMap hashMap = new HashMap();
        // Null or empty input returns an empty, mutable map.
        if (TextUtils.isEmpty(url)) {
            return hashMap;
        } else {
            String mo = "";

            int mlen;
            String[] mt;
            if (url.contains(StringDecryptor.decrypt2(new byte[]{}, 225))) {
                try {
                    mlen = 1;
                    // The second piece after the split is taken as the query. If the marker is
                    // present but nothing follows the separator, the index is out of range, and
                    // the catch leaves the query empty.
                    mt = url.split(StringDecoder.decode(new byte[]{}, 82));
                    mo = mt[mlen];
                } catch (Exception e) {
                    e.printStackTrace();
                    mo = "";
                }
            } else {
                mo = url;
            }

            if (!TextUtils.isEmpty(mo) && mo.contains(StringDecoder.decode(new byte[]{}, 100))) {
                // split treats the decoded separators as regular expressions, and trailing empty
                // pieces are dropped.
                mt = mo.split(StringDecryptor.decrypt2(new byte[]{}, 215));
                mlen = mt.length;

                for(int i = 0; i < mlen; ++i) {
                    String p = mt[i];
                    String[] o = p.split(StringDecryptor.decrypt2(new byte[]{}, 128));
                    // A later duplicate key overwrites the earlier one. Only the text between the
                    // first and second separators is kept as the value.
                    if (o.length > 1) {
                        if (TextUtils.isEmpty(o[1])) {
                            o[1] = "";
                        }

                        String value = o[1];
                        if (isCtTrack) {
                            try {
                                // A value that fails URL decoding is stored raw rather than being
                                // dropped.
                                value = URLDecoder.decode(value, StringDecoder.decode(new byte[]{}, 77));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        hashMap.put(o[0], value);
                    } else if (o.length == 1) {
                        hashMap.put(o[0], "");
                    }
                }
            } else {
                // A query without the pair marker yields an empty map after logging.
                LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 126), StringDecryptor.decrypt2(new byte[]{}, 81));
            }

            return hashMap;
        }
    }

    public static String requestWithParams(String cateUrl, boolean cateNeedEncode, String paramsSplic, boolean paramsNeedEncode) {
        HashMap cateMap = parseQueryParams(cateUrl, cateNeedEncode);
        HashMap paramsMap = parseQueryParams(paramsSplic, paramsNeedEncode);
        String sign = "";

        try {
            if (cateMap != null && paramsMap != null) {
                // Keys from paramsSplic override equal keys from cateUrl, because they are put
                // last.
                cateMap.putAll(paramsMap);
            }

            // The merged map is signed against the original cateUrl. Any failure returns ""
            // without logging the signature.
            sign = RequestSigner.sign(StringDecoder.decode(new byte[]{}, 129), cateUrl, cateMap);
        } catch (Exception e) {
            e.printStackTrace();
            return sign;
        }

        try {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 50) + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sign;
    }

    public static void fetchIntoMap(String url, Map<String, String> map) {
        String sign = "";

        try {
            // The caller's map is both the signing input and the destination for the signature, so
            // it must be mutable. If signing fails, the map is left untouched.
            sign = RequestSigner.sign(StringDecryptor.decrypt2(new byte[]{}, 35), url, map);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 89) + sign);
            map.put(StringDecoder.decode(new byte[]{}, 49), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String appendEncodedParam(String shortUrl, String extKey, String sign) {
        // The joiner pair is chosen by whether shortUrl already contains the decoded marker. The
        // signature is URL-encoded, and an encoding failure appends an empty value. A null
        // shortUrl throws.
        return shortUrl.contains(StringDecryptor.decrypt2(new byte[]{}, 100)) ? shortUrl + StringDecoder.decode(new byte[]{}, 231) + extKey + StringDecryptor.decrypt2(new byte[]{}, 31) + urlEncode(sign) : shortUrl + StringDecoder.decode(new byte[]{}, 11) + extKey + StringDecoder.decode(new byte[]{}, 243) + urlEncode(sign);
    }

    // Computes a value from the URL's query parameters and appends it to the URL
    public static String fetchParamsFromUrl(String shortUrl) {
        HashMap result = parseQueryParams(shortUrl, true);
        String urlmm = "";

        try {
            // Query values are URL-decoded before signing. A signing failure returns the URL
            // unchanged.
            urlmm = RequestSigner.sign(StringDecryptor.decrypt2(new byte[]{}, 29), shortUrl, result);
        } catch (Exception e) {
            e.printStackTrace();
            return shortUrl;
        }

        try {
            LogUtil.debug(StringDecryptor.decrypt2(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 113) + urlmm);
            // Only this append changes the URL; the debug log alone never alters it.
            shortUrl = appendEncodedParam(shortUrl, StringDecryptor.decrypt2(new byte[]{}, 161), urlmm);
            return shortUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shortUrl;
    }

    public static String passThrough(String param) {
        return param;
    }

    // Replaces the macros found in the template with the given values; some values are URL-encoded
    public static String replacePlaceholders(String template, long downloadX, int downloadY, float downloadW, float downloadH, float upX, float upY, float upW, float upH, float toolW, float toolH, AdTrackInfo vi, int trackSid, String startTime, String pauseTime, String closeTime, String u3, String mark, String mirrorId, String cid, String pkgName) {
        String eurl;
        // The session timing values and u3 are substituted only when trackSid is 2. In that case
        // trackSid itself is also written, URL-encoded.
        if (trackSid == 2) {
            if (template.contains(StringDecryptor.decrypt2(new byte[]{}, 173))) {
                eurl = urlEncode(String.valueOf(trackSid));
                template = template.replace(StringDecryptor.decrypt2(new byte[]{}, 104), eurl);
            }

            if (template.contains(StringDecoder.decode(new byte[]{}, 226))) {
                eurl = urlEncode(startTime);
                template = template.replace(StringDecryptor.decrypt2(new byte[]{}, 13), eurl);
            }

            if (template.contains(StringDecoder.decode(new byte[]{}, 118))) {
                eurl = urlEncode(pauseTime);
                template = template.replace(StringDecoder.decode(new byte[]{}, 22), eurl);
            }

            if (template.contains(StringDecryptor.decrypt2(new byte[]{}, 150))) {
                eurl = urlEncode(closeTime);
                template = template.replace(StringDecoder.decode(new byte[]{}, 93), eurl);
            }

            if (template.contains(StringDecoder.decode(new byte[]{}, 97))) {
                eurl = urlEncode(u3);
                template = template.replace(StringDecoder.decode(new byte[]{}, 18), eurl);
            }
        }

        if (template.contains(StringDecryptor.decrypt2(new byte[]{}, 148))) {
            // mark and mirrorId go in without URL-encoding. A null value with its token present
            // makes String.replace throw a NullPointerException.
            template = template.replace(StringDecoder.decode(new byte[]{}, 57), mark);
        }

        if (template.contains(StringDecoder.decode(new byte[]{}, 207))) {
            template = template.replace(StringDecoder.decode(new byte[]{}, 202), mirrorId);
        }

        // Each check tests one decoded token and replaces another. Substitution runs in this fixed
        // order, so a value inserted earlier that contains a later token is replaced again by the
        // later step.
        if (template.contains(StringDecryptor.decrypt2(new byte[]{}, 142))) {
            // Only the two download coordinates are URL-encoded; the float values below are
            // inserted raw.
            template = template.replace(StringDecoder.decode(new byte[]{}, 185), urlEncode(String.valueOf(downloadX)));
        }

        if (template.contains(StringDecoder.decode(new byte[]{}, 38))) {
            template = template.replace(StringDecoder.decode(new byte[]{}, 131), urlEncode(String.valueOf(downloadY)));
        }

        if (template.contains(StringDecoder.decode(new byte[]{}, 202))) {
            // Floats use String.valueOf, so 12.5f becomes "12.5" and 3f becomes "3.0".
            template = template.replace(StringDecoder.decode(new byte[]{}, 108), String.valueOf(upX));
        }

        if (template.contains(StringDecoder.decode(new byte[]{}, 114))) {
            template = template.replace(StringDecryptor.decrypt2(new byte[]{}, 31), String.valueOf(upY));
        }

        if (template.contains(StringDecryptor.decrypt2(new byte[]{}, 158))) {
            template = template.replace(StringDecoder.decode(new byte[]{}, 76), String.valueOf(downloadW));
        }

        if (template.contains(StringDecryptor.decrypt2(new byte[]{}, 155))) {
            template = template.replace(StringDecryptor.decrypt2(new byte[]{}, 19), String.valueOf(downloadH));
        }

        if (template.contains(StringDecoder.decode(new byte[]{}, 47))) {
            template = template.replace(StringDecryptor.decrypt2(new byte[]{}, 146), String.valueOf(upW));
        }

        if (template.contains(StringDecryptor.decrypt2(new byte[]{}, 214))) {
            template = template.replace(StringDecoder.decode(new byte[]{}, 8), String.valueOf(upH));
        }

        if (template.contains(StringDecryptor.decrypt2(new byte[]{}, 27))) {
            template = template.replace(StringDecryptor.decrypt2(new byte[]{}, 219), String.valueOf(toolW));
        }

        if (template.contains(StringDecryptor.decrypt2(new byte[]{}, 140))) {
            template = template.replace(StringDecoder.decode(new byte[]{}, 165), String.valueOf(toolH));
        }

        // With no track info, only one token is filled, with "false". The count, total, current
        // and duration tokens then stay in the template.
        if (vi != null) {
            if (template.contains(StringDecoder.decode(new byte[]{}, 162))) {
                template = template.replace(StringDecryptor.decrypt2(new byte[]{}, 218), Boolean.toString(vi.isActive()));
            }

            if (template.contains(StringDecoder.decode(new byte[]{}, 199))) {
                template = template.replace(StringDecryptor.decrypt2(new byte[]{}, 134), String.valueOf(vi.getCount()));
            }

            if (template.contains(StringDecryptor.decrypt2(new byte[]{}, 100))) {
                template = template.replace(StringDecoder.decode(new byte[]{}, 238), String.valueOf(vi.getTotal()));
            }

            if (template.contains(StringDecoder.decode(new byte[]{}, 181))) {
                template = template.replace(StringDecoder.decode(new byte[]{}, 147), String.valueOf(vi.getCurrent()));
            }

            if (template.contains(StringDecryptor.decrypt2(new byte[]{}, 224))) {
                template = template.replace(StringDecoder.decode(new byte[]{}, 35), String.valueOf(vi.getDuration()));
            }
        } else if (template.contains(StringDecryptor.decrypt2(new byte[]{}, 247))) {
            template = template.replace(StringDecryptor.decrypt2(new byte[]{}, 59), Boolean.toString(false));
        }

        // cid and pkgName are applied only when non-empty, so an empty value leaves its token in
        // place. Only pkgName is URL-encoded.
        if (template.contains(StringDecryptor.decrypt2(new byte[]{}, 166)) && !TextUtils.isEmpty(cid)) {
            template = template.replace(StringDecoder.decode(new byte[]{}, 212), cid);
        }

        if (template.contains(StringDecoder.decode(new byte[]{}, 160)) && !TextUtils.isEmpty(pkgName)) {
            eurl = urlEncode(pkgName);
            template = template.replace(StringDecoder.decode(new byte[]{}, 46), eurl);
        }

        return template;
    }

    public static String mapToJson(HashMap<String, String> dmap) {
        JSONObject json = new JSONObject();
        // A null or empty map gives "", not "{}".
        if (dmap != null && dmap.size() != 0) {
            try {
                String key = "";
                String value = "";
                Iterator<Map.Entry<String, String>> iterator = dmap.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    key = entry.getKey();
                    value = entry.getValue();
                    // Entries with an empty key or value are skipped. A map holding only such
                    // entries therefore serialises to "{}". Key order follows HashMap iteration.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        try {
                            json.put(key, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed put discards everything gathered so far and returns "".
                            return "";
                        }
                    }
                }
            } catch (Exception e) {
                ;
            }

            return json.toString();
        } else {
            return "";
        }
    }

    public static void applySslSocketFactory(HttpsURLConnection conn) {
        try {
            // The protocol name is decoded. Passing null to init makes the context use the default
            // key managers, trust managers and random source.
            SSLContext context = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, 166));
            context.init(null, null, null);
            // Any failure leaves the connection's existing socket factory in place, and nothing is
            // rethrown.
            conn.setSSLSocketFactory(context.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
            ;
        }

    }

    public static Map<String, String> toFirstValueMap(Map<String, List<String>> headers) {
        // Null or empty headers give an empty map.
        Map singleRespMap = new HashMap();
        if (headers != null && headers.size() != 0) {
            Iterator<Map.Entry<String, List<String>>> iterator = headers.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, List<String>> headerNode = iterator.next();
                // The null key, which HttpURLConnection uses for the status line, is skipped. Only
                // the first value of each header is kept. A header with an empty value list throws
                // IndexOutOfBoundsException, and nothing here catches it.
                if (headerNode.getKey() != null) {
                    singleRespMap.put(headerNode.getKey(), headerNode.getValue().get(0));
                }
            }
        }

        return singleRespMap;
    }
}
