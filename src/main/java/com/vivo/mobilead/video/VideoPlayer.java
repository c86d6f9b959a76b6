/*
 * Shows an ad's static image as a timed video. bindAd loads the first image URL into a full-size
 * AdClickView, and on success starts playback and a one-second scheduled timer. Each tick posts to
 * the main thread, which reports the position to MediaCallback and adds 1000 ms, until the
 * position equals the ad's duration in milliseconds. At that point onCompletion reports the play
 * through AdTrackReporter and stops. The state field tracks preparing, playing, paused, resumed,
 * completed and stopped. pause, resume and startPlayback post their changes to the main looper.
 */
package com.vivo.mobilead.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ImageInfo;
import com.vivo.ad.view.AdClickView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.util.AdTrackReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.BitmapLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class VideoPlayer extends BaseVideoView {
    /**
     * Takes the simple name of MediaVideoView, not of this class, so reset's error log appears
     * under that name.
     */
    private static final String TAG = MediaVideoView.class.getSimpleName();
    private ScheduledExecutorService scheduler;
    private long lastPosition;
    /**
     * Y coordinate saved on ACTION_DOWN and compared with the ACTION_UP position to measure
     * vertical travel.
     */
    private float touchY;

    /**
     * Transitions seen here: PREPARING is the initial value, PLAYING comes from startPlayback,
     * PAUSED from pause, BACK_PLAYING from resume, COMPLETED from onCompletion and STOP from
     * reset.
     */
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_BACK_PLAYING = 6;
    private static final int STATE_COMPLETED = 10;
    private static final int STATE_STOP = 11;

    private int state = STATE_PREPARING;
    private AdModel adModel;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdClickView adWidget;
    private MediaCallback mediaCallback;
    /**
     * Records whether playback was running when window focus was lost, so that regaining focus
     * resumes only in that case.
     */
    private boolean resumeOnFocus = true;
    /**
     * Simulated progress in milliseconds. It grows by 1000 per tick on the main thread, and pause
     * and stop leave it unchanged.
     */
    private int position;
    private AdStatsReporter reporter;
    private int durationSeconds = 15;
    /**
     * Set in bindAd to the ad's seconds times 1000. The timer completes playback when position
     * equals this exactly.
     */
    private int durationMs;
    private int totalDurationMs;

    public VideoPlayer(Context context) {
        super(context);
        VideoConstant.PlayerType type = VideoConstant.PlayerType.EXO;
    }

    @Override
    public void setNeedLooper(boolean needLooper) {

    }

    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upY = event.getY();
                        if (intercept) {
                            return false;
                        }
                        // Consumes the up event only when intercept is false and the finger moved
                        // more than 5 dp vertically. Every other case returns false.
                        if (Math.abs(upY - touchY) > DensityUtils.dip2px(getContext(), 5)) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public int getDuration() {
        // With an ad detail, caches its seconds and returns milliseconds, for example 15 gives
        // 15000. Without one, returns the stored durationSeconds as is, which is 15 by default.
        if (adModel != null && adModel.getAdDetail() != null) {
            durationSeconds = adModel.getAdDetail().getDurationSeconds();
            return durationSeconds * 1000;
        } else {
            return durationSeconds;
        }
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING || state == STATE_BACK_PLAYING;
    }

    /**
     * reporter is created in initViews, so initViews must run before completion. The play is
     * reported with status 1, and stop() then halts the timer and resets.
     */
    public void onCompletion() {
        state = STATE_COMPLETED;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        reporter.playStatus = 1;
        AdTrackReporter.reportVideoPlay(reporter.adInfo, reporter.source, reporter.scene,
                reporter.mediaType, 1, reporter.playTime, reporter.totalTime, reporter.reportType,
                null, reporter.extra);
        stop();
    }

    public void startPlayback() {
        // Posted to the main looper because it touches loadingView and keep-screen-on. Any
        // exception is logged rather than propagated.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    state = STATE_PLAYING;
                    loadingView.setVisibility(View.GONE);
                    setKeepScreenOn(true);
                    // When bindAd calls startProgressTimer directly after this post is queued, the
                    // timer already exists by the time this runs, so this call returns early.
                    startProgressTimer();
                } catch (Exception ex) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 81), "" + ex.getMessage());
                }
            }
        });
    }


    public void startProgressTimer() {
        // Makes the method idempotent: a second call while a scheduler exists starts no second
        // timer.
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Advances the displayed position by one second per tick until the configured duration is reached
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Does not return after stop(), so the position check below still runs in this
                // tick.
                if (scheduler == null || scheduler.isShutdown()) {
                    stop();
                }
                // Worked case: with durationMs 3000, ticks read 0, 1000 and 2000 and report
                // progress, and the fourth tick reads 3000 and completes. With durationMs 0, the
                // first tick completes at once.
                if (position == durationMs) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onCompletion();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                } else {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mediaCallback != null) {
                                mediaCallback.onVideoProgress(position, getDuration());
                                // position advances only when a callback is set, so without one
                                // the equality check never becomes true.
                                position += 1000;
                            }
                        }
                    });
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stopProgressTimer() {
        try {
            if (scheduler != null) {
                // shutdownNow followed by clearing the field lets a later startProgressTimer
                // create a fresh executor. Errors during shutdown are ignored.
                scheduler.shutdownNow();
                scheduler = null;
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (resumeOnFocus) {
                resume();
            }
        } else {
            // isPlaying is read right away, while the pause itself is posted, so the recorded flag
            // reflects the state before pausing.
            resumeOnFocus = isPlaying();
            pause();
        }
    }

    @Override
    public void setMediaCallback(MediaCallback mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Pausing from any other state, such as PREPARING or STOP, does nothing.
                    // Stopping the timer freezes position for a later resume.
                    if (state == STATE_PLAYING || state == STATE_BACK_PLAYING) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        loadingView.setVisibility(View.GONE);
                        state = STATE_PAUSED;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception ex) {
                    LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 174), "" + ex.getMessage());
                }
            }
        });
    }

    @Override
    public void stop() {
        // Order matters: the timer is halted before reset marks the state STOP, so no further
        // ticks post progress.
        lastPosition = 0;
        stopProgressTimer();
        reset();
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only a paused player resumes. The new state is BACK_PLAYING, and the
                    // restarted timer continues from the frozen position.
                    if (state == STATE_PAUSED) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        loadingView.setVisibility(View.GONE);
                        state = STATE_BACK_PLAYING;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception ex) {
                    LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 39), "" + ex.getMessage());
                }
            }
        });
    }

    @Override
    public void initViews() {
        adWidget = new AdClickView(getContext());
        adWidget.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Clicks on the overlay widget are forwarded as clicks on this view, so listeners set on
        // the player receive them.
        adWidget.setOnADWidgetClickListener(new AdClickCallback() {
            @Override
            public void onAdClick(View v, AdClickInfo clickInfo) {
                performClick();
            }
        });
        addView(adWidget);
        setBackgroundColor(Color.BLACK);
        // Must exist before onCompletion, which reads and writes its fields.
        reporter = new AdStatsReporter();
        setupViews();
    }

    @Override
    public void bindAd(AdModel model) {
        adModel = model;
        String imgUrl = "";
        // model must be non-null here. Only the first image URL is used.
        ImageInfo imageInfo = model.getImageInfo();
        if (imageInfo != null && imageInfo.getUrls() != null && imageInfo.getUrls().size() > 0) {
            imgUrl = imageInfo.getUrls().get(0);
        }

        // With no usable URL nothing is loaded, so nothing here starts playback or the timer.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().loadPathWithCallback(imgUrl, new BitmapLoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    adWidget.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPrepared();
                    }
                    startPlayback();
                    startProgressTimer();
                }

                @Override
                public void onFail(VivoAdError error) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 61),
                            StringDecoder.decode(new byte[]{}, 242) + error.getErrorMsg());
                    if (mediaCallback != null) {
                        // Reports the failure to the callback with the fixed code 40214 and an
                        // extra value of 0.
                        mediaCallback.onVideoError(40214, 0, error.getErrorMsg());
                    }
                }
            });
        }

        AdDetail detail = model.getAdDetail();
        if (detail != null) {
            durationMs = detail.getDurationSeconds() * 1000;
            totalDurationMs = detail.getTotalDuration();
            // Raises the total to at least the play length. For example, 15 seconds and a total of
            // 10000 give 15000.
            if (totalDurationMs < durationMs) {
                totalDurationMs = durationMs;
            }
        }
    }

    private void reset() {
        try {
            // The state changes at once on the calling thread, while the view updates are posted
            // because stop() can run on the timer thread.
            state = STATE_STOP;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    loadingView.setVisibility(View.GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            LogUtil.error(TAG, "" + e.getMessage());
        }
    }
}
