/*
 * HandlerThread whose one-argument constructor picks background priority when
 * PriorityThread.elevatePriority is set and default priority otherwise; the two-argument form
 * takes the caller's priority.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

import app.strings.StringDecoder;

public class NamedHandlerThread extends HandlerThread {
    private static final String TAG = null;

    public NamedHandlerThread(String name) {
        super(name, shouldElevate(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    public NamedHandlerThread(String name, int priority) {
        super(name, priority);
    }

    /**
     * The shared flag is read only when the thread is built, so later changes do not affect
     * existing threads.
     */
    private static boolean shouldElevate(String name) {
        boolean result = PriorityThread.elevatePriority;
        String msg = StringDecoder.decode(new byte[]{}, 210) + result + StringDecoder.decode(new byte[]{}, 19) + name;
        VLog.d(StringDecoder.decode(new byte[]{}, 5), msg);
        return result;
    }
}
