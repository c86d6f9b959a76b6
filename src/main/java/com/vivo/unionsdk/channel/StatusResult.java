package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.loader.DataResult;

// The server's answer on the channel: valid when its code is 0
public class StatusResult extends DataResult {
    private String message;
    private boolean enabled;

    public boolean isValid() {
        return getCode() == 0;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
