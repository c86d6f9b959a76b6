package app.report.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The database of the session records, laid out as CacheDbHelper's.
 */
public class ConfigDbHelper extends CacheDbHelper {

    public ConfigDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
