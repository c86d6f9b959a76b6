/*
 * Takes the client that ClientLoader hands back and wires it into the SdkManager singleton state.
 * It stores the loaded client and the loader's remote client, then records and reports how long
 * loading took. Last, it posts to the UI thread the SdkInitQueue init call, using the manager's
 * extra params and the config's init callback. A FinishCallback built here times the rest of the
 * init and reports its end to the registered callback.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.strings.StringDecoder;

public class ClientLoadHandler implements ClientLoader.ClientLoadCallback {
    public final String appKey;
    public final Context context;
    public final ClientLoader loader;
    public final VivoConfigInfo info;
    public final long startTime;
    public final StabilityReporter.StabilityRecord stabilityRecord;
    public final SdkManager manager;

    public ClientLoadHandler(SdkManager manager, ClientLoader loader, StabilityReporter.StabilityRecord record, long startTime, Context context, String key, VivoConfigInfo info) {
        this.manager = manager;
        this.loader = loader;
        this.stabilityRecord = record;
        this.startTime = startTime;
        this.context = context;
        this.appKey = key;
        this.info = info;
    }

    @Override
    public void onClientReady(ISdkClient client, int appType) {
        String message = StringDecoder.decode(new byte[]{}, 79) + client.getClass().getClassLoader();
        LOG.d(StringDecoder.decode(new byte[]{}, 50), message);

        // After this, getCrashHandler and getClientClassLoader in SdkManager use the loaded client
        // instead of the proxy or SdkManager's own loader.
        SdkManager.setSdkClient(this.manager, client);
        SdkManager.setRemoteClient(this.manager, this.loader.getClient());
        // startTime is taken in SdkManager.initialize before requestClient, so this spans the
        // whole asynchronous load.
        this.stabilityRecord.loadDuration = System.currentTimeMillis() - this.startTime;

        // Taken before the report call, so the report's own time counts toward callbackDuration.
        long callbackStart = System.currentTimeMillis();
        StabilityReporter.report(this.context, appType, this.stabilityRecord);

        final FinishCallback finishCallback = new FinishCallback(this, callbackStart);

        Runnable initTask = new Runnable() {
            @Override
            public void run() {
                // The client and params are read from the manager when the task runs, so any
                // addParam calls made before then are included.
                SdkManager.getClientLoader(manager).init(
                        SdkManager.getSdkClient(manager),
                        context,
                        appKey,
                        SdkManager.getExtraParams(manager),
                        finishCallback,
                        info.getInitCallback());
            }
        };
        ThreadUtils.runOnUiThread(initTask);
    }
}
