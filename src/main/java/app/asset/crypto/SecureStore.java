/*
 * Static key-value facade over one MMKV instance, opened by ID in mode 2 (MMKV's multi-process
 * mode). init must run before the other methods: it initialises MMKV when no root directory is
 * set, runs a migration, and starts SessionTimer. The get, put and remove methods pass straight
 * through to that instance with the defaults the caller supplies.
 */
package app.asset.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public final class SecureStore {

    /**
     * Set at the end of init; it guards MMKV initialisation and the migration, but not the
     * SessionTimer start.
     */
    private static boolean inited = false;
    /**
     * Computed once at class load with the local decrypt helper.
     */
    private static final String mmapID = new String(decrypt(new byte[]{}, 29));
    private SecureStore() {
    }

    // One-time migration of older stored values into this store.
    private static void checkLsn(Context context) {
        // Returns early when either marker value is already present in this store.
        if (getInt(StringDecryptor.decrypt2(new byte[]{}, 46), 0) != 0 || getBoolean(StringDecryptor.decrypt2(new byte[]{}, 22), false)) {
            return;
        }
        // Depending on a counter in the default MMKV, this either copies one int from the default
        // MMKV or imports a whole SharedPreferences file. Both paths need MMKV to be initialised,
        // which init does before calling here.
        if (MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 183), 0) == 0) {
            putInt(StringDecoder.decode(new byte[]{}, 160), MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 204), 0));
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecryptor.decrypt2(new byte[]{}, 225), 0);
            getMMKV().importFromSharedPreferences(sharedPreferences);
        }
        putBoolean(StringDecryptor.decrypt2(new byte[]{}, 74), true);
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String str) {
        return getMMKV().contains(str);
    }

    /**
     * Works in place, from the last byte down to index 1, XORing each byte with its predecessor,
     * which is still unmodified at that point; byte 0 is then XORed with num. Example: {5, 7} with
     * num 1 becomes {4, 2}. An empty array is returned unchanged.
     */
    private static byte[] decrypt(byte[] bArr, Integer num) {
        if (bArr.length == 0) return bArr;
        for (int length = bArr.length - 1; length > 0; length--) {
            bArr[length] = (byte) (bArr[length] ^ bArr[length - 1]);
        }
        bArr[0] = (byte) (bArr[0] ^ num.intValue());
        return bArr;
    }

    public static boolean getBoolean(String str, boolean z) {
        return getMMKV().getBoolean(str, z);
    }

    public static float getFloat(String str, float f) {
        return getMMKV().getFloat(str, f);
    }

    public static int getInt(String str, int i) {
        return getMMKV().getInt(str, i);
    }

    public static long getLong(String str, long j) {
        return getMMKV().getLong(str, j);
    }

    public static MMKV getMMKV() {
        // The instance is looked up by ID on every call rather than held in a field, and every
        // accessor here goes through it.
        return MMKV.mmkvWithID(mmapID, 2);
    }

    public static String getString(String str, String str2) {
        return getMMKV().getString(str, str2);
    }

    public static void init(Context context) {
        if (!inited) {
            // Skips MMKV.initialize when a root directory is already set, so an earlier
            // initialisation is kept.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            checkLsn(context);
        }
        // Runs on every init call, including repeated ones, unlike the guarded block above.
        SessionTimer.shared().init();
        inited = true;
    }

    public static void putBoolean(String str, boolean z) {
        getMMKV().putBoolean(str, z);
    }

    public static void putFloat(String str, float f) {
        getMMKV().putFloat(str, f);
    }

    public static void putInt(String str, int i) {
        getMMKV().putInt(str, i);
    }

    public static void putLong(String str, long j) {
        getMMKV().putLong(str, j);
    }

    public static void putString(String str, String str2) {
        getMMKV().putString(str, str2);
    }

    public static void remove(String str) {
        getMMKV().remove(str);
    }
}
