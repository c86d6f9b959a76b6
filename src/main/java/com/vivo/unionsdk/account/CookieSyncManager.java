/*
 * Stores account cookies encrypted per account identifier and replays them into the WebView
 * CookieManager. saveAccountCookie encrypts the cookie string under the identifier and records it
 * as the last account. syncCookies takes the identifier from WebCookieUtils' parsed info, or else
 * from that last account, decrypts the stored string, splits it into name/value pairs and sets
 * each one on a single fixed URL. The static application context is replaced on every getInstance
 * call, so getInstance must come before the other methods.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.unionsdk.url.WebCookieUtils;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * Cookie同步管理
 *
 */
public class CookieSyncManager {
    private static Context appContext;

    private CookieSyncManager() {
    }

    public static CookieSyncManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        return InstanceHolder.getInstance();
    }

    /**
     * Splits on the entry separator, then splits each entry on the pair separator; only entries
     * with exactly two parts are kept, the name is trimmed but the value is not, and a repeated
     * name keeps its last value. An entry whose value contains the pair separator gives three
     * parts and is dropped.
     */
    private static Map<String, String> parseCookies(String paramString) {
        Map<String, String> map = new HashMap<String, String>();
        if(TextUtils.isEmpty(paramString)) {
            return map;
        }
        String[] arrayOfString1 = paramString.split(StringDecryptor.decrypt2(new byte[]{}, 221));
        for(int i = 0; i < arrayOfString1.length; i++) {
            String cookieName = arrayOfString1[i];
            if(TextUtils.isEmpty(cookieName)) {
                continue;
            }
            String[] arrayOfString2 = cookieName.split(StringDecoder.decode(new byte[]{}, 242));
            if(arrayOfString2.length != 2) {
                continue;
            }
            map.put(arrayOfString2[0].trim(), arrayOfString2[1]);
        }

        return map;
    }

    /**
     * 存储用户登录信息
     */
    public boolean saveAccountCookie(PluginInfo userInfo, String cookies) {
        String strOpenId = userInfo != null ? userInfo.getIdentifier() : null;
        // Nothing is stored without both an identifier and a non-empty cookie string.
        if (TextUtils.isEmpty(strOpenId) || TextUtils.isEmpty(cookies)) {
            return false;
        }
        boolean toRet = false;
        try {
            boolean encrypted = CookieEncryptUtil.encrypt(appContext, strOpenId, cookies);
            // Runs even when encrypt returns false, so the last account moves to this identifier
            // either way; an exception is logged and the method returns false.
            CookieEncryptUtil.updateLastAccount(appContext, strOpenId);
            toRet = encrypted;
        } catch (Exception e) {
            String demo = StringDecoder.decode(new byte[]{}, 34) + e.toString();
            LOG.i(StringDecoder.decode(new byte[]{}, 212), demo);
        }

        return toRet;
    }

    public void syncCookies(SyncCallback syncCallback) {
        // A null callback returns at once, and nothing is notified.
        if (syncCallback == null) {
            return ;
        }

        String cookies = null;
        String strOpenId = null;
        //同步最新的用户登录cookie
        PluginInfo userInfo = WebCookieUtils.parseOrderInfo(StringDecoder.decode(new byte[]{}, 188));
        if (userInfo != null) {
            strOpenId = userInfo.getIdentifier();
            // When the parsed info has no identifier, the last saved account is used and recorded
            // as the login in AccountStateManager; when there is no parsed info at all, the
            // identifier stays null.
            if (TextUtils.isEmpty(strOpenId)) {
                strOpenId = CookieEncryptUtil.getLastAccount(appContext);

                String demo = StringDecoder.decode(new byte[]{}, 121) + strOpenId;
                LOG.i(StringDecoder.decode(new byte[]{}, 228), demo);

                AccountStateManager.getInstance().setLoginInfo(strOpenId);
            }
        }

        if (TextUtils.isEmpty(strOpenId)) {
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 17));
            syncCallback.onSyncFinished();
            return ;
        }

        try {
            cookies = CookieEncryptUtil.decrypt(appContext, strOpenId);
            // This return still runs the finally block, so every path after the null-callback
            // check calls onSyncFinished exactly once.
            if(TextUtils.isEmpty(cookies)) {
                return;
            }

            // 设置获取Cookie
            CookieManager.getInstance().setAcceptCookie(true);

            Map<String, String> hashMap = parseCookies(cookies);
            for(Map.Entry<String, String> entry : hashMap.entrySet()) {
                // Each pair goes to the same fixed URL as name, separator and value, so a name set
                // in an earlier sync is overwritten.
                CookieManager.getInstance().setCookie(StringDecoder.decode(new byte[]{}, 75), entry.getKey() + StringDecoder.decode(new byte[]{}, 237) + entry.getValue());
            }

            // flush persists the cookies immediately and exists only from API 21 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 94),
                    StringDecryptor.decrypt2(new byte[]{}, 177) + e.toString());
        } finally {
            syncCallback.onSyncFinished();
        }
    }

    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }

    public static final class InstanceHolder {
        private static final CookieSyncManager INSTANCE = new CookieSyncManager();
        public static CookieSyncManager getInstance() {
            return INSTANCE;
        }
    }
}
