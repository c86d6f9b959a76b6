package com.vivo.mobilead.request;

public class RequestException extends Exception {
    private final int code;
    private final String errorMsg;

    public RequestException(int code, String errorMsg) {
        super(errorMsg);
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
