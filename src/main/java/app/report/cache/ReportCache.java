/*
 * Keeps three local databases of pending report records and moves them to a server in batches.
 * Each upload task is queued on TaskExecutor and returns control at once. It reads up to the
 * configured maximum number of rows and wraps them in a root JSON that identifies the device. It
 * then deletes the rows it read, compresses the JSON and posts it, and writes the batch back into
 * a database when the send fails or the response is not a success. uploadCachedReports is gated by
 * shouldBlockUpload and the uploadState flag, retries failures through sendPayload, and hands a
 * successful response to saveConfig. The database helpers stay null until initHelpers runs.
 */
package app.report.cache;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;

import okhttp3.Response;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.crypto.AppLogger;
import app.asset.crypto.ConstantStrings;
import app.asset.crypto.NetworkTimeClock;
import app.asset.crypto.SecureStore;
import app.http.HttpClientManager;
import app.http.HttpResult;
import sdk.app.base.module.project.ProjectManager;
import app.analytics.device.DeviceInfo;
import app.analytics.device.json.DeviceJsonBuilder;
import sdk.app.stats.report.common.ReportOptions;
import app.session.SessionState;
import app.config.store2.ConfigStore;
import app.config.store2.HttpClient;
import app.log.task.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传
 */
public class ReportCache {
    /**
     * Shared instance, created on the first getInstance call; it is public, so other code can also
     * read or replace it directly.
     */
    public static ReportCache instance;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static ReportCache getInstance() {
        if (instance == null) {
            instance = new ReportCache();
        }
        return instance;
    }

    /**
     * Upload-in-progress flag for uploadCachedReports. It is set to 1 before that method posts its
     * task and set back to 0 when the task finds nothing to send, succeeds, or fails.
     * shouldBlockUpload refuses a new upload while it is 1. The other upload methods neither read
     * nor change it.
     */
    public int uploadState = 0;

    /**
     * Backs insertReportRecord, deleteRecords, countRecords and uploadCachedReports;
     * shouldBlockUpload blocks uploads while it is null.
     */
    public CacheDbHelper reportHelper;
    /**
     * Backs insertSessionRecord, deleteSessionRows and loadAndUploadSession.
     */
    public ConfigDbHelper sessionHelper;
    /**
     * Backs insertCacheRecord, deleteCacheRows and uploadFromCacheTable; saveIfNew also writes
     * into it, so rows diverted from the report store end up here.
     */
    public EventDbHelper cacheHelper;

    /**
     * Static forwarders like this one are called from the anonymous Runnables with
     * ReportCache.this passed in. This one returns true when saveIfNew moved the record into the
     * cache store, which tells uploadCachedReports to leave it out of the batch.
     */
    public static boolean skipIfSaved(ReportCache reportCache, JSONObject responseJson, String data) {
        return reportCache.saveIfNew(responseJson, data);
    }

    public static void insertAllCacheRecords(ReportCache reportCache, JSONArray arr) {
        reportCache.insertAllToCache(arr);
    }

    public static void insertAllSessionRecords(ReportCache reportCache, JSONArray arr) {
        reportCache.insertAllToSession(arr);
    }

    /**
     * Returns the live field, which is still null if initHelpers has not run; the upload tasks
     * call getWritableDatabase on the result without a null check.
     */
    public static EventDbHelper getCacheHelper(ReportCache reportCache) {
        return reportCache.cacheHelper;
    }

    public static void deleteCacheRecords(ReportCache reportCache, String ids) {
        reportCache.deleteCacheRows(ids);
    }

    public static ConfigDbHelper getSessionHelper(ReportCache reportCache) {
        return reportCache.sessionHelper;
    }

    public static void deleteSessionRecords(ReportCache reportCache, String ids) {
        reportCache.deleteSessionRows(ids);
    }

    public static CacheDbHelper getReportHelper(ReportCache reportCache) {
        return reportCache.reportHelper;
    }

    /**
     * 初始化
     */
    public void initHelpers(Context context) {
        // Each helper is created only when absent, so repeated calls keep the existing instances.
        // All three get a null factory argument and version 1.
        if (reportHelper == null) {
            this.reportHelper = new CacheDbHelper(context, StringDecryptor.decrypt2(new byte[]{}, 184), null, 1);
        }
        if (sessionHelper == null) {
            this.sessionHelper = new ConfigDbHelper(context, StringDecoder.decode(new byte[]{}, 79), null, 1);
        }
        if (cacheHelper == null) {
            this.cacheHelper = new EventDbHelper(context, StringDecoder.decode(new byte[]{}, 37), null, 1);
        }
    }

