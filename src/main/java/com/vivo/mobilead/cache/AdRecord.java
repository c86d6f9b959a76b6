/*
 * Holds one cached ad entry: its content string, a lookup key, creation time, a count, a priority
 * and an expiry time. It also carries metadata such as source id, token, package name, state and
 * retry count, which callers fill in through setters after construction. The two-argument
 * constructor stamps a fresh entry, while the six-argument one restores every core value as given.
 * parseShortCode derives a short code from the content and keeps it in a field that toString later
 * prints. The static appendParams uses no instance state and only extends a URL with query values.
 */
package com.vivo.mobilead.cache;

import android.text.TextUtils;

import com.vivo.mobilead.request.RequestParams;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.util.LogUtil;

import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.crypto.AppLogger;

import org.json.JSONObject;

public class AdRecord {
    private String content;
    private String key;
    private long timestamp;
    private int count;
    private int priority;
    private String sourceId;
    private String packageName;
    private int position;
    private int state = 0;
    private int retryCount;
    private String token;
    private String shortCode;
    private String reason;
    /**
     * Set to -1 by the two-argument constructor; only the six-argument constructor or
     * setExpireTime gives it another value.
     */
    private long expireTime;
    private boolean enabled = true;
    private String extra;
    private String category;
    private AdEventType template;

    /**
     * Creates a fresh entry: timestamp is the current wall-clock time in milliseconds, count
     * starts at 1, priority at 0 and expireTime at -1, while state stays 0 and enabled stays true.
     */
    public AdRecord(String content, String key) {
        this.content = content;
        this.key = key;
        this.timestamp = System.currentTimeMillis();
        this.count = 1;
        this.priority = 0;
        expireTime = -1;
    }

    public void setPosition(int positionIndex) {
        position = positionIndex;
    }

    public int getPosition() {
        return position;
    }

    // Takes up to three characters starting six characters after the marker in the content
    public String parseShortCode() {
        // When content is null or empty, or lacks the searched text, nothing is parsed and the
        // method returns whatever shortCode already holds, which is null if it was never set.
        if (!TextUtils.isEmpty(content)) {
            if (content.contains(StringDecryptor.decrypt2(new byte[]{}, 17))) {
                int index = content.indexOf(StringDecryptor.decrypt2(new byte[]{}, 124));
                int beginIndex = index + 6;
                int endIndex = index + 9;
                // Clamps at the end of content: with the text found at index 10 and content length
                // 20, the range is 16 to 19 and three characters are taken; with length 18, end 19
                // exceeds 17, so substring(16) returns the remaining two.
                if (endIndex > content.length() - 1) {
                    shortCode = content.substring(beginIndex);
                } else {
                    shortCode = content.substring(beginIndex, endIndex);
                }
                LogUtil.debug(StringDecryptor.decrypt2(new byte[]{}, 47), StringDecryptor.decrypt2(new byte[]{}, 107) + shortCode);
            }
        }
        return shortCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCategory() {
        return category;
    }

    public String getToken() {
        return token;
    }

    public int getCount() {
        return count;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getExtra() {
        return extra;
    }

    public AdEventType getTemplate() {
        return template;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPriority() {
        return priority;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Turns null or empty into an empty string, whereas toString prints the raw field, so an unset
     * reason shows there as null.
     */
    public String getReason() {
        return TextUtils.isEmpty(reason) ? "" : reason;
    }

    public String getContent() {
        return content;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Labels and values alternate in a fixed order; position, enabled, extra, category and
        // template are left out, and null strings print as null.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 244));
        stringBuilder.append(expireTime);
        stringBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 3));
        stringBuilder.append(content);
        stringBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 234));
        stringBuilder.append(timestamp);
        stringBuilder.append(StringDecoder.decode(new byte[]{}, 116));
        stringBuilder.append(count);
        stringBuilder.append(StringDecoder.decode(new byte[]{}, 249));
        stringBuilder.append(priority);
        stringBuilder.append(StringDecoder.decode(new byte[]{}, 240));
        stringBuilder.append(key);
        stringBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 31));
        stringBuilder.append(sourceId);
        stringBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 183));
        stringBuilder.append(token);
        stringBuilder.append(StringDecoder.decode(new byte[]{}, 4));
        stringBuilder.append(packageName);
        stringBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 250));
        stringBuilder.append(retryCount);
        stringBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 149));
        stringBuilder.append(state);
        stringBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 181));
        stringBuilder.append(shortCode);
        stringBuilder.append(StringDecoder.decode(new byte[]{}, 1));
        stringBuilder.append(reason);
        stringBuilder.append(StringDecoder.decode(new byte[]{}, 43));
        return stringBuilder.toString();
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getState() {
        return state;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setTemplate(AdEventType template) {
        this.template = template;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getKey() {
        return key;
    }

    /**
     * Each map entry with a non-null, non-empty value goes through
     * RequestParams.appendParamValues, whose returned string becomes the URL for the next entry,
     * so values are added in the map's key iteration order; a null map returns the URL untouched
     * and logs nothing.
     */
    public static String appendParams(String url, Map<String, String> map) {
        if (map != null) {
            for (String key : map.keySet()) {
                String value = map.get(key);
                if (!TextUtils.isEmpty(value)) {
                    url = RequestParams.appendParamValues(url, key, value);
                }
            }
            // The JSON copy of the map is built only for the debug log and does not affect the
            // returned URL.
            JSONObject jsonObject = new JSONObject(map);
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 239), jsonObject.toString());
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 108), url);
        }
        return url;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Restores an entry with all six core values as given, without reading the clock; state, retry
     * count and the other metadata keep their defaults until set.
     */
    public AdRecord(String content, String key, long timestamp, int count, int priority, long expireTime) {
        this.content = content;
        this.key = key;
        this.timestamp = timestamp;
        this.count = count;
        this.priority = priority;
        this.expireTime = expireTime;
    }
}
