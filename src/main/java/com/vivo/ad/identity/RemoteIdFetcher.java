/*
 * Makes a random identifier, saves it with the caller's time, and returns it while a single
 * background thread passes it to a content provider through ContentResolver.call. The provider's
 * reply is read as JSON whose time fields go back into IdPrefs; failures are caught and logged
 * when logging is on, never thrown.
 */
package com.vivo.ad.identity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteIdFetcher {

    /**
     * Created lazily on first use, then reused for each later id.
     */
    private static ExecutorService executor;

    public static void queryProvider(final Context context, final String id, IdPrefs idPrefs) {
        callProvider(context, id, idPrefs);
    }

    /**
     * Runs on the executor thread. success turns true only when the provider returns a non-empty
     * string; a null result, an empty string or a thrown exception leaves it false.
     */
    private static void callProvider(final Context context, final String id, IdPrefs idPrefs) {
        boolean success = false;
        try {
            Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 98));
            Bundle args = new Bundle();
            args.putString(StringDecryptor.decrypt2(new byte[]{}, 120), id);
            // The id travels in the extras bundle and the arg parameter is null; anything the call
            // throws lands in the outer catch.
            Bundle result = context.getContentResolver().call(uri, StringDecoder.decode(new byte[]{}, 177), null, args);

            if (result != null) {
                final String json = result.getString(StringDecryptor.decrypt2(new byte[]{}, 137));
                final String TAG = StringDecryptor.decrypt2(new byte[]{}, 101);
                AdLog.logInfo(TAG, StringDecoder.decode(new byte[]{}, 208) + json);

                if (TextUtils.isEmpty(json)) {
                    success = false;
                } else {
                    // The provider answered; later parse or storage errors are only logged
                    success = true;
                    try {
                        JSONObject obj = new JSONObject(json);
                        int code = obj.optInt(StringDecryptor.decrypt2(new byte[]{}, 69));
                        String message = obj.optString(StringDecoder.decode(new byte[]{}, 63));
                        // Missing fields default to -1, which saveTimes skips, so an incomplete
                        // reply leaves the stored values untouched.
                        long serverNow = obj.optLong(StringDecoder.decode(new byte[]{}, 134), -1);
                        long expire = obj.optLong(StringDecryptor.decrypt2(new byte[]{}, 180), -1);
                        idPrefs.saveTimes(serverNow, expire);
                        final String TAG2 = StringDecryptor.decrypt2(new byte[]{}, 23);
                        AdLog.logInfo(TAG2, StringDecoder.decode(new byte[]{}, 64) + code + StringDecoder.decode(new byte[]{}, 87) + message + StringDecryptor.decrypt2(new byte[]{}, 150) + serverNow + StringDecryptor.decrypt2(new byte[]{}, 177) + expire);
                    } catch (final JSONException e) {

                        AdLog.logError(StringDecoder.decode(new byte[]{-45, -70, -34, -69, -24, -115, -18, -101, -23, -116, -38, -69, -41, -94, -57, -124, -21, -123, -21, -114, -19, -103}, 155), StringDecryptor.decrypt2(new byte[]{}, 127), e);
                    }
                }
            }
        } catch (Exception e) {
            AdLog.logError(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 34), e);
        }

        if (!success) {
            AdLog.logInfo(StringDecryptor.decrypt2(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 41));
        }
    }

    public static String generateIdAsync(final Context context, final IdPrefs idPrefs, long curTimes) {
        // Decimal string of Math.abs of a random int, saved before the query so the caller can use
        // it at once.
        String id = Integer.toString(Math.abs(new Random().nextInt()));
        idPrefs.saveId(id, curTimes);
        if (executor == null) {
            // With zero core threads and an unbounded queue, one worker still starts when none
            // exists, so tasks run one at a time and the idle thread exits after 3 seconds.
            executor = new ThreadPoolExecutor(0, 1,
                    3L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }

        final String finalId = id;

        executor.submit(new Runnable() {
            @Override
            public void run() {

                queryProvider(context, finalId, idPrefs);
            }
        });
        return id;
    }

}
