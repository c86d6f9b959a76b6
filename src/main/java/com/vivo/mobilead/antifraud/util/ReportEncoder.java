package com.vivo.mobilead.antifraud.util;

import com.vivo.mobilead.antifraud.codec.PayloadEncoder;
import com.vivo.mobilead.antifraud.deviceid.DeviceInfo;

import java.io.IOException;

import org.json.JSONArray;

/** Lists a DeviceInfo's facts in a JSON array (in its fields' order) and packs a report like PayloadEncoder. */
public class ReportEncoder {
    public static String encode(byte[] data) throws IOException {
        return PayloadEncoder.encode(data);
    }

    public static JSONArray toJson(DeviceInfo info) {
        return new JSONArray().put(info.vendor).put(info.osName).put(info.platform).put(info.osVersion)
                .put(info.model).put(info.appId).put(info.posId).put(info.hashedId).put(info.backupId)
                .put(info.firstAvailableId).put(info.stackTrace);
    }
}
