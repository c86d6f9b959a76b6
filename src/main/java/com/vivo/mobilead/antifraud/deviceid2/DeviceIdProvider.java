/*
 * Picks one device-identifier reader for the current device by testing the lower-cased
 * Build.MANUFACTURER against a chain of encoded substrings, keeps it, and later asks it for an
 * identifier with a fixed 150 ms timeout. The choice is made once in the constructor, and
 * getDeviceId only delegates, returning an empty string when no reader was chosen. A separate
 * static helper needs no instance: it reads five integer extras from a sticky broadcast, using the
 * context held by AppContextHolder, and returns them in a map.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 按厂商选择设备标识读取器，并提供电池信息
 */
public class DeviceIdProvider {

    /**
     * Null when built with the no-argument constructor, and reader is then null too.
     */
    private Context context;
    /**
     * Set once in the constructor and never reassigned; null means no context was given or no
     * branch matched.
     */
    private DeviceIdReader reader;
    /**
     * Passed unchanged to the reader on every getDeviceId call.
     */
    private static final long timeoutMillis = 150L;

    public DeviceIdProvider(){

    }

    public DeviceIdProvider(Context context) {
        this.context = context;
        DeviceIdReader reader;
        // Without a context no reader can be built, so the field ends up null and getDeviceId
        // returns an empty string.
        if (null != context) {
            // Branches are tried top to bottom with contains, so the first matching substring
            // wins: a manufacturer name containing two keys gets the earlier reader, and
            // reordering the branches can change which reader is picked.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 129))) {
                reader = new ServiceIdReader(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 20))) {
                reader = new VendorIdReaderTwo(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 56))) {
                reader = new VendorIdReaderThree(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 172))) {
                reader = new CursorIdReader(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 110))) {
                reader = new ProviderIdReader(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 201))) {
                reader = new VendorIdReaderFive(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[] {}, 251))) {
                reader = new VendorIdReaderSix(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[] {}, 180))) {
                reader = new VendorIdReaderSeven(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[] {}, 100))) {
                reader = new ProviderIdReader2(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[] {}, 100))) {
                reader = new ReflectionIdReader(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 125))) {
                reader = new ServiceIdReader2(context);
            } else {
                // No key matched, so identifier lookup is disabled on this device.
                reader = null;
            }
        } else {
            reader = null;
        }
        this.reader = reader;
    }

    /**
     * Builds a fresh reader from its own contains-chain of keys and returns it without storing it
     * in the reader field; a null context or no match gives null.
     */
    private DeviceIdReader createReader() {
        if (null == context) {
            return null;
        }
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        DeviceIdReader reader;
        if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 129))) {
            reader = new ServiceIdReader(context);
        } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 233))) {
            reader = new VendorIdReaderTwo(context);
        } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 92))) {
            reader = new VendorIdReaderThree(context);
        } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 17))) {
            reader = new CursorIdReader(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[] {}, 133))) {
            reader = new ProviderIdReader(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[] {}, 27))) {
            reader = new VendorIdReaderFive(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[] {}, 244))) {
            reader = new VendorIdReaderSix(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[] {}, 130))) {
            reader = new VendorIdReaderSeven(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[] {}, 196))) {
            reader = new ProviderIdReader2(context);
        } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 247))) {
            reader = new ReflectionIdReader(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[] {}, 156))) {
            reader = new ServiceIdReader2(context);
        } else {
            reader = null;
        }
        return reader;
    }

    /**
     * Reads the context from AppContextHolder; a null context gives an empty map, not null.
     */
    public static Map<String, Integer> getBatteryInfo() {
        Map<String, Integer> batteryInfo = new HashMap<String, Integer>();
        Context appContext = AppContextHolder.context;
        if (null == appContext) {
            return batteryInfo;
        }
        try {
            IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(new byte[] {}, 77));
            // With a null receiver, registerReceiver registers nothing and only returns the
            // current sticky intent matching the filter, so nothing needs unregistering; null
            // means no such broadcast has been sent yet.
            Intent intent = appContext.registerReceiver(null, intentFilter);
            if (null == intent) {
                return batteryInfo;
            }
            int status = intent.getIntExtra(StringDecoder.decode(new byte[] {}, 213), 0);
            int plugged = intent.getIntExtra(StringDecoder.decode(new byte[] {}, 163), 0);
            // Missing extras default to 0, except this one, which defaults to 100.
            int level = intent.getIntExtra(StringDecryptor.decrypt2(new byte[] {}, 162), 100);
            int temperature = intent.getIntExtra(StringDecoder.decode(new byte[] {}, 138), 0);
            int voltage = intent.getIntExtra(StringDecryptor.decrypt2(new byte[] {}, 1), 0);
            // Entries are added only after all five reads succeed; any exception is swallowed and
            // whatever was added so far is returned.
            batteryInfo.put(StringDecryptor.decrypt2(new byte[] {}, 13), status);
            batteryInfo.put(StringDecryptor.decrypt2(new byte[] {}, 128), plugged);
            batteryInfo.put(StringDecryptor.decrypt2(new byte[] {}, 0), level);
            batteryInfo.put(StringDecryptor.decrypt2(new byte[] {}, 187), temperature);
            batteryInfo.put(StringDecryptor.decrypt2(new byte[] {}, 232), voltage);
        } catch (Exception exception) {
        }
        return batteryInfo;
    }

    /**
     * 获取设备标识
     */
    public final String getDeviceId() {
        // Covers both a null context and an unmatched manufacturer.
        if (null == reader) {
            return "";
        }
        return reader.getDeviceId(timeoutMillis);
    }
}
