package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * An encrypted message as it travels:
 * magic(4) keyVersion(2) encryptType(2) flags(2) format(2) = 500, then the length-prefixed (4 bytes each)
 * key token, iv, encrypted key, extra header, extra tail and body.
 */
public class CryptoPacket {
    public static final int FORMAT = 500;
    static final int MAGIC = 0x53424f58;

    private final CryptoHeader header;
    private final byte[] body;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private byte[] extraHeader = new byte[0];
    private int extraFlags;
    private byte[] extraTail = new byte[0];

    public CryptoPacket(String keyToken, int keyVersion, int encryptType, byte[] body, byte[] iv, byte[] encryptedKey) {
        this.header = new CryptoHeader(keyToken, keyVersion, encryptType);
        this.body = body;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
    }

    public void setExtraHeader(byte[] extraHeader) {
        this.extraHeader = extraHeader == null ? new byte[0] : extraHeader;
    }

    public void setExtraFlags(int extraFlags) {
        this.extraFlags = extraFlags;
    }

    public void setExtraTail(byte[] extraTail) {
        this.extraTail = extraTail == null ? new byte[0] : extraTail;
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, ByteUtil.intToBytes(MAGIC, 4));
        write(out, ByteUtil.intToBytes(header.getKeyVersion(), 2));
        write(out, ByteUtil.intToBytes(header.getEncryptType(), 2));
        write(out, ByteUtil.intToBytes(extraFlags, 2));
        write(out, ByteUtil.intToBytes(FORMAT, 2));
        String token = header.getKeyToken() == null ? "" : header.getKeyToken();
        for (byte[] part : new byte[][]{token.getBytes(StandardCharsets.UTF_8), iv, encryptedKey, extraHeader, extraTail, body}) {
            byte[] bytes = part == null ? new byte[0] : part;
            write(out, ByteUtil.intToBytes(bytes.length, 4));
            write(out, bytes);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }
}
