package app.stats.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class DeviceIdProvider {
    public Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    public boolean insertValues(int opcode, String providerName, ContentValues[] values) {
        Uri uri;
        switch (opcode) {
            case 6:
                uri = Uri.parse(StringDecoder.decode(new byte[0],21) + providerName);
                break;
            case 7:
                uri = Uri.parse(StringDecoder.decode(new byte[0],25) + providerName);
                break;
            default:
                uri = null;
                break;
        }
        if (uri == null) {
            return false;
        }
        try {
            int rows = this.context.getContentResolver().bulkInsert(uri, values);
            Log.d(StringDecryptor.decrypt2(new byte[0],155), StringDecoder.decode(new byte[0],227) + rows);
            if (rows != 0) {
                return true;
            }
        } catch (Exception e) {
            Log.e(StringDecryptor.decrypt2(new byte[0],118), StringDecoder.decode(new byte[0],91));
        }
        return false;
    }

    public String queryValue(int opCode, String providerName) {
        Uri uri;
        switch (opCode) {
            case 0:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[0],35));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decode(new byte[0],12) + providerName);
                break;
            case 2:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[0],252) + providerName);
                break;
            case 3:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[0],69));
                break;
            case 4:
                uri = Uri.parse(StringDecoder.decode(new byte[0],105) + providerName);
                break;
            case 5:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[0],46));
                break;
            default:
                uri = null;
                break;
        }
        if (uri == null) {
            return null;
        }
        String value = null;
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                value = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[0],86))) : value;
            } else {
                Log.d(StringDecryptor.decrypt2(new byte[0],209), StringDecoder.decode(new byte[0],132));
            }
            if (cursor != null) {
                cursor.close();
            }
            return value;
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[0],118), StringDecryptor.decrypt2(new byte[0],2));
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
    }
}
