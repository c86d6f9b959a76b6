/*
 * Carries a numeric load error code and a message; only code 0 gets a message, and every other
 * code leaves it null.
 */
package com.vivo.unionsdk.loader;

import app.strings.StringDecryptor;

public class LoadError {
    private int code = -1;
    private String message;

    public LoadError(int code) {
        this.code = code;
        switch (code) {
            case 0:
                this.message = StringDecryptor.decrypt2(new byte[]{}, 109);
                return;
            default:
                return;
        }
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
