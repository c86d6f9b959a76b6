/*
 * One process-wide background thread, started when the class loads, runs in order every task given
 * to these static methods. Tasks can be posted, delayed, cancelled while still queued, or posted
 * under a message code that replaces earlier pending ones.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import app.strings.StringDecoder;

public class SharedWorker {

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    private static HandlerThread worker = new NamedHandlerThread(StringDecoder.decode(new byte[]{}, 87));
    private static Handler handler;

    static {
        worker.start();
        handler = new Handler(worker.getLooper());
    }

    public static void postReplacing(int msg, Runnable r) {
        // Only queued messages with this code are dropped; one already running finishes, so at
        // most one pending copy remains.
        handler.removeMessages(msg);
        Message m = Message.obtain(handler, r);
        m.what = msg;
        m.sendToTarget();
    }

    public static void post(Runnable r) {
        postWithPriority(r, 0, Thread.NORM_PRIORITY);
    }

    public static void postWithPriority(Runnable r, int prio) {
        postWithPriority(r, 0, prio);
    }

    // Runs inline when already on the worker thread, otherwise posts it.
    public static void postWithPriority(Runnable r, long delay, int prio) {
        // The Java priority is reset on each call and stays in place for all later tasks on the
        // shared thread; when the caller is the worker itself, the delay is ignored.
        worker.setPriority(prio);
        if (worker.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            handler.postDelayed(r, delay);
        }
    }

    public static void cancel(Runnable r) {
        handler.removeCallbacks(r);
    }

}
