/*
 * Plays a queue of timed float-layer overlays for each position, taken from the ad model's map of
 * positions to lists of ConfigInfo. bindAd supplies the map and callbacks, and startPolling
 * schedules a PollTask once per second on one thread. obtainLayerView is the per-tick step. It
 * takes the head entry of the position's list and drops entries that are invalid or whose image is
 * not cached. Once an entry's start time is reached, it builds a FloatLayerMotion, hides the
 * anchor and returns the layer view. When the end time passes or the motion finishes, the head is
 * removed and the layer state is reset. The flags layerReady, playing and paused, plus configInfo,
 * are shared by the tick, the motion callbacks and the public close and clear methods.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.appcard.AppCardListener;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ConfigInfo;
import com.vivo.ad.view.LottieView;
import com.vivo.mobilead.io.AdCache;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.unified.base.view.layout.LayoutHelper;
import com.vivo.mobilead.util.AppInstallChecker;
import com.vivo.mobilead.util.DensityUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class FloatLayerView extends FrameLayout {

    // 浮层生命周期与上报事件的回调
    public interface FloatLayerEventListener {
        /**
         * Receives an event code and the current layer's image URL, or an empty string when no
         * config is held.
         */
        void onEvent(String event, String imageUrl);

        /**
         * The position passed is currentPosition at the moment the layer is reset.
         */
        void onLayerReleased(int position);

        /**
         * Fires when a tick finds the list empty while a layer is ready; showCount is reset to
         * zero right after.
         */
        void onLayersFinished(int showCount, boolean viewHidden);

        /**
         * Fires on the first pre-draw of each built layer view, carrying the running showCount.
         */
        void onLayerShown(int showCount, int layerType, String imageUrl);
    }

    private ScheduledExecutorService scheduler;
    private LayoutHelper layoutHelper;
    private RelativeLayout floatLayer;
    private ConfigInfo configInfo;
    private FloatLayerEventListener eventListener;
    private AdModel adModel;
    private View anchorView;
    private Handler mainHandler;
    /**
     * The position from the last obtainLayerView call; compared with targetType to decide the
     * AppCardListener calls and when to stop the scheduler.
     */
    private int currentPosition;
    private AdClickCallback adCallback;
    /**
     * Index 0 of each list is the layer being shown or waiting to be shown. Entries leave the list
     * when they expire, fail validation, finish or are cleared.
     */
    private LinkedHashMap<Integer, LinkedList<ConfigInfo>> layerMap;
    private FloatLayerMotion motion;
    private AppCardListener floatLayerCallback;
    private FloatLayerListener speedupListener;
    /**
     * The position that drives polling and owns the AppCardListener: 2 by default, or 4 for a
     * special float layer.
     */
    private int targetType = 2;
    /**
     * True from the moment a motion yields a view until resetLayer runs. While true, ticks only
     * check for expiry.
     */
    private boolean layerReady = false;
    private int sequence;
    private int showCount;
    private boolean speedupEnabled;
    /**
     * Set while the user interacts with a layer; obtainLayerView returns null during that time.
     */
    private boolean paused;
    private boolean viewHidden;
    private boolean specialMode;
    /**
     * When true, the next obtainLayerView stops the scheduler instead of showing anything.
     * onLayerClosed sets it; clearAdQueue, expiry and finish clear it.
     */
    private boolean playing;

    /**
     * Copies the interaction state into paused and forwards each call to speedupListener. On
     * finish it also restores the anchor.
     */
    private final FloatLayerListener internalListener = new FloatLayerListener() {
        @Override
        public void onInteractionStart(View view) {
            FloatLayerView.this.paused = true;
            if (FloatLayerView.this.speedupListener != null) {
                FloatLayerView.this.speedupListener.onInteractionStart(view);
            }
        }

        @Override
        public void onInteractionEnd(View view) {
            FloatLayerView.this.paused = false;
            if (FloatLayerView.this.speedupListener != null) {
                FloatLayerView.this.speedupListener.onInteractionEnd(view);
            }
        }

        @Override
        public void onFinished() {
            FloatLayerView.this.paused = false;
            if (FloatLayerView.this.speedupListener != null) {
                FloatLayerView.this.speedupListener.onFinished();
            }
            if (FloatLayerView.this.anchorView != null) {
                // viewHidden is set only when the layer started as the last entry (n == 1), so the
                // anchor comes back. For example, with two queued layers the first finish leaves
                // the anchor GONE and pauses the card.
                FloatLayerView.this.anchorView.setVisibility(FloatLayerView.this.viewHidden ? View.VISIBLE : View.GONE);
                // Only the target position drives the AppCardListener.
                if (FloatLayerView.this.currentPosition == FloatLayerView.this.targetType && FloatLayerView.this.floatLayerCallback != null) {
                    if (FloatLayerView.this.viewHidden) {
                        FloatLayerView.this.floatLayerCallback.resume();
                    } else {
                        FloatLayerView.this.floatLayerCallback.pause();
                    }
                }
            }
        }
    };

    // 构造方法
    public FloatLayerView(Context context, boolean isSpecialFloatLayer) {
        super(context);
        if (isSpecialFloatLayer) {
            this.targetType = 4; // set targetType to 4 if it is a special float layer.
        }
    }

    // 返回角度
    public double getAngel() {
        return this.motion != null ? this.motion.getAngle() : 0;
    }

    // 返回当前的float layer view
    public RelativeLayout getCurrentFloatLayer() {
        return this.floatLayer;
    }

    // 返回移动的距离
    public double getDistance() {
        return this.motion != null ? this.motion.getDistance() : 0;
    }

    // 返回float layer配置文件
    public ConfigInfo getFloatLayerConfigInfo() {
        return this.configInfo;
    }

    // 返回速度
    public double getSpeed() {
        return this.motion != null ? this.motion.getSpeed() : 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing window focus while at the target position drops that position's remaining layers
        // and releases everything.
        if (currentPosition == targetType && !hasFocus) {
            clearAdQueue();
        }
    }

    // 设置float layer交互的listener
    public void setOnFloatLayerSpeedupListener(FloatLayerListener listener) {
        this.speedupListener = listener;
    }

    // 释放float layer view
    private void resetLayer() {
        // Nulling configInfo makes the next tick take the new head of the list.
        if (this.motion != null) {
            this.motion.release();
            this.motion = null;
        }
        if (eventListener != null) {
            eventListener.onLayerReleased(currentPosition);
        }
        layerReady = false;
        configInfo = null; // set config info to null so that it can get a new one later.
    }

    private void stopAnchorPlayback() {
        if (anchorView instanceof LottieView) {
            LottieView lottie = (LottieView) this.anchorView;
            lottie.stopAnimation();
        }
    }

    // 释放定时器
    private void shutdownScheduler() {
        if (scheduler != null) {
            // shutdownNow interrupts the polling task. Nulling the field makes repeat calls no-ops
            // and lets startPolling create a fresh scheduler.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    // 终止
    public void clearAdQueue() {
        this.playing = false;
        if (layerMap != null) {
            // Only the current position's list is cleared; other positions keep their entries. A
            // null or empty list means nothing is released.
            LinkedList<ConfigInfo> targetList = this.layerMap.get(this.currentPosition);
            if (targetList != null && targetList.size() > 0) {
                targetList.clear();
                // The event is sent only if a layer was on screen, but the release happens
                // whenever the list had entries.
                if (this.layerReady) {
                    dispatchEvent(StringDecoder.decode(new byte[]{-27}, 215), this.configInfo != null ? this.configInfo.getImageUrl() : "");
                }
                releaseAll();
            }
        }
    }

    // 上报float layer数据
    public void reportEvent() {
        if (eventListener != null) {
            eventListener.onEvent(StringDecoder.decode(new byte[]{-45}, 226), this.configInfo != null ? this.configInfo.getImageUrl() : "");
        }
    }

    // 释放float layer资源
    public void releaseAll() {
        // The layer is reset before polling stops, so the listener sees the position while it is
        // still current.
        resetLayer();
        shutdownScheduler();
    }

    // 绑定广告数据和回调
    public void bindAd(AdModel adModel, LayoutHelper layoutHelper, AdClickCallback adCallback, FloatLayerEventListener eventListener) {
        this.adModel = adModel;
        this.specialMode = false;
        AdDetail detailModel = adModel.getAdDetail();
        if (detailModel != null) {
            // Special mode is on when AppInstallChecker.getFlag returns 1 for index 2 of the
            // detail flags. It later forces motion type 0 at position 1.
            this.specialMode = AppInstallChecker.getFlag(detailModel.getFlags(), 2) == 1;
        }
        LinkedHashMap<Integer, LinkedList<ConfigInfo>> newLayerMap = adModel.getFloatLayerMap();
        // A null or empty map keeps the previously bound layerMap.
        if (newLayerMap != null && newLayerMap.size() > 0) {
            this.layerMap = newLayerMap;
        }
        this.layoutHelper = layoutHelper;
        this.adCallback = adCallback;
        this.eventListener = eventListener;
    }

    // 加速
    public void setSpeedupEnabled(boolean enabled) {
        speedupEnabled = enabled;
    }

    // 关闭浮层，必要时恢复锚点视图
    public void onLayerClosed() {
        sequence = 0;
        // With playing set, later ticks stop the scheduler rather than show further layers.
        playing = true;
        // The anchor is restored only if the last layer had hidden it.
        if (layerReady && viewHidden && anchorView != null) {
            this.anchorView.setVisibility(VISIBLE);
            viewHidden = false;
        }
        this.dispatchEvent(StringDecoder.decode(new byte[]{25}, 40), this.configInfo != null ? configInfo.getImageUrl() : "");
        this.releaseAll();
    }

    private void dispatchEvent(String m, String message) {
        if (this.eventListener != null) {
            this.eventListener.onEvent(m, message);
        }
    }

    // 返回当前float layer的view
    public View obtainLayerView(final long timestamp, final int position, final View anchor, final boolean loadFinished) {
        // The anchor is stored even on the early returns, so the finish handling acts on the
        // latest anchor.
        this.anchorView = anchor;
        if (paused) {
            return null;
        }
        if (playing) {
            this.shutdownScheduler();
            return null;
        }
        this.currentPosition = position;
        // Requires bindAd to have supplied a map; a position with no list yields null.
        final LinkedList<ConfigInfo> adxList = layerMap.get(position);
        if (adxList == null) {
            return null;
        }
        final int n = adxList.size();
        if (layerReady) {
            // Expiry check. For example, endTime 5000 and timestamp 5001 send the event, reset the
            // layer and drop the head.
            if (this.configInfo != null && this.configInfo.getEndTime() < timestamp) {
                final String jumpUrl = configInfo.getImageUrl();
                this.dispatchEvent(StringDecryptor.decrypt(new byte[]{}, 237), jumpUrl);
                this.resetLayer();
                adxList.remove(0);
                this.playing = false;
            }
            // After expiry leaves the list empty, the listener is told and polling stops.
            if (adxList.size() == 0) {
                this.eventListener.onLayersFinished(showCount, viewHidden);
                this.shutdownScheduler();
                showCount = 0;
            }
            return null;
        }
        if (n > 0) {
            // The same head config is kept across ticks until its start time arrives.
            if (this.configInfo == null) {
                this.configInfo = adxList.get(0);
                if (this.configInfo == null) {
                    return null;
                }
            }
            // An invalid entry, or one whose image is not in AdCache, is dropped; the following
            // entry is tried on the next tick.
            if ((!this.configInfo.isValid()) || (!AdCache.getInstance().hasImage(this.configInfo.getImageUrl()))) {
                adxList.remove(0);
                this.configInfo = null;
                return null;
            }
            // For example, startTime 3000 and timestamp 2000 give null now, and the entry is
            // retried next tick.
            if (this.configInfo.getStartTime() <= timestamp) {
                // With more entries queued, only the Lottie anchor is stopped. With one left,
                // viewHidden records that the anchor must come back after it.
                if (n > 1) {
                    this.stopAnchorPlayback();
                } else {
                    viewHidden = true;
                }
                // The anchor is hidden only when loading has not finished.
                if (anchor != null && !loadFinished) {
                    anchor.setVisibility(View.GONE);
                    if (currentPosition == targetType && floatLayerCallback != null) {
                        floatLayerCallback.pause();
                    }
                }
                this.motion = new FloatLayerMotion(this.getContext(), this.adModel, DensityUtils.getOrientation(this.getContext()), this.adCallback, this.configInfo, this.layoutHelper);
                this.motion.setFloatLayerListener(new FloatLayerListener() {
                    @Override
                    public void onInteractionStart(View view) {
                        if (internalListener != null) {
                            internalListener.onInteractionStart(view);
                        }
                    }

                    @Override
                    public void onInteractionEnd(View view) {
                        if (internalListener != null) {
                            internalListener.onInteractionEnd(view);
                        }
                    }

                    @Override
                    public void onFinished() {
                        // On finish the head is removed and the layer reset, so the next tick can
                        // start the following entry.
                        String url = configInfo.getImageUrl();
                        dispatchEvent(StringDecoder.decode(new byte[]{68}, 117), url);
                        resetLayer();
                        if (!adxList.isEmpty()) {
                            adxList.remove(0);
                        }
                        playing = false;
                        if (internalListener != null) {
                            internalListener.onFinished();
                        }
                    }
                });
                // Special mode at position 1 forces motion type 0.
                if (currentPosition == 1 && specialMode) {
                    motion.setMotionType(0);
                }
                // The count rises before the view check, so a motion without a view is still
                // counted.
                showCount++;
                final RelativeLayout layerView = this.motion.getLayerView();
                if (layerView == null) {
                    return null;
                }
                // layerReady is set only once a view exists, so a null view leaves the entry to be
                // rebuilt on a later tick.
                layerReady = true;
                this.floatLayer = layerView;
                layerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so onLayerShown fires once per layer;
                        // returning true lets the frame draw.
                        floatLayer.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (FloatLayerView.this.eventListener != null && configInfo != null) {
                            eventListener.onLayerShown(showCount, configInfo.getLayerType(), configInfo.getImageUrl());
                        }
                        return true;
                    }
                });
                return this.floatLayer;
            }
        } else if (this.currentPosition == targetType) {
            // An empty list at the target position stops polling.
            this.shutdownScheduler();
        }
        return null;
    }

    // 每秒轮询一次浮层
    public void startPolling(final AppCardListener callback, boolean loadFinished, final View anchor) {
        // Polling starts only if the target position has queued layers.
        if (layerMap != null) {
            LinkedList<ConfigInfo> list = this.layerMap.get(targetType);
            if (list != null && list.size() > 0) {
                floatLayerCallback = callback;
                // clearAdQueue works on currentPosition, which can differ from targetType at this
                // point.
                clearAdQueue();
                sequence = 0;
                showCount = 0;
                // The main-thread handler is created once and reused across restarts.
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                // The old scheduler is stopped first, so only one poll task runs. It starts
                // immediately and repeats every second.
                shutdownScheduler();
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.scheduleAtFixedRate(new PollTask(this, anchor, loadFinished, callback), 0, 1, TimeUnit.SECONDS);
            }
        }
    }

    public void setMotionEnabled(boolean enabled) {
        // Has no effect until a motion exists.
        if (motion != null) {
            motion.setMotionEnabled(enabled);
        }
    }
}
