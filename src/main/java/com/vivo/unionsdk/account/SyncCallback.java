package com.vivo.unionsdk.account;

public interface SyncCallback {
    void onSyncFinished();
}
