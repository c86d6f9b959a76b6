/*
 * Collects identifying details of the device and app, plus a throwable's stack trace, into a
 * DeviceInfo. It serializes that object to JSON, encodes it with ReportEncoder, and wraps the
 * result in an outer JSON string together with the record's id, the position id and fixed fields.
 * A single shared instance comes from InstanceHolder. The option is read from VivoAntiFraud.option
 * when that instance is built, so a later reassignment of that static field is not picked up,
 * while the ids are fetched from the DeviceIdStore singleton on every call.
 */
package com.vivo.mobilead.antifraud.report;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceInfo;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdStore;
import com.vivo.mobilead.antifraud.util.ReportEncoder;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONObject;

public final class AntiFraudReporter {
    /**
     * This may be null, in which case the app and position ids stay unset and the position key is
     * left out of the outer JSON.
     */
    private VivoAntiFraud.VivoOption vivoOption = VivoAntiFraud.option;

    private AntiFraudReporter() {
    }

    public AntiFraudReporter(byte b) {
        this();
    }

    /**
     * The instance is created when InstanceHolder is first initialized, which happens on the first
     * call here, and class initialization makes that creation happen once across threads.
     */
    public static AntiFraudReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Sets vendor, OS name and platform from decoded constants, OS version and model from Build,
     * the app and position ids when the option is present, and three ids from DeviceIdStore; it
     * sets no stack trace.
     */
    private DeviceInfo buildDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setVendor(StringDecoder.decode(new byte[]{}, 121));
        deviceInfo.setOsName(StringDecoder.decode(new byte[]{}, 213));
        deviceInfo.setPlatform(StringDecoder.decode(new byte[]{}, 99));
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        deviceInfo.setModel(Build.MODEL);
        if (vivoOption != null) {
            deviceInfo.setAppId(vivoOption.getAppId());
            deviceInfo.setPosId(vivoOption.getPosId());
        }
        deviceInfo.setHashedId(DeviceIdStore.getInstance().getHashedId());
        deviceInfo.setBackupId(DeviceIdStore.getInstance().getBackupId());
        deviceInfo.setFirstAvailableId(DeviceIdStore.getInstance().getFirstAvailableId());
        return deviceInfo;
    }

    /**
     * Builds the report JSON for the given throwable; on failure returns the failure's text.
     */
    public final String toReportJson(Throwable e) {
        // Every Throwable raised while building or encoding is caught, so this never throws, and
        // callers get the exception's text in place of JSON, which they must tell apart
        // themselves.
        try {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setVendor(StringDecoder.decode(new byte[]{}, 146));
            deviceInfo.setOsName(StringDecoder.decode(new byte[]{}, 196));
            deviceInfo.setPlatform(StringDecryptor.decrypt(new byte[]{}, 86));
            deviceInfo.setOsVersion(Build.VERSION.RELEASE);
            deviceInfo.setModel(Build.MODEL);
            if (vivoOption != null) {
                deviceInfo.setAppId(vivoOption.getAppId());
                deviceInfo.setPosId(vivoOption.getPosId());
            }
            deviceInfo.setHashedId(DeviceIdStore.getInstance().getHashedId());
            deviceInfo.setBackupId(DeviceIdStore.getInstance().getBackupId());
            deviceInfo.setFirstAvailableId(DeviceIdStore.getInstance().getFirstAvailableId());
            // A null throwable yields an empty trace, and longer traces are capped at 4096
            // characters by getStackTrace.
            String stackTrace = getStackTrace(e);
            deviceInfo.setStackTrace(stackTrace);
            // The JSON string is turned into bytes with the platform default charset, which is
            // UTF-8 on Android, before encoding, and the encoded text becomes a single value of
            // the outer object.
            String encoded = ReportEncoder.encode(ReportEncoder.toJson(deviceInfo).toString().getBytes());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, 89), deviceInfo.getId());
            jsonObject.put(StringDecoder.decode(new byte[]{}, 113), StringDecryptor.decrypt(new byte[]{}, 135));
            if (vivoOption != null) {
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, 166), vivoOption.getPosId());
            }
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, 248), 1);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 49), encoded);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 107), "");
            jsonObject.put(StringDecoder.decode(new byte[]{}, 108), "");
            return jsonObject.toString();
        } catch (Throwable t) {
            return t.toString();
        }
    }

    /**
     * Prints the throwable and then each cause reached through getCause into one shared writer,
     * and the loop ends when getCause returns null.
     */
    private static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            Throwable cause = throwable;
            while (true) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
                if (cause == null) {
                    break;
                }
            }
            printWriter.close();
            String result = stringWriter.toString();
            int length = result.length();
            // For example, a 5000-character trace is cut to its first 4096 characters, which keeps
            // the top of the outermost trace.
            if (length > 4096) {
                result = result.substring(0, 4096);
            }
            return result;
        } catch (Exception e) {
            // A failure while printing gives the same empty result as a null input.
            return "";
        }
    }

    public static final class InstanceHolder {
        private static final AntiFraudReporter INSTANCE = new AntiFraudReporter((byte) 0);

        private InstanceHolder() {
        }

        public static AntiFraudReporter getInstance() {
            return INSTANCE;
        }
    }
}
