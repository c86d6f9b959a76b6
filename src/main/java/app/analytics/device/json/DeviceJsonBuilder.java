package app.analytics.device.json;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.device.DeviceInfo;

/**
 * Builds the root of a stats upload: the app's and the device's values.
 */
public class DeviceJsonBuilder {

    public static DeviceJsonBuilder instance;

    public static DeviceJsonBuilder getInstance() {
        if (instance == null) {
            instance = new DeviceJsonBuilder();
        }
        return instance;
    }

    public JSONObject buildRoot() throws JSONException {
        JSONObject root = new JSONObject();
        root.put("app_version", DeviceInfo.getInstance().appVersion);
        root.put("channel", DeviceInfo.getInstance().channel);
        root.put("os_version", Build.VERSION.RELEASE);
        root.put("model", Build.MODEL);
        return root;
    }
}
