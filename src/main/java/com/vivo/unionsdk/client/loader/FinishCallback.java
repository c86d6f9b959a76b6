/*
 * Marks the end of SdkInitQueue initialization. It forwards the finish signal to the SdkManager's
 * init callback, if setInitCallback has set one. It then stores, in the shared stability record,
 * the time elapsed since callbackStart, and logs that record.
 */
package com.vivo.unionsdk.client.loader;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

import app.strings.StringDecoder;

public class FinishCallback implements SdkInitCallback {

    public final ClientLoadHandler handler;
    public final long callbackStart;

    public FinishCallback(ClientLoadHandler outerInstance, long callbackStart) {
        this.handler = outerInstance;
        this.callbackStart = callbackStart;
    }

    @Override
    public void onInitFinished() {
        if (SdkManager.getInitCallback(this.handler.manager) != null) {
            SdkManager.getInitCallback(this.handler.manager).onInitFinished();
        }
        // callbackStart was taken just before the stability report in ClientLoadHandler, so this
        // covers the report, the UI-thread post and the queue init.
        this.handler.stabilityRecord.callbackDuration = System.currentTimeMillis() - this.callbackStart;
        String msg = StringDecoder.decode(new byte[]{}, 49) + this.handler.stabilityRecord;
        LOG.d(StringDecoder.decode(new byte[]{}, 42), msg);
    }
}
