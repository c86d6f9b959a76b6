/*
 * Reads the identifier from a content provider: it queries a fixed URI, moves to the first row,
 * returns one named column as a string and closes the cursor afterwards.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.strings.StringDecoder;

/**
 * 通过 ContentProvider 读取设备标识
 */
public final class ProviderIdReader2 extends DeviceIdReader {

    private Context context;

    public ProviderIdReader2(Context context) {
        this.context = context;
    }

    @Override
    public final String getOaid() {
        String deviceId = "";

        Uri uri = Uri.parse(StringDecoder.decode(new byte[] {}, 175));
        ContentResolver contentResolver = context.getContentResolver();
        // A null resolver or a null cursor both yield the empty string.
        if (null == contentResolver) {
            return deviceId;
        }
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (null != cursor) {
            // Only the first row is read; any further rows are ignored.
            cursor.moveToNext();
            deviceId = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[] {}, 63)));
            cursor.close();

            return deviceId;
        } else {
            return deviceId;
        }
    }
}
