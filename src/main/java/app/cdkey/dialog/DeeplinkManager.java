/*
 * Lazily creates one shared instance that forwards deeplink work to the handler held in
 * AdClickHandler.deeplinkHandler. handleDeeplink hands the link to that handler and then asks it
 * to wait for a result for this instance's timeout, which starts at 100. notifyResult forwards a
 * success flag and URL to the same handler. With no handler set, handleDeeplink only logs an error
 * and notifyResult does nothing.
 */
package app.cdkey.dialog;

import android.content.Context;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import sdk.app.platform.common.interaction.AdClickHandler;
import sdk.app.platform.common.interaction.callback.DeeplinkCallback;
import app.asset.crypto.AppLogger;

/**
 * Deeplink 管理器。
 */
public class DeeplinkManager {

    public static DeeplinkManager sInstance;
    /**
     * Passed unchanged to waitForResult; the handler decides what unit the value is in.
     */
    public int timeout;
    public String deeplinkUrl;

    public DeeplinkManager() {
        StringDecryptor.decrypt(new byte[]{}, 179);
        timeout = 100;
        deeplinkUrl = null;
    }

    public static DeeplinkManager getInstance() {
        if (sInstance == null) {
            sInstance = new DeeplinkManager();
        }
        return sInstance;
    }

    public interface DeeplinkListener {
    }

    public void setListener(DeeplinkListener listener) {
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void notifyResult(boolean success, String deeplinkUrl) {
        if (AdClickHandler.deeplinkHandler != null) {
            AdClickHandler.deeplinkHandler.notifyResult(success, deeplinkUrl);
        }
    }

    /**
     * deeplink 处理
     */
    public void handleDeeplink(Context context, String deeplink) {
        if (AdClickHandler.deeplinkHandler != null) {
            AdClickHandler.deeplinkHandler.handleDeeplink(context, deeplink);
            // The wait starts only after the link has been handed to the handler, so the handler
            // has the link when the timeout begins.
            AdClickHandler.deeplinkHandler.waitForResult(this.timeout, new DeeplinkCallback() {
            });
        } else {
            AppLogger.error(StringDecoder.decode(new byte[]{}, 214),
                    StringDecryptor.decrypt(new byte[]{}, 104));
        }
    }
}
