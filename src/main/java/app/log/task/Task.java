/*
 * Runnable base class that wraps the subclass's doWork with optional start and end callbacks to a
 * listener. If doWork throws, onTaskEnd is not called.
 */
package app.log.task;

public abstract class Task implements Runnable {
    public int priority;
    public TaskListener listener;

    public Task() {
        this.priority = 0;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onTaskStart(this);
        }
        doWork();
        if (listener != null) {
            listener.onTaskEnd(this);
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public abstract void doWork();
}
