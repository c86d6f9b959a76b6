/*
 * Stand-in for the outside video player SDK's listener (sdk.media.player.core.api.PlayerListener), with the
 * callbacks NativeExpressVideoView implements.
 */
package sdk.media.player.core.api;

import sdk.media.player.error.api.ErrorInfo;

public interface PlayerListener {
    void onVideoInit(SdkDelegate player);

    void onVideoCached(SdkDelegate player);

    void onVideoReady(SdkDelegate player, long duration);

    void onVideoError(SdkDelegate player, ErrorInfo error);

    void onVideoStart(SdkDelegate player);

    void onVideoPageOpen(SdkDelegate player);

    void onVideoPageClose(SdkDelegate player);

    void onVideoComplete(SdkDelegate player);

    void onVideoPause(SdkDelegate player);

    void onVideoLoading(SdkDelegate player);
}
