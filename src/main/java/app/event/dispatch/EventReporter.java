package app.event.dispatch;

import com.talmetec.EventTracker;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;

import app.asset.crypto.AppLogger;
import app.asset.crypto.SecureStore;
import app.asset.crypto.StringCodec;
import app.http.HttpClientManager;
import app.http.HttpResult;
import app.log.task.TaskExecutor;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONObject;

public class EventReporter {

    public static final HashMap<String, EventReporter> registry = new HashMap<>();

    public static void register(String eventName, EventReporter reporter) {
        if (!registry.containsKey(eventName)) {
            registry.put(eventName, reporter);
        }
    }

    public static EventReporter find(String eventName) {
        return registry.get(eventName);
    }

    public static String payloadOf(EventReporter reporter, String eventName) {
        return reporter.buildPayload(eventName);
    }

    public final String buildPayload(String eventName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decrypt2(new byte[]{}, 105), Utils.getDeviceId());
            jsonObject.put(StringDecoder.decode(new byte[]{}, 206), Utils.getAppVersion());
            jsonObject.put(StringDecryptor.decrypt2(new byte[]{}, 12), Utils.getSdkVersion());
            jsonObject.put(StringDecoder.decode(new byte[]{}, 207), Utils.getChannel());
            jsonObject.put(StringDecoder.decode(new byte[]{}, 91), Utils.getOsVersion());
            jsonObject.put(StringDecoder.decode(new byte[]{}, 204), eventName);
            return Utils.buildRequestUrl(StringDecryptor.decrypt2(new byte[]{}, 149), StringDecryptor.decrypt2(new byte[]{}, 30)) + StringCodec.encodeHex(jsonObject.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public void markReported(String eventName) {
        ConfigParser parser = ConfigParser.find(eventName);
        if (parser != null) {
            parser.notifyListener(eventName, true);
        }
    }

    public void resumePending(String eventName) {
        String responseData;
        try {
            responseData = SecureStore.getString(StringDecoder.decode(new byte[]{}, 27) + eventName, "");
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 243), eventName + StringDecryptor.decrypt2(new byte[]{}, 61) + responseData);
            JSONObject jsonObject = new JSONObject(responseData);
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 228))) {
                ConfigParser parser = ConfigParser.find(eventName);
                if (parser != null) {
                    parser.handleResponse(eventName, jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 246)), 1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void scheduleUpload(final String eventName) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Up to three attempts, two seconds apart; any error stops the retries.
                for (int retry = 3; retry > 0; retry--) {
                    try {
                        EventTracker.trackEventWithDeviceInfo(StringDecryptor.decrypt2(new byte[]{}, 47));
                        String payload = EventReporter.payloadOf(EventReporter.this, eventName);
                        HttpResult httpResult = HttpClientManager.getInstance().get2(payload);
                        int code = httpResult.getCode();
                        String body = httpResult.getBody();
                        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 146), eventName + StringDecoder.decode(new byte[]{}, 130) + payload + StringDecoder.decode(new byte[]{}, 134) + code + StringDecoder.decode(new byte[]{}, 86) + body);
                        if (code == 200) {
                            EventTracker.trackEventWithDeviceInfo(StringDecryptor.decrypt2(new byte[]{}, 240));
                            EventReporter.this.handleResponse(httpResult, eventName);
                            return;
                        }
                        EventTracker.trackEventWithDeviceInfo(StringDecoder.decode(new byte[]{}, 103));
                        Thread.sleep(2000L);
                    } catch (Throwable e) {
                        String tips = eventName + StringDecoder.decode(new byte[]{}, 215) + e;
                        AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 109), tips);
                        EventReporter.this.markReported(eventName);
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
    }

    public void handleResponse(HttpResult httpResult, String eventName) {
        String body;
        JSONObject jsonObject;
        int resultCode;
        try {
            body = httpResult.getBody();
            jsonObject = new JSONObject(body);
            if (!jsonObject.has(StringDecoder.decode(new byte[]{}, 84))) {
                return;
            }
            EventTracker.trackEventWithDeviceInfo(StringDecoder.decode(new byte[]{}, 72));
            resultCode = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 239));
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 162), eventName + StringDecryptor.decrypt2(new byte[]{}, 188) + resultCode);
            if (resultCode != 0) {
                SecureStore.putString(StringDecoder.decode(new byte[]{}, 151) + eventName, body);
                ConfigParser parser = ConfigParser.find(eventName);
                if (parser != null) {
                    parser.handleResponse(eventName, jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 129)), 1);
                }
                return;
            }
            markReported(eventName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
