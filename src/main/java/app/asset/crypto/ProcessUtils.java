package app.asset.crypto;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {

    /** Whether this runs in the app's main process (the one named after the package). */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
