package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.LogUtil;

/** A Runnable whose failure is logged instead of killing its thread. */
public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            LogUtil.error(getClass().getSimpleName(), String.valueOf(t), t);
        }
    }

    public abstract void safelyRun();
}
