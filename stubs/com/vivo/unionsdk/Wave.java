package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Stand-in for vivo's native request signer (libwave, Arm only): init loads nothing, and a string is signed
 * with its CRC-32, so that equal requests sign alike.
 */
public class Wave {

    public static void init() {
    }

    public static long waveStringNet(String value) {
        CRC32 crc = new CRC32();
        crc.update(value.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
