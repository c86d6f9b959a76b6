/*
 * Copies a plugin archive's native libraries into a directory, picking the ABI by matching the
 * device against the host APK. The host APK's entry names give the set of ABIs the host ships.
 * That set is intersected with the device's ABIs in device order, with a fixed fallback when
 * nothing overlaps. The plugin archive is then scanned once per ABI in that order until one ABI
 * reports success. Extraction writes files straight into the target directory and returns nothing.
 */
package com.vivo.unionsdk.client.loader.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * Extracts native libraries for plugin by matching device ABIs with the host app's ABIs.
 */
public class NativeLibExtractor {

    /**
     * Creates the target directory (mkdirs also tolerates it already existing), builds the ABI
     * preference list, then extracts from the plugin archive at pluginPath.
     */
    public static void extractNativeLibs(Context context, String pluginPath, String libDir) throws IOException {
        // prepare
        File fileDir = new File(libDir);
        fileDir.mkdirs();
        ArrayList<String> pluginAbis = collectSupportedAbis(context);
        extractMatchingEntries(pluginPath, fileDir, pluginAbis);
    }

    /**
     * Tries ABIs in preference order and stops at the first one for which extractAbiEntries
     * returns true, so later ABIs are never extracted. If none returns true, the method ends
     * quietly with nothing extracted.
     */
    private static void extractMatchingEntries(String pluginPath, File libDir, ArrayList<String> pluginAbis) throws IOException {
        try (final ZipFile zipFile = new ZipFile(pluginPath)) {
            for (String abi : pluginAbis) {
                if (extractAbiEntries(zipFile, abi, libDir)) {
                    LOG.d(StringDecryptor.decrypt2(new byte[0], 27), StringDecryptor.decrypt2(new byte[0], 97) + abi);
                    return;
                }
            }
        }
    }

    private static ArrayList<String> collectSupportedAbis(Context context) throws IOException {
        final ArrayList<String> pluginAbis = new ArrayList<String>(); // 宿主应用支持的ABI
        // Scans the host app's own installed APK, not the plugin, to learn which ABIs the host
        // ships libraries for.
        try (final ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                if (name.startsWith(StringDecryptor.decrypt2(new byte[0], 210)) && name.endsWith(StringDecoder.decode(new byte[0], 208))) {
                    String[] dirs = name.split(StringDecoder.decode(new byte[0], 147));
                    // Only names that split into exactly three parts count; the middle part is
                    // taken as the ABI, and contains() keeps each ABI once however many libraries
                    // it has.
                    if (dirs.length != 3) {
                        continue;
                    }
                    String abi = dirs[1];
                    if (!pluginAbis.contains(abi)) {
                        pluginAbis.add(abi);
                    }
                }
            }
        }
        LOG.d(StringDecoder.decode(new byte[0], 204), StringDecoder.decode(new byte[0], 29) + pluginAbis);

        ArrayList<String> deviceAbis = new ArrayList<>(); // 设备支持的ABI
        // SUPPORTED_ABIS exists from API 21 and is ordered by device preference; older releases
        // expose only the primary ABI and an optional secondary one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            deviceAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            deviceAbis.add(Build.CPU_ABI);
            String secondary = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(secondary)) {
                deviceAbis.add(secondary);
            }
        }
        LOG.d(StringDecoder.decode(new byte[0], 190), StringDecoder.decode(new byte[0], 240) + deviceAbis);

        ArrayList<String> matchedAbis = new ArrayList<>();
        // Iterating over device ABIs rather than host ABIs keeps the device's preference order.
        // For example, a device with [arm64-v8a, armeabi-v7a, armeabi] and a host with
        // {armeabi-v7a, arm64-v8a} gives [arm64-v8a, armeabi-v7a].
        for (String abi : deviceAbis) {
            if (pluginAbis.contains(abi)) {
                matchedAbis.add(abi);
            }
        }
        // With no overlap a single fixed fallback ABI is used, so the returned list is never
        // empty.
        if (matchedAbis.isEmpty()) {
            matchedAbis.add(StringDecoder.decode(new byte[0], 230));
        }
        LOG.d(StringDecryptor.decrypt2(new byte[0], 238), StringDecoder.decode(new byte[0], 90) + matchedAbis);
        return matchedAbis;
    }

    private static boolean extractAbiEntries(ZipFile zipFile, String abi, File libDir) throws IOException {
        LOG.d(StringDecryptor.decrypt2(new byte[0], 142), StringDecryptor.decrypt2(new byte[0], 56) + abi);
        String prefix = StringDecryptor.decrypt2(new byte[0], 116) + abi + StringDecryptor.decrypt2(new byte[0], 216);
        byte[] buffer = null;
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        boolean enter = false;
        boolean foundAbi = false;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            // Only entries whose name begins with 'l' go on to the prefix checks below; everything
            // else is skipped cheaply before any string comparison.
            char c = name.charAt(0);
            if (c < 'l') {
                continue; // 1. 顺序遍历，'l'之前开头的直接过滤
            }
            if (c > 'l') {
                continue; // 2. 'l'之后开头的也直接过滤，条目不一定按名称排序
            }

            // Entries are skipped until one starts with the gate prefix. After that, enter stays
            // true and later entries are tested only against the ABI prefix and the suffix.
            if (!enter && !name.startsWith(StringDecryptor.decrypt2(new byte[0], 202))) {
                continue;
            }
            enter = true;
            if (name.endsWith(StringDecoder.decode(new byte[0], 163)) && name.startsWith(prefix)) {
                // The null buffer marks the first matching entry for this ABI, so the log line and
                // foundAbi are set only once.
                if (null == buffer) {
                    LOG.d(StringDecryptor.decrypt2(new byte[0], 178), StringDecryptor.decrypt2(new byte[0], 81) + abi);
                    buffer = new byte[8 * 1024];
                    foundAbi = true;
                }
                // Only the part after the last '/' is kept, so every library of the ABI lands
                // directly in libDir.
                String fileName = name.substring(name.lastIndexOf('/') + 1);
                File libFile = new File(libDir, fileName);
                LOG.d(StringDecoder.decode(new byte[0], 58), StringDecoder.decode(new byte[0], 65) + entry.getName() + StringDecoder.decode(new byte[0], 105) + abi);
                FileUtils.copyToFile(zipFile.getInputStream(entry), libFile, true);
            }
        }
        // If no entry passed the gate, the archive is treated as having nothing to extract and
        // true is returned, which stops extractMatchingEntries at the first ABI. Otherwise the
        // result tells whether this ABI had at least one matching entry.
        if (!enter) {
            LOG.d(StringDecryptor.decrypt2(new byte[0], 224), StringDecoder.decode(new byte[0], 173));
            return true;
        } else {
            return foundAbi;
        }
    }
}
