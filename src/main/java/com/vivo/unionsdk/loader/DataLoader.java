package com.vivo.unionsdk.loader;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

// Runs each request as an HttpDataTask on a worker thread; method 0 posts the params, 1 gets
public class DataLoader {

    public static void load(String url, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        HashMap<String, String> copy = params == null ? null : new HashMap<>(params);
        ThreadUtils.runOnWorkerThread(new HttpDataTask(copy, 0, url, callback, parser));
    }

    public static void load(String url, int method, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpDataTask(params, method, url, callback, parser));
    }
}
