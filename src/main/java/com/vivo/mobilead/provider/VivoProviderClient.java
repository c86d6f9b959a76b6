/*
 * Reads and writes values through content provider URIs chosen by a small integer position.
 * queryValue covers positions 0 to 5 and returns one string from the first row. bulkInsertValues
 * covers positions 6 and 7 and reports whether any row was written. For some positions the
 * caller's value is appended to a fixed URI prefix, so it must already be in a form that URI
 * accepts.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class VivoProviderClient {

    /**
     * Its ContentResolver serves every query and insert, so it must be non-null before either
     * method is called.
     */
    private Context context;

    public VivoProviderClient(Context context) {
        this.context = context;
    }

    /**
     * Positions 1, 2 and 4 append value to the URI; 0, 3 and 5 ignore it, and any other position
     * returns null without a query.
     */
    public String queryValue(int position, String value) {
        Uri uri = null;
        switch (position) {
            case 0:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 177));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 106) + value);
                break;
            case 2:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 28) + value);
                break;
            case 3:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 130));
                break;
            case 4:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 191) + value);
                break;
            case 5:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 146));
                break;
            default:
                break;
        }


        if (uri == null) {
            return null;
        }

        Cursor cursor = null;
        String result = null;
        try {
            // Returns null when the resolver gives no cursor, the cursor has no rows, or the query
            // or read throws.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    // Only the first row is read, and the column is looked up by a fixed name on
                    // every call.
                    result = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt2(new byte[]{}, 77)));
                }
            } else {
                DebugLog.logDebug(StringDecryptor.decrypt2(new byte[]{}, 113), StringDecryptor.decrypt2(new byte[]{}, 89));
            }
        } catch (Exception e) {
            DebugLog.logWarning(StringDecryptor.decrypt2(new byte[]{}, 255), StringDecryptor.decrypt2(new byte[]{}, 128));
        } finally {
            // The finally closes the cursor on every path, including after an exception while
            // reading.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Both handled positions append value to a fixed prefix; any other position returns false
     * without touching the resolver.
     */
    public boolean bulkInsertValues(int position, String value, ContentValues[] values) {
        Uri uri = null;
        switch (position) {
            case 6:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 124) + value);

                break;
            case 7:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 183) + value);
                break;
        }

        if (uri == null) {
            return false;
        }

        try {
            int length = context.getContentResolver().bulkInsert(uri, values);
            DebugLog.logDebug(StringDecryptor.decrypt2(new byte[]{}, 34), StringDecryptor.decrypt2(new byte[]{}, 51) + length);
            // bulkInsert returns the number of rows inserted, so a provider that inserts none
            // gives false, just as an exception does.
            return length != 0;

        } catch (Exception e) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 11), StringDecryptor.decrypt2(new byte[]{}, 255));
            return false;
        }
    }
}
