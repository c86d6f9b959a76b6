/*
 * Probes whether a URL answers with a success or redirect status, and returns false when the
 * device reports no network. It opens an HttpURLConnection, applying the shared SSL socket factory
 * for https, and sets timeouts, a request method and one header. It then reads the status code and
 * disconnects in finally. Any exception is logged and leaves the result false.
 */
package com.vivo.mobilead.request;

import android.content.Context;

import com.vivo.mobilead.manager.GlobalContextHolder;
import com.vivo.mobilead.io.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.ConfigManager;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class UrlChecker extends BaseRequest{

    public boolean isUrlAvailable(String url) {
        Context context = GlobalContextHolder.getInstance().getContext();
        // When there is no context, the network check is skipped and the probe is tried anyway.
        if(context != null && NetworkUtils.isNetworkUnavailable(GlobalContextHolder.getInstance().getContext())) {
            return false;
        }
        HttpURLConnection urlConnection = null;
        boolean result = false;
        try {
            URL tmpUrl = new URL(url);
            urlConnection = openConnection(tmpUrl);
            // Both timeouts are 10000 ms, so a dead host can block the caller for about 10 s while
            // connecting plus 10 s while reading.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);

            // No body is sent and caches are bypassed, so the status reflects the server's live
            // reply.
            urlConnection.setDoOutput(false);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod(StringDecryptor.decrypt2(new byte[]{}, 38));
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 247), ConfigManager.getInstance().getVaid());

            // getResponseCode is where the request is actually sent. For example, 301 gives true,
            // while 404, 500 or -1 for an unreadable reply give false.
            int responseCode = urlConnection.getResponseCode();
            String TAG = StringDecryptor.decrypt2(new byte[]{}, 27);
            LogUtil.debug(TAG, StringDecryptor.decrypt2(new byte[]{}, 64) + responseCode);
            // 2xx and 3xx responses count as reachable
            result = responseCode >= 200 && responseCode <= 399;
        } catch (EOFException e){
            // This catch sits ahead of IOException, its superclass, because Java rejects the
            // reverse order. The result stays false.
            LogUtil.error(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 72), e);
        } catch (IOException e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 109), e);
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 100), StringDecryptor.decrypt2(new byte[]{}, 20), e);
        } finally {
            try {
                IoUtils.closeQuietly((Closeable) null);
                IoUtils.closeQuietly((Closeable) null);
                // urlConnection is still null when URL parsing or openConnection threw, so this
                // check avoids a NullPointerException in finally.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception e0) {
                // Errors during cleanup are only logged and do not change the result.
                String msg = StringDecryptor.decrypt2(new byte[]{}, 156) + e0;
                LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 168), msg);
            }
        }
        return result;
    }

    private HttpURLConnection openConnection(URL url) throws IOException{
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Only https connections get the custom socket factory; a plain http connection is
        // returned as opened, not yet connected.
        if(connection instanceof HttpsURLConnection) {
            HttpUtils.applySslSocketFactory((HttpsURLConnection) connection);
        }
        return connection;
    }
}
