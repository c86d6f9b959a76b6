/*
 * Buffers reflective calls made before the SDK client exists and replays them on the UI thread
 * once init supplies the client. init stores the client, posts initSdk to the UI thread and then
 * starts draining. enqueue adds a task and also tries to drain. Draining runs one task per
 * UI-thread post and re-posts itself until the queue is empty, so tasks run in queue order. Before
 * init, tasks only accumulate.
 */
package com.vivo.unionsdk.client.loader.queue;

import android.content.Context;

import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class SdkInitQueue {

    private ISdkClient sdkClient;
    private ArrayBlockingQueue<ReflectiveCallTask> pendingTasks;

    public SdkInitQueue() {
        // Holds at most 100 waiting tasks.
        pendingTasks = new ArrayBlockingQueue<>(100);
    }

    public void init(final ISdkClient sdkClient, final Context context, final String appName, final Map<String, String> configs, final SdkInitCallback sdkCallback, final InitCallback userCallback) {
        // The client must be stored before draining starts, because dispatchNext does nothing
        // while sdkClient is null.
        this.sdkClient = sdkClient;
        runInitOnUiThread(context, appName, configs, sdkCallback, userCallback);
        dispatchNext();
    }

    private void runInitOnUiThread(final Context context, final String appName, final Map<String, String> configs, final SdkInitCallback sdkCallback, final InitCallback userCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(StringDecoder.decode(new byte[0], 184), StringDecryptor.decrypt2(new byte[0], 8));
                    sdkClient.initSdk(context, appName, configs, sdkCallback, userCallback);
                } catch (Throwable throwable) {
                    LOG.e(StringDecoder.decode(new byte[0], 14), StringDecoder.decode(new byte[0], 148));
                    // A failed initSdk goes to the crash handler, but the queued tasks are still
                    // dispatched afterwards.
                    SdkManager.getInstance().getCrashHandler().onCrash(throwable);
                }
            }
        });
    }

    public void enqueue(ReflectiveCallTask callTask) {
        // offer never blocks. With 100 tasks already waiting it returns false, and because that
        // result is ignored the task is dropped.
        pendingTasks.offer(callTask);
        dispatchNext();
    }

    private void dispatchNext() {
        LOG.d(StringDecoder.decode(new byte[0], 90), StringDecryptor.decrypt2(new byte[0], 47));
        // Called before init, this does nothing, and queued tasks wait until init calls it.
        if (!pendingTasks.isEmpty() && null != sdkClient) { // 如果有任务需要执行，并且sdkClient已设置
            LOG.d(StringDecryptor.decrypt2(new byte[0], 108), StringDecryptor.decrypt2(new byte[0], 79));
            ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override
                public void doTask() {
                    // Emptiness is checked again on the UI thread because another drain chain, one
                    // per enqueue call, may have emptied the queue since this post was scheduled.
                    if (!pendingTasks.isEmpty()) {
                        // ReflectiveCallTask.invoke()内部已捕获异常
                        ReflectiveCallTask task = pendingTasks.poll();
                        task.invoke(sdkClient);
                    }
                    // Re-posting after each task keeps one task per UI-thread message until the
                    // queue is empty.
                    dispatchNext(); // 继续消费下一个任务
                }
            });
        }
    }
}
