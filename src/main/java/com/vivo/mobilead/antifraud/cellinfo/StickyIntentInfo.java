/*
 * Reads five int extras from the current sticky broadcast for one decoded action and returns them
 * under separately decoded keys. An empty map comes back when no context is held, when no sticky
 * intent exists, or when anything throws.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public final class StickyIntentInfo {


    public static Map<String, Integer> getIntExtras() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        Context context = AppContextHolder.context;
        if (context == null) {
            return map;
        }

        try {
            // 不注册接收器，只读取粘性广播
            Intent intent = context.registerReceiver(null, new IntentFilter(StringDecoder.decode(new byte[]{}, 48)));
            if (intent == null) {
                return map;
            }
            int firstExtra = intent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 110), 0);
            int secondExtra = intent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 58), 0);
            // This extra defaults to 100 when absent, while the others default to 0.
            int thirdExtra = intent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 101), 100);
            int fourthExtra = intent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 240), 0);
            int fifthExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 132), 0);
            // If two keys decode to the same text, the later put overwrites the earlier value.
            map.put(StringDecoder.decode(new byte[]{}, 230), firstExtra);
            map.put(StringDecoder.decode(new byte[]{}, 128), secondExtra);
            map.put(StringDecoder.decode(new byte[]{}, 202), thirdExtra);
            map.put(StringDecoder.decode(new byte[]{}, 111), fourthExtra);
            map.put(StringDecoder.decode(new byte[]{}, 180), fifthExtra);
            return map;
        } catch (Exception e) {
            return map;
        }
    }

}
