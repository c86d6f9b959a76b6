package com.vivo.unionsdk.config;

import com.vivo.unionsdk.open.IdInfo;

public class VaidInfo extends IdInfo {
    public String oaid;
    public String extraId;

    public String getOaid() {
        return oaid;
    }

    public String getExtraId() {
        return extraId;
    }
}
