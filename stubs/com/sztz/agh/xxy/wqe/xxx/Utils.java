/*
 * Stand-in for the maker's native helpers (com.sztz.agh.xxy.wqe.xxx.Utils): plain empty values (no app id,
 * sign key, server address, device id, order ext info or order id parts); the debug settings that the device info screen writes are kept in
 * memory; the clock, the byte/text conversions and the URL join do their work.
 */
package com.sztz.agh.xxy.wqe.xxx;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class Utils {

    public static String mode = "";
    public static String t4yValue = "";
    public static String serial = "";
    public static String target = "";
    public static String rixValue = "";
    public static String channel = "";
    public static String bpValue = "";
    public static String nhgValue = "";
    public static String language = "";
    public static String key = "";
    public static int dpgPosition = 0;

    public static String getMode() {
        return mode;
    }

    public static void setMode(String value) {
        mode = value;
    }

    public static String getT4yValue() {
        return t4yValue;
    }

    public static void setT4yValue(String value) {
        t4yValue = value;
    }

    public static String getSerial() {
        return serial;
    }

    public static void setSerial(String value) {
        serial = value;
    }

    public static String getTarget() {
        return target;
    }

    public static void setTarget(String value) {
        target = value;
    }

    public static String getRixValue() {
        return rixValue;
    }

    public static void setRixValue(String value) {
        rixValue = value;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static String getBpValue() {
        return bpValue;
    }

    public static void setBpValue(String value) {
        bpValue = value;
    }

    public static String getNhgValue() {
        return nhgValue;
    }

    public static void setNhgValue(String value) {
        nhgValue = value;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String value) {
        language = value;
    }

    public static String getKey() {
        return key;
    }

    public static void setKey(String value) {
        key = value;
    }

    public static int getDpgPosition() {
        return dpgPosition;
    }

    public static void setDpgPosition(int value) {
        dpgPosition = value;
    }

    public static String getFooterInfo() {
        return "";
    }

    public static String getDebugInfo() {
        return "";
    }

    public static String OJJzMWMg() {
        return "";
    }

    public static String DVJz() {
        return "";
    }

    public static String iWwcZjVmehcPnAzGe() {
        return "";
    }

    public static String FeLnSE() {
        return "";
    }

    public static String sOPssu(String host, String path) {
        return "";
    }

    public static String getPrimaryExtInfo() {
        return "";
    }

    public static String getSecondaryExtInfo() {
        return "";
    }

    public static String getOrderIdSegment() {
        return "";
    }

    public static String getOrderIdSuffix() {
        return "";
    }

    public static String getSignKey() {
        return "";
    }

    public static String getPrimaryDeviceId() {
        return "";
    }

    public static String getSecondaryDeviceId() {
        return "";
    }

    public static String getDefaultDeviceId() {
        return "";
    }

    public static String getFallbackDeviceId() {
        return "";
    }

    public static String getDeviceIdFrom(Context context) {
        return "";
    }

    public static String getZ7jText() {
        return "";
    }

    public static String getSx3Text() {
        return "";
    }

    public static String getAyoText() {
        return "";
    }

    public static String getLcdText() {
        return "";
    }

    public static String getAq4Text() {
        return "";
    }

    public static String getTsText() {
        return "";
    }

    public static String getUknText() {
        return "";
    }

    public static String getNufText() {
        return "";
    }

    public static String getRmbStart() {
        return "";
    }

    public static String getRmbEnd() {
        return "";
    }

    public static String getTurText(String a, String b) {
        return "";
    }

    public static String kyIkGLnJd() {
        return "";
    }

    public static String nEUhVm() {
        return "";
    }

    public static String DYfTtR() {
        return "";
    }

    public static String KrjdwCfREzruOeitB() {
        return "";
    }

    public static String Pkhqlc() {
        return "";
    }

    public static String LIcFhEgBhpLfPscgo() {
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
