/*
 * Lists every sensor the device reports, as one "type, separator, vendor" string per sensor, using
 * the SensorManager obtained from the shared AppContextHolder.context. It returns an empty list
 * when the context is null or setup fails, and a partial list if an exception occurs partway
 * through the loop.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import app.strings.StringDecryptor;

/**
 * 传感器信息收集器
 */
public final class SensorInfoCollector {

    /**
     * 获取传感器信息列表
     */
    public static List<String> getSensorNames() {
        List<String> sensorNameList = new ArrayList<>();
        try {
            if (AppContextHolder.context != null) {
                // The service name is decoded at runtime. If the lookup returns null, the next
                // call throws, the exception is caught, and an empty list is returned.
                SensorManager sensorManager = (SensorManager) AppContextHolder.context
                        .getSystemService(StringDecryptor.decrypt2(new byte[]{}, 242));
                List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
                for (Sensor sensor : sensorList) {
                    String name = sensor.getType() + StringDecryptor.decrypt2(new byte[]{}, 24) + sensor.getVendor();
                    sensorNameList.add(name);
                }
            }
        } catch (Exception ignored) {
        }
        return sensorNameList;
    }
}
