/*
 * Runs or queues work on the Android main thread through one Handler bound to the main Looper,
 * created on first use. runOnMain and postAtFront run the task inline when already on the main
 * thread and otherwise post it, postAtFront placing it ahead of queued messages.
 */
package app.image.decode;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    public static Handler handler;
    public static final Looper mainLooper = Looper.getMainLooper();

    public static final boolean postToMain(Runnable runnable) {
        return getHandler().post(runnable);
    }

    public static boolean runOnMain(Runnable runnable) {
        // A null task is rejected here; postToMain and postAtFront do no such check.
        if (runnable == null) {
            return false;
        }
        if (Thread.currentThread() == mainLooper.getThread()) {
            runnable.run();
            return true;
        }
        return postToMain(runnable);
    }

    public static final boolean postDelayedToMain(Runnable runnable, long delayMillis) {
        return getHandler().postDelayed(runnable, delayMillis);
    }

    public static final boolean postAtFront(Runnable runnable) {
        if (Thread.currentThread() == mainLooper.getThread()) {
            runnable.run();
            return true;
        }
        // Handler post methods return false when the message cannot be queued, usually because the
        // looper is exiting.
        return getHandler().postAtFrontOfQueue(runnable);
    }

    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(mainLooper);
        }
        return handler;
    }
}
