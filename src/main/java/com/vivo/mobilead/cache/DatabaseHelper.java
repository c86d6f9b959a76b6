/*
 * Opens an SQLite database through SQLiteOpenHelper at schema version 4 and manages a single table
 * in it. The constructors chain down to the framework constructor, filling in an application
 * context, a constant database name, version 4 and a null cursor factory. Creation builds the
 * table from appended SQL pieces. Any version change, up or down, drops the table and recreates it
 * empty, so stored rows are discarded rather than migrated. SQL failures in create and drop are
 * caught and only logged.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtil;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Uses the application context so the helper keeps no reference to a shorter-lived context
        // such as an activity.
        this(context.getApplicationContext(), StringDecryptor.decrypt2(new byte[]{}, 100));
    }

    public DatabaseHelper(Context context, String name) {
        // Raising this version makes the framework call onUpgrade on existing installs, which
        // wipes the table.
        this(context, name, 4);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // createTables already catches its own errors, so a failed create leaves the database
        // without the table and only a log line behind.
        try {
            createTables(db);
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 127) + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: a stored version 3 opened with version 4 drops the table, then onCreate builds
        // it again empty.
        if (newVersion > oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this matters because the default SQLiteOpenHelper downgrade throws; here
        // going to an older version, say 4 to 3, also drops and recreates the table.
        if (newVersion < oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    private void createTables(SQLiteDatabase db) {
        try {
            db.execSQL(buildCreateTableSql(StringDecryptor.decrypt2(new byte[]{}, 20)));
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 197), StringDecryptor.decrypt2(new byte[]{}, 240) + e.getMessage());
        }
    }

    private void dropTables(SQLiteDatabase db) {
        try {
            db.execSQL(buildDropTableSql(StringDecryptor.decrypt2(new byte[]{}, 116)));
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 65) + e.getMessage());
        }
    }

    /**
     * Joins a fixed prefix, the table name and the remaining pieces with no separators of its own,
     * so each piece is used exactly as returned.
     */
    private String buildCreateTableSql(String table) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 85));
        sb.append(table);
        sb.append(StringDecoder.decode(new byte[]{}, 11));
        sb.append(StringDecryptor.decrypt2(new byte[]{}, 216));
        sb.append(StringDecoder.decode(new byte[]{}, 37));
        sb.append(StringDecoder.decode(new byte[]{}, 226));
        sb.append(StringDecryptor.decrypt2(new byte[]{}, 56));
        sb.append(StringDecoder.decode(new byte[]{}, 253));
        sb.append(StringDecryptor.decrypt2(new byte[]{}, 63));
        sb.append(StringDecoder.decode(new byte[]{}, 141));
        sb.append(StringDecryptor.decrypt2(new byte[]{}, 36));
        sb.append(StringDecryptor.decrypt2(new byte[]{}, 164));
        sb.append(StringDecoder.decode(new byte[]{}, 8));
        sb.append(StringDecryptor.decrypt2(new byte[]{}, 223));
        sb.append(StringDecryptor.decrypt2(new byte[]{}, 143));
        sb.append(StringDecryptor.decrypt2(new byte[]{}, 218));
        sb.append(StringDecoder.decode(new byte[]{}, 186));
        sb.append(StringDecoder.decode(new byte[]{}, 200));
        sb.append(StringDecryptor.decrypt2(new byte[]{}, 29));
        sb.append(StringDecoder.decode(new byte[]{}, 115));
        sb.append(StringDecoder.decode(new byte[]{}, 108));
        sb.append(StringDecryptor.decrypt2(new byte[]{}, 156));
        sb.append(StringDecryptor.decrypt2(new byte[]{}, 105));
        sb.append(StringDecryptor.decrypt2(new byte[]{}, 122));
        sb.append(StringDecoder.decode(new byte[]{}, 44));
        return sb.toString();
    }

    private String buildDropTableSql(String table) {
        StringBuilder sb = new StringBuilder();
        // The drop statement is only a prefix followed by the table name.
        sb.append(StringDecoder.decode(new byte[]{}, 61));
        sb.append(table);
        return sb.toString();
    }
}
