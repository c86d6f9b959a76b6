package com.vivo.mobilead.unified.base.vaf.animation;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.video.MediaCallback;
import com.vivo.mobilead.video.VideoPlayer;

/**
 * A template's video, played by the SDK's VideoPlayer: it keeps the texts and links the template gives it,
 * whether it plays at once, its mute state and how long it has played.
 */
public class VafVideoView extends NativeViewBase {
    private final VideoPlayer player;
    private boolean autoPlay;
    private boolean muted;
    private boolean loaded;
    private String videoInfo;
    private String videoExtra;
    private long startedAt;
    private long playedDuration;

    public VafVideoView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        player = new VideoPlayer(context.forViewConstruction());
        __mNative = player;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setVideoExtra(String videoExtra) {
        this.videoExtra = videoExtra;
    }

    public void setControlVisible(boolean visible) {
        player.setOnTouchListenerIntercept(!visible);
    }

    public void setCoverVisible(boolean visible) {
        player.setNeedLooper(!visible);
    }

    public void setMediaCallback(MediaCallback callback) {
        player.setMediaCallback(callback);
    }

    public void load() {
        if (!loaded) {
            loaded = true;
            player.initViews();
        }
    }

    public void play() {
        if (autoPlay) {
            player.resume();
        }
    }

    public void notifyStarted() {
        startedAt = System.currentTimeMillis();
    }

    public void pause() {
        countPlayed();
        player.pause();
    }

    public void resume() {
        startedAt = System.currentTimeMillis();
        player.resume();
    }

    public void stop() {
        countPlayed();
        player.stop();
    }

    /** The player goes on from its own position: it has no seek. */
    public void seekTo(long position) {
    }

    public void showErrorState() {
        player.stop();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public long getLastPosition() {
        return player.getLastCurrentPosition();
    }

    public long getPlayedDuration() {
        return startedAt > 0 ? playedDuration + System.currentTimeMillis() - startedAt : playedDuration;
    }

    private void countPlayed() {
        if (startedAt > 0) {
            playedDuration += System.currentTimeMillis() - startedAt;
            startedAt = 0;
        }
    }
}
