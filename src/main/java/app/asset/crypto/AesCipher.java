/*
 * Symmetric encryption helpers that cut or pad a text key to exactly 16 bytes and use those same
 * bytes as both the secret key and the IV. The cipher and key algorithm names are resolved at run
 * time through StringDecryptor and StringDecoder. encryptString encrypts the text's CHARSET bytes
 * and returns NO_WRAP Base64; decryptString Base64-decodes its input and calls decryptBytes.
 * Failures never throw: the byte methods return null and the string methods turn that into an
 * empty string.
 */
package app.asset.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class AesCipher {

    /**
     * Resolved once when the class loads, so a name that Charset.forName rejects makes class
     * initialisation fail.
     */
    public static Charset CHARSET = Charset.forName(StringDecryptor.decrypt2(new byte[]{}, 126));

    static {
        // The decoded values are not used.
        StringDecryptor.decrypt2(new byte[]{}, 138);
        StringDecryptor.decrypt2(new byte[]{}, 27);
    }

    // Takes the first 16 bytes of the key, padded with '0'; also used as the IV.
    public static byte[] padKey(String key) {
        byte[] string = key.getBytes(CHARSET);
        byte[] output = new byte[16];
        // Example: key "abc" gives the bytes a, b, c followed by thirteen bytes of 48; a 20-byte
        // key keeps only its first 16.
        for (int i = 0; i < 16; i++) {
            if (string.length > i) {
                output[i] = string[i];
            } else
                output[i] = 48;
        }
        return output;
    }

    public static byte[] encryptBytes(String data, String key) {
        try {
            byte[] keyData=padKey(key);
            SecretKeySpec skeySpec = new SecretKeySpec(keyData, StringDecoder.decode(new byte[]{}, 213));
            Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt2(new byte[]{}, 242));
            // decryptBytes rebuilds keyData through padKey, so the same text key reproduces this
            // key and IV.
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(keyData));
            byte[] out = cipher.doFinal(data.getBytes(CHARSET));
            return out;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }


    public static byte[] decryptBytes(byte[] encrypted, String key) {
        try {
            byte[] keyData=padKey(key);
            // The names here are looked up separately from encryptBytes; decryption only matches
            // if they resolve to the same algorithm and transformation.
            SecretKeySpec skeySpec = new SecretKeySpec(keyData, StringDecryptor.decrypt2(new byte[]{}, 196));
            Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt2(new byte[]{}, 234));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(keyData));
            byte[] decrypted = cipher.doFinal(encrypted);
            return decrypted;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String decryptString(String base64Str, String key) {
        // Null or empty input returns "" before any decoding.
        if (TextUtils.isEmpty(base64Str)) {
            return "";
        }
        String val = "";

        // A malformed Base64 string makes Base64.decode throw IllegalArgumentException, which is
        // swallowed, so bad input and a failed decrypt both give "".
        try {
            byte[] data = Base64.decode(base64Str.getBytes(), Base64.NO_WRAP);
            if (data != null) {
                data = decryptBytes(data, key);
                if (data != null) {
                    val = new String(data);
                }
            }
        } catch (Exception ignored) {

        }
        return val;
    }
    public static String encryptString(String msg,String key) {

        // A null from encryptBytes becomes "", matching decryptString's empty result on failure.
        byte[] data=encryptBytes(msg,key);
        if(data!=null){
        String strData=new String(Base64.encode(data,Base64.NO_WRAP));
        return strData;
        }else
            return "";
    }


}
