package com.vivo.mobilead.util.image.loader;

import com.vivo.mobilead.util.thread.SafeRunnable;

/** Joins a task's callback to the load already running for its path. */
public class AddCallbackRunnable extends SafeRunnable {
    private final LoadTask task;

    public AddCallbackRunnable(LoadTask task) {
        this.task = task;
    }

    @Override
    public void safelyRun() {
        ResourceLoadTask running = (ResourceLoadTask) ImageLoader.getTasks().get(task.path);
        if (running != null) {
            running.addCallback(task.callback);
        }
    }
}
