/*
 * Runs tasks on one of three thread pools owned by a single shared executor, and runs plain
 * runnables after an optional delay. execute sends every task to the cached pool. postDelayed
 * wraps a runnable in a Task that sleeps on its pool thread before running it.
 */
package app.log.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.asset.crypto.AppLogger;
import app.strings.StringDecoder;

public class TaskExecutor {
    public static final class TaskExecutorHolder {
        public static final TaskExecutor INSTANCE = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return INSTANCE;
        }
    }

    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public TaskExecutor() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static TaskExecutor getInstance() {
        return TaskExecutorHolder.getInstance();
    }

    public void execute(Task task) {
        executeByPriority(task, 2);
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void postDelayed(final Runnable runnable, final long delay) {
        if (runnable != null) {
            Task task = new Task() {
                @Override
                public void doWork() {
                    try {
                        // The delay is spent sleeping on a cached-pool thread, so each pending
                        // delayed post holds a thread. If the sleep is interrupted, the stack
                        // trace is printed and the runnable runs early.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String message = StringDecoder.decode(new byte[]{},229) + this.getPriority();
                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{},123), message);
                    runnable.run();
                }
            };
            // Sets the priority to whole seconds since the epoch, so 5999 ms becomes 5. It only
            // appears in the log message and does not choose a pool.
            task.setPriority(new Long(System.currentTimeMillis() / 1000).intValue());
            execute(task);
        }
    }

    public void executeByPriority(Task task, int priority) {
        ExecutorService executorService = null;
        switch (priority) {
            case 1:
                executorService = singlePool;
                break;
            case 2:
                executorService = cachedPool;
                break;
            case 3:
                executorService = fixedPool;
                break;
            // Any other priority value drops the task without running it.
            default:
                return;
        }
        executorService.execute(task);
    }
}
