package com.vivo.mobilead.antifraud.report.failure;

import app.asset.crypto.AppLogger;

/** Keeps the last id request that failed for good (its body and endpoint). */
public class FailureReporter {
    private static final FailureReporter INSTANCE = new FailureReporter();
    public String lastBody;
    public String lastEndpoint;

    public static FailureReporter getInstance() {
        return INSTANCE;
    }

    public void report(String body, String endpoint) {
        lastBody = body;
        lastEndpoint = endpoint;
        AppLogger.debugLog("FailureReporter", "id request failed: " + endpoint);
    }
}
