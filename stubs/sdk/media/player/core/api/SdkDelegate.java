/*
 * Stand-in for the outside video player SDK's player view (sdk.media.player.core.api.SdkDelegate). The SDK is not
 * served, so there is no player: the view is empty and a preload answers its listener with an error.
 */
package sdk.media.player.core.api;

import android.content.Context;
import android.widget.FrameLayout;

import sdk.media.player.error.api.ErrorInfo;

public class SdkDelegate extends FrameLayout {
    private PlayerListener listener;

    public SdkDelegate(Context context) {
        super(context);
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void preload() {
        if (listener != null) {
            listener.onVideoError(this, new ErrorInfo(-1, "no video player"));
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
