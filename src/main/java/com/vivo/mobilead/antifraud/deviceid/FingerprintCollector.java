package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.cellinfo.AppSignatureUtils;
import com.vivo.mobilead.antifraud.cellinfo.AppUidResolver;
import com.vivo.mobilead.antifraud.cellinfo.CellInfoCollector;
import com.vivo.mobilead.antifraud.cellinfo.ReflectInfo;
import com.vivo.mobilead.antifraud.cellinfo.SensorInfoCollector;
import com.vivo.mobilead.antifraud.cellinfo.StickyIntentInfo;
import com.vivo.mobilead.antifraud.cellinfo.SystemPropertyReader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * 设备指纹: runs the cellinfo collectors and DeviceIdStore's ids into one JSON text.
 * flags: 1 = necessary info only, 2 = optional info wanted.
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
        JSONObject json = new JSONObject();
        InfoCallback ids = new InfoCallback();
        try {
            DeviceIdStore.getInstance().fillInfo(ids);
        } catch (Exception ignored) {
        }
        try {
            json.put("ids", new JSONObject()
                    .put("hashed", ids.hashedId).put("backup", ids.backupId).put("prefs", ids.prefsId)
                    .put("list", ids.listId).put("package", ids.packageId).put("file", ids.fileId)
                    .put("device", ids.deviceId));
            json.put("app", toJson(AppSignatureUtils.collectAppInfo()));
            json.put("props", toJson(SystemPropertyReader.readSystemProperties()));
            if ((flags & 1) == 0 && (flags & 2) != 0) {
                json.put("cell", toJson(new CellInfoCollector().collectCellInfo()));
                json.put("sensors", new JSONArray(SensorInfoCollector.getSensorNames()));
                json.put("battery", toJson(StickyIntentInfo.getIntExtras()));
                json.put("build", toJson(ReflectInfo.collectStaticFields(true)));
                AppUidResolver.collectUserName(ids);
                json.put("user", ids.userName);
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    private static JSONObject toJson(Map<String, ?> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }
}
