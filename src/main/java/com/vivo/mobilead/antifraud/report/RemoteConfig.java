package com.vivo.mobilead.antifraud.report;

/** The anti-fraud settings its server sends: whether to collect optional info, how often to wait for the environment. */
public class RemoteConfig {
    public boolean collectOptional = true;
    public int retryTimes;

    public boolean collectOptional() { return collectOptional; }

    public int getRetryTimes() { return retryTimes; }
}
