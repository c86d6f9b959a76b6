package com.vivo.mobilead.request;

public abstract class BaseRequest {
    public Object execute() throws RequestException {
        return null;
    }

    public Object requestWithRetry(int retryCount) throws RequestException {
        return execute();
    }
}
