package com.vivo.mobilead.antifraud.report.settings;

import android.util.SparseIntArray;

/** Report settings the id server hands back, by type. */
public class ReportSettings {
    private static final ReportSettings INSTANCE = new ReportSettings();
    public final SparseIntArray values = new SparseIntArray();

    public static ReportSettings getInstance() {
        return INSTANCE;
    }

    public synchronized void update(int type, int value) {
        values.put(type, value);
    }
}
