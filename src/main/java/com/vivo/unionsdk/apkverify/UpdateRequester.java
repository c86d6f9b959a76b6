/*
 * Builds a map of device, network and installed-plugin version values, sends it through
 * DataLoader, and turns the JSON reply into an ApkRequest. The anonymous DataParser maps reply
 * fields onto the request, then the DataLoadCallback filters it. A request reaches the caller's
 * ResultCallback only if it is newer than the installed plugin, not already pending by name, and
 * flagged for install. When the load fails or the request is filtered out, the caller is never
 * called back; only a log line is written.
 */
package com.vivo.unionsdk.apkverify;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.loader.DataLoadCallback;
import com.vivo.unionsdk.loader.DataLoader;
import com.vivo.unionsdk.loader.DataParser;
import com.vivo.unionsdk.loader.DataResult;
import com.vivo.unionsdk.loader.LoadError;
import com.vivo.unionsdk.update.model.PluginManager;
import com.vivo.unionsdk.update.model.UpdateInfo;
import com.vivo.unionsdk.plugin.update.download.model.ApkRequest;
import com.vivo.unionsdk.report.DeviceInfoCollector;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONObject;

public class UpdateRequester {
    /**
     * Receives only requests that passed every filter in the success callback, so implementers
     * never see a null or an already-installed version from this class.
     */
    public interface ResultCallback {
        void onResult(ApkRequest apkRequest);
    }

    public static void requestUpdate(Context context, final ResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        DeviceInfoCollector deviceInfoCollector = DeviceInfoCollector.getInstance(context);
        String uuid = deviceInfoCollector.getUuid();
        params.put(StringDecryptor.decrypt(new byte[]{}, 74), uuid);

        String altPrintString = Device.getProductName();
        params.put(StringDecoder.decode(new byte[]{}, 58), altPrintString);

        String presetValue = StringDecryptor.decrypt(new byte[]{}, 197);
        params.put(StringDecoder.decode(new byte[]{}, 132), presetValue);

        String osVersion = Build.VERSION.RELEASE;
        params.put(StringDecoder.decode(new byte[]{}, 161), osVersion);

        String osApi = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecryptor.decrypt(new byte[]{}, 56), osApi);

        String networkTypeStr = NetworkUnit.getConnectionType(context);
        params.put(StringDecoder.decode(new byte[]{}, 246), networkTypeStr);

        String pluginVersion = String.valueOf(4771);
        params.put(StringDecryptor.decrypt(new byte[]{}, 103), pluginVersion);

        // Read once, before the request is sent, and kept final so the callback compares against
        // the version installed at request time, not at reply time.
        final UpdateInfo installedInfo = PluginManager.getInstance(context).getInstalledInfo();
        // With no installed plugin the server gets "0" (0L), while a versionCode of 12 is sent as
        // "12".
        String localVersion = String.valueOf(installedInfo != null ? installedInfo.versionCode : 0L);
        params.put(StringDecryptor.decrypt(new byte[]{}, 21), localVersion);

        DataLoadCallback loadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The cast holds because the parser below always returns an ApkRequest, even for a
                // null JSON body.
                ApkRequest apkRequest = (ApkRequest) result;
                // Skip when the installed version is already at least the offered one.
                if (installedInfo != null && installedInfo.versionCode >= apkRequest.versionCode) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 72), StringDecryptor.decrypt(new byte[]{}, 204));
                    return;
                }

                // Keyed by the offered name, so a second check while the same plugin is still
                // pending drops the duplicate instead of starting another download.
                if (PluginManager.getInstance(context).isPending(apkRequest.name)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 74) + apkRequest.name);
                    return;
                }

                if (apkRequest.shouldInstall) {
                    callback.onResult(apkRequest);
                } else {
                    LOG.d(StringDecryptor.decrypt(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 5));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // Failures are only logged; the ResultCallback is not invoked, so callers must not
                // wait on it.
                LOG.e(StringDecryptor.decrypt(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 52));
            }
        };

        DataParser parser = new DataParser() {
            @Override
            public DataResult parseData(JSONObject jsonObject) {
                ApkRequest apkRequest = new ApkRequest();
                // A missing body yields a request with shouldInstall false, which the success
                // callback then logs and drops.
                if (jsonObject == null) {
                    apkRequest.shouldInstall = false;
                    return apkRequest;
                }

                apkRequest.shouldInstall = JsonParser.getBoolean(jsonObject, StringDecoder.decode(new byte[]{}, 212));
                apkRequest.name = JsonParser.getString(jsonObject, StringDecryptor.decrypt(new byte[]{}, 80));
                apkRequest.versionCode = JsonParser.getInt(jsonObject, StringDecryptor.decrypt(new byte[]{}, 192));
                apkRequest.digest = JsonParser.getString(jsonObject, StringDecryptor.decrypt(new byte[]{}, 56));
                apkRequest.url = JsonParser.getString(jsonObject, StringDecryptor.decrypt(new byte[]{}, 31));
                apkRequest.signature = JsonParser.getString(jsonObject, StringDecoder.decode(new byte[]{}, 103));
                return apkRequest;
            }
        };

        // DataLoader applies the parser to the reply before handing the result to the success
        // callback, which is why that callback can rely on the fields set above.
        DataLoader.load(StringDecryptor.decrypt(new byte[]{}, 100), params, loadCallback, parser);
    }
}
