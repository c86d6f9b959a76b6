/*
 * Lazily built singleton offering two ways to run work off the caller's thread: a pool of
 * PriorityThread workers, and named serial threads that are each driven by an IdleQuitHandler. The
 * post methods look up or create the named handler through getHandler. Once that handler idles, it
 * calls removeHandler, which drops the entry and quits its looper, so the next post under that
 * name starts a new thread. getHandler and removeHandler share the map under the instance lock.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ThreadManager {

    private static final String TAG = StringDecryptor.decrypt2(new byte[]{}, 60);
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;
    private static ThreadManager instance;
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers = new ConcurrentHashMap<>();
    private final ExecutorService executor;

    private ThreadManager() {
        final SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
        // A SynchronousQueue holds no tasks, so each execute either hands the task to an idle
        // thread or starts a new one, with no upper bound. allowCoreThreadTimeOut lets even the
        // first four threads end after 10 seconds idle, so the pool can shrink to zero.
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, queue, THREAD_FACTORY);
        executor.allowCoreThreadTimeOut(true);
        this.executor = executor;
    }

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // Starts at 1 and is shared by all pool threads, so their names end in 1, 2, 3 and so on.
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable, StringDecryptor.decrypt2(new byte[]{}, 154) + threadCount.getAndIncrement());
        }

    };

    public synchronized static ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    // Returns the handler for the given name, creating its thread on first use.
    private synchronized Handler getHandler(String handlerName) {
        Handler handler = handlers.get(handlerName);
        if (handler == null) {
            String msg = StringDecryptor.decrypt2(new byte[]{}, 215) + handlerName;
            VLog.d(StringDecryptor.decrypt2(new byte[]{}, 107), msg);
            // getLooper waits for the new thread to start its looper, so the handler is ready when
            // it is returned.
            HandlerThread backgroundThread = new NamedHandlerThread(handlerName);
            backgroundThread.start();
            handler = new IdleQuitHandler(handlerName, backgroundThread.getLooper());
            handlers.put(handlerName, (IdleQuitHandler) handler);
        }
        return handler;
    }

    public synchronized void removeHandler(String handlerName) {
        String msg = StringDecoder.decode(new byte[]{}, 43) + handlerName;
        VLog.d(StringDecoder.decode(new byte[]{}, 44), msg);
        Handler handler = handlers.remove(handlerName);
        // Looper.quit drops any messages still queued on that thread.
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public void post2(Runnable runnable, String handler) {
        getHandler(handler).post(runnable);
    }

    public void postDelayed(Runnable runnable, String handler, long delay) {
        getHandler(handler).postDelayed(runnable, delay);
    }

    public void postWithWhat(Runnable runnable, String handler, int what) {
        Handler myHandler = getHandler(handler);
        // Earlier pending messages with the same what on this named thread are removed first, so
        // only the newest runnable for that code stays queued.
        myHandler.removeMessages(what);
        Message msg = Message.obtain(myHandler, runnable);
        msg.what = what;
        msg.sendToTarget();
    }

    public void postDelayedWithWhat(Runnable runnable, String handler, int what, long delay) {
        Handler myHandler = getHandler(handler);
        myHandler.removeMessages(what);
        Message msg = Message.obtain(myHandler, runnable);
        msg.what = what;
        myHandler.sendMessageDelayed(msg, delay);
    }

    public void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

}
