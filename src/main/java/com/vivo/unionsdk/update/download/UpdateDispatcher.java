/*
 * Starts an update check through UpdateRequester and takes each ApkRequest that the requester
 * passes on. It forwards the request to ApkInstallHelper for download and install, but only while
 * Wi-Fi is connected. dispatchResult and forwardResult are plain pass-throughs.
 */
package com.vivo.unionsdk.update.download;

import android.content.Context;

import com.vivo.unionsdk.apkverify.ApkInstallHelper;
import com.vivo.unionsdk.apkverify.UpdateRequester;
import com.vivo.unionsdk.plugin.update.download.model.ApkRequest;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class UpdateDispatcher {

    public static void dispatchResult(Context context, ApkRequest apkRequest) {
        forwardResult(context, apkRequest);
    }

    private static void forwardResult(Context context, ApkRequest apkRequest) {
        ApkInstallHelper.downloadAndInstall(context, apkRequest);
    }

    // Requests update info and only proceeds with a result while connected over Wi-Fi.
    public static void checkUpdate(final Context context) {
        UpdateRequester.requestUpdate(context, new UpdateRequester.ResultCallback() {
            @Override
            public void onResult(ApkRequest result) {
                // A null result is logged and dropped before its name is read.
                if (result == null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 181), StringDecryptor.decrypt(new byte[]{}, 154));
                    return;
                }

                LOG.d(StringDecoder.decode(new byte[]{}, 246), StringDecryptor.decrypt(new byte[]{}, 96) + result.name);
                // Off Wi-Fi the result is discarded with no retry; only a later checkUpdate call
                // requests the update again.
                if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(StringDecryptor.decrypt(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 6));
                    dispatchResult(context, result);
                }
            }
        });
    }
}
