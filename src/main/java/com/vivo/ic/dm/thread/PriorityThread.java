/*
 * Thread that, when the shared elevatePriority flag is on, first moves itself to Android's
 * background priority and then runs its task as usual. The constructors only pass through to
 * Thread, and ThreadManager's pool builds its workers from this class.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.vivo.ic.VLog;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class PriorityThread extends Thread {

    /**
     * Global switch read by every PriorityThread when it starts running and by NamedHandlerThread
     * when it is built; false leaves priorities at their defaults.
     */
    public static boolean elevatePriority = false;
    private static final String TAG = StringDecryptor.decrypt2(new byte[]{}, 21);

    public PriorityThread() {
    }

    public PriorityThread(Runnable runnable) {
        super(runnable);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable) {
        super(group, runnable);
    }

    public PriorityThread(String threadName) {
        super(threadName);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable runnable, String name) {
        super(runnable, name);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String name) {
        super(group, runnable, name);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String name, long stackSize) {
        super(group, runnable, name, stackSize);
    }

    @Override
    public void run() {
        if (elevatePriority) {
            // setThreadPriority without a thread id applies to the calling thread, so it has to
            // run here inside run rather than in a constructor; a failure is only logged and the
            // task still runs.
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                VLog.i(StringDecoder.decode(new byte[]{}, 194), StringDecryptor.decrypt2(new byte[]{}, 188) + e.getMessage());
            }
        }
        super.run();
    }
}
