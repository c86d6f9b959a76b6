package com.vivo.mobilead.unified.base;

/** The error the public ad classes hand their listeners: the core's error under the names the glue reads. */
public class VivoAdError extends com.vivo.mobilead.model.VivoAdError {

    public VivoAdError(int code, String msg) {
        super(msg, code);
    }

    public int getCode() {
        return getErrorCode();
    }

    public String getMsg() {
        return getErrorMsg();
    }
}
