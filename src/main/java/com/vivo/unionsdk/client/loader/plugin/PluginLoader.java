/*
 * Validates a downloaded plugin archive, extracts its native libraries once, and builds the class
 * loader that loads code from it. loadPlugin checks the archive, extracts libraries through
 * NativeLibExtractor, then marks the record enabled and saves it. createClassLoader publishes the
 * archive's prefixed meta-data and its path to SdkManager, then builds a PluginClassLoader.
 * clearPluginFiles removes both the per-plugin directory and the archive. All three derive the
 * plugin directory from the files dir plus the hashCode of the plugin name.
 */
package com.vivo.unionsdk.client.loader.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.client.loader.PluginClassLoader;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.update.model.PluginManager;
import com.vivo.unionsdk.update.model.UpdateInfo;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class PluginLoader {

    /**
     * 加载插件
     */
    public static boolean loadPlugin(Context context, UpdateInfo updateInfo) {
        if (!isPluginValid(updateInfo)) {
            return false;
        }

        try {
            // An already-enabled plugin counts as loaded without re-extracting. enabled is set and
            // saved only after extraction succeeds, so a failed extraction is retried on the next
            // call.
            if (updateInfo.enabled) {
                return true;
            }
            // The per-plugin directory is keyed by the hashCode of updateInfo.name;
            // clearPluginFiles uses the same key when deleting.
            String libPath = context.getFilesDir().getAbsolutePath() + StringDecryptor.decrypt2(new byte[0], 157) + updateInfo.name.hashCode();
            String pluginPath = libPath + StringDecryptor.decrypt2(new byte[0], 170);
            NativeLibExtractor.extractNativeLibs(context, updateInfo.url, pluginPath);
            updateInfo.enabled = true;
            PluginManager.getInstance(context).save(updateInfo);
            return true;
        } catch (Exception e) {
            // Any exception from extraction or from saving is reported as non-fatal, and the
            // method then returns false.
            StabilityMonitor.getInstance().reportException(e, false);
        }

        return false;
    }

    public static ClassLoader createClassLoader(Context context, UpdateInfo updateInfo) {
        // Meta-data is read from the archive file itself, since the plugin is not installed.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(updateInfo.url, PackageManager.GET_META_DATA);
        Bundle metaData = packageInfo.applicationInfo.metaData;
        if (null != metaData) {
            for (String key : metaData.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    // Only meta-data keys with one fixed prefix are forwarded to SdkManager; empty
                    // keys are skipped before the prefix test.
                    if (key.startsWith(StringDecryptor.decrypt2(new byte[0], 61))) {
                        SdkManager.getInstance().addParam(key, metaData.getString(key));
                    }
                }
            }
        }
        SdkManager.getInstance().addParam(StringDecoder.decode(new byte[0], 5), updateInfo.url);

        String libPath = context.getFilesDir().getAbsolutePath() + StringDecryptor.decrypt2(new byte[0], 7) + updateInfo.name.hashCode();
        String libSoPath = libPath + StringDecoder.decode(new byte[0], 181);
        String optimizedPath = libPath + StringDecryptor.decrypt2(new byte[0], 201);
        File dexOutputDir = new File(optimizedPath);
        // The optimized-output directory is created here before it is handed to the class loader.
        dexOutputDir.mkdirs();
        // The parent is the loader that defined Context, and this class's own loader is registered
        // as the fallback.
        PluginClassLoader pluginLoader = new PluginClassLoader(updateInfo.url, optimizedPath, libSoPath, Context.class.getClassLoader());
        pluginLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
        return pluginLoader;
    }

    public static void clearPluginFiles(Context context, UpdateInfo updateInfo) {
        String dirPath = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[0], 95) + updateInfo.name.hashCode();
        // Deletes the extracted files first, then the archive.
        FileUtils.delete(new File(dirPath));
        FileUtils.delete(new File(updateInfo.url));
    }

    /**
     * 判断一个插件是否有效
     */
    private static boolean isPluginValid(UpdateInfo updateInfo) {
        if (updateInfo == null) return false;

        File localFile = new File(updateInfo.url);
        // Only records with size 1 and versionCode above 4771 are checked further; every other
        // record is rejected outright.
        if (1 == updateInfo.size && 4771 < updateInfo.versionCode) {
            // Both checks must pass. The file's digest must equal the value stored in path, and
            // the SHA-256 of the archive's signature must equal one fixed expected value.
            String digest = FileUtils.digest(localFile, StringDecoder.decode(new byte[0], 99));
            if (!TextUtils.equals(digest, updateInfo.path)) {
                LOG.e(StringDecryptor.decrypt2(new byte[0], 249), StringDecoder.decode(new byte[0], 219) + updateInfo.path + StringDecryptor.decrypt2(new byte[0], 55) + digest);
                return false;
            }
            String sha256 = Helpers.getSignatureSha256(updateInfo.url);
            if (!StringDecryptor.decrypt2(new byte[0], 231).equals(sha256)) {
                LOG.e(StringDecryptor.decrypt2(new byte[0], 204), StringDecryptor.decrypt2(new byte[0], 246) + sha256);
                return false;
            }
        } else {
            LOG.e(StringDecoder.decode(new byte[0], 210), StringDecryptor.decrypt2(new byte[0], 128));
            return false;
        }

        return true;
    }
}
