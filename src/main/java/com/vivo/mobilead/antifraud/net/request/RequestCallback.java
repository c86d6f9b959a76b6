package com.vivo.mobilead.antifraud.net.request;

import com.vivo.mobilead.antifraud.net.HttpClient;

/**
 * 请求回调: onError 在次数未满时重发, 返回 true 表示不再重试
 */
public abstract class RequestCallback<T> {
    public final Request request = new Request();
    public boolean retry;

    public RequestCallback(boolean retry, int maxRetries) {
        this.retry = retry;
        request.maxRetries = maxRetries;
    }

    public abstract void onResponse(String response);

    public boolean onError(String message, int code) {
        if (retry && !request.cancelled && request.retryCount + 1 < request.maxRetries) {
            request.retryCount++;
            request.client.post(this);
            return false;
        }
        return true;
    }

    public static class Request {
        public boolean cancelled;
        public int retryCount;
        public int maxRetries;
        public byte[] body;
        public String endpoint;
        public boolean encrypted;
        public HttpClient client;
    }
}
