package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Stand-in for the crash monitor of vivo's downloadable client plugin, which is not here: it logs what it is
 * handed and reports to no server.
 */
public class StabilityMonitor {
    private static final StabilityMonitor INSTANCE = new StabilityMonitor();

    public static StabilityMonitor getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
    }

    public void report(Throwable throwable, boolean fatal) {
        LOG.e("StabilityMonitor", "fatal=" + fatal, throwable);
    }

    public void reportException(Throwable exception, boolean handled) {
        report(exception, false);
    }

    public void recordError(Throwable throwable, boolean fatal) {
        report(throwable, fatal);
    }
}
