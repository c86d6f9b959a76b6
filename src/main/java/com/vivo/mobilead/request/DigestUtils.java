/*
 * Computes a message digest of a string and returns it as hex text. The bytes come from the
 * platform default charset, and the algorithm name is decoded at run time.
 */
package com.vivo.mobilead.request;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.strings.StringDecoder;

public class DigestUtils {

    // Returns the lower-case hex form of the digest of the input
    public static final String toHexDigest(String data) throws NoSuchAlgorithmException {
        char[] retStr = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        try {
            byte[] btInput = data.getBytes();
            byte[] arr = new byte[]{-9, -77, -122};
            MessageDigest mdTemp = MessageDigest.getInstance(StringDecoder.decode(arr, 186));
            mdTemp.update(btInput);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;

            for(int i = 0; i < j; ++i) {
                byte byte0 = md[i];
                // The sign-extended byte is shifted unsigned, and only its low nibble is kept by
                // the mask. For byte -1 the int 0xFFFFFFFF becomes 0x0FFFFFFF, and masking gives
                // 15 ('F'), so the byte yields "FF". That becomes "ff" after the final
                // lower-casing.
                str[k++] = retStr[byte0 >>> 4 & 15];
                str[k++] = retStr[byte0 & 15];
            }

            return new String(str).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}
