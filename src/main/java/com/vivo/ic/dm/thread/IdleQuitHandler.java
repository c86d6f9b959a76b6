/*
 * Handler for a named background thread that tracks how far ahead its ordinary messages are
 * scheduled and, once none is due, asks ThreadManager to drop it. sendMessageAtTime records the
 * latest due time in deadline and cancels any pending quit message. After each message,
 * dispatchMessage re-arms a ten-second quit message, but only when deadline has passed.
 * handleMessage turns that quit message into removeHandler, which quits the looper.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * Handler that asks the {@link ThreadManager} to drop it (and quit its looper)
 * once it has been idle for {@link #IDLE_TIMEOUT_MS}.
 */
public class IdleQuitHandler extends Handler {
    private static final String TAG = null;
    private final static boolean DEBUG = true;
    private static final int IDLE_TIMEOUT_MS = 10 * 1000;
    private static final int QUIT_WHAT = -27;
    private final String name;
    /**
     * Set once the quit message is handled, so later dispatches never re-arm it.
     */
    private boolean quitting = false;
    // Latest uptime at which a non-quit message was scheduled.
    private long deadline = -1;

    public IdleQuitHandler(String name, Looper looper) {
        super(looper);
        this.name = name;
        log(StringDecoder.decode(new byte[]{}, 82));
    }

    private void scheduleQuit() {
        if (quitting) {
            return;
        }
        // Example: a message due at 6000 was sent, and another is dispatched at 2000. timeOut is
        // -4000, so nothing is armed until the 6000 message runs and arms a quit for 16000.
        // Nothing arms the timer before a first message is dispatched.
        long timeOut = SystemClock.uptimeMillis() - deadline;
        log(StringDecoder.decode(new byte[]{}, 148) + timeOut + StringDecoder.decode(new byte[]{}, 38));
        // Only arm the quit timer when no later message is pending.
        if (timeOut >= 0) {
            removeMessages(QUIT_WHAT);
            sendEmptyMessageDelayed(QUIT_WHAT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(StringDecryptor.decrypt2(new byte[]{}, 144) + msg.what);
        super.dispatchMessage(msg);
        scheduleQuit();
    }

    @Override
    public void handleMessage(Message msg) {
        log(StringDecoder.decode(new byte[]{}, 109) + msg.what);
        if (msg.what == QUIT_WHAT) {
            ThreadManager.getInstance().removeHandler(name);
            removeMessages(QUIT_WHAT);
            quitting = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(StringDecoder.decode(new byte[]{}, 33) + msg.what);
        // The quit message is itself sent through this method, so it is kept out of deadline; only
        // ordinary work pushes the idle point back.
        if (msg.what != QUIT_WHAT) {
            if (deadline < uptimeMillis) {
                deadline = uptimeMillis;
                removeMessages(QUIT_WHAT);
            }
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String msg) {
        String log = name + StringDecoder.decode(new byte[]{}, 107) + msg;
        VLog.d(StringDecoder.decode(new byte[]{}, 216), log);
    }
}
