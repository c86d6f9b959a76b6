package app.analytics.device;

import android.content.Context;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.UUID;

import app.asset.crypto.AppLogger;
import app.asset.crypto.ConstantStrings;
import app.asset.crypto.SecureStore;
import app.report.SdkManager;

/**
 * The device and install values that each stats upload carries.
 */
public class DeviceInfo {

    public static DeviceInfo instance;

    public String appVersion = "";
    public String channel = "";
    public String deviceId = "";
    public String installId = "";

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public void refresh() {
        Context context = SdkManager.getInstance().getContext();
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            AppLogger.debug("DeviceInfo", "version: " + e);
        }
        channel = Utils.nEUhVm();
        deviceId = app.asset.crypto.DeviceInfo.getDeviceId(context);
        installId = SecureStore.getString(ConstantStrings.INSTALL_ID_KEY, "");
        if (TextUtils.isEmpty(installId)) {
            installId = UUID.randomUUID().toString();
            SecureStore.putString(ConstantStrings.INSTALL_ID_KEY, installId);
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInstallId() {
        return installId;
    }
}
