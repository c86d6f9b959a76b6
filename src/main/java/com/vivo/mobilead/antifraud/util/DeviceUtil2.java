package com.vivo.mobilead.antifraud.util;

import java.io.Closeable;

public class DeviceUtil2 {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
