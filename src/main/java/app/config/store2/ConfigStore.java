/*
 * Keeps analytics state for the app in one shared instance: session parameters, user parameters
 * and a map of pending events, each mirrored into SecureStore as a JSON string so the restore
 * methods can rebuild them after a restart. Events are added in memory and persisted by
 * cacheEvent, then restoreEvents reloads them and flushPendingEvents moves the stored copy into
 * ReportCache and empties both. sendEvent reshapes incoming string parameters and passes one or
 * two events to StatisticsAgent. The class also holds helpers for counters and settings read from
 * SecureStore with defaults, a network check, GZIP compression and reading an encrypted, gzipped
 * asset.
 */
package app.config.store2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.report.SdkManager;
import app.asset.crypto.AesCipher;
import app.asset.crypto.AppLogger;
import app.asset.crypto.AssetChecker;
import app.asset.crypto.HashUtils;
import app.asset.crypto.SecureStore;
import app.analytics.device.json.StatisticsAgent;
import app.report.cache.ReportCache;
import app.strings.constants.StringConstants;
import app.session.SessionState;

import org.json.JSONObject;

public class ConfigStore {

    /**
     * Session values merged from JSON by parseSessionJson or restoreSessionParams; later values
     * for the same key overwrite earlier ones.
     */
    public HashMap<String, Object> sessionParams = new HashMap<>();
    /**
     * User values; setUserParams replaces the whole content, while restoreUserParams only adds or
     * overwrites keys.
     */
    public HashMap<String, Object> userParams = new HashMap<>();
    /**
     * Pending events keyed by event name plus the millisecond time it was cached, each holding
     * that event's parameter map.
     */
    public HashMap<String, Map<String, Object>> pendingEvents = new HashMap<>();
    public static ConfigStore instance;

