package com.vivo.mobilead.antifraud.env;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

/** Whether the anti-fraud part's environment (its application context) is set up. */
public class EnvState {
    public static boolean isReady() {
        return AppContextHolder.context != null;
    }
}
