/*
 * Static helpers that forward analytics events to the AnalyticsManager singleton, passing the
 * application from AppContext as the context. One entry point adds four values from ValueProvider
 * when the id matches one particular decoded id. The other two either pass a caller's map through
 * unchanged or turn arbitrary parameter values into strings first. Each tracking method catches
 * any Throwable and only prints its stack trace, so a tracking failure never reaches the caller.
 */
package com.talmetec;

import android.text.TextUtils;

import com.evtelin.stats.manager.AnalyticsManager;
import com.provider.ValueProvider;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import sdk.strings.codec.impl.decode.TextDecoder;
import sdk.base.core.app.context.AppContext;

public final class EventTracker {
    private static boolean initialized = false;
    /**
     * The private constructor leaves the class usable only through its static methods.
     */
    private EventTracker(){}
    /**
     * 跟踪事件，特定事件会附带额外参数
     *
     * @param id 事件id
     */
    public static void trackEventWithDeviceInfo(String id) {
        try {
            // Only the one id equal to this decoded string gets extra parameters. TextUtils.equals
            // accepts a null id, which then takes the plain-event branch unless the decoded string
            // is also null.
            if(TextUtils.equals(id, StringDecoder.decode(new byte[]{}, 241)) ){
                HashMap<String,String> map = new HashMap<String,String>();
                // Each of the four entries is fetched in its own try block. If any decode or
                // lookup throws, the method returns and sends no event at all, rather than sending
                // a partial map.
                try {
                    map.put(StringDecoder.decode(new byte[]{}, 133),ValueProvider.getValue(TextDecoder.decode(new byte[]{}, 85)));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return;
                }
                try {
                    map.put(TextDecoder.decode(new byte[]{}, 16),ValueProvider.getValue(StringDecoder.decode(new byte[]{}, 21)));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return;
                }
                try {
                    map.put(TextDecoder.decode(new byte[]{}, 153),ValueProvider.getValue(TextDecoder.decode(new byte[]{}, 80)));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return;
                }
                try {
                    map.put(TextDecoder.decode(new byte[]{}, 255),ValueProvider.getValue(TextDecoder.decode(new byte[]{}, 51)));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return;
                }
                // Reached only after all four entries have been added without a failure.
                AnalyticsManager.getInstance().event(AppContext.getInstance().getApplication(),id,map);
            }else{
                AnalyticsManager.getInstance().event(AppContext.getInstance().getApplication(), id);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 跟踪自定义事件
     *
     * @param id 事件id
     */
    public static void trackEvent(String id, HashMap<String, String> map) {
        try {
            AnalyticsManager.getInstance().event(AppContext.getInstance().getApplication(), id, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 跟踪自定义事件
     *
     * @param id     事件名
     * @param params 自定义参数
     */
    public static void trackEventWithParams(String id, Map<String, Object> params) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // A null params map still sends the event, with an empty parameter map.
            if (null != params) {
                for (String key : params.keySet()) {
                    // The concatenation turns every value into text, so a null value becomes the
                    // string "null" instead of failing.
                    map.put(key, "" + params.get(key));
                }
            }
            AnalyticsManager.getInstance().event(AppContext.getInstance().getApplication(), id, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 仅读取初始化标记，不做其他处理
    public static void readInitFlag() {
        if (!initialized) {
        }
    }
}
