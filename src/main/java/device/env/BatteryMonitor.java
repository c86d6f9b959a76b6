/*
 * Tracks whether the device is charging over USB by listening for battery-change broadcasts once
 * register has been called. Until the first broadcast arrives, isCharging reports false. Because
 * ACTION_BATTERY_CHANGED is sticky, registering delivers the current state straight away.
 */
package device.env;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMonitor {
    private boolean charging = false;
    private BatteryMonitor(){}
    public static class InstanceHolder {
        public static final BatteryMonitor instance = new BatteryMonitor();
    }

    public static BatteryMonitor getInstance(){
        return InstanceHolder.instance;
    }
    public void register(Context context){
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        try{
            // Any registration failure is swallowed, leaving charging at false.
            context.registerReceiver(receiver, iFilter);
        }catch (Throwable e){}
    }
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging, so a full battery still on USB reports true.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            if(isCharging){
                int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // Only a USB plug yields true; AC or wireless charging sets charging to false.
                charging = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            }else{
                charging = false;
            }
        }
    };
    public boolean isCharging(){
        return this.charging;
    }
}
