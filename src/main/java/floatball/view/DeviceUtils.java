/*
 * Reads the app's version code and the screen size in pixels, choosing the platform API by SDK
 * level. getPhysicalScreenSize uses a window-metrics path on API 30 and up or a real-display-size
 * path on API 21 to 29. It falls back to DisplayMetrics otherwise.
 */
package floatball.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.RequiresApi;

import app.asset.crypto.AppLogger;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class DeviceUtils {

    private static final String TAG = null;

    /**
     * Returns 0 when the package lookup fails. On API 28 and up the long code is used, which also
     * carries the major version in its upper 32 bits; older releases only expose the int field.
     */
    public static long getAppVersionCode(Context context) {
        long versionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(StringDecryptor.decrypt(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 209) + e.getMessage());
        }
        return versionCode;
    }

    public static Pair<Integer, Integer> getPhysicalScreenSize(Context context) {
        int width = -1;
        int height = -1;
        if (Build.VERSION.SDK_INT >= 30) {
            Size nativeScreenSize = DeviceUtils.getPhysicalScreenSize30(context);
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 148), StringDecryptor.decrypt(new byte[]{}, 80) + nativeScreenSize.getWidth() + StringDecryptor.decrypt(new byte[]{}, 18) + nativeScreenSize.getHeight());
            width = nativeScreenSize.getWidth();
            height = nativeScreenSize.getHeight();
        } else if (Build.VERSION.SDK_INT >= 21) {
            Size nativeScreenSize = DeviceUtils.getPhysicalScreenSize29(context);
            AppLogger.debugTrace(StringDecryptor.decrypt(new byte[]{}, 192), StringDecryptor.decrypt(new byte[]{}, 101) + nativeScreenSize.getWidth() + StringDecryptor.decrypt(new byte[]{}, 102) + nativeScreenSize.getHeight());
            width = nativeScreenSize.getWidth();
            height = nativeScreenSize.getHeight();
        }
        // The helpers return 0 by 0 rather than -1 when no WindowManager is found. This fallback
        // is therefore reached only when neither SDK branch ran, which is below API 21.
        if ((width == -1) || (height == -1)) {
            width = context.getResources().getDisplayMetrics().widthPixels;
            height = context.getResources().getDisplayMetrics().heightPixels;
        }
        return new Pair<>(width, height);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static Size getPhysicalScreenSize29(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 58));
        if (windowManager != null) {
            Point point = new Point();
            // getRealSize includes system bars and decorations, unlike DisplayMetrics, which can
            // exclude them.
            windowManager.getDefaultDisplay().getRealSize(point);
            return new Size(point.x, point.y);
        }
        return new Size(0, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private static Size getPhysicalScreenSize30(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 85));
        if (windowManager != null) {
            // These bounds belong to the current window, so in split-screen or freeform mode they
            // can be smaller than the physical display.
            WindowMetrics currentWindowMetrics = windowManager.getCurrentWindowMetrics();
            Rect bounds = currentWindowMetrics.getBounds();
            int screenWidth = bounds.width();
            int screenHeight = bounds.height();
            return new Size(screenWidth, screenHeight);
        }
        return new Size(0, 0);
    }

    public static boolean isLowerThenAndroid7() {
        // N_MR1 is API 25, so this is true for Android 7.1 and every earlier release, not only for
        // releases below 7.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1;
    }
}
