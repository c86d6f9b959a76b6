/*
 * Static checks on device state: whether USB debugging and developer options are on in system
 * settings, and whether an active network interface with addresses carries given names. It also
 * reports whether the device charges over USB, read from the BatteryMonitor singleton, which
 * changes only after startBatteryMonitor has registered its receiver.
 */
package device.env;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class DeviceEnv {
    private DeviceEnv(){}
    public static boolean isAdbEnabled(Context context){
        // An absent setting defaults to 0 and reads as off.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }
    public static boolean hasNetwork(){
        try {
            List<NetworkInterface> allNi = Collections.list(NetworkInterface.getNetworkInterfaces());
            for(NetworkInterface ni : allNi) {
                // an interface that is up, has addresses and carries one of the given names
                if(ni.isUp() && ni.getInterfaceAddresses().size() > 0 && ("".equals(ni.getName()) || "".equals(ni.getName()))) return true;
            }
        } catch (SocketException e) {}
        // Reached when no interface matches or when listing throws SocketException.
        return false;
    }
    public static boolean isDevelopmentSettingsEnabled(Context context){
        // Same rule as isAdbEnabled: a missing value reads as disabled.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
    }
    public static boolean isCharging(){
        return BatteryMonitor.getInstance().isCharging();
    }
    public static DeviceEnv getInstance(){
        return DeviceEnv.InstanceHolder.instance;
    }
    public static class InstanceHolder{
      public static DeviceEnv instance = new DeviceEnv();
    }
    public void startBatteryMonitor(Context context){
        BatteryMonitor.getInstance().register(context);
    }
}
