/*
 * Shows an injected video player inside a native express ad container and relays the player's
 * playback events to the mediaListener field. The constructor adds the player as a child view,
 * registers the player listener, and may start a preload depending on the network type. Each
 * forwarded callback reads mediaListener when it fires, so a listener set after construction still
 * gets later events. On start, a tracking event is also reported with the ad's identifiers and
 * bidding flag. destroy releases the player.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.AdTrackReporter;

import app.strings.StringDecoder;
import sdk.media.player.error.api.ErrorInfo;
import sdk.media.player.core.api.SdkDelegate;
import sdk.media.player.core.api.PlayerListener;

public class NativeExpressVideoView extends VivoNativeExpressView {
    private SdkDelegate videoPlayer;
    private String adId;
    private String requestId;
    private String sourceId;
    private boolean bidding;

    /**
     * Only error, start, complete and pause are passed on; init, cached, ready, page open/close
     * and loading events are received and dropped.
     */
    private PlayerListener videoListener = new PlayerListener() {
        @Override
        public void onVideoInit(SdkDelegate player) {

        }

        @Override
        public void onVideoCached(SdkDelegate player) {

        }

        @Override
        public void onVideoReady(SdkDelegate player, long duration) {

        }

        @Override
        public void onVideoError(SdkDelegate player, ErrorInfo error) {
            // The field is copied into a local once so the null check and the call use the same
            // reference even if the field is reassigned in between.
            MediaListener listener = mediaListener;
            if (listener != null) {
                // Used when the player gives a null error, so the listener still gets an error
                // object with code -1 and an empty message.
                VivoAdError e = new VivoAdError(-1, "");
                if (error != null) {
                    e = new VivoAdError(error.getCode(), error.getMessage());
                }
                listener.onVideoError(e);
            }
        }

        @Override
        public void onVideoStart(SdkDelegate player) {
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoStart();
            }
            // Runs whether or not a listener is set, so a start is tracked even with no media
            // listener.
            AdTrackReporter.report(StringDecoder.decode(new byte[]{13}, 57), String.valueOf(com.vivo.mobilead.model.Constants.AdType.NATIVE_EXPRESS), adId, requestId, sourceId, 1, bidding);
        }

        @Override
        public void onVideoPageOpen(SdkDelegate player) {

        }

        @Override
        public void onVideoPageClose(SdkDelegate player) {

        }

        @Override
        public void onVideoComplete(SdkDelegate player) {
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoPause(SdkDelegate player) {
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoPause();
            }
        }

        @Override
        public void onVideoLoading(SdkDelegate player) {

        }
    };

    public NativeExpressVideoView(Context context, SdkDelegate videoPlayer, String adId, String requestId, String sourceId, IBidding bidding) {
        super(context, null, bidding);
        this.videoPlayer = videoPlayer;
        this.adId = adId;
        this.requestId = requestId;
        this.sourceId = sourceId;
        // The flag records only whether an IBidding object was passed; the object itself is handed
        // to the superclass.
        if (bidding != null) {
            this.bidding = true;
        } else {
            this.bidding = false;
        }

        // With a null player the view stays empty and gets no listener or preload.
        if (videoPlayer != null) {
            setBackgroundColor(Color.WHITE);
            addView(videoPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // Registered before preload, so any callback the player fires during preloading
            // reaches this listener.
            videoPlayer.setPlayerListener(videoListener);
            // Preload only when the network type reported is 100
            if (NetworkUtils.getNetworkType(context) == 100) {
                videoPlayer.preload();
            }
        }
    }

    @Override
    public void destroy() {
        // With no player this does nothing.
        if (videoPlayer != null) {
            videoPlayer.destroy();
        }
    }

}
