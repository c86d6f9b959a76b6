/*
 * Builds query strings for ad requests and fills parameter maps with device, configuration and
 * session values. appendParams walks a map and hands each pair to appendParamValues, which may
 * split a value and route its tail through parseQuery back into appendParams. fillDeviceInfo
 * gathers values from DeviceInfo, ConfigManager, GlobalContextHolder and other singletons, and
 * takes one status code from checkState. filterParams copies a chosen subset of keys. All methods
 * are static; the shared state is the keys array and the ConnectivityUtils state fields that
 * checkState reads and clears.
 */
package com.vivo.mobilead.request;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.GlobalContextHolder;
import com.vivo.mobilead.manager.SettingsManager;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.ConnectivityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.TimeUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class RequestParams {

    /**
     * Starts as an empty array, and getKeys hands out this same array reference.
     */
    private static String[] keys = {};

    /**
     * Returns url unchanged when url or params is null, and skips entries with a null key. Pairs
     * are appended in the map's iteration order, which for a HashMap from parseQuery is not fixed.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (url != null && params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    url = appendParamValues(url, key, value);
                }
            }

            // When the URL lacks the decoded marker text, replaceFirst rewrites the first match of
            // a second decoded string with a third; replaceFirst reads its first argument as a
            // regular expression, not as literal text.
            if (!url.contains(StringDecryptor.decrypt2(new byte[]{}, 198))) {
                url = url.replaceFirst(StringDecryptor.decrypt2(new byte[]{}, 16), StringDecryptor.decrypt2(new byte[]{}, 222));
            }
        }

        return url;
    }

    /**
     * Returns url untouched for a null key. If encoding fails, the stack trace is printed and the
     * unencoded text is used. A null value skips encoding.
     */
    private static String appendKeyValue(String url, String key, String value) {
        if (key == null) {
            return url;
        } else {
            try {
                key = URLEncoder.encode(key, StringDecryptor.decrypt2(new byte[]{}, 67));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (value != null) {
                try {
                    value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 19));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The same decoded separator goes before the key and between the key and the value.
            return url + StringDecoder.decode(new byte[]{}, 94) + key + StringDecoder.decode(new byte[]{}, 94) + value;
        }
    }

    /**
     * Blank or null input gives an empty map. Each regex match stores group 1 as the key and group
     * 2 as the value, so a repeated key keeps its last match.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null && query.trim().length() > 0) {
            Matcher matcher = Pattern.compile(StringDecryptor.decrypt2(new byte[]{}, 83)).matcher(query);

            while (matcher.find()) {
                map.put(matcher.group(1), matcher.group(2));
            }
        }

        return map;
    }

    /**
     * An empty or null key returns url as is. A blank value is not split and goes straight to
     * appendKeyValue.
     */
    public static String appendParamValues(String url, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return url;
        } else {
            String[] values = null;
            if (value != null && value.trim().length() > 0) {
                // split treats the decoded separator as a regular expression and drops trailing
                // empty parts, so a value ending in the separator can still give a single part.
                values = value.split(StringDecryptor.decrypt2(new byte[]{}, 114));
            }

            if (values != null && values.length > 1) {
                // The first part is the value itself, the rest is parsed as further parameters
                url = appendKeyValue(url, key, values[0]);
                // Skips the first part plus one more character; for a first part of length 3, the
                // suffix starts at index 4.
                String suffix = value.substring(values[0].length() + 1);
                // This recursion can nest: each value inside the suffix may split again through
                // appendParamValues.
                return appendParams(url, parseQuery(suffix));
            } else {
                return appendKeyValue(url, key, value);
            }
        }
    }

    /**
     * A null map is ignored. Any exception is printed and stops filling partway, and keys already
     * put stay in the map. Context-dependent values are added only when the global context is
     * non-null.
     */
    public static void fillDeviceInfo(Map<String, String> params) {
        if (params != null) {
            try {
                params.put(StringDecryptor.decrypt2(new byte[]{}, 137), urlEncode(Build.VERSION.RELEASE));
                // Kept in a local because the permission branch below uses it to choose which API
                // to call.
                int SDK_INT = Build.VERSION.SDK_INT;
                params.put(StringDecryptor.decrypt2(new byte[]{}, 212), urlEncode(String.valueOf(SDK_INT)));
                params.put(StringDecoder.decode(new byte[]{}, 112), urlEncode(String.valueOf(Build.MANUFACTURER)));
                params.put(StringDecryptor.decrypt2(new byte[]{}, 9), urlEncode(String.valueOf(System.currentTimeMillis())));
                params.put(StringDecoder.decode(new byte[]{}, 249), SystemUtils.getProductName());
                Context context = GlobalContextHolder.getInstance().getContext();
                if (context != null) {
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 6), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getScreenWidth())));
                    params.put(StringDecoder.decode(new byte[]{}, 245), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getScreenHeight())));
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 205), urlEncode(DeviceInfo.getInstance(context).getModel()));
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 98), String.valueOf(DeviceInfo.getInstance(context).getDensity()));
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 90), String.valueOf(DeviceInfo.getInstance(context).getDpi()));
                    // Reads the context from the holder again rather than reusing the local
                    // context.
                    String network = urlEncode(String.valueOf(NetworkUtils.getNetworkType(GlobalContextHolder.getInstance().getContext())));
                    params.put(StringDecoder.decode(new byte[]{}, 97), network);
                    params.put(StringDecoder.decode(new byte[]{}, 26), urlEncode(DeviceInfo.getInstance(context).getLanguage()));
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 48), ConfigManager.getInstance().getChannel());
                    String imeiMd5 = DeviceInfo.getInstance(context).getImeiMd5();
                    // The hashed identifier and the OAID are put only when non-empty, so these
                    // keys can be absent.
                    if (!TextUtils.isEmpty(imeiMd5)) {
                        params.put(StringDecryptor.decrypt2(new byte[]{}, 235), urlEncode(imeiMd5));
                    }

                    String oaid = ConfigManager.getInstance().getOaid();
                    if (!TextUtils.isEmpty(oaid)) {
                        params.put(StringDecoder.decode(new byte[]{}, 81), urlEncode(oaid));
                    }

                    params.put(StringDecoder.decode(new byte[]{}, 149), DeviceInfo.getInstance(context).getAndroidId());
                    params.put(StringDecoder.decode(new byte[]{}, 21), String.valueOf(DeviceInfo.getInstance(context).getOrientation()));
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 53), String.valueOf(DeviceInfo.getInstance(context).getBatteryLevel()));
                    params.put(StringDecoder.decode(new byte[]{}, 101), DeviceInfo.getInstance(context).getUuid());
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 235), String.valueOf(checkState(context)));
                }

                // These fixed values are put whether or not a context is available.
                params.put(StringDecryptor.decrypt2(new byte[]{}, 18), String.valueOf(6244));
                params.put(StringDecryptor.decrypt2(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 49));
                params.put(StringDecoder.decode(new byte[]{}, 141), String.valueOf(3));
                params.put(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 194));
                params.put(StringDecryptor.decrypt2(new byte[]{}, 219), urlEncode(String.valueOf(GlobalContextHolder.getInstance().getInitState())));
                // Stays empty when there is no context, which forces the fallback below.
                String userAgent = "";
                if (context != null) {
                    userAgent = ConfigManager.getInstance().getUserAgent();
                }

                // The fallback runs when the configured agent is empty or equals a decoded
                // sentinel. Only in this branch is the permission flag put: 1 when the result is 0
                // (granted), otherwise 0.
                if (TextUtils.isEmpty(userAgent) || StringDecryptor.decrypt2(new byte[]{}, 118).equals(userAgent)) {
                    userAgent = SettingsManager.getInstance().getDefaultUserAgent();
                    if (context != null) {
                        int result;
                        // checkSelfPermission is available only from API 23; older devices use
                        // checkPermission with this process's pid and uid.
                        if (SDK_INT >= 23) {
                            result = context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 0));
                        } else {
                            result = context.checkPermission(StringDecryptor.decrypt2(new byte[]{}, 117), Process.myPid(), Process.myUid());
                        }

                        int allow = result == 0 ? 1 : 0;
                        params.put(StringDecoder.decode(new byte[]{}, 100), String.valueOf(allow));
                    }
                }

                params.put(StringDecryptor.decrypt2(new byte[]{}, 184), urlEncode(userAgent));
                params.put(StringDecryptor.decrypt2(new byte[]{}, 229), urlEncode(ConfigManager.getInstance().getAppVersion()));
                // The time offset is sent only when it is non-zero.
                if (TimeUtils.getTimeOffset() != 0L) {
                    params.put(StringDecoder.decode(new byte[]{}, 122), String.valueOf(TimeUtils.getTimeOffset()));
                }

                String appId = ConfigManager.getInstance().getAppId();
                if (!TextUtils.isEmpty(appId)) {
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 101), appId);
                }

                String secondaryId = ConfigManager.getInstance().getSecondaryId();
                if (!TextUtils.isEmpty(secondaryId)) {
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 206), urlEncode(secondaryId));
                    // The SIM count is added only when a secondary ID exists and a context is
                    // present.
                    if (context != null) {
                        params.put(StringDecryptor.decrypt2(new byte[]{}, 165), String.valueOf(DeviceInfo.getInstance(context).getSimCount()));
                    }
                }

                // Session, trace, region and request count are always put and are not URL-encoded.
                params.put(StringDecoder.decode(new byte[]{}, 80), ConfigManager.getInstance().getSessionId());
                params.put(StringDecryptor.decrypt2(new byte[]{}, 3), ConfigManager.getInstance().getTraceId());
                params.put(StringDecryptor.decrypt2(new byte[]{}, 195), ConfigManager.getInstance().getRegion());
                params.put(StringDecryptor.decrypt2(new byte[]{}, 73), String.valueOf(ConfigManager.getInstance().getRequestCount()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any exception, such as one raised by a null input, is swallowed, and the input comes back
     * unencoded.
     */
    private static String urlEncode(String content) {
        try {
            content = URLEncoder.encode(content, StringDecoder.decode(new byte[]{}, 121));
        } catch (Exception ignored) {

        }
        return content;
    }

    /**
     * Always returns a new map, which is empty when either argument is null or empty. Missing keys
     * are skipped, and a key present with a null value is copied as null.
     */
    public static Map<String, String> filterParams(Map<String, String> params, String[] filterKeys) {
        Map<String, String> filterParams = new HashMap<>();
        if (params != null && !params.isEmpty() && filterKeys != null && filterKeys.length > 0) {
            for (String filterKey : filterKeys) {
                if (params.containsKey(filterKey)) {
                    filterParams.put(filterKey, params.get(filterKey));
                }
            }
        }
        return filterParams;
    }

    public static String[] getKeys() {
        return keys;
    }

    // Returns a status code from 0 to 7 describing why the state is or is not available
    private static int checkState(Context context) {
        // Branches are tested in order and the first match decides the code, so a restricted and
        // disallowed configuration returns 0 even if the later checks would also match.
        if (ConfigManager.getInstance().isRestricted() && !ConfigManager.getInstance().isAllowed()) {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 160));
            return 0;
        } else if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(StringDecryptor.decrypt2(new byte[]{}, 201)) != 0 && context.checkSelfPermission(StringDecryptor.decrypt2(new byte[]{}, 26)) != 0) {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 179));
            return 1;
        } else if (ConnectivityUtils.isDisabled(context)) {
            LogUtil.debug(StringDecryptor.decrypt2(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 238));
            return 2;
        } else if (ConnectivityUtils.getEntries(context).isEmpty()) {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 205));
            return 3;
        } else if (4 == ConnectivityUtils.state) {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 27));
            return 4;
        } else if ((5 == ConnectivityUtils.state || 6 == ConnectivityUtils.state) && ConnectivityUtils.statePending) {
            String target;
            // The pending state is reported only once
            ConnectivityUtils.statePending = false;
            String tag = StringDecryptor.decrypt2(new byte[]{}, 191);
            if (ConnectivityUtils.state == 5) {
                target = StringDecoder.decode(new byte[]{}, 177);
            } else {
                target = StringDecryptor.decrypt2(new byte[]{}, 43);
            }

            LogUtil.debug(tag, target);
            return ConnectivityUtils.state;
        } else {
            // The default code when no earlier condition holds.
            LogUtil.debug(StringDecryptor.decrypt2(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 38));
            return 7;
        }
    }
}
