package com.vivo.mobilead.util.image.loader;

import com.vivo.mobilead.util.thread.SafeRunnable;

/** Forgets the finished load of a task's path. */
public class RemoveTaskRunnable extends SafeRunnable {
    private final LoadTask task;

    public RemoveTaskRunnable(LoadTask task) {
        this.task = task;
    }

    @Override
    public void safelyRun() {
        ImageLoader.getTasks().remove(task.path);
    }
}
