package com.vivo.mobilead.antifraud.net;

import com.vivo.mobilead.antifraud.codec.PayloadEncoder;
import com.vivo.mobilead.antifraud.net.request.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.asset.crypto.AppLogger;

/**
 * POSTs an anti-fraud request to its server and hands the answer to the callback:
 * onError(msg, 0) when it can't be sent, onError(msg, http code) on an answer other than 200.
 */
public class HttpClient {
    private RequestConfig config;

    public HttpClient withConfig(RequestConfig config) {
        this.config = config;
        return this;
    }

    public void send(byte[] body, boolean encrypt, Map<String, String> headers, RequestCallback<?> callback) {
        RequestCallback.Request request = callback.request;
        request.body = body;
        request.encrypted = encrypt;
        request.endpoint = config.url;
        request.client = this;
        request.retryCount = 0;
        request.cancelled = false;
        post(callback);
    }

    public void post(RequestCallback<?> callback) {
        RequestCallback.Request request = callback.request;
        HttpURLConnection connection = null;
        try {
            byte[] body = request.encrypted ? PayloadEncoder.encode(request.body).getBytes() : request.body;
            connection = (HttpURLConnection) new URL(request.endpoint).openConnection();
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.connectTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onError(connection.getResponseMessage(), code);
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            in.close();
            callback.onResponse(buffer.toString("UTF-8"));
        } catch (Exception e) {
            AppLogger.error("HttpClient", "anti-fraud request failed: " + e);
            callback.onError(String.valueOf(e), 0);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
