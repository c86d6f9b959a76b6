/*
 * Holds one broadcast event: an integer type and a data string, which ActionDispatcher uses as the
 * topic key. It is built directly or read from intent extras.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.Intent;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 广播数据实体类
 */
public class BroadcastData {
    public int type;
    public String data;

    public BroadcastData(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public BroadcastData(Intent intent) {
        // A null intent leaves type at 0 and data null, and the dispatcher then drops the event.
        if (intent == null) {
            return;
        }
        // A missing int extra gives 0, which matches none of the replay cases.
        type = intent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 115), 0);
        data = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 227));
    }
}
