package com.vivo.mobilead.antifraud.deviceid;

import android.os.Build;

import com.vivo.mobilead.antifraud.cellinfo.AppSignatureUtils;
import com.vivo.mobilead.antifraud.cellinfo.AppUidResolver;
import com.vivo.mobilead.antifraud.cellinfo.CellInfoCollector;
import com.vivo.mobilead.antifraud.cellinfo.EnvironmentDetector;
import com.vivo.mobilead.antifraud.cellinfo.ReflectInfo;
import com.vivo.mobilead.antifraud.cellinfo.SensorInfoCollector;
import com.vivo.mobilead.antifraud.cellinfo.StickyIntentInfo;
import com.vivo.mobilead.antifraud.cellinfo.SystemPropertyReader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备指纹: DeviceIdStore's ids and what the cellinfo collectors find, in that order, in one JSON array
 * (the collectors' maps keep their own keys). flags: 1 = necessary info only, 2 = optional info wanted.
 */
public class FingerprintCollector {
    private static final FingerprintCollector INSTANCE = new FingerprintCollector();

    public static FingerprintCollector getInstance() {
        return INSTANCE;
    }

    public String getLocalId() {
        return DeviceIdStore.getInstance().getFirstAvailableId();
    }

    public String collect(int flags) {
        JSONArray fingerprint = new JSONArray();
        InfoCallback ids = new InfoCallback();
        try {
            DeviceIdStore.getInstance().fillInfo(ids);
        } catch (Exception ignored) {
        }
        fingerprint.put(new JSONArray().put(ids.hashedId).put(ids.backupId).put(ids.prefsId).put(ids.listId)
                .put(ids.packageId).put(ids.fileId).put(ids.deviceId));
        try {
            fingerprint.put(new JSONObject(AppSignatureUtils.collectAppInfo()));
            fingerprint.put(AppSignatureUtils.getCertSubject(AppSignatureUtils.getPackageSignature()));
            fingerprint.put(AppSignatureUtils.getVersionName());
            fingerprint.put(AppSignatureUtils.getTargetSdkVersion());
            fingerprint.put(AppSignatureUtils.isDebuggable());
            fingerprint.put(new JSONObject(SystemPropertyReader.readSystemProperties()));
            fingerprint.put(EnvironmentDetector.buildDeviceInfo(Build.PRODUCT, Build.DEVICE));
            if ((flags & 1) == 0 && (flags & 2) != 0) {
                fingerprint.put(new JSONObject(new CellInfoCollector().collectCellInfo()));
                fingerprint.put(new JSONArray(SensorInfoCollector.getSensorNames()));
                fingerprint.put(new JSONObject(StickyIntentInfo.getIntExtras()));
                fingerprint.put(new JSONObject(ReflectInfo.collectStaticFields(true)));
                AppUidResolver.collectUserName(ids);
                fingerprint.put(ids.userName);
            }
        } catch (Exception ignored) {
        }
        return fingerprint.toString();
    }
}
