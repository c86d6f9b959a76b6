/*
 * Wraps SharedPreferences with static helpers that read, write, remove and clear values by key,
 * dispatching on the runtime type of the value or default. Each helper opens its file by a decoded
 * name in private mode (0). Writes go through EditorCompat, which invokes a no-argument Editor
 * method found by reflection and falls back to commit.
 */
package floatball.view;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class PrefsHelper {
    public static final String FILE_NAME = null;

    public static void clear(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 165), 0).edit();
        edit.clear();
        EditorCompat.apply(edit);
    }

    public static boolean contains(Context context, String str) {
        return context.getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, 177), 0).contains(str);
    }

    /**
     * The default decides which type is read: get(ctx, "k", 5) calls getInt and returns an
     * Integer. A null or unsupported default, such as a Double, returns null without reading. If
     * the stored value has another type, getInt and the other typed getters throw
     * ClassCastException.
     */
    public static Object get(Context context, String str, Object obj) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 175), 0);
        if (obj instanceof String) {
            return sharedPreferences.getString(str, (String) obj);
        }
        if (obj instanceof Integer) {
            return Integer.valueOf(sharedPreferences.getInt(str, ((Integer) obj).intValue()));
        }
        if (obj instanceof Boolean) {
            return Boolean.valueOf(sharedPreferences.getBoolean(str, ((Boolean) obj).booleanValue()));
        }
        if (obj instanceof Float) {
            return Float.valueOf(sharedPreferences.getFloat(str, ((Float) obj).floatValue()));
        }
        if (obj instanceof Long) {
            return Long.valueOf(sharedPreferences.getLong(str, ((Long) obj).longValue()));
        }
        return null;
    }

    public static Map<String, ?> getAll(Context context) {
        return context.getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, 3), 0).getAll();
    }

    public static void put(Context context, String str, Object obj) {
        SharedPreferences.Editor edit = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 106), 0).edit();
        if (obj instanceof String) {
            edit.putString(str, (String) obj);
        } else if (obj instanceof Integer) {
            edit.putInt(str, ((Integer) obj).intValue());
        } else if (obj instanceof Boolean) {
            edit.putBoolean(str, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Float) {
            edit.putFloat(str, ((Float) obj).floatValue());
        } else if (obj instanceof Long) {
            edit.putLong(str, ((Long) obj).longValue());
        } else if (obj != null) {
            edit.putString(str, obj.toString());
        }
        EditorCompat.apply(edit);
    }

    public static void remove(Context context, String str) {
        SharedPreferences.Editor edit = context.getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, 144), 0).edit();
        edit.remove(str);
        EditorCompat.apply(edit);
    }

    public static class EditorCompat {
        /**
         * Resolved once at class load. A null result means the lookup failed, and every call then
         * commits.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod(StringDecoder.decode(new byte[]{}, 196), new Class[0]);
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }

        private EditorCompat() {
        }

        public static void apply(SharedPreferences.Editor editor) {
            // Any failure of the reflective call, including an exception thrown by the invoked
            // method, falls through to commit, so the edit is still written.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception ignored) {
            }
            editor.commit();
        }
    }
}
