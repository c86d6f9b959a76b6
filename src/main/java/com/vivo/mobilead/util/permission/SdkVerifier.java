/*
 * A lazily created singleton that runs the SDK's integration checks in a fixed order: declared
 * permissions, a required activity, then an integer meta-data value from the application's
 * manifest. Each check throws IllegalStateException on failure, so verify stops at the first
 * problem and the later checks do not run.
 */
package com.vivo.mobilead.util.permission;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.mobilead.util.LogUtil;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 类说明：SDK 校验类
 */
public class SdkVerifier {
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SdkVerifier instance;

    public static SdkVerifier getInstance() {
        if (instance == null) {
            synchronized (SdkVerifier.class) {
                if (instance == null) {
                    instance = new SdkVerifier();
                }
            }
        }
        return instance;
    }


    private void checkMetaData(Context context) {
        boolean loaded = false;
        int metaValue = -1;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            Bundle bundle = appInfo.metaData;
            // getInt returns 0 when the key is absent, and 0 then fails the comparison with 6244;
            // a null metaData bundle throws here and is caught.
            metaValue = bundle.getInt(StringDecoder.decode(new byte[]{}, 21), 0);
            LogUtil.log(StringDecryptor.decrypt(new byte[]{}, 107), StringDecryptor.decrypt(new byte[]{}, 162) + metaValue);
            loaded = true;
        } catch (Exception e) {
            LogUtil.log(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 179));
        }
        // Only a value that could be read is checked
        if (loaded && metaValue != 6244) {
            LogUtil.log(StringDecoder.decode(new byte[]{}, 214), StringDecryptor.decrypt(new byte[]{}, 38));
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 227));
        }
    }

    private SdkVerifier() {
    }

    public void checkPermissions(Context context) {
        ManifestChecker.checkPermissions(context);
    }

    /**
     * Each step throws on failure, so meta-data is read only after the permission and activity
     * checks have both passed.
     */
    public void verify(Context context) {
        checkPermissions(context);
        checkActivity(context);
        checkMetaData(context);
    }


    public boolean checkActivity(Context cxt) {
        // The activity class name is decrypted at call time and resolved within the host package
        // by ManifestChecker.
        return ManifestChecker.checkActivity(cxt, StringDecryptor.decrypt(new byte[]{}, 232));
    }

}
