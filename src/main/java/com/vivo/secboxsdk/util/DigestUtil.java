/*
 * Static helpers that turn byte arrays and file contents into uppercase hexadecimal digests, plus
 * null-or-empty checks and a parser that pulls entries out of the loading class loader's text
 * form. The hashing methods share one path: a MessageDigest consumes the input, then toHex renders
 * the digest two characters per byte. Failures are reported as an empty string rather than thrown,
 * with md5 and fileMd5 logging them through SecLog and sha256Hex returning silently.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class DigestUtil {
    public DigestUtil() {
    }

    /**
     * Returns null when the class has no loader or when the loader's toString lacks the decoded
     * start marker. Otherwise it keeps the text from that marker on, removes two decoded patterns
     * (replaceAll treats the second as a regular expression), and splits on a decoded separator,
     * which split also treats as a regular expression.
     */
    public static String[] getClassPathEntries() {
        ClassLoader currentClassLoader = DigestUtil.class.getClassLoader();
        if (currentClassLoader == null) {
            return null;
        } else {
            String currentClassLoaderString = currentClassLoader.toString();
            int paramBeginIndex = currentClassLoaderString.indexOf(StringDecryptor.decrypt2(new byte[0], 86));
            if (paramBeginIndex != -1) {
                currentClassLoaderString = currentClassLoaderString.substring(paramBeginIndex).replace(StringDecoder.decode(new byte[0], 217), "").replaceAll(StringDecoder.decode(new byte[0], 75), "");
                String[] classPathEntries = currentClassLoaderString.split(StringDecryptor.decrypt2(new byte[0], 241));
                return classPathEntries;
            } else {
                return null;
            }
        }
    }

    public static boolean isEmpty(byte[] b) {
        return b == null || b.length == 0;
    }

    /**
     * Masking with 255 maps negative bytes into 0..255, so byte -1 becomes 255, then "ff", then
     * "FF" after the final uppercase. Values below 16 give a single hex digit and get a decoded
     * prefix appended before them.
     */
    private static String toHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer();

        for(int offset = 0; offset < bytes.length; ++offset) {
            int singleBt = bytes[offset];
            int tmpBt = singleBt & 255;
            String hexBt = Integer.toHexString(tmpBt);
            if (hexBt.length() == 1) {
                buf.append(StringDecryptor.decrypt2(new byte[0], 21));
            }

            buf.append(hexBt);
        }

        return buf.toString().toUpperCase();
    }

    /**
     * Anything that is not a regular file, including a missing path, yields an empty string before
     * any stream is opened.
     */
    public static String fileMd5(File file) {
        if (!file.isFile()) {
            return "";
        } else {
            FileInputStream in = null;
            byte[] buffer = new byte[20480];
            MessageDigest md5;

            // Each exit path closes the stream and logs close failures under its own tag.
            try {
                try {
                    md5 = MessageDigest.getInstance(StringDecryptor.decrypt2(new byte[0], 233));
                    in = new FileInputStream(file);

                    int len;
                    // Only the len bytes actually read are fed to the digest, so a short final
                    // chunk of the 20480-byte buffer is hashed correctly.
                    while((len = in.read(buffer)) != -1) {
                        md5.update(buffer, 0, len);
                    }
                } catch (Exception e) {
                    // Every Exception ends here, such as an unknown algorithm name or a read
                    // failure. The stream is closed only if it was opened, and the caller gets an
                    // empty string.
                    SecLog.logError(StringDecryptor.decrypt2(new byte[0], 153), StringDecoder.decode(new byte[0], 225) + e.getMessage(), e);
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException closeError) {
                            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 53), StringDecryptor.decrypt2(new byte[0], 111) + closeError.getMessage(), closeError);
                        }
                    }
                    return "";
                }
            } catch (Throwable t) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException closeError) {
                        SecLog.logError(StringDecoder.decode(new byte[0], 229), StringDecryptor.decrypt2(new byte[0], 119) + closeError.getMessage(), closeError);
                    }
                }
                throw t;
            }

            // This is reached only after the read loop finished, so the stream is open. A failed
            // close is logged, but the digest is still returned.
            try {
                in.close();
            } catch (IOException closeError) {
                SecLog.logError(StringDecryptor.decrypt2(new byte[0], 89), StringDecryptor.decrypt2(new byte[0], 136) + closeError.getMessage(), closeError);
            }

            return toHex(md5.digest());
        }
    }

    /**
     * Hashes the whole array in one update with the algorithm named by the decoded string. A null
     * array fails inside update and ends in the general Exception branch, so every failure is
     * logged under its own tag and returns an empty string.
     */
    public static String md5(byte[] dataBytes) {
        try {
            MessageDigest md5 = MessageDigest.getInstance(StringDecryptor.decrypt2(new byte[0], 80));
            md5.update(dataBytes);
            byte[] bytes = md5.digest();
            return toHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            SecLog.logError(StringDecoder.decode(new byte[0], 245), StringDecoder.decode(new byte[0], 111) + e.getMessage(), e);
        } catch (Exception e) {
            SecLog.logError(StringDecryptor.decrypt2(new byte[0], 9), StringDecryptor.decrypt2(new byte[0], 255) + e.getMessage(), e);
        }

        return "";
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * SHA-256 is required on every Java platform, so the empty-string branch is only a formal
     * fallback.
     */
    public static String sha256Hex(byte[] dataBytes) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(dataBytes));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
