/*
 * Process-wide holder of channel parameters that loads them once, caches them in IdStorage and
 * queries their status for waiting listeners. init restores the cached parameters or starts
 * ChannelLoader, whose answer arrives in onReadResult. onReadResult saves the answer, forwards it
 * to the server unless a dynamic client is registered, and runs a status query if listeners wait.
 * addCallback queues a listener and, once a result is ready, either delivers directly or triggers
 * a query. Delivery runs on the main thread and empties the queue, and init must come first
 * because the request paths use context.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.IdStorage;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientRegistry;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ChannelInfoManager implements ChannelInfoCallback {
    /**
     * Set once parameters are known, either restored in init or delivered to onReadResult. While
     * it is true, further onReadResult calls are ignored.
     */
    private AtomicBoolean resultReady = new AtomicBoolean(false);
    /**
     * Guards loadChannelInfo against starting a second network read.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Status from the last query, where status 0 maps to 2, status 1 maps to 1, and any other
     * status maps to 0. init also restores it from IdStorage.
     */
    private int channelState = 0;
    private String pendingResult = null;
    private Context context;
    private Handler mainHandler;
    private List<ChannelInfoCallback> callbacks;
    private String channelParams;

    private ChannelInfoManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        callbacks = new Vector();
    }

    public static ChannelInfoManager getInstance() {
        return ChannelInfoManager.InstanceHolder.getInstance();
    }

    public String getChannelParams() {
        return channelParams;
    }

    /**
     * Does nothing when parameters are already known, before init sets a context, or while a read
     * is in flight. Otherwise it clears resultReady so the NetChannelReader answer, which comes
     * back through onReadResult, is accepted.
     */
    public void loadChannelInfo() {
        if (!TextUtils.isEmpty(channelParams)) {
        } else if (context == null) {
        } else if (requesting.get()) {
        } else {
            resultReady.set(false);
            requesting.set(true);
            NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
        }
    }

    /**
     * Empty parameters skip the query and deliver null, which notifyCallbacks turns into an empty
     * string unless channelState is 1.
     */
    private void requestChannelInfo() {
        if (TextUtils.isEmpty(channelParams)) {
            notifyCallbacks((String)null);
        } else {
            StatusRequest.requestStatus(context.getPackageName(), channelParams, new ResultCallback() {
                @Override
                public void onResult(int status, String result) {
                    // Status 1 is also persisted through IdStorage. An unexpected status resets
                    // the state to 0 and reports an event carrying the status code.
                    switch(status) {
                        case 0:
                            channelState = 2;
                            break;
                        case 1:
                            channelState = 1;
                            IdStorage.getInstance(context).setStatus(1);
                            break;
                        default:
                            channelState = 0;
                            ReportUtils.postEvent(context, StringDecoder.decode(new byte[0], 8), new String[]{String.valueOf(status)});
                    }

                    notifyCallbacks(result);
                }
            });
        }
    }

    /**
     * Stores the application context rather than c itself. With cached parameters the result is
     * marked ready and the saved state restored without starting a read.
     */
    public void init(Context c) {
        context = c.getApplicationContext();
        channelParams = IdStorage.getInstance(context).getChannelParams();
        if (TextUtils.isEmpty(channelParams)) {
            ChannelLoader.readChannel(context, this);
        } else {
            LOG.d(StringDecryptor.decrypt2(new byte[0], 174), StringDecoder.decode(new byte[0], 234));
            resultReady.set(true);
            channelState = IdStorage.getInstance(context).getChannelState();
        }

    }

    public void addCallback(ChannelInfoCallback callback) {
        // The listener is queued first so that the delivery triggered below includes it. Before
        // any result, it simply waits for onReadResult.
        callbacks.add(callback);
        if (resultReady.get()) {
            if (channelState == 1) {
                // notifyCallbacks replaces the details with channelParams whenever the state is 1,
                // so no query is needed here.
                notifyCallbacks(pendingResult);
            } else {
                requestChannelInfo();
            }
        } else {
            LOG.d(StringDecryptor.decrypt2(new byte[0], 244), StringDecoder.decode(new byte[0], 61));
        }

    }

    /**
     * Only the first answer after resultReady was cleared is taken. It is stored and saved even
     * when empty, and the query runs only when listeners are waiting.
     */
    @Override
    public void onReadResult(String param) {
        LOG.d(StringDecryptor.decrypt2(new byte[0], 196), StringDecoder.decode(new byte[0], 131) + callbacks.size());
        if (resultReady.get()) {
            LOG.d(StringDecoder.decode(new byte[0], 205), StringDecryptor.decrypt2(new byte[0], 163));
        } else {
            resultReady.set(true);
            channelParams = param;
            IdStorage.getInstance(context).saveChannelParams(param);
            sendChannelInfo();
            if (callbacks.size() > 0) {
                requestChannelInfo();
            }

        }
    }

    private void sendChannelInfo() {
        // Skipped for empty parameters or when DynamicClientRegistry reports a registered client.
        if (!TextUtils.isEmpty(channelParams) && !DynamicClientRegistry.getInstance().isRegistered()) {
            SendChannelInfoCommand cmd = new SendChannelInfoCommand();
            cmd.setParams(channelParams);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            LOG.d(StringDecryptor.decrypt2(new byte[0], 36), StringDecoder.decode(new byte[0], 143) + channelParams);
        }

    }

    /**
     * Posting to the main looper makes delivery asynchronous even on the main thread. channelState
     * and the queue are read when the runnable runs, not when it is posted.
     */
    private void notifyCallbacks(final String result) {
        if (callbacks.size() == 0) {
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String details = result == null ? "" : result;
                    // If the state is 1, the stored parameters override the text, so a query
                    // answering status 1 delivers channelParams rather than its own result string.
                    if (channelState == 1) {
                        details = channelParams;
                    }

                    for(int i = 0; i < callbacks.size(); ++i) {
                        ((ChannelInfoCallback)callbacks.get(i)).onReadResult(details);
                    }

                    // Clearing after the loop means each queued listener is answered by this one
                    // delivery and must be added again to hear from a later query.
                    callbacks.clear();
                    LOG.d(StringDecryptor.decrypt2(new byte[0], 16), StringDecoder.decode(new byte[0], 203) + details);
                }
            });
        }
    }

    /**
     * Receives the status code and result text from StatusRequest, which requestChannelInfo maps
     * to channel states.
     */
    public interface ResultCallback {
        void onResult(int status, String result);
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which the JVM does once and
     * thread-safely, so getInstance needs no locking.
     */
    public static class InstanceHolder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return INSTANCE;
        }
    }
}
