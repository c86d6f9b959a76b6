/*
 * Queries a content provider with one selection argument and returns a single named column from
 * the first row, or an empty string when the provider returns nothing, the column is missing or
 * any step throws.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public final class CursorIdReader extends DeviceIdReader {

    private Context context;

    public CursorIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String getOaid() {
        String str = "";
        try {
            Uri contentUri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 186));
            String str2 = StringDecoder.decode(new byte[]{}, 23);
            Cursor cursorQuery = this.context.getContentResolver().query(contentUri, null, null, new String[]{str2}, null);
            if (cursorQuery != null) {
                cursorQuery.moveToFirst();
                int columnIndex = cursorQuery.getColumnIndex(StringDecryptor.decrypt2(new byte[]{}, 47));
                // A negative index means the column is absent, so the empty default is returned.
                if (columnIndex >= 0) {
                    str = cursorQuery.getString(columnIndex);
                }
                cursorQuery.close();
            }
            return str;
        } catch (Throwable e) {
            return "";
        }
    }
}
