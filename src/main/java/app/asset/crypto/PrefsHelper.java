package app.asset.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.report.SdkManager;

/**
 * Values kept in named SharedPreferences files; the "2" writers write at once (commit), the others in the
 * background (apply). A value kept as another type reads as the default.
 */
public class PrefsHelper {

    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static SharedPreferences prefs(String file) {
        Context ctx = context != null ? context : SdkManager.getInstance().getContext();
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        try {
            return prefs(file).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putBoolean(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean2(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).commit();
    }

    public static void putInt2(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).commit();
    }

    public static int getInt(String file, String key, int defValue) {
        try {
            return prefs(file).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static void putString2(String file, String key, String value) {
        prefs(file).edit().putString(key, value).commit();
    }

    /** The JSON object's members as strings. */
    public static Map<String, String> parseStringMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }
}
