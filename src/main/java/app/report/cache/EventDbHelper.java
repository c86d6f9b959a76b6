package app.report.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The database of the records kept from an older version or channel, laid out as CacheDbHelper's.
 */
public class EventDbHelper extends CacheDbHelper {

    public EventDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
