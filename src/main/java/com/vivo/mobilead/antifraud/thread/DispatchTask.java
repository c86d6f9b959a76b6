package com.vivo.mobilead.antifraud.thread;

/** A Runnable that submit() posts to a ThreadDispatcher thread, at the front or after a delay. */
public abstract class DispatchTask implements Runnable {
    public final boolean enabled;
    public final int type;
    public final boolean atFirst;
    public final long delayMillis;
    public final boolean removeSame;

    public DispatchTask(boolean enabled, int type) {
        this(enabled, type, false, 0L, false);
    }

    public DispatchTask(boolean enabled, int type, boolean atFirst, long delayMillis, boolean removeSame) {
        this.enabled = enabled;
        this.type = type;
        this.atFirst = atFirst;
        this.delayMillis = delayMillis;
        this.removeSame = removeSame;
    }

    public void submit() {
        ThreadDispatcher.getInstance().postTask(this, type, atFirst, delayMillis, removeSame);
    }
}
