/*
 * Builds a compact string of device-environment flags, one decoded token per check. The checks
 * look for existing root or emulator paths, search one readable file for marker substrings, match
 * the product name, compare Build properties and compare a name. Each check catches its own
 * exceptions and reports false, so a failing probe never stops the string from being built. The
 * static path and name arrays are set once in the static block and only read afterwards.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import com.vivo.mobilead.antifraud.util.DeviceUtil2;

public final class EnvironmentDetector {

    private static String lastInfo = "";
    /**
     * Any one of these paths existing is enough for hasRootFiles to report true.
     */
    private static final String[] rootFilePaths;
    private static final String[] emulatorFilePaths;
    private static final String[] productNames;
    private static final String[] fileContentMarkers;
    static {
        productNames = new String[]{};
        rootFilePaths = new String[]{};
        emulatorFilePaths = new String[]{};
        fileContentMarkers = new String[]{};
    }


    // Concatenates one encoded flag per check
    public static String buildDeviceInfo(String productName, String name) {
        StringBuilder sb = new StringBuilder();

        // The order of appends fixes which check each position of the result stands for, so
        // reordering changes the meaning of every later token; seven tokens are appended in all.
        sb.append(flagToString(hasRootFiles()));
        sb.append(flagToString(fileContainsMarker()));
        sb.append(flagToString(hasEmulatorFiles()));
        sb.append(flagToString(false));
        sb.append(flagToString(matchesProductName(productName)));
        // The Build fields are passed as the argument to equals on the reference strings, so a
        // null Build field compares unequal instead of throwing; any single match sets the flag.
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // Compares build properties against encoded reference values
        sb.append(flagToString(StringDecoder.decode(new byte[]{}, 86).equals(board)
                || StringDecryptor.decrypt2(new byte[]{}, 220).equals(bootloader)
                || StringDecoder.decode(new byte[]{}, 129).equals(brand)
                || StringDecoder.decode(new byte[]{}, 94).equals(device)
                || StringDecryptor.decrypt2(new byte[]{}, 226).equals(model)
                || StringDecoder.decode(new byte[]{}, 176).equals(product)
                || StringDecoder.decode(new byte[]{}, 60).equals(hardware)));
        sb.append(flagToString(isGenericName(name)));

        return sb.toString();
    }


    /**
     * The length of the result depends on the two decoded tokens, not on the flag alone.
     */
    private static String flagToString(boolean flag) {
        if (flag) {
            return StringDecoder.decode(new byte[]{}, 107);
        }
        return StringDecryptor.decrypt2(new byte[]{}, 48);
    }

    private static boolean hasRootFiles() {
        try {
            // Stops at the first existing path; a SecurityException from exists() lands in the
            // catch and gives false.
            for (String filePath : rootFilePaths) {
                File file = new File(filePath);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean matchesProductName(String productName) {
        try {
            for (String name : productNames) {
                // equalsIgnoreCase is called on the list entry, so a null productName gives false
                // rather than throwing.
                if (name.equalsIgnoreCase(productName)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }


    private static boolean hasEmulatorFiles() {
        try {
            for (String f : emulatorFilePaths) {
                if (new File(f).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean isSuspicious() {
        return false;
    }

    private static boolean fileContainsMarker() {
        try {
            File propFile = new File(StringDecoder.decode(new byte[]{}, 233));
            if (propFile.exists() && propFile.canRead()) {
                // The buffer is sized from the file length, cast to int.
                byte[] data = new byte[(int) propFile.length()];
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(propFile);
                    fis.read(data);
                    // The bytes are decoded with the platform default charset, and the first
                    // marker found as a substring returns true; finally still closes the stream on
                    // that early return.
                    String content = new String(data);
                    for (String marker : fileContentMarkers) {
                        if (content.contains(marker)) {
                            return true;
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    DeviceUtil2.closeQuietly(fis);
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }


    private static boolean isGenericName(String name) {
        try {
            // toLowerCase uses the default locale; a null name throws NullPointerException, which
            // is caught and gives false.
            return name.toLowerCase().equals(StringDecryptor.decrypt2(new byte[]{}, 253));
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Same shape as the inline Build comparison in buildDeviceInfo, but it uses its own set of
     * reference values.
     */
    private static boolean isEmulatorBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        return StringDecryptor.decrypt2(new byte[]{}, 44).equals(board)
                || StringDecryptor.decrypt2(new byte[]{}, 247).equals(bootloader)
                || StringDecryptor.decrypt2(new byte[]{}, 3).equals(brand)
                || StringDecoder.decode(new byte[]{}, 7).equals(device)
                || StringDecoder.decode(new byte[]{}, 111).equals(model)
                || StringDecoder.decode(new byte[]{}, 222).equals(product)
                || StringDecryptor.decrypt2(new byte[]{}, 135).equals(hardware);
    }
}
