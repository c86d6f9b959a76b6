/*
 * Holds one plugin's record: an enabled flag, a source URL and account fields, on top of the
 * identifiers inherited from ReportData. Many accessors are aliases: the open id and uid both
 * resolve through getIdentifier, which prefers the parent id over the app id, and the token
 * getters all read the version field. fromMap and toMap convert the record to and from a string
 * map, each handing the inherited fields to the ReportData side.
 */
package com.vivo.sdkplugin.mask;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class PluginInfo extends ReportData {

    /**
     * Set by fromMap only when the map holds a non-empty value, and written by toMap only when
     * non-empty.
     */
    private String sourceUrl;
    /** 插件有效标志位 */
    public boolean enabled = false;

    // The signed-in account: its open id stands as the identifier, its auth token as the version
    public String version;
    public String name;
    public String alias;
    public String account;
    public String playerLevel;
    public String marketChannel;
    public String channelValue;

    /**
     * Writes appId, but getIdentifier ignores it whenever a parent id is set.
     */
    public void setIdentifier(String identifier) {
        this.appId = identifier;
    }

    public String getOpenId() {
        return getIdentifier();
    }

    public String getUid() {
        return getIdentifier();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Token and version share one field, so setToken overwrites the value getVersion returns, and
     * the reverse.
     */
    public String getToken() {
        return version;
    }

    public void setToken(String token) {
        this.version = token;
    }

    public String getAuthToken() {
        return version;
    }

    public String getDefaultAuthToken() {
        return version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return name;
    }

    public String getUserName() {
        return name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getParentPackage() {
        return parentId;
    }

    public void setParentPackage(String parentPackage) {
        this.parentId = parentPackage;
    }

    /**
     * True exactly when the parent id is non-empty, the same test getIdentifier uses to choose it.
     */
    public boolean hasParent() {
        return isValid();
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public void setMarketChannel(String marketChannel) {
        this.marketChannel = marketChannel;
    }

    public void setChannelValue(String channelValue) {
        this.channelValue = channelValue;
    }

    /**
     * Returns null and logs an error for a null or empty map.
     */
    public static PluginInfo fromMap(Map<String, String> map) {
        if (map != null && map.size() > 0) {
            PluginInfo pluginInfo = new PluginInfo();
            String enabledInfo = map.get(StringDecoder.decode(new byte[]{}, 194));
            if (!TextUtils.isEmpty(enabledInfo)) {
                // Only the exact string "1" enables the plugin; "0", "true" or anything else
                // disables it, while an absent or empty value leaves the default false.
                pluginInfo.setEnabled(String.valueOf(1).equals(enabledInfo));
            }

            String sourceUrlInfo = map.get(StringDecryptor.decrypt2(new byte[]{}, 204));
            if (!TextUtils.isEmpty(sourceUrlInfo)) {
                pluginInfo.setSourceUrl(sourceUrlInfo);
            }
            ReportData.fromMap(map, pluginInfo);
            return pluginInfo;
        } else {
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 56));
        }
        return null;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(parentId);
    }

    public Map<String, String> toMap() {
        Map<String, String> request = new HashMap<String, String>();

        // Encodes the flag as "1" or "0", so a true flag yields the "1" that fromMap accepts.
        String enabledStr = String.valueOf(enabled ? 1 : 0);
        request.put(StringDecoder.decode(new byte[]{}, 156), enabledStr);

        if (!TextUtils.isEmpty(sourceUrl)) {
            String sourceUrlStr = sourceUrl;
            request.put(StringDecryptor.decrypt2(new byte[]{}, 173), sourceUrlStr);
        }
        // The inherited fields are added by the base class after the plugin-specific entries.
        fillMap(request);
        return request;
    }

    public String getIdentifier() {
        // Example: with parentId "p" and appId "a" this returns "p"; with an empty parentId it
        // returns "a", which may itself be null.
        if (!TextUtils.isEmpty(parentId)) {
            return parentId;
        }

        return appId;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // The field dump is built only when debug logging is on; otherwise the base representation
        // is returned.
        if (LOG.DEBUG) {
            return StringDecoder.decode(new byte[]{}, 175) + appId + StringDecoder.decode(new byte[]{}, 133) +
                    parentId + StringDecryptor.decrypt2(new byte[]{}, 47) + deviceId + StringDecoder.decode(new byte[]{}, 54) +
                    enabled + StringDecryptor.decrypt2(new byte[]{}, 185) + deepLink + StringDecryptor.decrypt2(new byte[]{}, 74);
        }
        return super.toString();
    }

}
