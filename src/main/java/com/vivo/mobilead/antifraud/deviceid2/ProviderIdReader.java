/*
 * Fetches an identifier string through a content provider's call method. Above API level 17 it
 * goes through an acquired ContentProviderClient that is closed or released right after the call;
 * on older levels it calls the resolver directly. The result is empty when no client is acquired,
 * the result code is not zero, or any exception is thrown.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public final class ProviderIdReader extends DeviceIdReader {
    private final Context context;

    public ProviderIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String getOaid() {
        String str = "";
        Uri contentUri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 82));
        try {
            Bundle bundle;
            // The branch is chosen by platform level: on API 18 and later the client path is used,
            // and on API 17 and below the plain resolver call is used.
            if (Build.VERSION.SDK_INT > 17) {
                ContentProviderClient contentProviderClientAcquireContentProviderClient = this.context.getContentResolver().acquireContentProviderClient(contentUri);
                if (contentProviderClientAcquireContentProviderClient != null) {
                    bundle = contentProviderClientAcquireContentProviderClient.call(StringDecryptor.decrypt2(new byte[]{}, 122), null, null);
                    // close() exists only from API 24; older versions use release()
                    if (Build.VERSION.SDK_INT >= 24) {
                        contentProviderClientAcquireContentProviderClient.close();
                    } else {
                        contentProviderClientAcquireContentProviderClient.release();
                    }
                } else {
                    bundle = null;
                }
            } else {
                bundle = this.context.getContentResolver().call(contentUri, StringDecoder.decode(new byte[]{}, 84), null, null);
            }
            // A result code of 0 means the bundle carries the identifier
            int i = bundle != null ? bundle.getInt(StringDecoder.decode(new byte[]{}, 98), -1) : -1;
            // A missing bundle maps to -1, so only an explicit 0 from the provider reaches the
            // string lookup. If that key is absent, Bundle.getString gives null rather than an
            // empty string.
            if (i == 0) {
                str = bundle.getString(StringDecoder.decode(new byte[]{}, 158));
            }
        } catch (Exception e) {
        }
        return str;

    }
}
