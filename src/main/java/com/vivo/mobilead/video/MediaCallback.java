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

    void onVideoCompletion();

    void onVideoError(int code, int extra, String msg);
}
