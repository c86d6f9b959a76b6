package com.vivo.ic.dm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** Downloads.Impl.CONTENT_URI: DownloadManager's downloads as rows (status first), read-only. */
public class DownloadsProvider extends ContentProvider {
    private static final String[] COLUMNS = {Downloads.Impl.COLUMN_STATUS, Downloads.Impl._ID,
            Downloads.Impl.COLUMN_URI, Downloads.Impl.COLUMN_DATA};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (DownloadInfo info : DownloadManager.getInstance().queryDownloads(selection, selectionArgs, sortOrder)) {
            cursor.addRow(new Object[]{info.status, info.id, info.uri, info.fileName});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
