/*
 * Rebuilds a UTF-8 string from a byte array and an int key by undoing a chained XOR, overwriting
 * the caller's array in place.
 */
package app.strings;

import java.nio.charset.StandardCharsets;

public class StringDecoder {
    public static String decode(byte[] obfuscatedBytes, int key) {
        if (obfuscatedBytes.length == 0) return "";
        // Walks backward so each byte XORs with its neighbour's unchanged value; {0x41,0x03} with
        // key 0 becomes {0x41,0x42}, "AB".
        for (int i = obfuscatedBytes.length - 1; i > 0; i--) {obfuscatedBytes[i] ^= obfuscatedBytes[i - 1];}
        byte firstByte = (byte) (Integer.valueOf(key).byteValue() ^ obfuscatedBytes[0]);
        obfuscatedBytes[0] = firstByte;
        return new String(obfuscatedBytes, StandardCharsets.UTF_8);
    }
}
