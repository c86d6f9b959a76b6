/*
 * Keeps process-wide whitelist and blacklist sets in static maps and fills them from a saved
 * string and from two remote requests. Each request builds its URL from a domain given by the
 * config loader, plus the app key, server URL and SDK version. When a reply arrives, the code
 * reads one JSON field, decrypts it with the cached key, saves the plain text and splits it into
 * entries. loadSavedWhitelist leads to the whitelist fetch, and fetchConfig fills the blacklist.
 * The maps are plain HashMaps with no locking.
 */
package ad.image;

import android.text.TextUtils;

import app.asset.crypto.AesCipher;
import app.asset.crypto.AppLogger;
import app.asset.crypto.ConfigLoader;
import app.asset.crypto.SecureStore;
import app.http.HttpClientManager;
import app.http.HttpFacade;
import app.http.HttpResult;
import app.report.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    /**
     * Key used to decrypt every remote config reply; nothing in this class assigns it, so it keeps
     * its initial value unless other code sets it.
     */
    public static String cachedKey = "";


    /**
     * Used as a set: the entries are the keys and every value is an empty string. Entries are only
     * added, never removed, so duplicates merge and old entries stay for the life of the process.
     */
    public static HashMap<String, String> whitelist = new HashMap<>();

    public static HashMap<String, String> blacklist = new HashMap<>();


    /**
     * load whitelist info from sp
     */
    public static void loadSavedWhitelist() {

        // The saved copy is restored first so lookups have data before the network reply arrives;
        // a failure while parsing it is ignored and the fetch still runs.
        String oldWhite = SecureStore.getString(StringDecryptor.decrypt2(new byte[]{}, 44), "");
        if (!TextUtils.isEmpty(oldWhite)) {
            try {
                storeWhitelist(oldWhite);
            } catch (Exception ignored) {
            }
        }

        String cfgUrl = Utils.getServerUrl() + StringDecryptor.decrypt2(new byte[]{}, 151);
        fetchRemoteConfig(cfgUrl);

    }


    /**
     * store white link
     */
    public static void storeWhitelist(String whitelistStr) {
        if (TextUtils.isEmpty(whitelistStr)) {
            return;
        }

        // String.split keeps empty pieces in the middle but drops trailing ones, so two separators
        // in a row add an empty-string entry, while separators at the end add nothing.
        String[] whitelists = whitelistStr.split(StringDecryptor.decrypt2(new byte[]{}, 218));
        if (whitelists != null && whitelists.length > 0) {
            for (String _l : whitelists) {
                whitelist.put(_l, "");
            }
        }
    }


    /**
     * Flattens one level of a JSON object into string pairs, with values coerced by getString. On
     * a parse error the error is printed and the entries read so far are returned; empty input
     * gives an empty map.
     */
    public static HashMap<String, String> parseJsonToMap(String jsonStr) {
        HashMap<String, String> map = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObject.names();
                // names() is null for an empty object
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        map.put(jsonArray.getString(i), jsonObject.getString(jsonArray.getString(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    public static void fetchRemoteConfig(String host) {
        String domain = ConfigLoader.init(SdkManager.getInstance().getApplication(), false, StringDecryptor.decrypt2(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 226));
        // The query string places the app key, server URL and SDK version between fixed separators
        // and ends with one more fixed segment.
        String param = StringDecoder.decode(new byte[]{}, 3)
                + Utils.getAppKey()
                + StringDecryptor.decrypt2(new byte[]{}, 26)
                + Utils.getServerUrl()
                + StringDecoder.decode(new byte[]{}, 43)
                + Utils.getSdkVersion()
                + StringDecryptor.decrypt2(new byte[]{}, 129);
        String url = domain + StringDecryptor.decrypt2(new byte[]{}, 237) + param;
        HttpClientManager.getInstance().request(url, null, new HttpFacade.ResponseCallback() {
            @Override
            public void onResult(HttpResult response) {
                // Only a non-null body is handled. A body that is not JSON, or a failed
                // decryption, leaves both the saved copy and the whitelist unchanged, and errors
                // are only printed.
                if (response.getBody() != null) {
                    try {
                        String body = response.getBody();
                        JSONObject json = new JSONObject(body);
                        String config = json.optString(StringDecryptor.decrypt2(new byte[]{}, 130));
                        String decodeResult = "";
                        try {
                            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 18) + config);
                            decodeResult = AesCipher.decryptString(config, ConfigManager.getCachedKey());
                            // The plain text is saved before the in-memory sets are updated.
                            SecureStore.putString(StringDecryptor.decrypt2(new byte[]{}, 122), decodeResult);
                            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 6) + decodeResult);
                            // Entries are merged into the existing set rather than replacing it,
                            // so an entry dropped on the server stays until the process restarts.
                            addWhitelistEntries(decodeResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }, "");
    }


    public static void addWhitelistEntries(String whiteDomains) {
        storeWhitelist(whiteDomains);
    }

    public static void addBlacklistEntries(String blacklistStr) {
        storeBlacklist(blacklistStr);
    }


    /**
     * store black link
     */
    public static void storeBlacklist(String blacklistStr) {
        if (TextUtils.isEmpty(blacklistStr)) {
            return;
        }

        // The same split rules as the whitelist apply, and entries build up without ever being
        // cleared.
        String[] blacklists = blacklistStr.split(StringDecoder.decode(new byte[]{120}, 84));
        if (blacklists != null && blacklists.length > 0) {
            for (String _l : blacklists) {
                blacklist.put(_l, "");
            }
        }
    }


    /**
     * Sends the same kind of request as fetchRemoteConfig but with no final segment after the SDK
     * version, logs the full URL first, and sends the decrypted result to the blacklist.
     */
    public static void fetchConfig() {
        String domain = ConfigLoader.init(SdkManager.getInstance().getApplication(), false, StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 131));
        String param = StringDecoder.decode(new byte[]{}, 124)
                + Utils.getAppKey()
                + StringDecryptor.decrypt2(new byte[]{}, 186)
                + Utils.getServerUrl()
                + StringDecryptor.decrypt2(new byte[]{}, 210)
                + Utils.getSdkVersion();
        String url = domain + StringDecoder.decode(new byte[]{}, 99) + param;
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 40), StringDecryptor.decrypt2(new byte[]{}, 201) + url);
        HttpClientManager.getInstance().request(url, null, new HttpFacade.ResponseCallback() {
            @Override
            public void onResult(HttpResult response) {
                if (response.getBody() != null) {
                    try {
                        String body = response.getBody();
                        JSONObject json = new JSONObject(body);
                        String config = json.optString(StringDecryptor.decrypt2(new byte[]{}, 207));

                        String decodeResult = "";
                        try {
                            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 189), StringDecryptor.decrypt2(new byte[]{}, 213) + config);
                            decodeResult = AesCipher.decryptString(config, ConfigManager.getCachedKey());
                            // As in the whitelist path, saving comes before the merge, and a
                            // failed decryption skips both.
                            SecureStore.putString(StringDecoder.decode(new byte[]{}, 155), decodeResult);
                            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 212), StringDecryptor.decrypt2(new byte[]{}, 38) + decodeResult);
                            ConfigManager.addBlacklistEntries(decodeResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }, "");
    }


    // ---------------------------------------------------------
    // Getters
    // ---------------------------------------------------------

    public static String getCachedKey() {
        return cachedKey;
    }


}
