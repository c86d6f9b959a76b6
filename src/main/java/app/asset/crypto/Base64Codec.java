/*
 * A standalone Base64 codec for the alphabet A–Z, a–z, 0–9, '+', '/' with '=' padding. The static
 * initialiser fills DECODE_TABLE, which maps ASCII codes to 6-bit values and everything else to
 * -1, and ENCODE_TABLE, its inverse. decodeBase64 strips whitespace, decodes every full four-char
 * group, and then handles the last group on its own to allow padding, returning null on malformed
 * input. encodeBase64 emits four chars per three bytes and pads the final group.
 */
package app.asset.crypto;

public final class Base64Codec {
    /**
     * Indexed by char code below 128; isBase64Char relies on -1 marking chars outside the
     * alphabet.
     */
    public static final byte[] DECODE_TABLE = new byte[128];
    public static final char[] ENCODE_TABLE = new char[64];

    static {
        int i = 0;
        while (i < 128) {
            DECODE_TABLE[i] = (byte) -1;
            i++;
        }
        // Example: 'A' (65) maps to 0 and 'Z' (90) to 25; lowercase then takes 26–51 and digits
        // take 52–61.
        i = 90;
        while (i >= 65) {
            DECODE_TABLE[i] = (byte) (i - 65);
            i--;
        }
        i = 122;
        while (i >= 97) {
            DECODE_TABLE[i] = (byte) ((i - 97) + 26);
            i--;
        }
        i = 57;
        while (i >= 48) {
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);
            i--;
        }
        // '+' is 62 and '/' is 63; '=' stays -1, so isBase64Char rejects padding.
        DECODE_TABLE[43] = (byte) 62;
        DECODE_TABLE[47] = (byte) 63;
        i = 0;
        while (i <= 25) {
            ENCODE_TABLE[i] = (char) (i + 65);
            i++;
        }
        int i2 = 0;
        int i3 = 26;
        while (i3 <= 51) {
            ENCODE_TABLE[i3] = (char) (i2 + 97);
            i2++;
            i3++;
        }
        i = 0;
        int i4 = 52;
        while (i4 <= 61) {
            ENCODE_TABLE[i4] = (char) (i + 48);
            i++;
            i4++;
        }
        ENCODE_TABLE[62] = (char) 43;
        ENCODE_TABLE[63] = (char) 47;
    }

    public static boolean isBase64Char(char c) {
        // The c < 128 test comes first, so chars beyond the table never index it.
        return c < 128 && DECODE_TABLE[c] != (byte) -1;
    }

    public static boolean isPadding(char c) {
        return c == '=';
    }

    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    // Compacts the non-whitespace chars to the front and returns their count.
    public static int removeWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        }
        int length = chars.length;
        int index = 0;
        // Chars past the returned count keep their old values, so callers must read only up to
        // that count.
        for (int i = 0; i < length; i++) {
            if (!isWhitespace(chars[i])) {
                chars[index] = chars[i];
                index++;
            }
        }
        return index;
    }

    public static byte[] decodeBase64(String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        int length = removeWhitespace(chars);
        // The length is counted after whitespace removal, so "QQ==\n" passes with 4 chars.
        if (length % 4 != 0) {
            return null;
        }
        int loops = length / 4;
        // Empty or all-whitespace input decodes to an empty array, not null.
        if (loops == 0) {
            return new byte[0];
        }
        // Sized for an unpadded last group; it is replaced by a shorter copy when padding is
        // present.
        byte[] outBytes = new byte[(loops * 3)];
        int outCnt = 0;
        int cnt = 0;
        // Every group but the last must be four alphabet chars, so '=' anywhere earlier yields
        // null.
        for (int i = 0; i < loops - 1; i++) {
            int index = cnt + 1;
            char c1 = chars[cnt];
            if (!isBase64Char(c1)) {
                return null;
            }
            cnt = index + 1;
            char c2 = chars[index];
            if (!isBase64Char(c2)) {
                return null;
            }
            index = cnt + 1;
            char c3 = chars[cnt];
            if (!isBase64Char(c3)) {
                return null;
            }
            cnt = index + 1;
            char c4 = chars[index];
            if (!isBase64Char(c4)) {
                return null;
            }
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            byte b4 = DECODE_TABLE[c4];
            index = outCnt + 1;
            // Four 6-bit values pack into three bytes. Example: "TWFu" gives 19, 22, 5, 46; 19<<2
            // | 22>>4 = 77 ('M'), 22<<4 | 5>>2 becomes 97 ('a') after the cast, and 5<<6 | 46
            // becomes 110 ('n').
            outBytes[outCnt] = (byte) ((b1 << 2) | (b2 >> 4));
            outCnt = index + 1;
            outBytes[index] = (byte) ((b2 << 4) | ((b3 >> 2) & 15));
            outBytes[outCnt] = (byte) ((b3 << 6) | b4);
            outCnt++;
        }
        // The last quantum may end with one or two '=' padding chars.
        int index2 = cnt + 1;
        char c1 = chars[cnt];
        // If either of the first two chars of the last group is outside the alphabet, control
        // reaches the final return null.
        if (isBase64Char(c1)) {
            cnt = index2 + 1;
            char c2 = chars[index2];
            if (isBase64Char(c2)) {
                byte b1 = DECODE_TABLE[c1];
                byte b2 = DECODE_TABLE[c2];
                char c3 = chars[cnt];
                char c4 = chars[cnt + 1];
                if (isBase64Char(c3) && isBase64Char(c4)) {
                    byte b3 = DECODE_TABLE[c3];
                    byte b4 = DECODE_TABLE[c4];
                    int index = outCnt + 1;
                    outBytes[outCnt] = (byte) ((b1 << 2) | (b2 >> 4));
                    outBytes[index] = (byte) ((b2 << 4) | ((b3 >> 2) & 15));
                    outBytes[index + 1] = (byte) ((b3 << 6) | b4);
                    return outBytes;
                }
                if (isPadding(c3) && isPadding(c4)) {
                    // "xx==" carries only 8 bits, so the low four bits of the second value must be
                    // zero. Example: "QQ==" has b2 = 16, and 16<<2 | 16>>4 yields the single byte
                    // 65.
                    if ((b2 & 15) != 0) {
                        return null;
                    }
                    byte[] srcBytes = outBytes;
                    // Three bytes for each full group, plus one byte for this group.
                    outBytes = new byte[((loops - 1) * 3) + 1];
                    System.arraycopy(srcBytes, 0, outBytes, 0, (loops - 1) * 3);
                    outBytes[outCnt] = (byte) ((b1 << 2) | (b2 >> 4));
                    return outBytes;
                }
                // A '=' in the third position followed by a non-padding char matches no case and
                // falls through to null.
                if (!isPadding(c3) && isPadding(c4)) {
                    byte b3 = DECODE_TABLE[c3];
                    // "xxx=" carries 16 bits, so the low two bits of the third value must be zero.
                    if ((b3 & 3) != 0) {
                        return null;
                    }
                    byte[] srcBytes = outBytes;
                    outBytes = new byte[((loops - 1) * 3) + 2];
                    System.arraycopy(srcBytes, 0, outBytes, 0, (loops - 1) * 3);
                    outBytes[outCnt] = (byte) ((b1 << 2) | (b2 >> 4));
                    outBytes[outCnt + 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
                    return outBytes;
                }
            }
        }
        return null;
    }

    public static String encodeBase64(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Length in bits; the remainder mod 24 is 8 or 16 when one or two bytes are left after the
        // full 3-byte groups.
        int bits24 = bytes.length * 8;
        if (bits24 == 0) {
            return "";
        }
        int cnt;
        int remainder = bits24 % 24;
        int outCnt = bits24 / 24;
        // A partial tail adds one more four-char group. Example: 4 bytes are 32 bits, which gives
        // one full group and a remainder of 8, so 8 chars.
        int i = remainder != 0 ? outCnt + 1 : outCnt;
        char[] out = new char[i * 4];
        int outCnt2 = 0;
        int cnt2 = 0;
        for (int i4 = 0; i4 < outCnt; i4++) {
            cnt = cnt2 + 1;
            byte val1 = bytes[cnt2];
            cnt2 = cnt + 1;
            byte val2 = bytes[cnt];
            cnt = cnt2 + 1;
            byte val3 = bytes[cnt2];
            // The low bits of val2 and val1 are taken here, before both variables are overwritten
            // by their shifted values.
            byte val2_4th = (byte) (val2 & 15);
            byte val1_2nd = (byte) (val1 & 3);
            // Shift right as if the byte were unsigned.
            val1 = (val1 & -128) == 0 ? (byte) (val1 >> 2) : (byte) ((val1 >> 2) ^ 192);
            // Example: (byte)0xF0 is -16; -16 >> 4 is -1, and -1 ^ 240 cast to a byte is 15, the
            // unsigned high nibble.
            val2 = (val2 & -128) == 0 ? (byte) (val2 >> 4) : (byte) ((val2 >> 4) ^ 240);
            byte val3_1st = (val3 & -128) == 0 ? (byte) (val3 >> 6) : (byte) ((val3 >> 6) ^ 252);
            int outIndex = outCnt2 + 1;
            out[outCnt2] = ENCODE_TABLE[val1];
            outCnt2 = outIndex + 1;
            out[outIndex] = ENCODE_TABLE[(val1_2nd << 4) | val2];
            outIndex = outCnt2 + 1;
            out[outCnt2] = ENCODE_TABLE[(val2_4th << 2) | val3_1st];
            // The mask keeps the low six bits and also clears the sign extension of a negative
            // byte.
            out[outIndex] = ENCODE_TABLE[val3 & 63];
            cnt2 = cnt;
            outCnt2 = outIndex + 1;
        }
        // One leftover byte fills two chars followed by "=="; its low two bits are shifted up into
        // the second char. Example: byte 65 gives "QQ==".
        if (remainder == 8) {
            byte input1 = bytes[cnt2];
            byte val1_2nd = (byte) (input1 & 3);
            input1 = (input1 & -128) == 0 ? (byte) (input1 >> 2) : (byte) ((input1 >> 2) ^ 192);
            cnt = outCnt2 + 1;
            out[outCnt2] = ENCODE_TABLE[input1];
            outCnt2 = cnt + 1;
            out[cnt] = ENCODE_TABLE[(val1_2nd << 4)];
            cnt = outCnt2 + 1;
            out[outCnt2] = '=';
            out[cnt] = '=';
        } else if (remainder == 16) {
            byte val1 = bytes[cnt2];
            cnt2++;
            byte val2 = bytes[cnt2];
            byte val2_4th = (byte) (val2 & 15);
            byte val1_2nd = (byte) (val1 & 3);
            val1 = (val1 & -128) == 0 ? (byte) (val1 >> 2) : (byte) ((val1 >> 2) ^ 192);
            byte val2_byte = (val2 & -128) == 0 ? (byte) (val2 >> 4) : (byte) ((val2 >> 4) ^ 240);
            cnt = outCnt2 + 1;
            out[outCnt2] = ENCODE_TABLE[val1];
            outCnt2 = cnt + 1;
            out[cnt] = ENCODE_TABLE[(val2_byte | (val1_2nd << 4))];
            out[outCnt2] = ENCODE_TABLE[(val2_4th << 2)];
            out[outCnt2 + 1] = '=';
        }
        return new String(out);
    }
}
