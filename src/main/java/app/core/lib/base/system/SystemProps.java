package app.core.lib.base.system;

import android.os.Build;
import android.provider.Settings;

import app.report.SdkManager;

public class SystemProps {

    public static String getDeviceId() {
        if (SdkManager.getInstance().getContext() == null) {
            return null;
        }
        return Settings.Secure.getString(SdkManager.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
