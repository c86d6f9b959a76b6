/*
 * Maps small integer codes to SecureStore keys and reads or writes values under them. Byte arrays
 * are converted to strings with Utils before they are stored and converted back after loading,
 * while integers are stored directly. Codes 19–22, 24 and 25 select byte-array entries and codes
 * 12 and 23 select integer entries. Any other code turns writes into no-ops and makes reads return
 * an empty array or 0.
 */
package app.prefs;

import android.content.Context;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.crypto.SecureStore;

public final class PrefsStore
{
    /**
     * Method has 2 declared param(s). Signature: (I[B)V
     */
    public static void saveString(int mode, byte[] data)
    {
        // Every listed case assigns the key and the default returns, so the store call below only
        // runs for a recognized mode.
        String key;

        switch( mode )
        {
            case 19:  key = StringDecoder.decode(new byte[]{}, 80);
                      break;
            case 20:  key = StringDecryptor.decrypt2(new byte[]{}, 198);
                      break;
            case 21:  key = StringDecryptor.decrypt2(new byte[]{}, 231);
                      break;
            case 22:  key = StringDecoder.decode(new byte[]{}, 158);
                      break;
            case 24:  key = StringDecoder.decode(new byte[]{}, 206);
                      break;
            case 25:  key = StringDecryptor.decrypt2(new byte[]{}, 28);
                      break;
            default:  return;
        }
        // SecureStore holds strings here, so the bytes go through Utils.bytesToString; loadBytes
        // applies Utils.stringToBytes on the way back.
        SecureStore.putString(key, Utils.bytesToString(data));
    }


    /**
     * Method has 1 declared param(s). Signature: (Landroid/content/Context;)V
     */
    public static void init(Context context)
    {

    }


    /**
     * Method has 1 declared param(s). Signature: (I)I
     */
    public static int getIntByCode(int code)
    {
        String key;

        try
        {
            switch(code)
            {
                case 12: key = StringDecoder.decode(new byte[]{}, 114);
                    break;

                case 23: key = StringDecoder.decode(new byte[]{}, 107);
                    break;

                default: return 0;
            }
            // A missing key reads as 0, and a thrown exception is printed and also gives 0, so
            // callers cannot tell an unset value from a stored 0.
            return SecureStore.getInt(key, 0);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }


    /**
     * Method has 2 declared param(s). Signature: (II)V
     */
    public static void saveInt(int code, int value)
    {
        String key;

        switch( code )
        {
            case 12: key = StringDecoder.decode(new byte[]{}, 135);
                     break;

            case 23: key = StringDecryptor.decrypt2(new byte[]{}, 172);
                     break;

            default: return;
        }
        // Only codes 12 and 23 reach this point, the same two codes getIntByCode accepts.
        SecureStore.putInt(key, value);
    }


    /**
     * Method has 1 declared param(s). Signature: (I)[B
     */
    public static byte[] loadBytes(int mode)
    {
        String key;

        switch(mode)
        {
            case 19:  key = StringDecryptor.decrypt2(new byte[]{}, 179);
                      break;

            case 20:  key = StringDecoder.decode(new byte[]{}, 64);
                      break;

            case 21:  key = StringDecryptor.decrypt2(new byte[]{}, 142);
                      break;

            case 22:  key = StringDecryptor.decrypt2(new byte[]{}, 206);
                      break;

            case 24:  key = StringDecryptor.decrypt2(new byte[]{}, 85);
                      break;

            case 25:  key = StringDecryptor.decrypt2(new byte[]{}, 43);
                      break;

            // Unknown modes return a new zero-length array, never null.
            default:  return "".getBytes();
        }
        // An absent entry reads as the empty string before conversion.
        return Utils.stringToBytes(SecureStore.getString(key, ""));
    }
}
