package com.vivo.mobilead.antifraud.util;

import com.vivo.mobilead.antifraud.codec.PayloadEncoder;
import com.vivo.mobilead.antifraud.deviceid.DeviceInfo;

import java.io.IOException;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a DeviceInfo into JSON (its public fields) and packs it like PayloadEncoder. */
public class ReportEncoder {
    public static String encode(byte[] data) throws IOException {
        return PayloadEncoder.encode(data);
    }

    public static JSONObject toJson(DeviceInfo info) throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        for (Field field : DeviceInfo.class.getFields()) {
            json.put(field.getName(), field.get(info));
        }
        return json;
    }
}
