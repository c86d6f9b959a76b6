package com.vivo.unionsdk.loader;

public interface DataLoadCallback {
    void onDataLoadSucceeded(DataResult result);

    void onDataLoadFailed(LoadError error);
}
