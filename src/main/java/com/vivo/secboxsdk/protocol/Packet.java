package com.vivo.secboxsdk.protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

// Reads what CryptoPacket.toBytes() writes; a part that doesn't fit leaves the packet without header or body
public class Packet {
    private CryptoHeader header;
    private byte[] iv;
    private byte[] encryptedKey;
    private byte[] extraHeader;
    private int extraFlags;
    private byte[] extraTail;
    private byte[] body;

    public Packet(byte[] data) {
        if (data == null || data.length < 12
                || ByteUtil.bytesToInt(Arrays.copyOfRange(data, 0, 4)) != CryptoPacket.MAGIC) {
            return;
        }
        int keyVersion = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 6));
        int encryptType = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 8));
        extraFlags = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 10));
        byte[][] parts = new byte[6][];
        int offset = 12;
        for (int i = 0; i < parts.length; i++) {
            if (offset + 4 > data.length) {
                return;
            }
            int length = ByteUtil.bytesToInt(Arrays.copyOfRange(data, offset, offset + 4));
            offset += 4;
            if (length < 0 || offset + length > data.length) {
                return;
            }
            parts[i] = Arrays.copyOfRange(data, offset, offset + length);
            offset += length;
        }
        header = new CryptoHeader(new String(parts[0], StandardCharsets.UTF_8), keyVersion, encryptType);
        iv = parts[1];
        encryptedKey = parts[2];
        extraHeader = parts[3];
        extraTail = parts[4];
        body = parts[5];
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public byte[] getExtraHeader() {
        return extraHeader;
    }

    public int getExtraFlags() {
        return extraFlags;
    }

    public byte[] getExtraTail() {
        return extraTail;
    }

    public byte[] getBody() {
        return body;
    }
}
