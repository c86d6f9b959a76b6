/*
 * Retries pending work once the network returns. Each broadcast is logged. The first broadcast
 * that arrives while NetworkUtils reports a network type other than 0 sets retried. It then stops
 * ErrorManager's listening and asks it to retry the pending items.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.ErrorManager;
import com.vivo.mobilead.manager.GlobalContextHolder;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class RetryReceiver extends BroadcastReceiver {
    /**
     * Kept per receiver instance; once true, later broadcasts only log a warning, so the retry
     * runs at most once per instance.
     */
    private boolean retried = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 97));
        if (this.retried) {
            LogUtil.warn(StringDecoder.decode(new byte[]{}, 170), StringDecryptor.decode(new byte[]{}, 245));
        } else if (NetworkUtils.getNetworkType(GlobalContextHolder.getInstance().getContext()) != 0) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 21), StringDecryptor.decode(new byte[]{}, 189));
            this.retried = true;
            ErrorManager.getInstance().stopListening();
            ErrorManager.getInstance().retryPending();
        }
    }
}
