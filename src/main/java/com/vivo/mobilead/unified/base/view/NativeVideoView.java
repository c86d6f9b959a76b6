package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.video.MediaCallback;
import com.vivo.mobilead.video.VideoPlayer;

/** A native video ad's player: the core's player, answering the public MediaListener. */
public class NativeVideoView extends VideoPlayer {

    public NativeVideoView(Context context) {
        super(context);
    }

    /** Plays the ad; the player keeps no source, scene or audio focus of its own. */
    public void bindAd(AdModel model, String sourceAppend, String scene, Boolean audioFocus) {
        bindAd(model);
    }

    public void setMediaListener(final MediaListener listener) {
        setMediaCallback(listener == null ? null : new MediaCallback() {
            @Override
            public void onVideoPrepared() {
                listener.onVideoCached();
            }

            @Override
            public void onVideoStart() {
                listener.onVideoStart();
            }

            @Override
            public void onVideoPause() {
                listener.onVideoPause();
            }

            @Override
            public void onVideoResume() {
                listener.onVideoPlay();
            }

            @Override
            public void onVideoProgress(long position, long duration) {
            }

            @Override
            public void onVideoCompletion() {
                listener.onVideoCompletion();
            }

            @Override
            public void onVideoError(int code, int extra, String msg) {
                listener.onVideoError(new VivoAdError(code, msg));
            }
        });
    }

    public void release() {
        stop();
    }
}
