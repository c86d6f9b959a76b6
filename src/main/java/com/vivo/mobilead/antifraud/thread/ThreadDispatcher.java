/*
 * Keeps a lazily created singleton that starts one HandlerThread per entry in threadIds and
 * registers the main looper as type 3. It maps each looper thread's id to its type and each type
 * to a Handler. Callers post runnables to a type's handler, either immediately, delayed, at the
 * front of the queue, or after removing earlier copies. quitAll stops the background loopers and
 * drops the instance, so the next getInstance builds fresh threads.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.strings.StringDecoder;

public class ThreadDispatcher {

    private static String threadNamePrefix = "";
    private static int THREAD_ID_2 = 2;
    private static int THREAD_ID_3 = 3;//主线程
    private static int THREAD_ID_1 = 1;
    private static int THREAD_ID_4 = 4;
    private static int THREAD_ID_7 = 7;
    private static int THREAD_ID_6 = 6;
    private static ThreadDispatcher instance;

    /**
     * Only these types get background threads, and type 3 is added separately. Any other type,
     * such as 5, has no handler, and posts to it are silently dropped.
     */
    private static int[] threadIds = new int[]{THREAD_ID_1, THREAD_ID_2, THREAD_ID_4, THREAD_ID_6, THREAD_ID_7};
    /**
     * Keyed by each looper thread's id, so getCurrentType can answer for the calling thread and
     * quitAll can walk every thread.
     */
    private Map<Long, Integer> threadTypes = new HashMap<Long, Integer>();
    private SparseArray<Handler> handlers = new SparseArray<Handler>();

    private ThreadDispatcher() {

        for (int type : threadIds) {
            // Each name is a decoded prefix followed by the type number; for example, type 4 gives
            // the prefix plus "4".
            final HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 84) + type);
            handlerThread.start();
            // getLooper blocks until the started thread has prepared its looper, so start must
            // come first.
            Handler handler = new Handler(handlerThread.getLooper());
            threadTypes.put(handlerThread.getLooper().getThread().getId(), type);
            handlers.put(type, handler);
        }
        //主线程登记为类型3
        Handler handler = new Handler(Looper.getMainLooper());
        threadTypes.put(handler.getLooper().getThread().getId(), THREAD_ID_3);
        handlers.put(THREAD_ID_3, handler);
    }

    private int getTypeForThread(long threadId) {
        Integer type = threadTypes.get(threadId);
        // -1 marks any thread that is not one of the dispatcher's looper threads.
        return null == type ? -1 : type;
    }

    //所有子线程退出
    public static synchronized void quitAll() {

        if (instance == null) {

            return;
        }

        final Handler tHandler = new Handler(Looper.getMainLooper());

        Iterator<Map.Entry<Long, Integer>> iterator = instance.threadTypes.entrySet().iterator();
        while (iterator.hasNext()) {

            Map.Entry<Long, Integer> entry = iterator.next();
            //跳过主线程
            if (entry.getKey() != tHandler.getLooper().getThread().getId()) {

                Handler threadHandler = instance.getHandler(entry.getValue());
                // Pending tasks are dropped before the looper is told to stop.
                threadHandler.removeCallbacksAndMessages(null);
                //用于退出线程，安全起见,API 18添加了Quitesafly ,老版本还是quit
                if (Build.VERSION.SDK_INT >= 18) {
                    // quitSafely still runs messages that are already due, whereas quit discards
                    // everything pending.
                    threadHandler.getLooper().quitSafely();
                } else {
                    threadHandler.getLooper().quit();
                }

            }
        }
        instance.threadTypes.clear();
        instance.handlers.clear();
        // Handlers that callers kept now point at stopped loopers, so callers must fetch handlers
        // again through getInstance.
        instance = null;

    }

    public static ThreadDispatcher getInstance() {
        // Creation takes the same class lock that quitAll holds, so building and tearing down the
        // instance cannot interleave.
        synchronized (ThreadDispatcher.class) {
            if (instance == null) {
                synchronized (ThreadDispatcher.class) {
                    if (instance == null) {
                        instance = new ThreadDispatcher();
                    }
                }
            }
            return instance;
        }
    }

    public final int getCurrentType() {
        return getTypeForThread(Thread.currentThread().getId());
    }

    public final Handler getHandler(int type) {
        return handlers.get(type);
    }


    /**
     * 在规定的线程执行代码
     *
     * @param type     线程的类型Thread_ID
     */
    public final void post(final Runnable runnable, final int type) {
        // Posts without delay to the back of the queue and keeps any earlier copies of the same
        // runnable.
        postTask(runnable, type, false, 0, false);
    }


    /**
     * 在规定的线程执行代码（也能延迟执行）
     *
     * @param type        Thread_ID
     * @param removeSame 移除相同任务
     */
    public final void postDelayed(final Runnable runnable, int type, long delayMillis, boolean removeSame) {
        postTask(runnable, type, false, delayMillis, removeSame);
    }


    /**
     * An unknown tag drops the task silently. When atFirst is true, delayMillis is ignored and the
     * task runs ahead of queued messages. When remove is true, earlier posts of this same Runnable
     * object are cancelled first, so repeated calls leave one copy queued.
     */
    public final void postTask(final Runnable task, int tag, boolean atFirst, long delayMillis, boolean remove) {

        final Handler handler = getHandler(tag);
        if (handler == null) {
            return;
        }

        if (remove) {
            handler.removeCallbacks(task);
        }

        if (atFirst) {
            handler.postAtFrontOfQueue(task);
        } else {
            handler.postDelayed(task, delayMillis);
        }
    }

}
