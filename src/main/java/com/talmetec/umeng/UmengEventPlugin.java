/*
 * Passes the game's analytics calls to the MobclickAgent and UMGameAgent libraries. Payment calls
 * go straight to UMGameAgent.pay, and init logs a message and starts AnalyticsReporter. The
 * map-taking event method does the real work. It picks a suffix from a fixed list of event names
 * and copies the caller's parameters, turning some values into integers. It then adds shared
 * values from Utils and reports through MobclickAgent.onEventObject.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.game.helper.common.base.tools.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import analytics.api.AnalyticsProvider;
import app.asset.crypto.AppLogger;
import app.analytics2.AnalyticsReporter;

public class UmengEventPlugin extends AnalyticsProvider {
    private static final String eventTag = null;

    @Override
    public void event(Context context, String str, String str2) {
    }

    @Override
    public void pay(double d2, double d3, int i2) {
        UMGameAgent.pay(d2, d3, i2);
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void pay(double d2, String str, int i2, double d3, int i3) {
        UMGameAgent.pay(d2, str, i2, d3, i3);
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int i2, int i3, Intent intent) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void event(Context context, String str, HashMap<String, String> hashMap) {
        // A raw map is used so a parameter can be stored either as Integer or as String.
        HashMap hashMap2 = new HashMap();
        // str2 gets a suffix for one of six known event names and stays empty for any other name;
        // an empty suffix later sends the event under its own name.
        String str2;
        if (str.equals(StringDecoder.decode(new byte[0], 160))) {
            str2 = StringDecryptor.decrypt(new byte[0], 180);
        } else if (str.equals(StringDecoder.decode(new byte[0], 116))) {
            str2 = StringDecoder.decode(new byte[0], 10);
        } else if (str.equals(StringDecoder.decode(new byte[0], 252))) {
            str2 = StringDecoder.decode(new byte[0], 74);
        } else if (str.equals(StringDecoder.decode(new byte[0], 29))) {
            str2 = StringDecryptor.decrypt(new byte[0], 207);
        } else if (str.equals(StringDecoder.decode(new byte[0], 21))) {
            str2 = StringDecoder.decode(new byte[0], 68);
        } else if (str.equals(StringDecoder.decode(new byte[0], 87))) {
            str2 = StringDecoder.decode(new byte[0], 102);
        } else {
            str2 = "";
        }
        // Every caller parameter is copied except the one key equal to a decoded constant, which
        // is dropped.
        for (String str3 : hashMap.keySet()) {
            if (!StringDecryptor.decrypt(new byte[0], 81).equals(str3)) {
                String str4 = hashMap.get(str3);
                // Keys containing a given marker with a non-empty value are stored as Integer when
                // Integer.valueOf parses them, so "42" becomes 42, while "4.2" or "abc" throws and
                // the text is kept.
                if (str3.contains(StringDecryptor.decrypt(new byte[0], 228)) && !TextUtils.isEmpty(str4)) {
                    try {
                        hashMap2.put(str3, Integer.valueOf(str4));
                    } catch (Exception unused) {
                        hashMap2.put(str3, str4);
                    }
                } else {
                    hashMap2.put(str3, str4);
                }
            }
        }
        // Common, session and source values are always added and replace any caller key of the
        // same name; tag and extra values are added only when non-empty.
        hashMap2.put(StringDecryptor.decrypt(new byte[0], 42), Utils.getCommonValue());
        hashMap2.put(StringDecryptor.decrypt(new byte[0], 124), Utils.getSessionValue());
        hashMap2.put(StringDecoder.decode(new byte[0], 161), Utils.getSourceValue());
        if (!TextUtils.isEmpty(Utils.getTagValue())) {
            hashMap2.put(StringDecoder.decode(new byte[0], 32), Utils.getTagValue());
        }
        if (!TextUtils.isEmpty(Utils.getExtraValue())) {
            hashMap2.put(StringDecryptor.decrypt(new byte[0], 57), Utils.getExtraValue());
        }
        AppLogger.debugMessage(StringDecryptor.decrypt(new byte[0], 102), StringDecryptor.decrypt(new byte[0], 98) + str + StringDecoder.decode(new byte[0], 230) + str2 + StringDecryptor.decrypt(new byte[0], 142) + hashMap2);
        // The same converted map is used for every onEventObject call below.
        HashMap buildLogParams = AnalyticsReporter.buildLogParams(hashMap2);
        // With a suffix, one or two events are sent under names built from caller parameter values
        // and the suffix, and the return skips the plain send.
        if (str2.length() > 0) {
            if (str.equals(StringDecoder.decode(new byte[0], 148)) || str.equals(StringDecoder.decode(new byte[0], 184)) || str.equals(StringDecryptor.decrypt(new byte[0], 101))) {
                MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[0], 10) + ((String) hashMap.get(StringDecryptor.decrypt(new byte[0], 85))) + StringDecryptor.decrypt(new byte[0], 233) + str2, buildLogParams);
            }
            String str5 = (String) hashMap.get(StringDecryptor.decrypt(new byte[0], 155));
            // When the suffix contains a certain marker, a fixed decoded value replaces the
            // caller's parameter in the second name.
            if (str2.contains(StringDecoder.decode(new byte[0], 185))) {
                str5 = StringDecryptor.decrypt(new byte[0], 88);
            }
            MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[0], 202) + ((String) hashMap.get(StringDecryptor.decrypt(new byte[0], 148))) + StringDecoder.decode(new byte[0], 198) + str5 + StringDecryptor.decrypt(new byte[0], 147) + str2, buildLogParams);
            return;
        }
        // Names without a suffix are sent as given, with the converted map.
        MobclickAgent.onEventObject(context, str, buildLogParams);
    }

    @Override
    public boolean init(Context context) {
        AppLogger.debugMessage(StringDecryptor.decrypt(new byte[0], 68), StringDecryptor.decrypt(new byte[0], 155));
        AnalyticsReporter.init(context);
        return true;
    }

    @Override
    public void event(Context context, String str) {
    }
}
