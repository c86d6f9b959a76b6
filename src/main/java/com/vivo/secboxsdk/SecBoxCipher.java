/*
 * Encrypts request data and decrypts response packets, with helpers for URL-safe Base64, SHA-256
 * and random bytes. Encryption runs through aesEncrypt. It generates a fresh IV, has SecBoxNative
 * encrypt the data with the caller's key and RSA-encrypt that key, then serializes all three into
 * a CryptoPacket. The map, JSON, URL and string variants feed their encoded text into this path
 * and Base64 the resulting packet. Decryption reverses it: a Base64 string is decoded, the
 * packet's format code and header are checked, and the body is decrypted natively with the
 * caller's key and the packet's IV. The wrapper methods log a SecBoxCipherException and rethrow it
 * unchanged, and log any other Throwable and rethrow it wrapped, mostly with code -1000.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.util.QueryCodec;
import com.vivo.secboxsdk.util.DigestUtil;
import com.vivo.secboxsdk.util.SecLog;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.ByteUtil;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.Packet;
import com.vivo.secboxsdk.protocol.CryptoPacket;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {
    /**
     * Android Base64 flags 8 (URL_SAFE) + 2 (NO_WRAP) + 1 (NO_PADDING) give 11, the same value
     * passed as a literal to every Base64 call below. Output therefore has no '+', '/', '=' or
     * line breaks, and decoding expects that alphabet.
     */
    public static final int BASE64_FLAG = 11;
    /**
     * Lazily created single instance; the class has no instance fields, so the shared object
     * carries no per-caller state.
     */
    private static SecBoxCipher secBoxCipher;
    public static final String TAG = StringDecoder.decode(new byte[0], 200);

    public static SecBoxCipher getInstance() {
        // Checked twice so the lock is taken only while the instance is still null; the inner
        // check stops two threads that both saw null from each creating an instance.
        if (secBoxCipher == null) {
            synchronized (SecBoxCipher.class) {
                if (secBoxCipher == null) {
                    secBoxCipher = new SecBoxCipher();
                }
            }
        }
        return secBoxCipher;
    }

    /**
     * bArr is the plaintext and bArr2 the AES key. A new 16-byte IV per call means encrypting the
     * same input twice yields different packets. The key itself is RSA-encrypted natively and
     * stored in the packet next to the IV and ciphertext, tagged with key version 1 and encrypt
     * type 19.
     */
    private byte[] aesEncryptImpl(byte[] bArr, byte[] bArr2) throws SecBoxCipherException {
        byte[] iv = generateRandom(16);
        byte[] aesEncrypt = SecBoxNative.aesEncrypt(bArr, bArr2, iv);
        byte[] rsaEncrypt = SecBoxNative.rsaEncrypt(bArr2);
        CryptoPacket cryptoPacket = new CryptoPacket(StringDecoder.decode(new byte[0], 236), 1, 19, aesEncrypt, iv, rsaEncrypt);
        return cryptoPacket.toBytes();
    }

    /**
     * Parses a serialized packet from bArr and decrypts its body with the caller-supplied key
     * bArr2 and the IV read from the packet. Failure codes: -1 for empty input; -20 for input that
     * is too short or lacks a header or key token; -21 for a wrong format code; -23 for a missing
     * body.
     */
    private byte[] aesDecryptImpl(byte[] bArr, byte[] bArr2) throws SecBoxCipherException {
        if (DigestUtil.isEmpty(bArr) || DigestUtil.isEmpty(bArr2)) {
            throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[0], 125), -1);
        }
        byte[] bArr3 = new byte[2];
        // Twelve bytes is the minimum needed to read the format code at offsets 10 and 11. An
        // 11-byte input stops here with -20 instead of making the arraycopy below throw an index
        // error.
        if (bArr.length < 12) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 83), -20);
        }
        // Two bytes at offset 10 identify the packet format; only 500 is accepted.
        System.arraycopy(bArr, 10, bArr3, 0, 2);
        int formatCode = ByteUtil.bytesToInt(bArr3);
        // The rejected code is placed between two fixed message texts. For example, a packet
        // carrying 400 is reported with that number in the message and code -21.
        if (formatCode != 500) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 18) + formatCode + StringDecoder.decode(new byte[0], 120), -21);
        }
        // Packet parses the whole array. A null header, an empty key token or a null body each log
        // an error and throw before any decryption runs.
        Packet packet = new Packet(bArr);
        CryptoHeader header = packet.getHeader();
        if (header == null) {
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 66), StringDecryptor.decrypt2(new byte[0], 149));
            throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[0], 131), -20);
        }
        String keyToken = header.getKeyToken();
        if (TextUtils.isEmpty(keyToken)) {
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 72), StringDecoder.decode(new byte[0], 163));
            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 28), -20);
        }
        byte[] body = packet.getBody();
        if (body == null) {
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 215), StringDecryptor.decrypt2(new byte[0], 246));
            throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[0], 142), -23);
        }
        // The packet is rebuilt from the parsed fields, extras included; only its body and IV
        // reach the native decryption, with bArr2 as the key.
        CryptoPacket cryptoPacket = new CryptoPacket(keyToken, header.getKeyVersion(), header.getEncryptType(), body, packet.getIv(), packet.getEncryptedKey());
        cryptoPacket.setExtraHeader(packet.getExtraHeader());
        cryptoPacket.setExtraFlags(packet.getExtraFlags());
        cryptoPacket.setExtraTail(packet.getExtraTail());
        return SecBoxNative.aesDecrypt(cryptoPacket.getBody(), bArr2, cryptoPacket.getIv());
    }

    /**
     * Encrypts the whole string as one unit after converting it to bytes with a named charset, and
     * returns a one-entry map holding the URL-safe Base64 of the packet. Empty input throws -19.
     * An empty encryption result yields null, which toSecurityJson logs before returning null
     * itself.
     */
    private Map<String, String> json2SecurityMap(String str, byte[] bArr) throws SecBoxCipherException {
        if (TextUtils.isEmpty(str)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 176), -19);
        }
        try {
            byte[] b = aesEncrypt(str.getBytes(StringDecoder.decode(new byte[0], 25)), bArr);
            if (b == null || b.length == 0) {
                return null;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 90), Base64.encodeToString(b, 11));
            return hashMap;
        } catch (UnsupportedEncodingException e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[0], 80));
            sb.append(e.getMessage());
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 197), sb.toString());
            throw new SecBoxCipherException(e.getMessage(), (Throwable) e, -26);
        } catch (SecBoxCipherException e) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecryptor.decrypt2(new byte[0], 47));
            sb2.append(e.getMessage());
            SecLog.logError(StringDecoder.decode(new byte[0], 90), sb2.toString());
            throw e;
        } catch (Throwable th) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(StringDecryptor.decrypt2(new byte[0], 203));
            sb3.append(th.getMessage());
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 232), sb3.toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Copies the map into a JSONObject; when z is true, keys are first sorted in natural String
     * order before insertion. A JSONException is logged and turns into an empty string rather than
     * an exception.
     */
    private String map2Json(Map<String, String> map, boolean z) {
        try {
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(map.keySet());
            if (z) {
                Collections.sort(arrayList);
            }
            JSONObject jSONObject = new JSONObject();
            for (int i = 0; i < arrayList.size(); i++) {
                String str = (String) arrayList.get(i);
                jSONObject.put(str, map.get(str));
            }
            return jSONObject.toString();
        } catch (JSONException e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecryptor.decrypt2(new byte[0], 224));
            sb.append(e.getMessage());
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 108), sb.toString(), e);
            return "";
        }
    }

    /**
     * Serializes the map as query parameters through QueryCodec.encodeParams, encrypts that text
     * as a single packet, and returns a new one-entry map holding its URL-safe Base64, so none of
     * the original keys or values appear in the result. A null or empty map throws -19.
     */
    private Map<String, String> toSecurityMapImpl(Map<String, String> map, byte[] bArr) throws SecBoxCipherException {
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[0], 151), -19);
        }
        try {
            byte[] b = aesEncrypt(QueryCodec.encodeParams(map).getBytes(StringDecoder.decode(new byte[0], 151)), bArr);
            if (b == null || b.length == 0) {
                return null;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecryptor.decrypt2(new byte[0], 129), Base64.encodeToString(b, 11));
            return hashMap;
        } catch (UnsupportedEncodingException e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecryptor.decrypt2(new byte[0], 100));
            sb.append(e.getMessage());
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 124), sb.toString());
            throw new SecBoxCipherException(e.getMessage(), (Throwable) e, -26);
        } catch (SecBoxCipherException e) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecryptor.decrypt2(new byte[0], 63));
            sb2.append(e.getMessage());
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 200), sb2.toString());
            throw e;
        } catch (Throwable th) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(StringDecoder.decode(new byte[0], 44));
            sb3.append(th.getMessage());
            SecLog.logError(StringDecoder.decode(new byte[0], 66), sb3.toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    private String toSecurityUrlImpl(String str, byte[] bArr) throws SecBoxCipherException {
        if (TextUtils.isEmpty(str)) {
            throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[0], 198), -1);
        }
        // str4 is the part of str before the first match of the split separator; limit 2 makes
        // only one cut. It stays null when str lacks the text tested by contains. If the separator
        // is the first character, the prefix is empty and the check below throws -19. The isEmpty
        // test here repeats the one above, so contains is the deciding condition.
        String str4 = (!TextUtils.isEmpty(str) && str.contains(StringDecoder.decode(new byte[0], 231))) ? str.split(StringDecryptor.decrypt2(new byte[0], 133), 2)[0] : null;
        if (TextUtils.isEmpty(str4)) {
            throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[0], 120), -19);
        }
        // Parameters are parsed from the full string str, not only from the part after the prefix.
        // If they parse to nothing, the call is rejected with -19 before anything is encrypted.
        Map<String, String> parseParams = QueryCodec.parseParams(str);
        if (parseParams == null || parseParams.size() == 0) {
            throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[0], 243), -19);
        }
        try {
            // The parsed parameters are re-encoded before encryption, so the encrypted text
            // follows QueryCodec's encoding rather than the raw query as it appeared in str.
            byte[] a2 = aesEncrypt(QueryCodec.encodeParams(parseParams).getBytes(StringDecoder.decode(new byte[0], 206)), bArr);
            if (a2 == null || a2.length == 0) {
                return "";
            }
            // The format string receives two arguments, the prefix str4 and the Base64 packet, so
            // the result keeps the original base and replaces the parameters with the encrypted
            // form. An empty encryption result returns "" instead.
            return String.format(StringDecryptor.decrypt2(new byte[0], 226), str4, Base64.encodeToString(a2, 11));
        } catch (UnsupportedEncodingException e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecryptor.decrypt2(new byte[0], 189));
            sb.append(e.getMessage());
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 163), sb.toString());
            throw new SecBoxCipherException(e.getMessage(), (Throwable) e, -26);
        } catch (SecBoxCipherException e) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecryptor.decrypt2(new byte[0], 81));
            sb2.append(e.getMessage());
            SecLog.logError(StringDecoder.decode(new byte[0], 249), sb2.toString());
            throw e;
        } catch (Throwable th) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(StringDecryptor.decrypt2(new byte[0], 231));
            sb3.append(th.getMessage());
            SecLog.logError(StringDecoder.decode(new byte[0], 187), sb3.toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Public entry for packet decryption. A SecBoxCipherException from aesDecryptImpl keeps its
     * code; any other Throwable raised during parsing or the native call is logged and rethrown
     * with -1000 and the original as cause.
     */
    public byte[] aesDecrypt(byte[] bArr, byte[] bArr2) throws SecBoxCipherException {
        StringBuilder sb;
        try {
            return aesDecryptImpl(bArr, bArr2);
        } catch (SecBoxCipherException e) {
            sb = new StringBuilder();
            sb.append(StringDecryptor.decrypt2(new byte[0], 192));
            sb.append(e.getMessage());
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 157), sb.toString());
            throw e;
        } catch (Throwable th) {
            sb = new StringBuilder();
            sb.append(StringDecryptor.decrypt2(new byte[0], 227));
            sb.append(th.getMessage());
            SecLog.logError(StringDecoder.decode(new byte[0], 136), sb.toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Hashes only non-empty arrays, as judged by DigestUtil.isEmpty; null or empty input throws
     * code -1 rather than producing a digest of nothing.
     */
    private String sha256Impl(byte[] bArr) throws SecBoxCipherException {
        if (!DigestUtil.isEmpty(bArr)) {
            return DigestUtil.sha256Hex(bArr);
        }
        throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[0], 178), -1);
    }

    /**
     * Produces JSON text with the single entry made by json2SecurityMap; keys are not sorted
     * (false), which makes no difference with one entry. Returns null, not an exception, when
     * encryption produced nothing.
     */
    public String toSecurityJson(String str, byte[] bArr) throws SecBoxCipherException {
        Map<String, String> a = json2SecurityMap(str, bArr);
        if (a != null) {
            return map2Json(a, false);
        }
        SecLog.logError(StringDecoder.decode(new byte[0], 100), StringDecoder.decode(new byte[0], 184));
        return null;
    }

    /**
     * Public alias of toSecurityMapImpl, also used by toSecurityBytes.
     */
    public Map<String, String> toSecurityMap(Map<String, String> map, byte[] bArr) throws SecBoxCipherException {
        return toSecurityMapImpl(map, bArr);
    }

    /**
     * This null and empty check runs outside the try, so its -19 is thrown without the logging the
     * catch clauses add.
     */
    public byte[] toSecurityBytes(Map<String, String> map, byte[] bArr) throws SecBoxCipherException {
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[0], 65), -19);
        }
        StringBuilder sb;
        try {
            Map<String, String> securityMap = toSecurityMap(map, bArr);
            // toSecurityMapImpl builds a one-entry map, so with one key the loop runs once and
            // takes the last-entry branch only.
            List<String> keys = new ArrayList<>(securityMap.keySet());
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                String value = securityMap.get(key);
                // The last entry gets its own key-value separator and no trailing delimiter.
                // Earlier entries get a separator and then a delimiter, so n entries give n-1
                // delimiters.
                if (i == keys.size() - 1) {
                    builder.append(key);
                    builder.append(StringDecoder.decode(new byte[0], 60));
                    builder.append(value);
                } else {
                    builder.append(key);
                    builder.append(StringDecoder.decode(new byte[0], 143));
                    builder.append(value);
                    builder.append(StringDecoder.decode(new byte[0], 222));
                }
            }
            // getBytes() with no argument uses the platform default charset.
            return builder.toString().getBytes();
        } catch (SecBoxCipherException e) {
            sb = new StringBuilder();
            sb.append(StringDecryptor.decrypt2(new byte[0], 18));
            sb.append(e.getMessage());
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 118), sb.toString());
            throw e;
        } catch (Throwable th) {
            sb = new StringBuilder();
            sb.append(StringDecryptor.decrypt2(new byte[0], 126));
            sb.append(th.getMessage());
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 215), sb.toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Delegates to aesDecryptFromString, so the input must be the URL-safe Base64 text of a
     * packet.
     */
    public String decryptResponse(String str, byte[] bArr) throws SecBoxCipherException {
        return aesDecryptFromString(str, bArr);
    }

    /**
     * Returns 16 fresh bytes from generateRandom; the encrypt and decrypt methods here check only
     * that a key is non-empty, not its length.
     */
    public byte[] generateAdvRandomKey() throws SecBoxCipherException {
        return generateRandom(16);
    }

    public static String getSdkName() {
        return StringDecryptor.decrypt2(new byte[0], 58);
    }

    public static int getSdkVersion() {
        return 1;
    }

    public String toSecurityUrl(String str, byte[] bArr) throws SecBoxCipherException {
        return toSecurityUrlImpl(str, bArr);
    }

    /**
     * Chains base64URLSafeDecode, aesDecrypt and String construction. new String uses the platform
     * default charset, so non-ASCII text decodes correctly only if it was encoded the same way.
     * Both catch clauses log with the same prefix text.
     */
    public String aesDecryptFromString(String str, byte[] bArr) throws SecBoxCipherException {
        StringBuilder sb;
        try {
            return new String(aesDecrypt(base64URLSafeDecode(str), bArr));
        } catch (SecBoxCipherException e) {
            sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[0], 109));
            sb.append(e.getMessage());
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 162), sb.toString());
            throw e;
        } catch (Throwable th) {
            sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[0], 109));
            sb.append(th.getMessage());
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 24), sb.toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * The emptiness check is inside the try, so its -1 exception is logged by the first catch
     * before being rethrown.
     */
    public String base64URLSafeEncode(byte[] bArr) throws SecBoxCipherException {
        StringBuilder sb;
        try {
            if (DigestUtil.isEmpty(bArr)) {
                throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[0], 21), -1);
            }
            return Base64.encodeToString(bArr, 11);
        } catch (SecBoxCipherException e) {
            sb = new StringBuilder();
            sb.append(StringDecryptor.decrypt2(new byte[0], 36));
            sb.append(e.getMessage());
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 179), sb.toString());
            throw e;
        } catch (Throwable th) {
            sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[0], 136));
            sb.append(th.getMessage());
            SecLog.logError(StringDecoder.decode(new byte[0], 205), sb.toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Android's Base64.decode throws IllegalArgumentException on malformed input. That lands in
     * the Throwable clause and becomes code -17 with a fixed message and no attached cause, unlike
     * the -1000 wrappers elsewhere.
     */
    public byte[] base64URLSafeDecode(String str) throws SecBoxCipherException {
        StringBuilder sb;
        try {
            if (!DigestUtil.isEmpty(str)) {
                return Base64.decode(str, 11);
            }
            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 3), -1);
        } catch (SecBoxCipherException e) {
            sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[0], 143));
            sb.append(e.getMessage());
            SecLog.logError(StringDecoder.decode(new byte[0], 134), sb.toString());
            throw e;
        } catch (Throwable th) {
            sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[0], 68));
            sb.append(th.getMessage());
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 129), sb.toString());
            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 209), -17);
        }
    }

    /**
     * Keeps the -1 code from sha256Impl for empty input; any other failure from the digest call is
     * wrapped with -1000.
     */
    public String sha256(byte[] bArr) throws SecBoxCipherException {
        StringBuilder sb;
        try {
            return sha256Impl(bArr);
        } catch (SecBoxCipherException e) {
            sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[0], 94));
            sb.append(e.getMessage());
            SecLog.logError(StringDecoder.decode(new byte[0], 87), sb.toString());
            throw e;
        } catch (Throwable th) {
            sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[0], 221));
            sb.append(th.getMessage());
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 39), sb.toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * i must be positive; zero or a negative count throws -2 with the value appended, so
     * generateRandom(0) reports a message ending in 0. A new SecureRandom is created on each call.
     */
    public byte[] generateRandom(int i) throws SecBoxCipherException {
        if (i <= 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecryptor.decrypt2(new byte[0], 217));
            sb.append(String.valueOf(i));
            throw new SecBoxCipherException(sb.toString(), -2);
        }
        SecureRandom secureRandom = new SecureRandom();
        byte[] bArr = new byte[i];
        secureRandom.nextBytes(bArr);
        return bArr;
    }

    /**
     * The emptiness check sits outside the try, so a -1 failure here is thrown without the logging
     * that the catch clauses add.
     */
    public byte[] aesEncrypt(byte[] bArr, byte[] bArr2) throws SecBoxCipherException {
        if (DigestUtil.isEmpty(bArr) || DigestUtil.isEmpty(bArr2)) {
            throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[0], 107), -1);
        }
        StringBuilder sb;
        try {
            return aesEncryptImpl(bArr, bArr2);
        } catch (SecBoxCipherException e) {
            sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[0], 57));
            sb.append(e.getMessage());
            SecLog.logError(StringDecoder.decode(new byte[0], 148), sb.toString());
            throw e;
        } catch (Throwable th) {
            sb = new StringBuilder();
            sb.append(StringDecryptor.decrypt2(new byte[0], 76));
            sb.append(th.getMessage());
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 87), sb.toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * str.getBytes() uses the platform default charset, and a null str throws NullPointerException
     * inside the try, which is wrapped with -1000. The result is the URL-safe Base64 packet text
     * that aesDecryptFromString reverses.
     */
    public String aesEncryptToString(String str, byte[] bArr) throws SecBoxCipherException {
        StringBuilder sb;
        try {
            return base64URLSafeEncode(aesEncrypt(str.getBytes(), bArr));
        } catch (SecBoxCipherException e) {
            sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[0], 15));
            sb.append(e.getMessage());
            SecLog.logError(StringDecoder.decode(new byte[0], 46), sb.toString());
            throw e;
        } catch (Throwable th) {
            sb = new StringBuilder();
            sb.append(StringDecryptor.decrypt2(new byte[0], 109));
            sb.append(th.getMessage());
            SecLog.logError(StringDecoder.decode(new byte[0], 105), sb.toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }
}
