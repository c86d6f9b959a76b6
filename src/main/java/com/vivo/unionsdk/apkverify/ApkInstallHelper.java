/*
 * Fetches a plugin package from a request's URL, stores it in the app's files directory, verifies
 * it and hands it to the plugin loader, reporting the outcome to StabilityReporter.
 * downloadAndInstall drives the flow: its load callback copies the stream to a local file and
 * calls verifyApk. verifyApk reads a size value from the archive's metadata, compares the file
 * digest with the request's digest, and only then builds an UpdateInfo for
 * PluginLoader.loadPlugin. A non-zero verification code makes the callback clear plugin files and
 * report that code as a failure.
 */
package com.vivo.unionsdk.apkverify;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.loader.DataLoadCallback2;
import com.vivo.unionsdk.loader.DataLoader;
import com.vivo.unionsdk.loader.LoadError;
import com.vivo.unionsdk.client.loader.plugin.PluginLoader;
import com.vivo.unionsdk.update.model.UpdateInfo;
import com.vivo.unionsdk.plugin.update.download.model.ApkRequest;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ApkInstallHelper {
    /**
     * Public entry point used by the download callback; it delegates unchanged, so callers get the
     * codes listed on verifyApkInternal.
     */
    public static int verifyApk(Context context, String apkPath, ApkRequest request) {
        return verifyApkInternal(context, apkPath, request);
    }

    // Returns 0 on success, -1 for missing arguments, 2 when the meta value is absent,
    // 3 when the archive cannot be parsed, 4 on digest mismatch and 5 when loading fails.
    private static int verifyApkInternal(Context context, String apkPath, ApkRequest request) {
        if (context == null || request == null) {
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 101));
            return -1;
        }
        // Stays 0 unless the metadata yields a number, so any exception in the block below, such
        // as absent metadata, ends in code 2 instead of propagating.
        int size = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 128);
            if (packageInfo == null) {
                LOG.d(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 141));
                return 3;
            }
            Object sizeMeta = packageInfo.applicationInfo.metaData.get(StringDecoder.decode(new byte[]{}, 210));
            if (sizeMeta != null) {
                // A value that converts to 0 cannot be told apart from an absent one and also
                // yields code 2.
                size = Helpers.stringToInt(sizeMeta.toString(), 0);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 119), StringDecryptor.decrypt2(new byte[]{}, 12), e);
        }
        if (size == 0) {
            LOG.e(StringDecoder.decode(new byte[]{}, 128), StringDecryptor.decrypt2(new byte[]{}, 184));
            return 2;
        }
        File file = new File(apkPath);
        String digest = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 117));
        // The comparison ignores case, so hex digests written in either case match; an empty
        // expected digest or a failed computation always rejects the file.
        if (TextUtils.isEmpty(request.digest) || TextUtils.isEmpty(digest) || !request.digest.equalsIgnoreCase(digest)) {
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 125), StringDecryptor.decrypt2(new byte[]{}, 84));
            return 4;
        }
        // The descriptor is filled from the verified file: path holds a second digest computed
        // with a different algorithm name, url carries the local file path rather than the
        // download URL, and size is the metadata value checked above.
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.type = -1;
        updateInfo.path = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 48));
        updateInfo.name = request.name;
        updateInfo.versionCode = request.versionCode;
        updateInfo.size = size;
        updateInfo.url = apkPath;
        boolean loadSuccess = PluginLoader.loadPlugin(context, updateInfo);
        String message = StringDecoder.decode(new byte[]{}, 155) + loadSuccess;
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 95), message);
        return !loadSuccess ? 5 : 0;
    }

    public static void downloadAndInstall(final Context context, final ApkRequest request) {
        if (request == null) {
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 58), StringDecryptor.decrypt2(new byte[]{}, 207));
            return;
        }
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 141) + request.name);
        // A failed download is only logged; nothing is reported to StabilityReporter on that path.
        DataLoader.load(request.url, 1, null, new DataLoadCallback2() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.e(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 197));
            }

            @Override
            public void onDataLoaded(InputStream in) {
                UpdateInfo info = new UpdateInfo();
                String versionCode = String.valueOf(request.versionCode);
                info.versionCode = request.versionCode;
                info.name = request.name;
                info.type = -1;
                // The start report goes out before copying, and each branch below sends exactly
                // one matching reportUpdateResult.
                StabilityReporter.reportUpdateStart(context, String.valueOf(info.versionCode));
                // getName keeps only the last path segment, so a name of "dir/plugin.apk" becomes
                // "plugin.apk" under the files directory; a null name becomes the text "null".
                String sdtemp = context.getFilesDir().getAbsolutePath() + StringDecryptor.decrypt2(new byte[]{}, 221) + new File(String.valueOf(request.name)).getName();
                if (FileUtils.copyToFile(in, new File(sdtemp), false)) {
                    // The verification code is reported unchanged. On failure, plugin files for
                    // this version are cleared first, and an error while clearing is only logged,
                    // so the report is still sent.
                    int downloadErrorCode = ApkInstallHelper.verifyApk(context, sdtemp, request);
                    if (downloadErrorCode != 0) {
                        LOG.e(StringDecryptor.decrypt2(new byte[]{}, 207), StringDecryptor.decrypt2(new byte[]{}, 181));
                        try {
                            PluginLoader.clearPluginFiles(context, info);
                        } catch (Exception e) {
                            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 191), StringDecryptor.decrypt2(new byte[]{}, 35));
                        }
                        StabilityReporter.reportUpdateResult(context, 1, downloadErrorCode, versionCode);
                        return;
                    }
                    LOG.d(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 57));
                    StabilityReporter.reportUpdateResult(context, 0, downloadErrorCode, versionCode);
                    return;
                }
                // Code 1 marks a failed copy and is never returned by verifyApk, so reports can
                // tell the two kinds of failure apart.
                StabilityReporter.reportUpdateResult(context, 1, 1, versionCode);
                LOG.e(StringDecryptor.decrypt2(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 96));
            }
        }, null);
    }
}
