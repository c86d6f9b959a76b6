// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: it is not
// linked in this app, so it reports no version.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    public static AdManager getAdManager() {
        return new AdManager();
    }

    public static class AdManager {
        public String getSDKVersion() {
            return "";
        }
    }
}
