package com.vivo.unionsdk.loader;

import java.io.InputStream;

// A load whose answer is the raw stream (a download), not parsed data
public interface DataLoadCallback2 extends DataLoadCallback {
    void onDataLoaded(InputStream in);

    @Override
    default void onDataLoadSucceeded(DataResult result) {
    }
}
