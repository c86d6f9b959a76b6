/*
 * Returns the device id and model from SystemProps, substituting a decoded fallback string
 * whenever the property is null.
 */
package app.image.decode;

import app.core.lib.base.system.SystemProps;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class DeviceInfo {
    public static String getDeviceId() {
        String id = SystemProps.getDeviceId();
        // Only a null id gets the fallback; an empty string is returned unchanged.
        return id == null ? StringDecryptor.decrypt(new byte[]{}, 227) : id;
    }

    public static String getDeviceModel() {
        String model = SystemProps.getDeviceModel();
        return model == null ? StringDecoder.decode(new byte[]{}, 250) : model;
    }
}