    /**
     * 检查缓存数据数量
     */
    public synchronized int countRecords() {
        Cursor cursor = null;
        try {
            // Runs a query expected to return one row and reads that row's first column as the
            // count.
            cursor = reportHelper.getWritableDatabase().rawQuery(StringDecryptor.decrypt2(new byte[]{}, 139), null);
            cursor.moveToFirst();
            // The result of moveToFirst is not checked. If the query returns no row, getInt
            // throws, and the catch below turns that into -1.
            return cursor.getInt(0);
        } catch (Throwable e) {
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 225), StringDecryptor.decrypt2(new byte[]{}, 85) + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // -1 means the count could not be read, which keeps it apart from a real count of 0. The
        // finally block has already closed the cursor on both paths.
        return -1;
    }

    /**
     * Writes one row into the session store. Without sessionHelper it only logs and returns.
     * Errors are logged and swallowed, so a caller cannot tell whether the row was stored.
     */
    public void insertSessionRecord(final String tableName, final String data) {
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 63), StringDecryptor.decrypt2(new byte[]{}, 195) + tableName);
        if (sessionHelper == null) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 180));
            return;
        }
        try {
            // tableName and data are passed as bound arguments rather than joined into the SQL
            // text, so quotes inside the JSON cannot change the statement.
            sessionHelper.getWritableDatabase().execSQL(StringDecoder.decode(new byte[]{}, 179), new String[]{tableName, data});
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 26), e.getMessage());
        }
    }

    public void uploadFromCacheTable() {
        // Uploads one batch from the cacheHelper store on the TaskExecutor thread; the caller
        // returns before any database or network work happens.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                StringBuffer idBuffer = new StringBuffer();
                JSONArray taken = null;
                // The maximum cache count from ConfigStore is appended to the query text, which
                // limits how many rows one run reads. The cursor is opened before the try block,
                // so the catch and finally below do not cover a failure on this line.
                Cursor cursor = getCacheHelper(ReportCache.this).getWritableDatabase().rawQuery(StringDecryptor.decrypt2(new byte[]{}, 160) + ConfigStore.getInstance().getMaxCacheCount(), null);
                try {
                    final int count = cursor.getCount();
                    // Nothing stored means nothing to send; the return still passes through
                    // finally, which closes the cursor.
                    if (count == 0) {
                        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 205), StringDecryptor.decrypt2(new byte[]{}, 64));
                        return;
                    }
                    // A fresh root is built for every run. The count put here is the number of
                    // rows the cursor returned, recorded before the loop reads them.
                    final JSONObject rootJson = DeviceJsonBuilder.getInstance().buildRoot();
                    rootJson.put(StringDecoder.decode(new byte[]{}, 86), DeviceInfo.getInstance().getDeviceId());
                    rootJson.put(StringDecryptor.decrypt2(new byte[]{}, 175), DeviceInfo.getInstance().getInstallId());
                    rootJson.put(StringDecryptor.decrypt2(new byte[]{}, 233), NetworkTimeClock.getInstance().getCurrentDate().getTime());
                    rootJson.put(StringDecoder.decode(new byte[]{}, 113), count);

                    // The root from buildRoot must already hold an array under this key.
                    // getJSONArray throws otherwise; that happens before taken is set, so the
                    // catch has nothing to write back.
                    JSONArray dataArray = rootJson.getJSONArray(StringDecryptor.decrypt2(new byte[]{}, 187));
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 78)));
                        String data = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt2(new byte[]{}, 43)));
                        // parseCachedRecord returns the cleaned record and also overwrites several
                        // fields on rootJson. After the loop those root fields therefore hold the
                        // values from the last row read.
                        JSONObject dataObj = parseCachedRecord(rootJson,data);
                        dataArray.put(dataObj);
                        // Each id is followed by a separator. For rows 3, 4 and 5 the buffer holds
                        // 3, separator, 4, separator, 5, separator, and the trailing one is
                        // dropped below.
                        idBuffer.append(id + StringDecryptor.decrypt2(new byte[]{}, 21));
                    }
                    // Closed as soon as the rows are read, so the cursor is not held open during
                    // the network request; finally closes it again.
                    cursor.close();
                    // Removes only the single trailing separator. The guard keeps deleteCharAt
                    // from failing on an empty buffer.
                    if (idBuffer.length() > 0) {
                        idBuffer.deleteCharAt(idBuffer.length() - 1);
                    }
                    // The rows are deleted before sending. From here on the batch exists only in
                    // memory, which is why taken is set next.
                    deleteCacheRecords(ReportCache.this, idBuffer.toString());
                    // taken is non-null only after the deletion, so the catch writes rows back
                    // only when they were actually removed from the database.
                    taken = dataArray;
                    String json = rootJson.toString();
                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 231) + json);
                    // 编码
                    byte[] dataBytes = ConfigStore.getInstance().compress(json);
                    // The destination address comes from ConfigStore.getStoredValue; compress
                    // produces the bytes that are posted.
                    String url = ConfigStore.getInstance().getStoredValue();
                    final HttpResult httpResp = HttpClientManager.getInstance().post(url, dataBytes);
                    String result_str = httpResp.getBody();
                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 155), StringDecryptor.decrypt2(new byte[]{}, 106) + url + StringDecoder.decode(new byte[]{}, 26) + result_str);
                    // There are two success checks. The HTTP code, turned into text, must equal an
                    // expected code string, and the JSON body's own code must be 200. If either
                    // check fails, the whole batch goes back into the cache store.
                    if (StringDecryptor.decrypt2(new byte[]{}, 164).equals("" + httpResp.getCode())) {
                        // If the body is not valid JSON, this constructor throws. Because taken is
                        // already set, the catch writes the batch back.
                        JSONObject result_json = new JSONObject(result_str);
                        final int result_code = result_json.optInt(StringDecoder.decode(new byte[]{}, 51));
                        final String result_log = result_json.optString(StringDecryptor.decrypt2(new byte[]{}, 252));
                        if (result_code == 200) {
                            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 229), StringDecryptor.decrypt2(new byte[]{}, 160) + result_code + StringDecoder.decode(new byte[]{}, 86) + result_log);
                        } else {
                            insertAllCacheRecords(ReportCache.this,dataArray);
                        }
                    } else {
                        insertAllCacheRecords(ReportCache.this,dataArray);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 222), StringDecryptor.decrypt2(new byte[]{}, 69) + e);
                    // Writes back only when the rows were already deleted, which avoids storing
                    // duplicates of rows still in the database.
                    if (taken != null) {
                        insertAllCacheRecords(ReportCache.this, taken);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Parses one stored record, turns a boot-relative time into wall-clock time, and copies five
     * of its fields onto rootJson before removing keys from the record. It returns null when data
     * is not valid JSON. If a later step throws, it returns the partly changed object.
     */
    public JSONObject parseCachedRecord(final JSONObject rootJson,String data){
        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject(data);
            // The boot-relative conversion happens only when this field is 0; optInt also returns
            // 0 when the field is missing, so absent counts as 0.
            if (dataObj.optInt(StringDecryptor.decrypt2(new byte[]{}, 184)) == 0) {
                long systemCurrentTime = dataObj.optLong(StringDecryptor.decrypt2(new byte[]{}, 16));
                long nowElapsedRealtime = SystemClock.elapsedRealtime();// 获取开机时间
                // 记录的是开机后的时间，换算成当前的绝对时间
                if (systemCurrentTime > 0 && systemCurrentTime < nowElapsedRealtime) {
                    // Uses the network-synced clock rather than the device clock, so the result
                    // follows the time that shouldBlockUpload waits to be synced.
                    systemCurrentTime = NetworkTimeClock.getInstance().getCurrentDate().getTime() - (nowElapsedRealtime - systemCurrentTime);
                    dataObj.put(StringDecoder.decode(new byte[]{}, 124), systemCurrentTime);
                }
            }

            // remove has no effect when a key is absent, so records with fewer fields pass through
            // unchanged.
            dataObj.remove(StringDecoder.decode(new byte[]{}, 1));
            dataObj.remove(StringDecoder.decode(new byte[]{}, 192));

            // optString turns missing fields into empty strings on the root, and each call to this
            // method overwrites the values set by the call before.
            rootJson.put(StringDecoder.decode(new byte[]{}, 199), dataObj.optString(StringDecoder.decode(new byte[]{}, 214)));
            rootJson.put(StringDecryptor.decrypt2(new byte[]{}, 207), dataObj.optString(StringDecoder.decode(new byte[]{}, 230)));
            rootJson.put(StringDecryptor.decrypt2(new byte[]{}, 20), dataObj.optString(StringDecoder.decode(new byte[]{}, 89)));
            rootJson.put(StringDecoder.decode(new byte[]{}, 142), dataObj.optString(StringDecoder.decode(new byte[]{}, 124)));
            rootJson.put(StringDecryptor.decrypt2(new byte[]{}, 213), dataObj.optString(StringDecryptor.decrypt2(new byte[]{}, 169)));

            //删除多余数据
            dataObj.remove(StringDecryptor.decrypt2(new byte[]{}, 248));
            dataObj.remove(StringDecryptor.decrypt2(new byte[]{}, 5));
            dataObj.remove(StringDecoder.decode(new byte[]{}, 222));
            dataObj.remove(StringDecryptor.decrypt2(new byte[]{}, 209));
            dataObj.remove(StringDecoder.decode(new byte[]{}, 135));
        }catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 36), StringDecryptor.decrypt2(new byte[]{}, 102) + e);
        }
        return dataObj;
    }

    /**
     * Deletes rows from the report store. ids is the separator-joined list built in
     * uploadCachedReports and is placed into the SQL text between a fixed prefix and suffix.
     * Without reportHelper the method only logs and returns.
     */
    public void deleteRecords(String ids) {
        if (reportHelper == null) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 78), StringDecryptor.decrypt2(new byte[]{}, 143));
            return;
        }
        try {
            reportHelper.getWritableDatabase().execSQL(StringDecryptor.decrypt2(new byte[]{}, 199) + ids + StringDecoder.decode(new byte[]{}, 234));
            // Logged only when execSQL did not throw; failures go to the catch and are swallowed.
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 98) + ids + StringDecoder.decode(new byte[]{}, 224));
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 69), e.getMessage());
        }
    }

    public void loadAndUploadSession() {
        // Runs the same batch flow as uploadFromCacheTable against the sessionHelper store. It
        // cleans records with parseRecordWithCleanup and writes failed batches back with
        // insertAllSessionRecords.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                StringBuffer idBuffer = new StringBuffer();
                JSONArray taken = null;
                // Same batch limit as the other upload tasks: the configured maximum count is
                // appended to the query text.
                Cursor cursor = getSessionHelper(ReportCache.this).getWritableDatabase().rawQuery(StringDecryptor.decrypt2(new byte[]{}, 19) + ConfigStore.getInstance().getMaxCacheCount(), null);
                try {
                    final int count = cursor.getCount();
                    if (count == 0) {
                        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 82));
                        return;
                    }

                    final JSONObject rootJson = DeviceJsonBuilder.getInstance().buildRoot();
                    rootJson.put(StringDecoder.decode(new byte[]{}, 12), DeviceInfo.getInstance().getDeviceId());
                    rootJson.put(StringDecryptor.decrypt2(new byte[]{}, 26), DeviceInfo.getInstance().getInstallId());
                    rootJson.put(StringDecoder.decode(new byte[]{}, 21), NetworkTimeClock.getInstance().getCurrentDate().getTime());
                    rootJson.put(StringDecryptor.decrypt2(new byte[]{}, 101), count);

                    JSONArray dataArray = rootJson.getJSONArray(StringDecryptor.decrypt2(new byte[]{}, 160));
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 16)));
                        String data = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 157)));
                        // parseRecordWithCleanup receives rootJson but changes only the record, so
                        // this batch leaves the root fields as buildRoot set them.
                        JSONObject dataObj = parseRecordWithCleanup(rootJson, data);
                        dataArray.put(dataObj);
                        idBuffer.append(id + StringDecryptor.decrypt2(new byte[]{}, 73));
                    }
                    cursor.close();
                    if (idBuffer.length() > 0) {
                        idBuffer.deleteCharAt(idBuffer.length() - 1);
                    }
                    // As in the cache upload, the rows are removed before the network call, and
                    // taken then marks the batch as something the catch must restore.
                    deleteSessionRecords(ReportCache.this, idBuffer.toString());
                    taken = dataArray;
                    String json = rootJson.toString();
                    AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 23) + json);
                    // 编码
                    byte[] dataBytes = ConfigStore.getInstance().compress(json);
                    String url = ConfigStore.getInstance().getStoredValue();
                    final HttpResult httpResp = HttpClientManager.getInstance().post(url, dataBytes);
                    String result_str = httpResp.getBody();
                    AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 63) + url + StringDecoder.decode(new byte[]{}, 156) + result_str);
                    // A wrong HTTP code, or a body code other than 200, sends the batch back into
                    // the session store, not into the store it would be in after an
                    // uploadCachedReports failure.
                    if (StringDecoder.decode(new byte[]{}, 214).equals("" + httpResp.getCode())) {
                        JSONObject result_json = new JSONObject(result_str);
                        final int result_code = result_json.optInt(StringDecryptor.decrypt2(new byte[]{}, 75));
                        final String result_log = result_json.optString(StringDecoder.decode(new byte[]{}, 67));
                        if (result_code == 200) {
                            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 213) + result_code + StringDecryptor.decrypt2(new byte[]{}, 133) + result_log);
                        } else {
                            insertAllSessionRecords(ReportCache.this,dataArray);
                        }
                    } else {
                        insertAllSessionRecords(ReportCache.this,dataArray);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    AppLogger.debug(StringDecoder.decode(new byte[]{}, 125), StringDecryptor.decrypt2(new byte[]{}, 247) + e);
                    if (taken != null) {
                        insertAllSessionRecords(ReportCache.this, taken);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * 保存数据
     */
    public void saveConfig(JSONObject responseJson) {
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 31), StringDecryptor.decrypt2(new byte[]{}, 68));
        // Each identifier is stored only when SecureStore has none (the default is empty). The
        // first non-empty value the server returns is kept, and later responses cannot replace it.
        String uid_value = SecureStore.getString(ConstantStrings.UID_KEY, "");
        if (TextUtils.isEmpty(uid_value)) {
            String uid = responseJson.optString(StringDecryptor.decrypt2(new byte[]{}, 240));
            if (!TextUtils.isEmpty(uid)) {
                SecureStore.putString(ConstantStrings.UID_KEY, uid);
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 155) + uid);
            }
        }
        String zid_value = SecureStore.getString(ConstantStrings.ZID_KEY, "");
        if (TextUtils.isEmpty(zid_value)) {
            String zid = responseJson.optString(StringDecoder.decode(new byte[]{}, 136));
            if (!TextUtils.isEmpty(zid)) {
                SecureStore.putString(ConstantStrings.ZID_KEY, zid);
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 172), StringDecryptor.decrypt2(new byte[]{}, 83) + zid);
            }
        }
        String appid_value = SecureStore.getString(ConstantStrings.APP_ID_KEY, "");
        if (TextUtils.isEmpty(appid_value)) {
            String appid = responseJson.optString(StringDecoder.decode(new byte[]{}, 43));
            if (!TextUtils.isEmpty(appid)) {
                SecureStore.putString(ConstantStrings.APP_ID_KEY, appid);
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 55) + appid);
            }
        }
        // Registration with ProjectManager runs only while ConfigStore reports reporting as not
        // enabled, and only when both values are non-empty. An int flag of 1 is stored before
        // register is called, and a boolean true after it.
        if (!ConfigStore.getInstance().isReportEnabled()) {
            String project_id = responseJson.optString(StringDecryptor.decrypt2(new byte[]{}, 226));
            String appNo = responseJson.optString(StringDecryptor.decrypt2(new byte[]{}, 59));
            if (!TextUtils.isEmpty(project_id) && !TextUtils.isEmpty(appNo)) {
                SecureStore.putInt(StringDecoder.decode(new byte[]{}, 170), 1);
                ProjectManager.getInstance().register(project_id, appNo, 0);
                SecureStore.putBoolean(StringDecoder.decode(new byte[]{}, 177), true);
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 40) + appNo + StringDecryptor.decrypt2(new byte[]{}, 93) + project_id);
            }
        }
    }

    /**
     * Writes each object in the array back into the report store as its own row, with a fixed
     * first argument. If an element is not a JSONObject, such as a null from a failed parse,
     * getJSONObject throws and the loop stops. Earlier elements stay written and later ones are
     * lost.
     */
    public void insertEachFromArray(JSONArray arr) {
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 99), StringDecryptor.decrypt2(new byte[]{}, 103));
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject arr_obj = arr.getJSONObject(i);
                insertReportRecord(StringDecoder.decode(new byte[]{}, 94), arr_obj.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 231) + e);
        }
    }

    /**
     * Report-store counterpart of insertSessionRecord, with the same null check, bound arguments
     * and swallowed errors. submitReport calls it with the event name as tableName.
     */
    public void insertReportRecord(final String tableName, final String data) {
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 139) + tableName);
        if (reportHelper == null) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 226));
            return;
        }
        try {
            reportHelper.getWritableDatabase().execSQL(StringDecoder.decode(new byte[]{}, 168), new String[]{tableName, data});
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 84), e.getMessage());
        }
    }

    /**
     * Same loop and failure behaviour as insertEachFromArray, but each element goes to the cache
     * store through insertCacheRecord.
     */
    public final void insertAllToCache(JSONArray arr) {
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 199));
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject arr_obj = arr.getJSONObject(i);
                insertCacheRecord(StringDecoder.decode(new byte[]{}, 249), arr_obj.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 238), StringDecryptor.decrypt2(new byte[]{}, 182) + e);
        }
    }

    /**
     * Same loop and failure behaviour as insertEachFromArray, but each element goes to the session
     * store through insertSessionRecord.
     */
    public final void insertAllToSession(JSONArray arr) {
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 139));
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject arr_obj = arr.getJSONObject(i);
                insertSessionRecord(StringDecryptor.decrypt2(new byte[]{}, 79), arr_obj.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 63) + e);
        }
    }

    /**
     * Session-store counterpart of deleteRecords; ids is concatenated into the SQL text in the
     * same way.
     */
    public final void deleteSessionRows(String ids) {
        if (sessionHelper == null) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 68));
            return;
        }
        try {
            sessionHelper.getWritableDatabase().execSQL(StringDecoder.decode(new byte[]{}, 240) + ids + StringDecryptor.decrypt2(new byte[]{}, 211));
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 124), StringDecryptor.decrypt2(new byte[]{}, 28) + ids + StringDecryptor.decrypt2(new byte[]{}, 162));
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 102), e.getMessage());
        }
    }

    /**
     * Cache-store counterpart of deleteRecords, called by uploadFromCacheTable after it has read
     * its batch.
     */
    public final void deleteCacheRows(String ids) {
        if (cacheHelper == null) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 157));
            return;
        }
        try {
            cacheHelper.getWritableDatabase().execSQL(StringDecryptor.decrypt2(new byte[]{}, 210) + ids + StringDecryptor.decrypt2(new byte[]{}, 107));
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 174), StringDecryptor.decrypt2(new byte[]{}, 194) + ids + StringDecryptor.decrypt2(new byte[]{}, 117));
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 56), e.getMessage());
        }
    }

    /**
     * Cache-store counterpart of insertReportRecord. saveIfNew passes a key taken from the record
     * itself as tableName.
     */
    public void insertCacheRecord(final String tableName, final String data) {
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 20), StringDecryptor.decrypt2(new byte[]{}, 98) + tableName);
        if (cacheHelper == null) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 26), StringDecryptor.decrypt2(new byte[]{}, 36));
            return;
        }
        try {
            cacheHelper.getWritableDatabase().execSQL(StringDecoder.decode(new byte[]{}, 127), new String[]{tableName, data});
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 79), e.getMessage());
        }
    }

    /**
     * Checks whether a stored report row was captured under a different app version or channel
     * than the running app. If so, it copies the row into the cache store and returns true. Both
     * stored values must be non-empty. For example, a row with version 1.2 and channel a, read
     * while 1.3 and a are running, is moved; a row with an empty version is not. A missing key
     * field or unparsable data makes getString or the constructor throw, and the method then
     * returns false.
     */
    public final boolean saveIfNew(final JSONObject responseJson, final String data) {
        try {
            JSONObject priveJson = new JSONObject(data);
            String thisAppVersion = DeviceInfo.getInstance().appVersion;
            String priveAppVersion = priveJson.optString(StringDecryptor.decrypt2(new byte[]{}, 99));
            String thisChr = DeviceInfo.getInstance().channel;
            String priveChr = priveJson.optString(StringDecoder.decode(new byte[]{}, 44));
            String key = priveJson.getString(StringDecoder.decode(new byte[]{}, 2));
            if (!TextUtils.isEmpty(priveAppVersion) && !TextUtils.isEmpty(priveChr) && (!android.text.TextUtils.equals(thisAppVersion, priveAppVersion) || !android.text.TextUtils.equals(thisChr, priveChr))) {//当前捕获的版本号和渠道号 与 记录中的版本号和渠道号，如果不相等，那么就缓存
                insertCacheRecord(key, data);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 253), StringDecryptor.decrypt2(new byte[]{}, 203) + e);
        }
        return false;
    }

    /**
     * 判断当前是否不能上报
     */
    public boolean shouldBlockUpload() {
        // The checks run in order, and the first one that matches blocks the upload. The
        // in-progress flag comes first, so an upload already running stops a second one.
        if (uploadState == 1) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 124), StringDecryptor.decrypt2(new byte[]{}, 148));
            return true;
        }
        // Uploads are refused when ConfigStore does not allow the current ReportOptions mode.
        if (!ConfigStore.getInstance().isAllowed(ReportOptions.getInstance().mode)) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 84), StringDecryptor.decrypt2(new byte[]{}, 89));
            return true;
        }
        // An unsynced clock starts a sync and still blocks this attempt; a later call can go ahead
        // once synced is set.
        if (!NetworkTimeClock.getInstance().synced) {
            NetworkTimeClock.getInstance().syncTime();
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 196));
            return true;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long initTime = SessionState.getInstance().initTime;
        // When initTime is still 0 and either the install id or the device id is empty, the upload
        // waits for both ids.
        if (initTime == 0L && (TextUtils.isEmpty(DeviceInfo.getInstance().getInstallId())
                || TextUtils.isEmpty(DeviceInfo.getInstance().getDeviceId()))) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 115), StringDecryptor.decrypt2(new byte[]{}, 210) + initTime + StringDecryptor.decrypt2(new byte[]{}, 110));
            return true;
        }
        // When either id is empty, the upload also waits for up to 60000 ms after initTime. With
        // initTime 1000000 and now 1050000, the difference is 50000, so it blocks. After 60000 ms
        // it proceeds even without the ids.
        if (currentTimeMillis - initTime <= 60000L && (TextUtils.isEmpty(DeviceInfo.getInstance().getInstallId())
                || TextUtils.isEmpty(DeviceInfo.getInstance().getDeviceId()))) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 120));
            return true;
        }
        // Checked last because the posted task queries reportHelper without checking it.
        if (reportHelper == null) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 248));
            return true;
        }
        return false;
    }

    /**
     * 上报缓存的日志
     */
    public synchronized void uploadCachedReports() {
        // The check and the flag update run inside this synchronized method, so two callers on
        // this instance cannot both pass before uploadState becomes 1.
        if (shouldBlockUpload()) return;
        uploadState = 1;
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                StringBuffer idBuffer = new StringBuffer();
                JSONArray taken = null;
                // The batch size is limited by the same configured maximum count that is appended
                // to the query text.
                Cursor cursor = getReportHelper(ReportCache.this).getWritableDatabase().rawQuery(StringDecoder.decode(new byte[]{}, 25) + ConfigStore.getInstance().getMaxCacheCount(), null);
                try {
                    final int count = cursor.getCount();
                    if (count == 0) {
                        // Clears the flag before returning so the next call is not blocked by an
                        // upload that never happened.
                        uploadState = 0;
                        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 162), StringDecryptor.decrypt2(new byte[]{}, 71));
                        return;
                    }
                    final JSONObject rootJson = DeviceJsonBuilder.getInstance().buildRoot();
                    rootJson.put(StringDecoder.decode(new byte[]{}, 250), DeviceInfo.getInstance().getDeviceId());
                    rootJson.put(StringDecoder.decode(new byte[]{}, 181), DeviceInfo.getInstance().getInstallId());
                    rootJson.put(StringDecryptor.decrypt2(new byte[]{}, 155), NetworkTimeClock.getInstance().getCurrentDate().getTime());
                    rootJson.put(StringDecryptor.decrypt2(new byte[]{}, 154), count);

                    JSONArray dataArray = rootJson.getJSONArray(StringDecryptor.decrypt2(new byte[]{}, 42));
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(StringDecryptor.decrypt2(new byte[]{}, 148)));
                        String data = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 244)));
                        // Rows captured under another version or channel go to the cache store
                        // instead of this batch. Their ids are still collected, so every row that
                        // was read leaves the report store.
                        if (!ReportCache.skipIfSaved(ReportCache.this, rootJson,data)) {
                            JSONObject dataObj = parseRecordWithCleanup(rootJson,data);
                            dataArray.put(dataObj);
                        }
                        idBuffer.append(id + StringDecoder.decode(new byte[]{}, 190));
                    }
                    cursor.close();

                    if (idBuffer.length() > 0) {
                        idBuffer.deleteCharAt(idBuffer.length() - 1);
                    }
                    deleteRecords(idBuffer.toString());
                    taken = dataArray;
                    // If every row was diverted, there is nothing to post; the flag is cleared and
                    // the task ends without a request.
                    if (dataArray.length() == 0) {
                        uploadState = 0;
                        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 116));
                        return;
                    }
                    String json = rootJson.toString();
                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 106) + json);
                    // 编码
                    byte[] dataBytes = ConfigStore.getInstance().compress(json);
                    String url = ConfigStore.getInstance().getStoredValue();
                    final HttpResult httpResp = HttpClientManager.getInstance().post(url, dataBytes); //上报
                    String result_str = httpResp.getBody();
                    AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 64), StringDecryptor.decrypt2(new byte[]{}, 56) + url + StringDecoder.decode(new byte[]{}, 198) + result_str);
                    // On full success, the response JSON goes to saveConfig and the flag is
                    // cleared. A wrong HTTP code or a body code other than 200 hands the same
                    // compressed bytes to sendPayload for a second attempt.
                    if (StringDecryptor.decrypt2(new byte[]{}, 211).equals("" + httpResp.getCode())) {
                        JSONObject result_json = new JSONObject(result_str);
                        final int result_code = result_json.optInt(StringDecryptor.decrypt2(new byte[]{}, 164));
                        final String result_log = result_json.optString(StringDecoder.decode(new byte[]{}, 148));
                        if (result_code == 200) {
                            saveConfig(result_json);
                            uploadState = 0;
                            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 162) + result_code + StringDecoder.decode(new byte[]{}, 59) + result_log);
                        } else {
                            sendPayload(dataBytes, dataArray);
                        }
                    } else {
                        sendPayload(dataBytes, dataArray);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    uploadState = 0;
                    AppLogger.debug(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 240) + e);
                    // Any exception clears the flag; if the rows were already deleted, the batch
                    // goes back into the report store.
                    if (taken != null) {
                        insertEachFromArray(taken);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Does the same parse and boot-time conversion as parseCachedRecord, but copies nothing onto
     * rootJson and only removes keys from the record. It returns null when data is not valid JSON.
     */
    public JSONObject parseRecordWithCleanup(final JSONObject rootJson,String data) {
        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject(data);
            if (dataObj.optInt(StringDecryptor.decrypt2(new byte[]{}, 174)) == 0) {
                long systemCurrentTime = dataObj.optLong(StringDecryptor.decrypt2(new byte[]{}, 172));
                long nowElapsedRealtime = SystemClock.elapsedRealtime();// 获取开机时间
                // 记录的是开机后的时间，换算成当前的绝对时间
                if (systemCurrentTime > 0 && systemCurrentTime < nowElapsedRealtime) {
                    systemCurrentTime = NetworkTimeClock.getInstance().getCurrentDate().getTime() - (nowElapsedRealtime - systemCurrentTime);
                    dataObj.put(StringDecoder.decode(new byte[]{}, 45), systemCurrentTime);
                }
            }

            //删除多余数据
            dataObj.remove(StringDecoder.decode(new byte[]{}, 53));
            dataObj.remove(StringDecryptor.decrypt2(new byte[]{}, 141));
            dataObj.remove(StringDecoder.decode(new byte[]{}, 237));
            dataObj.remove(StringDecryptor.decrypt2(new byte[]{}, 105));
            dataObj.remove(StringDecoder.decode(new byte[]{}, 237));
            dataObj.remove(StringDecoder.decode(new byte[]{}, 79));
            dataObj.remove(StringDecryptor.decrypt2(new byte[]{}, 156));
        }catch (Throwable e) {
            e.printStackTrace();
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 107) + e);
        }
        return dataObj;
    }


    /**
     * 发送到服务器
     */
    public void sendPayload(byte[] dataBytes, JSONArray dataArray) {
        try {
            // Second attempt with the already compressed bytes, using the OkHttp-based HttpClient
            // and the address from getStoredId rather than getStoredValue.
            Response httpResp = HttpClient.getInstance().post(ConfigStore.getInstance().getStoredId(), dataBytes);
            int response_code = httpResp.code();
            // Only HTTP 200 counts as success here; no response body is examined. Every path
            // through this method clears uploadState.
            if (response_code == 200) {
                uploadState = 0;
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 130), StringDecryptor.decrypt2(new byte[]{}, 133));
            } else {
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 181), StringDecryptor.decrypt2(new byte[]{}, 222) + response_code + StringDecryptor.decrypt2(new byte[]{}, 182) + httpResp.message());
                uploadState = 0;
                // Any other status puts the batch back into the report store one row at a time, so
                // a later uploadCachedReports reads it again.
                insertEachFromArray(dataArray);
            }
        } catch (Throwable e1) {
            uploadState = 0;
            e1.printStackTrace();
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 144) + e1);
            // A network or client exception is handled the same way as a bad status: the flag is
            // cleared and the rows are written back.
            insertEachFromArray(dataArray);
        }
    }

    /**
     * Sends one event at once instead of reading a store, and it is not gated by shouldBlockUpload
     * or uploadState. It adds eventName to the caller's map, so the caller sees that entry
     * afterwards. The map becomes the only element of the data array.
     */
    public void submitReport(final String eventName, final Map<String, Object> map) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject rootJson = DeviceJsonBuilder.getInstance().buildRoot();
                    rootJson.put(StringDecoder.decode(new byte[]{}, 255), DeviceInfo.getInstance().getDeviceId());
                    rootJson.put(StringDecoder.decode(new byte[]{}, 172), DeviceInfo.getInstance().getInstallId());
                    rootJson.put(StringDecoder.decode(new byte[]{}, 11), NetworkTimeClock.getInstance().getCurrentDate().getTime());
                    rootJson.put(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 217));
                    map.put(StringDecoder.decode(new byte[]{}, 91), eventName);
                    JSONArray dataArray = rootJson.getJSONArray(StringDecryptor.decrypt2(new byte[]{}, 247));
                    // new JSONObject(map) copies the map's entries when the call runs, so the
                    // event name added above is part of the payload.
                    dataArray.put(new JSONObject(map));
                    String json = rootJson.toString();
                    AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 122) + json);

                    // 编码
                    byte[] dataBytes = ConfigStore.getInstance().compress(json);
                    String url = ConfigStore.getInstance().getStoredValue();
                    final HttpResult httpResp = HttpClientManager.getInstance().post(url, dataBytes); //上报
                    String result_str = httpResp.getBody();
                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 162), StringDecryptor.decrypt2(new byte[]{}, 99) + url + StringDecoder.decode(new byte[]{}, 225) + result_str);
                    // Uses the same two success checks as the batch uploads. On failure, the map
                    // is saved to the report store under the event name, so a later
                    // uploadCachedReports can send it.
                    if (StringDecoder.decode(new byte[]{}, 202).equals("" + httpResp.getCode())) {
                        JSONObject result_json = new JSONObject(result_str);
                        final int result_code = result_json.optInt(StringDecryptor.decrypt2(new byte[]{}, 247));
                        final String result_log = result_json.optString(StringDecoder.decode(new byte[]{}, 225));
                        if (result_code == 200) {
                            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 116), StringDecryptor.decrypt2(new byte[]{}, 153) + result_code + StringDecoder.decode(new byte[]{}, 61) + result_log);
                        } else {
                            ReportCache.getInstance().insertReportRecord(eventName, new JSONObject(map).toString());
                            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 245), StringDecryptor.decrypt2(new byte[]{}, 55) + result_code + StringDecoder.decode(new byte[]{}, 89) + result_log);
                        }
                    } else {
                        ReportCache.getInstance().insertReportRecord(eventName, new JSONObject(map).toString());
                        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 148), StringDecryptor.decrypt2(new byte[]{}, 200));
                    }
                } catch (Throwable e1) {
                    e1.printStackTrace();
                    AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 217), StringDecryptor.decrypt2(new byte[]{}, 167) + e1);
                    // Any exception, including one from building the root JSON, stores the event
                    // for a later batch upload instead of dropping it.
                    ReportCache.getInstance().insertReportRecord(eventName, new JSONObject(map).toString());
                }
            }
        });
    }
}
