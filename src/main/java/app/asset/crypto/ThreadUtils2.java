package app.asset.crypto;

import android.os.Looper;

public class ThreadUtils2 {

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainHandler.getHandler().post(runnable);
        }
    }
}