    /**
     * Decompresses a whole GZIP byte array by copying the stream into memory in 1024-byte chunks;
     * returns null if the input is not valid GZIP or reading fails before the output is collected.
     */
    public static byte[] gunzip(byte[] bytes) {
        byte[] result = null;
        ByteArrayInputStream byteIn = null;
        GZIPInputStream gzipIn = null;
        ByteArrayOutputStream byteOut = null;
        try {
            byteIn = new ByteArrayInputStream(bytes);
            gzipIn = new GZIPInputStream(byteIn);
            byte[] buffer = new byte[1024];
            byteOut = new ByteArrayOutputStream();
            while (true) {
                // read returns -1 only at the end of the decompressed stream, so the loop copies
                // every byte that was inflated.
                int read = gzipIn.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                byteOut.write(buffer, 0, read);
            }
            byte[] decompressed = byteOut.toByteArray();
            // the decompressed data is still returned if flushing fails
            result = decompressed;
            byteOut.flush();
            try {
                byteOut.close();
                gzipIn.close();
                byteIn.close();
                return decompressed;
            } catch (Throwable e) {
                e.printStackTrace();
                AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 186) + e);
                return decompressed;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 145) + e);
            // Each stream is closed only if it was created, since the failure may have happened
            // before later ones existed.
            try {
                if (byteOut != null) {
                    byteOut.close();
                }
                if (gzipIn != null) {
                    gzipIn.close();
                }
                if (byteIn != null) {
                    byteIn.close();
                }
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 95) + closeError);
            }
        }
        return result;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /**
     * Rebuilds pendingEvents from the stored JSON: each top-level value is turned back into a map
     * by parseJsonToMap and put under its stored key, overwriting any in-memory entry with that
     * key.
     */
    public void restoreEvents() {
        try {
            String string = SecureStore.getString(StringDecryptor.decrypt2(new byte[]{}, 27), "");
            // An empty or missing stored string leaves the map unchanged.
            if (!TextUtils.isEmpty(string)) {
                AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 116) + string);
                JSONObject json = new JSONObject(string);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    HashMap<String, Object> values = parseJsonToMap(json.get(key).toString());
                    if (this.pendingEvents != null) {
                        this.pendingEvents.put(key, values);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 51) + e);
        }
    }

    /**
     * Reads a stored limit, falling back to 60 when nothing has been saved.
     */
    public int getMaxCacheCount() {
        return SecureStore.getInt(StringDecoder.decode(new byte[]{}, 239), 60);
    }

    /**
     * Merges every field of a JSON object string into sessionParams and then persists the whole
     * map; an empty string skips the merge but still calls the save.
     */
    public void parseSessionJson(String str) {
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 141) + str);
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject json = new JSONObject(str);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = json.get(key);
                    this.sessionParams.put(key, value);
                    AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 84) + key + StringDecryptor.decrypt2(new byte[]{}, 208) + value);
                }
            }
            // saveSessionParams writes nothing while the map is empty, so an empty input with no
            // earlier values stores nothing.
            saveSessionParams();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 233) + e);
        }
    }

    /**
     * Looks up a suffix for a few known event names, copies the parameters with optional integer
     * conversion, and sends either the plain name or one or two composed event names to
     * StatisticsAgent.
     */
    public void sendEvent(String str, HashMap<String, String> hashMap) {
        String suffix;
        HashMap eventParams = new HashMap();
        // 65535 marks "no known name matched", which falls through to the empty suffix.
        char c = 65535;
        // The hash picks a candidate case and equals then confirms it, because different strings
        // can share a hash code; a null str throws here, as this is outside any try.
        switch (str.hashCode()) {
            case -1434360120:
                if (str.equals(StringDecryptor.decrypt2(new byte[]{}, 250))) {
                    c = 4;
                    break;
                }
                break;
            case -1274241265:
                if (str.equals(StringDecoder.decode(new byte[]{}, 195))) {
                    c = 2;
                    break;
                }
                break;
            case 207125154:
                if (str.equals(StringDecryptor.decrypt2(new byte[]{}, 2))) {
                    c = 1;
                    break;
                }
                break;
            case 264576131:
                if (str.equals(StringDecoder.decode(new byte[]{}, 173))) {
                    c = 5;
                    break;
                }
                break;
            case 270055497:
                if (str.equals(StringDecoder.decode(new byte[]{}, 76))) {
                    c = 3;
                    break;
                }
                break;
            case 1818829815:
                if (str.equals(StringDecryptor.decrypt2(new byte[]{}, 18))) {
                    c = 0;
                    break;
                }
                break;
        }
        // known event names get a suffix; unknown ones are sent as they are
        if (c != 0) {
            if (c != 1) {
                if (c != 2) {
                    if (c != 3) {
                        if (c != 4) {
                            suffix = c != 5 ? "" : StringDecryptor.decrypt2(new byte[]{}, 7);
                        } else {
                            suffix = StringDecryptor.decrypt2(new byte[]{}, 185);
                        }
                    } else {
                        suffix = StringDecoder.decode(new byte[]{}, 204);
                    }
                } else {
                    suffix = StringDecoder.decode(new byte[]{}, 3);
                }
            } else {
                suffix = StringDecoder.decode(new byte[]{}, 112);
            }
        } else {
            suffix = StringDecoder.decode(new byte[]{}, 150);
        }
        // Copies every parameter except one excluded key into eventParams.
        for (String key : hashMap.keySet()) {
            if (!StringDecryptor.decrypt2(new byte[]{}, 46).equals(key)) {
                String value = hashMap.get(key);
                // Only keys containing the marker text with a non-empty value are converted: a
                // value "5" becomes the Integer 5, while "abc" fails parsing and is kept as the
                // string.
                if (!key.contains(StringDecryptor.decrypt2(new byte[]{}, 131)) || TextUtils.isEmpty(value)) {
                    eventParams.put(key, value);
                } else {
                    try {
                        eventParams.put(key, Integer.valueOf(value));
                    } catch (Exception ignored) {
                        eventParams.put(key, value);
                    }
                }
            }
        }
        // A non-empty suffix means the name was one of the six known ones, so a composed event
        // name is built from parameter values and the suffix.
        if (suffix.length() > 0) {
            // For three of the names an extra event is sent first; a missing parameter is
            // concatenated as the text "null".
            if (str.equals(StringDecoder.decode(new byte[]{}, 212)) || str.equals(StringDecryptor.decrypt2(new byte[]{}, 36)) || str.equals(StringDecoder.decode(new byte[]{}, 94))) {
                StatisticsAgent.getInstance().trackEvent(StringDecoder.decode(new byte[]{}, 146) + hashMap.get(StringDecryptor.decrypt2(new byte[]{}, 69)) + StringDecoder.decode(new byte[]{}, 27) + suffix, eventParams);
            }
            String label = hashMap.get(StringDecryptor.decrypt2(new byte[]{}, 112));
            // When the suffix contains the marker text, the label taken from the parameters is
            // replaced by a fixed one.
            if (suffix.contains(StringDecryptor.decrypt2(new byte[]{}, 237))) {
                label = StringDecoder.decode(new byte[]{}, 106);
            }
            StatisticsAgent.getInstance().trackEvent(StringDecryptor.decrypt2(new byte[]{}, 103) + hashMap.get(StringDecoder.decode(new byte[]{}, 186)) + StringDecryptor.decrypt2(new byte[]{}, 124) + label + StringDecoder.decode(new byte[]{}, 166) + suffix, eventParams);
            // Returning here keeps the composed event from also being sent under its plain name.
            return;
        }
        StatisticsAgent.getInstance().trackEvent(str, eventParams);
    }

    /**
     * Stores the value under the given key with no transformation.
     */
    public void saveInt(String str, int i) {
        SecureStore.putInt(str, i);
    }

    /**
     * Reads an asset whose name is a hash of Utils.DVJz(), gunzips it, turns the bytes into a
     * string with the platform charset and passes that with str to AesCipher.decryptString.
     */
    public String loadRemoteValue(String str) {
        String assetName = HashUtils.hash(Utils.DVJz());
        String result = "";
        try {
            byte[] readAsset = readAsset(assetName, SdkManager.getInstance().getContext());
            // A missing asset leaves the result as an empty string; a null from gunzip makes the
            // String constructor throw, which the catch also turns into an empty string.
            if (readAsset != null) {
                result = AesCipher.decryptString(new String(gunzip(readAsset)), str);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 42) + e);
        }
        return result;
    }

    /**
     * Reports whether the active network exists and is available.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecryptor.decrypt2(new byte[]{}, 105));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 220) + e);
            return true;
        }
    }

    /**
     * Records the current wall-clock time in milliseconds as the session's last activity.
     */
    public void updateLastActiveTime() {
        SessionState.getInstance().lastTimestamp = System.currentTimeMillis();
    }

    /**
     * Returns the stored string or, when it is empty or missing, the fixed
     * StringConstants.decodedText.
     */
    public String getStoredId() {
        String string = SecureStore.getString(StringDecryptor.decrypt2(new byte[]{}, 211), "");
        return TextUtils.isEmpty(string) ? StringConstants.decodedText : string;
    }

    /**
     * Replaces userParams with a copy of the given entries and persists them; a null or empty map
     * leaves the current values and the stored copy untouched.
     */
    public void setUserParams(Map<String, Object> map) {
        try {
            if (map != null) {
                if (map.size() > 0) {
                    AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 137), StringDecryptor.decrypt2(new byte[]{}, 172) + map);
                    if (this.userParams != null) {
                        this.userParams.clear();
                        this.userParams.putAll(map);
                        saveUserParams();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 79) + e);
        }
    }

    public String getStoredValue() {
        return SecureStore.getString(StringDecryptor.decrypt2(new byte[]{}, 60), "");
    }

    /**
     * Converts a JSON object string into a flat map of its top-level fields; invalid input yields
     * whatever was read before the failure, which for unparsable text is an empty map.
     */
    public final HashMap<String, Object> parseJsonToMap(String str) {
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            JSONObject json = new JSONObject(str);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                hashMap.put(key, json.get(key));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Writes the session map as one JSON string; an empty map writes nothing, so an earlier stored
     * value stays in place.
     */
    public void saveSessionParams() {
        HashMap<String, Object> hashMap = this.sessionParams;
        if (hashMap != null) {
            if (hashMap.size() > 0) {
                SecureStore.putString(StringDecryptor.decrypt2(new byte[]{}, 55), new JSONObject(this.sessionParams).toString());
            }
        }
    }

    /**
     * Adds every stored session field into the in-memory map without clearing it first.
     */
    public void restoreSessionParams() {
        try {
            String string = SecureStore.getString(StringDecoder.decode(new byte[]{}, 128), "");
            if (!TextUtils.isEmpty(string)) {
                AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 236), StringDecryptor.decrypt2(new byte[]{}, 139) + string);
                JSONObject json = new JSONObject(string);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    this.sessionParams.put(key, json.get(key));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 62), StringDecryptor.decrypt2(new byte[]{}, 113) + e);
        }
    }

    /**
     * Returns the stored value; when none is stored it asks UMConfigure.getUmengZID and saves a
     * non-empty answer so later calls read it from SecureStore.
     */
    public String getUmengZid(Context context) {
        String string = SecureStore.getString(StringDecryptor.decrypt2(new byte[]{}, 210), "");
        try {
            if (TextUtils.isEmpty(string)) {
                string = UMConfigure.getUmengZID(context);
                // An empty answer is not stored, so the next call asks UMConfigure again.
                if (TextUtils.isEmpty(string)) {
                    return "";
                }
                SecureStore.putString(StringDecoder.decode(new byte[]{}, 234), string);
                return string;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Falls back to Utils.sOPssu with two fixed arguments when no value is stored.
     */
    public String getStoredUid() {
        String string = SecureStore.getString(StringDecoder.decode(new byte[]{}, 92), "");
        return TextUtils.isEmpty(string) ? Utils.sOPssu(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 207)) : string;
    }

    /**
     * Moves each stored pending event into ReportCache as a record whose first argument is one
     * field of the event, sent as the text "null" if that field is missing, and whose second is
     * the event as JSON.
     */
    public void flushPendingEvents() {
        try {
            String string = SecureStore.getString(StringDecoder.decode(new byte[]{}, 137), "");
            if (!TextUtils.isEmpty(string)) {
                JSONObject json = new JSONObject(string);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    HashMap<String, Object> values = parseJsonToMap(json.get(keys.next()).toString());
                    ReportCache.getInstance().insertReportRecord(String.valueOf(values.get(StringDecryptor.decrypt2(new byte[]{}, 13))), new JSONObject(values).toString());
                }
                // The stored copy and the in-memory map are cleared only after every insert has
                // returned; an exception part way leaves both as they were.
                SecureStore.putString(StringDecryptor.decrypt2(new byte[]{}, 139), "");
                this.pendingEvents.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the user map as one JSON string; an empty map writes nothing, so an earlier stored
     * value remains.
     */
    public void saveUserParams() {
        HashMap<String, Object> hashMap = this.userParams;
        if (hashMap != null) {
            if (hashMap.size() > 0) {
                SecureStore.putString(StringDecoder.decode(new byte[]{}, 75), new JSONObject(this.userParams).toString());
            }
        }
    }

    /**
     * Reads a stored count, falling back to 1 when nothing has been saved.
     */
    public int getSessionCount() {
        return SecureStore.getInt(StringDecoder.decode(new byte[]{}, 194), 1);
    }

    /**
     * Adds i to the stored value, which starts at 0, and saves the sum: a stored 3 with i = 2
     * stores and returns 5. Synchronizing on this object keeps two calls through it from reading
     * the same old value and losing an update.
     */
    public synchronized int incrementCounter(String str, int i) {
        int total;
        total = SecureStore.getInt(str, 0) + i;
        SecureStore.putInt(str, total);
        return total;
    }

    /**
     * Adds every stored user field into userParams without clearing it first.
     */
    public void restoreUserParams() {
        try {
            String string = SecureStore.getString(StringDecoder.decode(new byte[]{}, 127), "");
            if (!TextUtils.isEmpty(string)) {
                AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 224), StringDecryptor.decrypt2(new byte[]{}, 183) + string);
                JSONObject json = new JSONObject(string);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    this.userParams.put(key, json.get(key));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 199) + e);
        }
    }

    /**
     * GZIP-compresses the string's bytes in the platform charset, sizing the buffer to the
     * uncompressed length; returns null if writing fails.
     */
    public byte[] compress(String str) {
        byte[] compressed = null;
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream(str.getBytes().length);
        try {
            GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut);
            gzipOut.write(str.getBytes());
            // Closing the GZIP stream first writes its trailer, so toByteArray sees complete data.
            gzipOut.close();
            compressed = byteOut.toByteArray();
            byteOut.close();
            return compressed;
        } catch (IOException e) {
            e.printStackTrace();
            return compressed;
        }
    }

    /**
     * Returns the asset's bytes, or null if AssetChecker reports it absent or opening or reading
     * fails.
     */
    public byte[] readAsset(String str, Context context) {
        byte[] data = null;
        if (AssetChecker.existsInAssets(str, context)) {
            try {
                InputStream open = context.getAssets().open(str);
                // The buffer is sized from available(), and one read call fills it.
                byte[] buffer = new byte[open.available()];
                open.read(buffer);
                open.close();
                data = buffer;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Reads a stored flag that is false until something sets it.
     */
    public boolean isReportEnabled() {
        return SecureStore.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 40), false);
    }

    /** Uploads in any report mode need the network. */
    public boolean isAllowed(int mode) {
        return isNetworkAvailable(SdkManager.getInstance().getContext());
    }

    /**
     * Reads a stored setting, falling back to 30 when nothing has been saved.
     */
    public int getSessionTimeout() {
        return SecureStore.getInt(StringDecryptor.decrypt2(new byte[]{}, 195), 30);
    }

    /**
     * Adds an event to pendingEvents and rewrites the whole pending map into SecureStore as JSON;
     * a null or empty map adds nothing, but the log line below still runs.
     */
    public void cacheEvent(String str, Map<String, Object> map) {
        try {
            if (map != null && map.size() > 0 && this.pendingEvents != null) {
                // the timestamp keeps repeated events of the same name apart
                this.pendingEvents.put(str + System.currentTimeMillis(), map);
                SecureStore.putString(StringDecryptor.decrypt2(new byte[]{}, 136), new JSONObject(this.pendingEvents).toString());
            }
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 170), StringDecryptor.decrypt2(new byte[]{}, 88) + str);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
