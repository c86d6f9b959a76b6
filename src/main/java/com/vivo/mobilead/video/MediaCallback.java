package com.vivo.mobilead.video;

public interface MediaCallback {
    void onVideoPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoProgress(long position, long duration);

    default void onVideoStop() {
    }

    default void onBufferUpdate(int percent) {
    }

    /** The network came back (a state other than 0) while the video was held. */
    default void onStateChanged(int state) {
    }

    default void onVideoExit() {
    }

    void onVideoCompletion();

    void onVideoError(int code, int extra, String msg);
}
