/*
 * Holds identifier and context strings for one report, plus a tag list, and converts them to and
 * from a string map. fillMap writes only non-empty fields under decoded keys, and fromMap reads
 * values back, setting only those present and non-empty through the setters. Tags travel as one
 * joined string and are split again on reading. The trace id and ad type can instead be taken from
 * a parent ReportData that PluginManager returns for parentId.
 */
package com.vivo.sdkplugin.mask;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ReportData {
    /**
     * Fields are public and can be written directly as well as through the setters; only
     * setSessionId filters its input.
     */
    public String appId;
    public String parentId;
    public String packageName;
    public String deviceId;
    public String traceId;
    public String sessionId;
    public String adType;
    public String slotId;
    public String deepLink;
    public String appVersion;
    public String ipAddress;
    public ArrayList<String> tags;
    public String userAgent;

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSessionId(String sessionId) {
        // An empty session id is ignored so a previously set value survives; fromMap gets the same
        // behaviour because it goes through this setter.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        this.sessionId = sessionId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void fillMap(Map<String, String> data) {
        // Adds only non-empty fields; entries already under the same keys are overwritten and
        // other entries in data are left alone, and data must not be null.
        if (!TextUtils.isEmpty(this.appId)) {
            String key = StringDecryptor.decrypt2(new byte[]{}, 216);
            String value = this.appId;
            data.put(key, value);
        }

        if (!TextUtils.isEmpty(this.parentId)) {
            String key = StringDecoder.decode(new byte[]{}, 219);
            String value = this.parentId;
            data.put(key, value);
        }

        if (!TextUtils.isEmpty(this.packageName)) {
            String key = StringDecryptor.decrypt2(new byte[]{}, 239);
            String value = this.packageName;
            data.put(key, value);
        }

        if (!TextUtils.isEmpty(this.deviceId)) {
            String key = StringDecoder.decode(new byte[]{}, 8);
            String value = this.deviceId;
            data.put(key, value);
        }

        if (!TextUtils.isEmpty(this.traceId)) {
            String key = StringDecryptor.decrypt2(new byte[]{}, 175);
            String value = this.traceId;
            data.put(key, value);
        }

        if (!TextUtils.isEmpty(this.sessionId)) {
            String key = StringDecoder.decode(new byte[]{}, 251);
            String value = this.sessionId;
            data.put(key, value);
        }

        if (!TextUtils.isEmpty(this.adType)) {
            String key = StringDecoder.decode(new byte[]{}, 0);
            String value = this.adType;
            data.put(key, value);
        }

        if (!TextUtils.isEmpty(this.slotId)) {
            String key = StringDecryptor.decrypt2(new byte[]{}, 11);
            String value = this.slotId;
            data.put(key, value);
        }

        if (!TextUtils.isEmpty(this.deepLink)) {
            String key = StringDecryptor.decrypt2(new byte[]{}, 81);
            String value = this.deepLink;
            data.put(key, value);
        }

        if (!TextUtils.isEmpty(this.appVersion)) {
            String key = StringDecoder.decode(new byte[]{}, 12);
            String value = this.appVersion;
            data.put(key, value);
        }

        if (!TextUtils.isEmpty(this.ipAddress)) {
            String key = StringDecryptor.decrypt2(new byte[]{}, 147);
            String value = this.ipAddress;
            data.put(key, value);
        }

        // joinTags gives null for a null or empty list and an empty string when every tag is
        // empty, and both are skipped here.
        String tagData = joinTags(this.tags);
        if (!TextUtils.isEmpty(tagData)) {
            String key = StringDecryptor.decrypt2(new byte[]{}, 124);
            data.put(key, tagData);
        }

        if (!TextUtils.isEmpty(this.userAgent)) {
            String key = StringDecryptor.decrypt2(new byte[]{}, 203);
            String value = this.userAgent;
            data.put(key, value);
        }
    }

    // 获取 traceId，父级存在且有值时优先使用父级的
    public String getResolvedTraceId() {
        // Starts from this instance's trace id and replaces it only with a non-empty trace id read
        // directly from the parent's field, so only one level up is consulted; a parent
        // PluginManager cannot find leaves this value in place.
        String traceIdResult = traceId;
        if (!TextUtils.isEmpty(parentId)) {
            ReportData parentPlugin = PluginManager.getInstance().getPlugin(parentId);
            if (parentPlugin != null) {
                String parentTraceId = parentPlugin.getTraceId();
                if (!TextUtils.isEmpty(parentTraceId)) {
                    traceIdResult = parentTraceId;
                }
            }
        }
        return traceIdResult;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    // 获取广告类型，父级存在时使用父级的
    public String getResolvedAdType() {
        String adTypeResult = adType;
        if (!TextUtils.isEmpty(parentId)) {
            ReportData parentPlugin = PluginManager.getInstance().getPlugin(parentId);
            if (parentPlugin != null) {
                // Recurses through the parent chain: once a parent is found, its resolved value
                // replaces this one even if empty, so the result comes from the highest ancestor
                // PluginManager can still find.
                adTypeResult = parentPlugin.getResolvedAdType();
            }
        }
        return adTypeResult;
    }

    public String getParentId() {
        return parentId;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public static void fromMap(Map<String, String> data, ReportData reportData) {
        // Null or empty maps change nothing; reportData must be non-null, and fields whose entry
        // is missing or empty keep their current values.
        if (data == null || data.size() <= 0) {
            return;
        }
        String appIdKey = StringDecoder.decode(new byte[]{}, 58);
        String appIdValue = data.get(appIdKey);
        if (!TextUtils.isEmpty(appIdValue)) {
            reportData.setAppId(appIdValue);
        }

        String parentIdKey = StringDecryptor.decrypt2(new byte[]{}, 4);
        String parentIdValue = data.get(parentIdKey);
        if (!TextUtils.isEmpty(parentIdValue)) {
            reportData.setParentId(parentIdValue);
        }

        String packageNameKey = StringDecoder.decode(new byte[]{}, 181);
        String packageNameValue = data.get(packageNameKey);
        if (!TextUtils.isEmpty(packageNameValue)) {
            reportData.setPackageName(packageNameValue);
        }

        String deviceIdKey = StringDecoder.decode(new byte[]{}, 63);
        String deviceIdValue = data.get(deviceIdKey);
        if (!TextUtils.isEmpty(deviceIdValue)) {
            reportData.setDeviceId(deviceIdValue);
        }

        String traceIdKey = StringDecoder.decode(new byte[]{}, 190);
        String traceIdValue = data.get(traceIdKey);
        if (!TextUtils.isEmpty(traceIdValue)) {
            reportData.setTraceId(traceIdValue);
        }

        String sessionIdKey = StringDecryptor.decrypt2(new byte[]{}, 75);
        String sessionIdValue = data.get(sessionIdKey);
        if (!TextUtils.isEmpty(sessionIdValue)) {
            reportData.setSessionId(sessionIdValue);
        }

        String adTypeKey = StringDecryptor.decrypt2(new byte[]{}, 67);
        String adTypeValue = data.get(adTypeKey);
        if (!TextUtils.isEmpty(adTypeValue)) {
            reportData.setAdType(adTypeValue);
        }

        String slotIdKey = StringDecryptor.decrypt2(new byte[]{}, 168);
        String slotIdValue = data.get(slotIdKey);
        if (!TextUtils.isEmpty(slotIdValue)) {
            reportData.setSlotId(slotIdValue);
        }

        String deepLinkKey = StringDecoder.decode(new byte[]{}, 190);
        String deepLinkValue = data.get(deepLinkKey);
        if (!TextUtils.isEmpty(deepLinkValue)) {
            reportData.setDeepLink(deepLinkValue);
        }

        String appVersionKey = StringDecoder.decode(new byte[]{}, 87);
        String appVersionValue = data.get(appVersionKey);
        if (!TextUtils.isEmpty(appVersionValue)) {
            reportData.setAppVersion(appVersionValue);
        }

        String ipAddressKey = StringDecryptor.decrypt2(new byte[]{}, 238);
        String ipAddressValue = data.get(ipAddressKey);
        if (!TextUtils.isEmpty(ipAddressValue)) {
            reportData.setIpAddress(ipAddressValue);
        }

        String tagReportKey = StringDecoder.decode(new byte[]{}, 80);
        String tagReportValue = data.get(tagReportKey);
        if (!TextUtils.isEmpty(tagReportValue)) {
            // The joined string is split back into a list, which is set only if at least one
            // non-empty tag results.
            ArrayList<String> tagList = splitTags(tagReportValue);
            if (tagList != null && tagList.size() > 0) {
                reportData.setTags(tagList);
            }
        }

        String userAgentKey = StringDecryptor.decrypt2(new byte[]{}, 233);
        String userAgentValue = data.get(userAgentKey);
        if (!TextUtils.isEmpty(userAgentValue)) {
            reportData.setUserAgent(userAgentValue);
        }
    }

    private static String joinTags(ArrayList<String> tags) {
        // Each non-empty tag is followed by the separator, so the result ends with it, e.g. tags a
        // and b give a, separator, b, separator.
        if (tags != null && tags.size() > 0) {
            StringBuilder tagBuilder = new StringBuilder();
            for (String tag : tags) {
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                tagBuilder.append(tag);
                String separator = StringDecoder.decode(new byte[]{}, 225);
                tagBuilder.append(separator);
            }
            return tagBuilder.toString();
        }

        return null;
    }

    private static ArrayList<String> splitTags(String tagString) {
        ArrayList<String> tagList = null;
        // Empty input gives null rather than an empty list.
        if (!TextUtils.isEmpty(tagString)) {
            tagList = new ArrayList<>();
            byte[] separatorData = new byte[]{};
            String separator = StringDecoder.decode(separatorData, 32);
            // split treats the separator as a regular expression; empty pieces, such as one left
            // by a leading separator, are dropped below.
            String[] tagArray = tagString.split(separator);
            if (tagArray != null && tagArray.length > 0) {
                for (String tag : tagArray) {
                    if (!TextUtils.isEmpty(tag)) {
                        tagList.add(tag);
                    }
                }
            }
        }

        return tagList;
    }
}
