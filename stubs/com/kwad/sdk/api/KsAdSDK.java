// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api), which no registry serves: it is not linked in
// this app, so it reports no version.
package com.kwad.sdk.api;

public class KsAdSDK {
    public static String getSDKVersion() {
        return "";
    }
}
