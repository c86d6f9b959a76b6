package com.vivo.mobilead.devicecheck;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid2.DeviceIdProvider;
import com.vivo.mobilead.util.thread.ThreadPool;

/** Reads the phone maker's device id off the main thread and hands it to the callback. */
public class VivoIdReader {
    public static void readId(final Context context, final IdCallback callback) {
        ThreadPool.runOnWorker(() -> {
            try {
                String id = new DeviceIdProvider(context).getDeviceId();
                if (TextUtils.isEmpty(id)) {
                    callback.onFailure(new IllegalStateException("no device id"));
                } else {
                    callback.onSuccess(id);
                }
            } catch (Exception e) {
                callback.onFailure(e);
            }
        });
    }
}
