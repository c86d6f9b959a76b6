/*
 * Moves login, device and app details between the Android WebView CookieManager and the SDK.
 * reportCookies reads two values from a page's cookies, then writes a signed common parameter set
 * back as cookies. reportDeviceInfo adds OS, app and channel details and writes them to a fixed
 * URL. The parse methods read cookies back into SessionInfo or PluginInfo. buildCommonParams,
 * fillDeviceIds, parseCookies and setCookies are the shared helpers, and all state lives in the
 * global CookieManager.
 */
package com.vivo.unionsdk.url;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.unionsdk.ConfigUrls;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.VaidInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.SessionInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class WebCookieUtils {

    /**
     * Returns true only when the URL passes UrlHostChecker and has a non-empty cookie string. The
     * two values start as "" and stay so if no cookie matches. Fragments that do not split into
     * exactly two parts are skipped, so a value containing the separator is ignored. If a key
     * appears twice, the later fragment wins.
     */
    public static boolean reportCookies(Context context, String loadUrl) {
        if (context == null || !UrlHostChecker.isAllowedUrl(loadUrl)) {
            return false;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(loadUrl);
        if (TextUtils.isEmpty(cookieStr)) {
            return false;
        }
        String cookies[] = cookieStr.split(StringDecoder.decode(new byte[]{}, 33));
        String loginInfo = "";
        String openId = "";
        for (String c : cookies) {
            if (!TextUtils.isEmpty(c)) {
                String kv[] = c.split(StringDecryptor.decrypt2(new byte[]{}, 140));
                if (kv.length == 2) {
                    if (TextUtils.equals(
                            kv[0].trim(),
                            StringDecoder.decode(new byte[]{}, 59))) {
                        loginInfo = kv[1];
                    } else if (TextUtils.equals(kv[0].trim(),
                            StringDecryptor.decrypt2(new byte[]{}, 101))) {
                        openId = kv[1];
                    }
                }
            }
        }

        // Matching URLs have their cookies written to a fixed URL instead
        if (loadUrl.contains(StringDecryptor.decrypt2(new byte[]{}, 110))) {
            loadUrl = StringDecryptor.decrypt2(new byte[]{}, 206);
        }
        HashMap<String, String> extraParam = buildCommonParams(context, loginInfo, openId);
        setCookies(loadUrl, extraParam);
        return true;
    }

    /**
     * When reportCookies succeeded, the common parameters were already written to the page URL or
     * its replacement, so this map starts empty and carries no device ids. Only on failure is a
     * fresh common set built with null login values.
     */
    public static void reportDeviceInfo(Context context, String mUrl) {
        if (context == null || !UrlHostChecker.isAllowedUrl(mUrl)) {
            return;
        }
        HashMap<String, String> streamByType = new HashMap();
        boolean result = reportCookies(context, mUrl);
        if (!result) {
            streamByType = buildCommonParams(context, null, null);
        }
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        streamByType.put(StringDecryptor.decrypt2(new byte[]{}, 163), sdkVersion);
        String osVersion = Build.VERSION.RELEASE;
        streamByType.put(StringDecoder.decode(new byte[]{},
                68), osVersion);
        String pkgName = context.getPackageName();
        streamByType.put(StringDecryptor.decrypt2(new byte[]{}, 72), pkgName);
        // The client id is copied only when the URL contains the marker and the query map has the
        // checked key. The checked key and the read key come from separate lookups.
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains(StringDecryptor.decrypt2(new byte[]{}, 88))) {
            Map<String, String> parameters = UrlHelpers.getUriQueryMap(mUrl);
            if (parameters != null) {
                if (parameters.containsKey(StringDecoder
                        .decode(new byte[]{}, 62))) {
                    String successClientId = parameters.get(StringDecoder
                            .decode(new byte[]{}, 102));
                    streamByType.put(StringDecoder.decode(new byte[]{}, 5), successClientId);
                }
            }
        }
        // The test flag is always "0".
        String mIsTest = String.valueOf(0);
        streamByType.put(StringDecoder.decode(new byte[]{},
                89), mIsTest);
        String vesionName = Helpers.formatPackageVersion(context);
        streamByType.put(StringDecoder.decode(new byte[]{}, 44), vesionName);
        String channelInfo = ChannelInfoManager.getInstance().getChannelParams();
        streamByType.put(StringDecryptor.decrypt2(new byte[]{},
                48), channelInfo);
        String phoneMode = Helpers.isVivoMobile() ? StringDecoder.decode(new byte[]{}, 19) : StringDecryptor.decrypt2(new byte[]{}, 45);
        streamByType.put(StringDecoder.decode(new byte[]{}, 181), phoneMode);

        streamByType.put(StringDecryptor.decrypt2(new byte[]{}, 119),
                StringDecoder.decode(new byte[]{}, 251));
        // Every entry gathered above is written as its own cookie on this fixed URL.
        setCookies(StringDecryptor.decrypt2(new byte[]{}, 95), streamByType);
    }

    /**
     * Keys missing from the cookies give null fields, since parseCookies returns an empty map
     * rather than null.
     */
    public static SessionInfo parseLoginInfo(String mUrl) {
        Map<String, String> cookieMap = parseCookies(mUrl);
        String nick = cookieMap.get(StringDecoder
                .decode(new byte[]{}, 181));
        String openId = cookieMap.get(StringDecryptor.decrypt2(new byte[]{}, 233));
        String nickname = cookieMap.get(StringDecoder.decode(new byte[]{}, 236));
        return new SessionInfo(nick, openId, nickname);
    }

    public static PluginInfo parseOrderInfo(String url) {
        Map<String, String> results = parseCookies(url);
        String pluginId = results.get(StringDecoder.decode(new byte[]{}, 154));
        String pluginName = results.get(StringDecoder.decode(new byte[]{}, 135));
        String pkgName = results.get(StringDecoder.decode(new byte[]{}, 45));
        String pluginVersion = results.get(StringDecryptor.decrypt2(new byte[]{}, 150));
        String mPackageName = results.get(StringDecryptor.decrypt2(new byte[]{}, 169));
        StringBuilder append = new StringBuilder(StringDecoder.decode(new byte[]{}, 111));
        append.append(pkgName).append(StringDecoder.decode(new byte[]{},
                104)).append(pluginName).append(StringDecoder.decode(new byte[]{}, 120)).append(pluginVersion).append(StringDecoder.decode(new byte[]{}, 18)).append(pluginId);
        LOG.d(StringDecoder.decode(new byte[]{}, 85), append.toString());
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.setVersion(pluginVersion);
        pluginInfo.setPackageName(pkgName);
        pluginInfo.setName(pluginName);
        pluginInfo.setIdentifier(pluginId);
        // TextUtils.equals treats two nulls as equal, so the alias is set only when the two
        // package values really differ, including when one is null.
        if (!TextUtils.equals(mPackageName, pkgName)) {
            pluginInfo.setAlias(mPackageName);
        }
        return pluginInfo;
    }

    /**
     * Order matters: the signature is computed from every entry put before it and is added last.
     * Any parameter put after this call would not be covered by it. elapsedRealtime is
     * milliseconds since boot, including deep sleep.
     */
    private static HashMap<String, String> buildCommonParams(Context context, String loginInfo, String openId) {
        HashMap<String, String> parmas = new HashMap();
        fillDeviceIds(parmas, context);
        String phoneType = ConfigUrls.encode(Device.getProductName());
        parmas.put(StringDecryptor.decrypt2(new byte[]{}, 47), phoneType);
        String openId2 = ConfigUrls.encode(openId);
        parmas.put(StringDecryptor.decrypt2(new byte[]{}, 166), openId2);
        String loginInfo2 = ConfigUrls.encode(loginInfo);
        parmas.put(StringDecoder.decode(new byte[]{}, 6), loginInfo2);
        String timeHighPrecision = ConfigUrls.encode(String.valueOf(SystemClock.elapsedRealtime()));
        parmas.put(StringDecryptor.decrypt2(new byte[]{}, 151), timeHighPrecision);
        // Signed over all parameters collected so far
        String checkStr = UrlParamSigner.buildSignedUrl(context, parmas);
        parmas.put(StringDecryptor.decrypt2(new byte[]{}, 145), checkStr);
        return parmas;
    }

    /**
     * Never returns null; a URL with no cookies gives an empty map. Keys are trimmed but values
     * are not. A repeated key keeps the last value, and fragments that do not split into exactly
     * two parts are dropped.
     */
    private static Map<String, String> parseCookies(String mUrl) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(mUrl);
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(cookieStr)) {
            return map;
        }
        String cookies[] = cookieStr.split(StringDecoder.decode(new byte[]{}, 169));
        for (String c : cookies) {
            if (!TextUtils.isEmpty(c)) {
                String kv[] = c.split(StringDecoder.decode(new byte[]{}, 149));
                if (kv.length == 2) {
                    map.put(kv[0].trim(), kv[1]);
                }
            }
        }
        return map;
    }

    /**
     * Below API 28 no OAID or VAID entry is added at all. On 28 and above, a null IdInfo still
     * adds two empty entries. A non-null IdInfo always adds the encoded VAID, plus the OAID only
     * when it is a VaidInfo; otherwise it adds an empty value under a separately looked-up key.
     */
    private static void fillDeviceIds(HashMap<String, String> params, Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo idsInfo = Device.getDeviceAvalidIds(context);
            if (idsInfo != null) {
                if (idsInfo instanceof VaidInfo) {
                    String oaid = ConfigUrls.encode(((VaidInfo) idsInfo).getOaid());
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 48), oaid);
                } else {
                    params.put(StringDecoder.decode(new byte[]{},
                            157), "");
                }
                String vaid = ConfigUrls.encode(idsInfo.getVaid());
                params.put(StringDecoder.decode(new byte[]{},
                        252), vaid);
            } else {
                params.put(StringDecoder.decode(new byte[]{}, 172), "");
                params.put(StringDecryptor.decrypt2(new byte[]{}, 212), "");
            }
        }
        // The IMEI is only added below Android 10 and when enabled in the preferences
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(
                        StringDecryptor.decrypt2(new byte[]{}, 80), false)
                && Build.VERSION.SDK_INT < 29) {
            String imeiSr = ConfigUrls.encode(Device.getImei(context));
            params.put(StringDecryptor.decrypt2(new byte[]{}, 142), imeiSr);
        }
    }

    /**
     * Null arguments or an empty map write nothing. Each entry becomes a separate setCookie call
     * with a key, a separator, the value and a trailing string. Since the map is a HashMap, the
     * write order is not defined.
     */
    private static void setCookies(String url, Map<String, String> map) {
        if (url != null && map != null) {
            if (map.size() > 0) {
                String webCookies;
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                for (Map.Entry<String, String> e : map.entrySet()) {
                    String key = e.getKey();
                    String value = e.getValue();
                    webCookies = key + StringDecryptor.decrypt2(new byte[]{}, 15) + value + StringDecryptor.decrypt2(new byte[]{}, 229);
                    cookieManager.setCookie(url, webCookies);
                }
            }
        }
    }

    /**
     * TargetApi only quiets lint about the API 21 calls, and the runtime check below keeps older
     * devices on the legacy method.
     */
    @TargetApi(21)
    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies runs asynchronously with no callback here. flush then asks
        // CookieManager to persist the cleared store.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * Returns CookieManager's raw cookie string for the URL, which is null when none are stored.
     */
    public static String getCookie(String mUrl) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(mUrl);
    }
}
