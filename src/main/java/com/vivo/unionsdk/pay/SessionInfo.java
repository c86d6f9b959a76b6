package com.vivo.unionsdk.pay;

import com.vivo.sdkplugin.mask.ReportData;

// The session the pay page reports under: the signed-in app, its ad type and trace
public class SessionInfo extends ReportData {

    public SessionInfo(String appId, String adType, String traceId) {
        this.appId = appId;
        this.adType = adType;
        this.traceId = traceId;
    }
}
