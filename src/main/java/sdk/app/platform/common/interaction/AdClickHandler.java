package sdk.app.platform.common.interaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import sdk.app.platform.common.interaction.callback.DeeplinkCallback;

/**
 * Opens an ad's deeplink; deeplinkHandler is set by the ad layer that handles clicks.
 */
public class AdClickHandler {

    public static AdClickHandler deeplinkHandler;

    public boolean success;
    public String deeplinkUrl;
    public DeeplinkCallback callback;
    public int timeout;

    public void handleDeeplink(Context context, String deeplink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void notifyResult(boolean success, String deeplinkUrl) {
        this.success = success;
        this.deeplinkUrl = deeplinkUrl;
    }

    public void waitForResult(int timeout, DeeplinkCallback callback) {
        this.timeout = timeout;
        this.callback = callback;
    }
}
