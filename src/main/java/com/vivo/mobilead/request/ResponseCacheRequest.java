/*
 * Fetches a URL, stores the response body in AdCache, and reports its size in ResponseInfo. parse
 * runs under a class-wide lock, so responses from all instances are handled one at a time. The
 * length starts as the stream's available() count and is replaced by a header value when that
 * header exists and parses. The stream is then written to the cache under url2.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import com.vivo.mobilead.io.AdCache;

public class ResponseCacheRequest extends AbstractRequest<ResponseCacheRequest.ResponseInfo> {

    /**
     * Static, so every instance shares this one monitor.
     */
    private static byte[] LOCK = new byte[0];
    private String url2;

    public static class ResponseInfo {
        public long contentLength;
    }

    public ResponseCacheRequest(String url, RequestConfig config) {
        super(1, url, config);
        this.url2 = url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public ResponseInfo parse(HttpResponse httpResponse) {
        ResponseInfo responseInfo;
        synchronized (ResponseCacheRequest.LOCK) {
            responseInfo = new ResponseInfo();
            if (httpResponse != null) {
                try {
                    InputStream content = httpResponse.content;
                    if (content != null) {
                        // available() counts only the bytes readable without blocking; an
                        // IOException leaves the length at 0.
                        responseInfo.contentLength = content.available();
                    }
                } catch (IOException unused) {
                }
            }
            try {
                // a response header, when present, gives the true size; the stream holds only what is buffered
                if (httpResponse != null && httpResponse.headers != null && httpResponse.headers.containsKey(StringDecoder.decode(new byte[]{}, 146))) {
                    String str = httpResponse.headers.get(StringDecryptor.decode(new byte[]{}, 175));
                    if (!TextUtils.isEmpty(str)) {
                        // Example: available() gives 4096 and the header holds 10240, so 10240 is
                        // reported; a non-numeric header makes parseLong throw, which is caught,
                        // and the earlier value stays.
                        responseInfo.contentLength = Long.parseLong(str);
                    }
                }
            } catch (Exception unused2) {
            }
            if (httpResponse != null && httpResponse.content != null) {
                // The cache key is the request URL.
                AdCache.getInstance().putInDir(ResponseCacheRequest.this.url2, httpResponse.content);
            }
        }
        return responseInfo;
    }
}
