/*
 * Stand-in for the maker's native helpers (com.sztz.agh.xxy.wqe.xxx.Utils): plain empty values; the clock,
 * the byte/text conversions and the URL join do their work.
 */
package com.sztz.agh.xxy.wqe.xxx;

import java.nio.charset.StandardCharsets;

public class Utils {

    public static String getMode() {
        return "";
    }

    public static String getFooterInfo() {
        return "";
    }

    public static String getDebugInfo() {
        return "";
    }

    public static String kyIkGLnJd() {
        return "";
    }

    public static String nEUhVm() {
        return "";
    }

    public static String DVJz() {
        return "";
    }

    public static String DYfTtR() {
        return "";
    }

    public static String KrjdwCfREzruOeitB() {
        return "";
    }

    public static String OJJzMWMg() {
        return "";
    }

    public static String Pkhqlc() {
        return "";
    }

    public static String LIcFhEgBhpLfPscgo() {
        return "";
    }

    public static String getChannel() {
        return "";
    }

    public static String getDeviceId() {
        return "";
    }

    public static String getTrackDau() {
        return "";
    }

    public static String getAccessNetwork() {
        return "";
    }

    public static String getShareDid() {
        return "";
    }

    public static String getAppVersion() {
        return "";
    }

    public static String getSdkVersion() {
        return "";
    }

    public static String getOsVersion() {
        return "";
    }

    public static int joAYEUVhn() {
        return 0;
    }

    public static int getDebugMode() {
        return 0;
    }

    public static String sOPssu(String key, String fallback) {
        return "";
    }

    public static void setup(String appId, String appKey) {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String buildRequestUrl(String host, String path) {
        return host + path;
    }

    public static byte[] stringToBytes(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    public static String bytesToString(byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1);
    }
}
