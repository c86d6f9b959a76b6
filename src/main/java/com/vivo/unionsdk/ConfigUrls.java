package com.vivo.unionsdk;

import java.net.URLEncoder;

// The SDK's server addresses: not part of this project, so every one is empty
public class ConfigUrls {
    public static final String ACCOUNT_URL = "";
    public static final String CONFIG_URL = "";
    public static final String HOST_URL = "";
    public static final String QUERY_MISS_ORDER_URL = "";
    public static final String REPORT_MISS_ORDER_URL = "";
    public static String reportUrl = "";

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
