/*
 * Keeps a process-wide store of AdRecord rows in SQLite. Reads run on the caller's thread, while
 * insert, update and delete are posted to one HandlerThread, so writes run one at a time in the
 * order they were posted. Every database use is bracketed by acquireDatabase and releaseDatabase,
 * which share a reference count: the first acquire opens the connection and the release that
 * brings the count back to zero closes it. init must run first, because until then the handler and
 * helper are null, write calls return without effect and queryAll returns an empty list.
 */
package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * Stores ad records in a local database.
 * Writes run on a background handler thread.
 */

public class CacheDatabase {

    /** The static instance. */
    private static volatile CacheDatabase instance = null;

    /** The dbhelper. */
    private DatabaseHelper dbHelper;

    /** The database. */
    private SQLiteDatabase database;

    /** The open count. */
    private AtomicInteger openCount = new AtomicInteger();

    /** The handler that runs database writes. */
    private Handler handler;

    /** The thread backing the handler. */
    private HandlerThread handlerThread;

    /**
     * Gets the single instance of CacheDatabase.
     *
     * @return single instance of CacheDatabase
     */
    public static CacheDatabase getInstance() {
        // Double-checked locking: the unlocked test skips the lock once the instance exists, and
        // the second test inside the lock stops two racing threads from each creating one; the
        // field is volatile so the published instance is fully visible to other threads.
        if (null == instance) {
            synchronized (CacheDatabase.class) {
                if (null == instance) {
                    instance = new CacheDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Acquire database.
     */
    private synchronized SQLiteDatabase acquireDatabase() {
        // Before init there is no helper, so this returns null without touching openCount;
        // releaseDatabase makes the same check and returns early, so the count stays balanced.
        if(dbHelper == null) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 165), StringDecryptor.decrypt(new byte[]{}, 129));
            return null;
        }
        // 如果本次调用打开了数据库
        if(openCount.incrementAndGet() == 1) {
            // Opening new database
            database = dbHelper.getWritableDatabase();
        }
        // Every acquirer gets the same connection. With two overlapping users the count goes 1
        // then 2 and the connection opens only on the first; releases take it to 1 and then 0, and
        // only the second release closes it.
        return database;
    }

    /**
     * Init cache database
     * @param context context from user
     */
    public synchronized void init(Context context) {
        // The application context is kept so the helper does not hold on to a shorter-lived
        // context passed by the caller.
        dbHelper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 35));
        // The thread must be started before getLooper, which waits until the thread's looper is
        // ready; the handler built from it is what every write method posts to.
        handlerThread.start();
        // 记录数据库事件的handler
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Query all data in cache database
     * @return records list in database
     */
    public List<AdRecord> queryAll() {
        Cursor cursor = null;
        List<AdRecord> records = new ArrayList<AdRecord>();
        try {
            // This read runs on the calling thread rather than the handler thread; only
            // acquireDatabase and releaseDatabase are synchronized.
            cursor = queryCursor(acquireDatabase());
            if(cursor != null) {
                while (cursor.moveToNext()) {
                    int count = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 7)));
                    // A negative stored count is replaced by 5 before the increment below, so -1
                    // gives the record 6, while a stored 2 gives 3.
                    count = count < 0 ? 5 : count;
                    // Each row is rebuilt with the count read from the table plus one; the
                    // remaining fields are set one by one through setters.
                    AdRecord record = new AdRecord(
                            cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 50))),
                            cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 147))),
                            cursor.getLong(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 14))),
                            cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 165))),
                            count + 1,
                            cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 254))));
                    record.setSourceId(cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 80))));
                    record.setToken(cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 206))));
                    record.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 238))));
                    record.setRetryCount(cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 133))));
                    record.setState(cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 56))));
                    records.add(record);
                }
            }else {
                // A null cursor is logged and the list stays empty.
                LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 234));
            }
        } catch (Exception e) {
            // An exception stops the loop, but records already added are kept and returned, so the
            // result can be a partial list.
            LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 216), StringDecryptor.decrypt(new byte[]{}, 92), e);
        }finally {
            // The cursor close has its own try so that a failure there cannot skip the
            // releaseDatabase call that matches the acquire made above.
            try {
                if(cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtil.error(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 74), e);
            }
            releaseDatabase();
        }
        // Logs how many records were loaded; the size is zero when the query failed or matched no
        // rows.
        LogUtil.debug(StringDecoder.decode(new byte[]{}, 142),StringDecryptor.decrypt(new byte[]{}, 22)+ records.size());
        return records;
    }

    /**
     * Insert a record into database
     * @param record new record
     */
    public void insert(final AdRecord record) {
        // Before init there is no handler, so the record is dropped without notice.
        if(handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                final String eventTrace = StringDecoder.decode(new byte[]{}, 8)+System.currentTimeMillis();
                LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 57), eventTrace);
                // A null record is found only inside the posted task, on the handler thread, after
                // the trace line has been logged.
                if(record == null) {
                    return;
                }
                try {
                    LogUtil.info(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 171) +
                            record.getContent() + StringDecoder.decode(new byte[]{}, 165) +
                            record.getKey() + StringDecoder.decode(new byte[]{}, 218) +
                            record.getPackageName());
                    // SQLiteDatabase.insert returns the new row id, or -1 on error. That id is
                    // stored in the record through setExpireTime, and update and delete later
                    // append getExpireTime to their where clause. Because the handler runs tasks
                    // in order, an insert posted before an update or delete of the same record
                    // object has set that id by the time they run.
                    long tokens = acquireDatabase().insert(StringDecryptor.decrypt(new byte[]{}, 215),
                            null, toValues(record));
                    record.setExpireTime(tokens);
                    LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 133), StringDecryptor.decrypt(new byte[]{}, 90)+System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 153)+e);
                } finally {
                    // Releasing in finally keeps openCount balanced even when the insert throws.
                    releaseDatabase();
                }
            }
        });
    }

    /**
     * Update a record in the cache database
     *
     * @param record The record
     */
    public void update(final AdRecord record) {
        if(handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if(record == null) {
                    return;
                }
                // The trace string is only a tag for the debug log below.
                String eventTrace = StringDecoder.decode(new byte[]{}, 139);
                try {
                    LogUtil.debug(eventTrace, StringDecryptor.decrypt(new byte[]{}, 202) +
                            record.getContent() +
                            StringDecryptor.decrypt(new byte[]{}, 137) +
                            record.getKey() +
                            StringDecryptor.decrypt(new byte[]{}, 6) +
                            record.getExpireTime() +
                            StringDecoder.decode(new byte[]{}, 210) +
                            record.getPriority());

                    ContentValues values = new ContentValues();
                    values.put(StringDecryptor.decrypt(new byte[]{}, 201), record.getPriority());
                    // The where clause is a fixed prefix with the stored id appended directly,
                    // with no bind arguments. Only the priority column is rewritten.
                    String whereClause = StringDecryptor.decrypt(new byte[]{}, 189) + record.getExpireTime();
                    // update returns the number of rows changed, so the log reports false when no
                    // row had that id.
                    int tokens = acquireDatabase().update(StringDecoder.decode(new byte[]{}, 245), values, whereClause, null);
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 193) +
                            record.getExpireTime() + StringDecoder.decode(new byte[]{}, 160) + (tokens > 0));

                }catch (Exception e) {
                    LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 160) + e);

                }finally {
                    // The release runs whether the update succeeded or threw.
                    releaseDatabase();
                }
            }
        });
    }

    /**
     * Delete a record in the cache database
     *
     * @param record The record
     */
    public void delete(final AdRecord record) {
        if(handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if(record == null) {
                    return;
                }
                String eventTrace = StringDecoder.decode(new byte[]{}, 95);
                try {
                    LogUtil.debug(eventTrace, StringDecryptor.decrypt(new byte[]{}, 91) +
                            record.getContent() +
                            StringDecoder.decode(new byte[]{}, 228) +
                            record.getKey() +
                            StringDecryptor.decrypt(new byte[]{}, 245) +
                            record.getExpireTime() +
                            StringDecryptor.decrypt(new byte[]{}, 124) +
                            record.getPriority());

                    ContentValues values = new ContentValues();
                    values.put(StringDecryptor.decrypt(new byte[]{}, 70), 2);
                    String whereClause = StringDecryptor.decrypt(new byte[]{}, 192) + record.getExpireTime();
                    // delete returns the number of rows removed; it is logged as a true or false
                    // result below.
                    int tokens = acquireDatabase().delete(StringDecryptor.decrypt(new byte[]{}, 55), whereClause, null);
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 11) +
                            record.getExpireTime() + StringDecoder.decode(new byte[]{}, 69) + (tokens > 0));

                }catch (Exception e) {
                    LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 131), StringDecryptor.decrypt(new byte[]{}, 241) + e);

                }finally {
                    // Without this release the reference count would never return to zero and the
                    // connection would stay open.
                    releaseDatabase();
                }
            }
        });
    }

    /**
     * Transform AdRecord to ContentValues format
     * @param record old record
     * @return record in ContentValues format
     */
    private ContentValues toValues(AdRecord record) {
        ContentValues values = new ContentValues();
        // Maps each AdRecord field to its column.
        values.put(StringDecoder.decode(new byte[]{}, 244), record.getContent());
        values.put(StringDecoder.decode(new byte[]{}, 200), record.getCount());
        values.put(StringDecryptor.decrypt(new byte[]{}, 253), record.getTimestamp());
        values.put(StringDecryptor.decrypt(new byte[]{}, 17), record.getPriority());
        values.put(StringDecoder.decode(new byte[]{}, 68), record.getKey());
        values.put(StringDecryptor.decrypt(new byte[]{}, 143), record.getSourceId());
        values.put(StringDecoder.decode(new byte[]{}, 47), record.getToken());
        values.put(StringDecoder.decode(new byte[]{}, 24), record.getRetryCount());
        values.put(StringDecryptor.decrypt(new byte[]{}, 202), record.getState());
        // The package column is written only when the name is neither null nor empty; otherwise
        // the insert leaves that column unset.
        if(!TextUtils.isEmpty(record.getPackageName())) {
            values.put(StringDecryptor.decrypt(new byte[]{}, 157), record.getPackageName());
        }
        return values;
    }

    /**
     * Query cursor
     * @param database cache database
     * @return cursor server as data list
     * @see #acquireDatabase()
     */
    private Cursor queryCursor(SQLiteDatabase database) {
        // The selection is joined from three constant pieces with no selection arguments.
        String whereClause = new StringBuffer().append(StringDecoder.decode(new byte[]{}, 148)).append(StringDecryptor.decrypt(new byte[]{}, 182))
                .append(StringDecryptor.decrypt(new byte[]{}, 118)).toString();
        // A null projection selects all columns; grouping, having and ordering are not used, so
        // rows come back in the database's default order.
        Cursor cursor = database.query(StringDecryptor.decrypt(new byte[]{}, 221), null,
                whereClause, null, null, null, null);
        return cursor;
    }

    /**
     * Close cache database
     * @see #acquireDatabase()
     */
    private synchronized void releaseDatabase() {
        // Mirrors the helper check in acquireDatabase, so a release after a failed acquire does
        // not decrement the count.
        if(dbHelper == null) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 202));
            return;
        }
        // No connection is open, so there is nothing to count down or close.
        if(database == null) {
            LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 227), StringDecryptor.decrypt(new byte[]{}, 228));
            return;
        }
        try {
            // If open count is 0, close the database
            if(openCount.decrementAndGet() == 0) {
                // Closing database
                database.close();
                // Clearing the field lets the next acquire, which takes the count from 0 to 1,
                // open a fresh connection instead of returning the closed one.
                database = null;
            }
        }catch(Exception e) {
        }
    }

}
