package com.gblhfl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import app.asset.crypto.FileOpener;
import download.notify.DownloadNotifier;

/**
 * The download notification's click: opens (an APK: installs) the file downloaded from the url that the
 * notification carries, its only text extra.
 */
public class rssgrz extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            File file = value instanceof String ? DownloadNotifier.getInstance(context).getFile((String) value) : null;
            if (file != null && file.exists()) {
                FileOpener.openFile(context, file);
                return;
            }
        }
    }
}
