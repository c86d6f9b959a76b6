package com.vivo.unionsdk.open;

public class IdInfo {
    public String vaid;

    public String getVaid() {
        return vaid;
    }
}
