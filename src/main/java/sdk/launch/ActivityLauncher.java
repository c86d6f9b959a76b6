package sdk.launch;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the device info screen.
 */
public class ActivityLauncher {

    /** Set once the device info screen's password was entered. */
    public static boolean launched = false;

    public static void launchActivity(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.o.o.devinfo.DeviceInfoActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
