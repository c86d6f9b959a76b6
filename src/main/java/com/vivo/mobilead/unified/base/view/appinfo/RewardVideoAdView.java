/*
 * Runs a full-screen rewarded video ad built from a virtual-view template. loadAd stores the ad,
 * reads its playback settings from the ad detail, binds the named template views, attaches the
 * video callback and shows the layout controller. Video callbacks then update shared state:
 * position, reward, threshold, error and click-gate flags. That state decides when the reward
 * listener is told, when the countdown or tip is shown and when show and progress reports go out.
 * Template clicks come in through process and the ClickCallback methods, and most end in
 * AdClickHandler.open plus event and track reports. Back presses, end dialog actions and the video
 * finishing lead to handleAdStatus or finishAd, which stop playback, cancel the delayed show
 * report keyed by startTime and may end the host Activity.
 */
package com.vivo.mobilead.unified.base.view.appinfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.image.preview.ImagePreviewDialog;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdLandingInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AppInfoDialog;
import com.vivo.ad.view.dialog.PermissionDialogListener;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.io.AdCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.model.AdLayoutHolder;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.nnative.NativeHelper;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.strings.ConfigStrings;
import com.vivo.mobilead.unified.base.vaf.ClickCallback;
import com.vivo.mobilead.unified.base.animation.AnimationNativeView;
import com.vivo.mobilead.unified.base.animation.VafFrameImage;
import com.vivo.mobilead.unified.base.vaf.animation.VafRatingBar;
import com.vivo.mobilead.unified.base.animation.VafTextView;
import com.vivo.mobilead.unified.base.vaf.animation.VafVideoView;
import com.vivo.mobilead.unified.base.vaf.VafParseUtils;
import com.vivo.mobilead.unified.base.view.AdActionDialog;
import com.vivo.mobilead.unified.base.view.AdEndCardDialog;
import com.vivo.mobilead.unified.base.view.AdTipView;
import com.vivo.mobilead.unified.base.view.layer.AdLayoutController;
import com.vivo.mobilead.unified.base.view.layer.WebCallback;
import com.vivo.mobilead.unified.base.view.dialog.AdDialogView;
import com.vivo.mobilead.unified.base.view.dialog.DialogActionView;
import com.vivo.mobilead.unified.base.view.dialog.DialogTouchView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdClickTracker;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdFlags;
import com.vivo.mobilead.util.AdInfoChecker;
import com.vivo.mobilead.util.AdTaskScheduler;
import com.vivo.mobilead.util.AdTrackReporter;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AppInstallChecker;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.MediaCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONObject;

/**
 * 激励视频类型
 */
public class RewardVideoAdView extends AdRootView implements IEventProcessor, ClickCallback {
    /**
     * Total video length in milliseconds from the latest progress callback. It is read instead of
     * the player's own value once releaseMediaView has cleared videoView.
     */
    public long duration;
    /**
     * Receives video lifecycle and error callbacks. Every call site checks it for null, so it may
     * stay unset.
     */
    public MediaListener mediaListener;
    /**
     * Publisher callback for show, click, reward and close. It may be null, so each call to it is
     * guarded.
     */
    public UnifiedVivoRewardVideoAdListener rewardListener;
    /**
     * Template close view bound in bindVirtualView. It is made visible at bind time and hidden
     * while the inner layout plays.
     */
    public ViewBase closeView;
    /**
     * Template video player. It is null if the template lacks one or after releaseMediaView;
     * position and duration then come from the cached fields.
     */
    public VafVideoView videoView;
    public VafTextView adInfoView;
    private NativeText titleText;
    private NativeImage iconImage;
    private NativeImage bannerImage;
    private NativeText tipText;
    private NativeText countdownText;
    private NativeLine divider;
    public AnimationNativeView interactView;
    public VafFrameImage frameImage;
    /**
     * Ad being shown, set in loadAd. Most report calls use it without a null check, so methods
     * that report must not run before loadAd.
     */
    public AdModel adModel;
    public BackUrlInfo backUrlInfo;
    /**
     * Single-thread poller made by startProgressTimer. It is replaced on each video start and shut
     * down once the position is positive or playback stops.
     */
    private ScheduledExecutorService scheduler;
    public String sourceAppend;
    /**
     * Guards the exit report in onVideoExit so that report is sent only once.
     */
    private boolean finished;
    public int adIndex;
    /**
     * Return value of the last AdClickHandler.open in reportAdClick. It is copied into later click
     * reports as the ad index.
     */
    public int clickResult;
    /**
     * Latest window focus state. While it is false, a player reload asked for by onStateChanged is
     * deferred through resumePending.
     */
    private boolean windowFocused;
    public String adId;
    private String placementId;
    /**
     * Raw screen coordinates of the latest touch, stored in dispatchTouchEvent and put into clicks
     * opened by openLanding.
     */
    private int lastRawX;
    private int lastRawY;
    /**
     * Set in bindLandingInfo and emptied first there, so it is empty when the ad has no landing
     * info. A non-empty value is what lets the video load and play.
     */
    private String landingUrl;
    /**
     * Set when the VIDEO_COMPLETE event is reported. Together with videoError it also picks the
     * end reason in openLandingPage and finishAd.
     */
    public boolean completed;
    /**
     * Chooses when startAdShow runs. In state 0 the show callback comes at video start and
     * reporting goes through startRewardTimer; state 1 reports at the first positive position,
     * state 2 at each video start and state 3 at the first pre-draw. bindLandingInfo forces 0
     * unless the ad type is 9 and a landing URL exists.
     */
    private int playState;
    /**
     * Set by onVideoError. It blocks onResume, and with completed it picks end reasons.
     */
    private boolean videoError;
    private boolean rewardPending;
    /**
     * True while a dialog routed through onDialogShow is open. onResume does nothing while it is
     * set.
     */
    public boolean dialogShowing;
    /**
     * Taken from flag 3 of the detail's video type. When set, a back press shows the end dialog
     * unless the reward is already granted.
     */
    public boolean showEndCard;
    /**
     * Set when the player needs a reload: after a video error while the network is down, or after
     * a state change without window focus. onWindowFocusChanged or onResume consumes it.
     */
    private boolean resumePending;
    private AppInfoDialog exitDialog;
    /**
     * Player position saved at a video error. onResume seeks back to it when resumePending is set.
     */
    private long pausedPosition;
    /**
     * Latest progress position in milliseconds. It is used when videoView is null.
     */
    public long currentPosition;
    /**
     * Result of AdInfoChecker.isAppAd. When true, clicks and the end of the ad switch to the inner
     * layout through startPlayback instead of opening a landing page.
     */
    private boolean isAppAd;
    public boolean muted;
    /**
     * Set by handleAdStatus. After that, showHintIfNeeded shows nothing.
     */
    private boolean adClosed;
    /**
     * Set when the inner listener reports a tip in portrait. Together with canResume it decides
     * whether a delayed startPlayback prepares the inner layout or plays it at once.
     */
    private boolean inBackground;
    private boolean canResume;
    /**
     * Whether onRewardVerify has been sent. It is volatile, so a write is visible to any thread
     * that reads it. Each reward path checks it before setting it, which keeps the reward callback
     * to a single call on one thread.
     */
    public volatile boolean rewarded;
    /**
     * Set once progress passes completionPercent, or on a video error. A back press then shows the
     * end dialog instead of ending the ad directly.
     */
    private boolean videoEnded;
    /**
     * Set by the inner layout listener: true on skip, false when a tip appears in landscape.
     */
    public boolean layerLoaded;
    /**
     * Share of playback, in percent, after which the video counts as ended. The default is 80,
     * replaced from the ad detail in loadAd.
     */
    private int completionPercent;
    /**
     * Number of progress callbacks between stall checks. The default is 5, replaced from the ad
     * detail.
     */
    private int progressInterval;
    /**
     * Whole seconds of playback needed for the reward. The default is 30. A value of 0 grants the
     * reward at video start.
     */
    private int rewardSeconds;
    /**
     * Count of progress callbacks, used with progressInterval to space out the stall checks.
     */
    private int progressTicks;
    /**
     * Playback position recorded at the previous stall check that did not stall.
     */
    private long lastCheckTime;
    /**
     * Seconds the countdown starts from: the lesser of the video length and rewardSeconds,
     * computed in updateCountdown.
     */
    private int countdownSeconds;
    /**
     * Main-thread handler that starts the inner layout after delaySeconds.
     */
    private Handler mainHandler;
    /**
     * Seconds to wait before playInner in startPlayback. Zero or less starts the inner layout at
     * once.
     */
    private long delaySeconds;
    /**
     * Click gate. process ignores template events until this is true. It opens on prepare, on
     * error and 500 ms after the near-end reset.
     */
    private boolean progressReady;
    /**
     * Mute toggles in process are ignored while this is false. stopPlayback sets it back to true.
     */
    private boolean interactive;
    /**
     * Guards the VIDEO_START event so it is sent once.
     */
    private boolean started;
    /**
     * Last isInterrupted value passed to startPlayback. When true, handleExit ends the ad instead
     * of returning to the video.
     */
    private boolean closing;
    /**
     * Taken from the ad detail. When false, the player's controls are hidden at bind time.
     */
    private boolean endCardShown;
    /**
     * Show time in milliseconds. It is also the key under which the delayed show report is
     * scheduled and later cancelled.
     */
    public long startTime;
    /**
     * Passed to AdClickHandler.open so this view can take over click handling for app ads.
     */
    private AdClickHandler.ClickListener clickListener;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    public MediaCallback videoListener;
    private PermissionDialogListener dialogListener;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private Context context;
    /**
     * Holder of the template view and its VafContext. It must be non-null when loadAd runs,
     * because bindVirtualView reads its view without a check.
     */
    private AdLayoutHolder adContainer;
    private int scene;
    /**
     * True for scene 45. It is passed to the controller and decides how inner listener tips and
     * clicks are handled.
     */
    private boolean landscape;
    private AdTipView tipView;
    /**
     * Dialog shown on back press or at the end. loadAd may replace it with the end-card variant
     * when the ad detail asks for one.
     */
    private AdDialogView<AdModel> endDialog;
    /**
     * Controls the inner layout used by app ads, along with the main view, the blur background and
     * the action view.
     */
    public AdLayoutController playerController;

    /**
     * Sets defaults that loadAd later overrides from the ad detail, builds all listeners, and
     * creates the tip view, a default action dialog and the layout controller. Nothing plays until
     * loadAd.
     */
    public RewardVideoAdView(Context context, AdLayoutHolder vafContainer, int scene) {
        super(context);
        this.isAppAd = false;
        this.muted = false;
        this.adClosed = false;
        this.inBackground = false;
        this.canResume = false;
        this.rewarded = false;
        this.videoEnded = false;
        this.layerLoaded = false;
        this.completionPercent = 80;
        this.progressInterval = 5;
        this.rewardSeconds = 30;
        this.progressTicks = 0;
        this.lastCheckTime = 0L;
        this.countdownSeconds = 0;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.delaySeconds = 0L;
        this.progressReady = false;
        this.interactive = true;
        this.started = false;
        this.closing = false;
        this.endCardShown = true;
        this.startTime = 0L;
        this.clickListener = new AdClickHandler.ClickListener() {
            // Called by the click handler on load. App ads switch to the inner layout; all other
            // ads open the landing page.
            @Override
            public void onLoad(AdModel d) {
                if (RewardVideoAdView.this.isAppAd) {
                    RewardVideoAdView.this.startPlayback(false, 1);
                } else {
                    RewardVideoAdView.this.openLandingPage(false, 1);
                }
            }

            // Returns true when this view handles the click itself and false to let the click
            // handler carry on. App ads go to the inner layout, ads whose model reports an app go
            // to the landing page, and otherwise only an app with status 1 that is not yet
            // installed is taken over.
            @Override
            public boolean onIntercept(AdModel d) {
                if (RewardVideoAdView.this.isAppAd) {
                    RewardVideoAdView.this.startPlayback(false, 1);
                    return true;
                } else if (d.isAppAd()) {
                    RewardVideoAdView.this.rewardPending = true;
                    RewardVideoAdView.this.openLandingPage(false, 1);
                    return true;
                } else {
                    AdAppInfo app = d.getAppInfo();
                    if (RewardVideoAdView.this.isAppAd && app != null && app.getAppStatus() == 1) {
                        RewardVideoAdView.this.startPlayback(false, 1);
                        return true;
                    } else if (app == null || app.getAppStatus() != 1 || !d.isAppAd() || AppInstallChecker.isInstalled(RewardVideoAdView.this.context, app.getPackageName())) {
                        return false;
                    } else {
                        RewardVideoAdView.this.rewardPending = true;
                        RewardVideoAdView.this.openLandingPage(false, 1);
                        return true;
                    }
                }
            }
        };
        // Both standard dialog listeners route to onDialogShow and onDialogDismiss, so any dialog
        // using them pauses the ad while open and resumes it on close.
        this.showListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                RewardVideoAdView.this.onDialogShow();
            }
        };
        this.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RewardVideoAdView.this.onDialogDismiss();
            }
        };
        // Attached to the player in bindLandingInfo. Every playback-driven change of the reward,
        // countdown and click-gate state starts in these callbacks.
        this.videoListener = new MediaCallback() {
            // Ensures the 500 ms re-enable task is posted only on the first near-end progress
            // tick.
            public boolean scheduled = false;
            public Runnable markReadyTask = new Runnable() {
                @Override
                public void run() {
                    RewardVideoAdView.this.markProgressReady();
                }
            };

            // Treats an error as the end of playback. Clicks are re-enabled, the countdown is
            // hidden and the position is saved. A reload is flagged only when the network is
            // unavailable, so onResume can retry from the same point.
            @Override
            public void onVideoError(int i, int i2, String s2) {
                RewardVideoAdView.this.videoEnded = true;
                RewardVideoAdView.this.videoError = true;
                RewardVideoAdView.this.markProgressReady();
                RewardVideoAdView.this.hideCountdownShowTip();
                MediaListener callback = RewardVideoAdView.this.mediaListener;
                if (callback != null) {
                    callback.onVideoError(new VivoAdError(ConfigStrings.normalizeIntF(i), s2));
                }
                VafVideoView player = RewardVideoAdView.this.videoView;
                if (player != null) {
                    RewardVideoAdView.this.pausedPosition = player.getLastPosition();
                }
                if (NetworkUtils.isNetworkUnavailable(RewardVideoAdView.this.getContext())) {
                    RewardVideoAdView.this.resumePending = true;
                }
                AdTrackReporter.report(RewardVideoAdView.this.adModel, 1, RewardVideoAdView.this.sourceAppend, RewardVideoAdView.this.adId);
            }

            // Computes the countdown and shows it in full with 0 seconds elapsed, then opens the
            // click gate.
            @Override
            public void onVideoPrepared() {
                RewardVideoAdView.this.updateCountdown();
                RewardVideoAdView.this.updateTimeText(RewardVideoAdView.this.countdownSeconds, 0L);
                RewardVideoAdView.this.markProgressReady();
            }

            @Override
            public void onVideoCompletion() {
                RewardVideoAdView.this.onVideoFinished();
            }

            @Override
            public void onVideoPause() {
                MediaListener callback = RewardVideoAdView.this.mediaListener;
                if (callback != null) {
                    callback.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                MediaListener callback = RewardVideoAdView.this.mediaListener;
                if (callback != null) {
                    callback.onVideoPlay();
                }
            }

            // Runs on each start. It notifies the player and the media listener, may send the show
            // callback and an instant reward, sends the progress report, and sends VIDEO_START
            // only the first time. It then restarts the poller.
            @Override
            public void onVideoStart() {
                if (RewardVideoAdView.this.videoView != null) {
                    RewardVideoAdView.this.videoView.notifyStarted();
                }
                MediaListener callback = RewardVideoAdView.this.mediaListener;
                if (callback != null) {
                    callback.onVideoStart();
                    RewardVideoAdView.this.mediaListener.onVideoPlay();
                }
                // In state 0 the publisher's show callback is sent here; the other states send it
                // through startAdShow.
                if (RewardVideoAdView.this.playState == 0 && RewardVideoAdView.this.rewardListener != null) {
                    RewardVideoAdView.this.rewardListener.onAdShow();
                }
                // With a reward time of 0, the reward is granted as soon as the video starts.
                if (!RewardVideoAdView.this.rewarded && RewardVideoAdView.this.rewardSeconds == 0) {
                    RewardVideoAdView.this.rewarded = true;
                    if (RewardVideoAdView.this.rewardListener != null) {
                        RewardVideoAdView.this.rewardListener.onRewardVerify();
                    }
                    RewardVideoAdView.this.hideCountdownShowTip();
                }
                AdTrackReporter.reportProgress(RewardVideoAdView.this.adModel, RewardVideoAdView.this.sourceAppend, RewardVideoAdView.this.adId, ConfigManager.getInstance().getSessionId());
                if (!RewardVideoAdView.this.started) {
                    RewardVideoAdView.this.started = true;
                    AdEventReporter.report(RewardVideoAdView.this.adModel, AdEventConstants.AdEventType.VIDEO_START, RewardVideoAdView.this.sourceAppend, null);
                }
                // State 2 reports the show on each start callback.
                if (RewardVideoAdView.this.playState == 2) {
                    RewardVideoAdView.this.startAdShow();
                }
                RewardVideoAdView.this.showInfoTip();
                // Restarts the poller that waits for a positive position before state 0 or state 1
                // reporting.
                RewardVideoAdView.this.startProgressTimer();
            }

            // l is the position and j the duration, both in milliseconds. The order is: near-end
            // gate, stall check, reward check, countdown text, then the completion threshold.
            @Override
            public void onVideoProgress(long l, long j) {
                RewardVideoAdView.this.currentPosition = l;
                RewardVideoAdView.this.duration = j;
                // In the last 500 ms clicks are blocked and are re-enabled 500 ms later. Example:
                // duration 30000 at position 29600 leaves 400, so the gate closes.
                if (j - l <= 500L) {
                    RewardVideoAdView.this.resetProgressReady();
                    if (!this.scheduled) {
                        this.scheduled = true;
                        RewardVideoAdView.this.postDelayed(this.markReadyTask, 500L);
                    }
                }
                // Every progressInterval ticks the position is compared with the last check. With
                // interval 5, checks at 4000 and then 4300 differ by 300, which is under 1000.
                // Playback is then stopped, error 40221 is reported and the ad ends through
                // handleAdStatus.
                RewardVideoAdView.this.progressTicks = RewardVideoAdView.this.progressTicks + 1;
                if (RewardVideoAdView.this.progressTicks % RewardVideoAdView.this.progressInterval == 0) {
                    // playback position has not moved since the last check: treat as stalled
                    if (Math.abs(RewardVideoAdView.this.lastCheckTime - l) < 1000L) {
                        RewardVideoAdView.this.stopPlayback();
                        MediaListener callback = RewardVideoAdView.this.mediaListener;
                        if (callback != null) {
                            callback.onVideoError(new VivoAdError(40221, StringDecoder.decode(new byte[]{}, 168)));
                        }
                        if (RewardVideoAdView.this.videoView != null) {
                            RewardVideoAdView.this.videoView.showErrorState();
                        }
                        RewardVideoAdView.this.handleAdStatus(RewardVideoAdView.this.adModel);
                        return;
                    }
                    // Stored only when there is no stall, so the next check measures from this
                    // position.
                    RewardVideoAdView.this.lastCheckTime = l;
                }
                // Rewards when the whole seconds played reach rewardSeconds. With the default of
                // 30, position 29999 gives 29 and waits, and 30000 gives 30 and grants.
                if (!RewardVideoAdView.this.rewarded && l / 1000L >= ((long) RewardVideoAdView.this.rewardSeconds)) {
                    RewardVideoAdView.this.rewarded = true;
                    if (RewardVideoAdView.this.rewardListener != null) {
                        RewardVideoAdView.this.rewardListener.onRewardVerify();
                    }
                    RewardVideoAdView.this.hideCountdownShowTip();
                }
                // The countdown text updates only until the reward is granted. After that,
                // hideCountdownShowTip has already hidden it.
                if (!RewardVideoAdView.this.rewarded) {
                    RewardVideoAdView.this.updateTimeText((long) RewardVideoAdView.this.countdownSeconds, l / 1000L);
                }
                // Threshold test. With duration 30000 and 80 percent, (l + 1000) / 30000 must
                // exceed 0.8, so l must pass 23000. It fires once, because videoEnded is then set.
                if (!RewardVideoAdView.this.videoEnded && ((float) (l + 1000L)) / ((float) j) > ((float) RewardVideoAdView.this.completionPercent) / 100.0f) {
                    RewardVideoAdView.this.videoEnded = true;
                    if (RewardVideoAdView.this.rewarded) {
                        RewardVideoAdView.this.hideCountdownShowTip();
                    } else {
                        RewardVideoAdView.this.showCountdown();
                    }
                }
            }

            // Any nonzero state reloads the player now if the window has focus, or at the next
            // focus gain otherwise.
            @Override
            public void onStateChanged(int i) {
                VafVideoView player = RewardVideoAdView.this.videoView;
                if (player != null && i != 0) {
                    if (RewardVideoAdView.this.windowFocused) {
                        player.load();
                    } else {
                        RewardVideoAdView.this.resumePending = true;
                    }
                }
            }

            // Sends the exit report once, with the played duration (0 once the player is released)
            // and the landing URL.
            @Override
            public void onVideoExit() {
                long playedDuration;
                if (!RewardVideoAdView.this.finished) {
                    RewardVideoAdView.this.finished = true;
                    if (RewardVideoAdView.this.videoView == null) {
                        playedDuration = 0L;
                    } else {
                        playedDuration = RewardVideoAdView.this.videoView.getPlayedDuration();
                    }
                    AdTrackReporter.report(RewardVideoAdView.this.adModel, RewardVideoAdView.this.sourceAppend, RewardVideoAdView.this.adId, ConfigManager.getInstance().getSessionId(), playedDuration, RewardVideoAdView.this.landingUrl);
                }
            }
        };
        // Gives the app info dialog the same pause and resume routing, since that dialog uses its
        // own listener type.
        this.dialogListener = new PermissionDialogListener() {
            @Override
            public void dismiss() {
                RewardVideoAdView.this.onDialogDismiss();
            }

            @Override
            public void onShow() {
                RewardVideoAdView.this.onDialogShow();
            }
        };
        // Removes itself on the first pre-draw, so state 3 reports the show once per attach.
        // Returning true lets that frame draw.
        this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RewardVideoAdView.this.getViewTreeObserver().removeOnPreDrawListener(RewardVideoAdView.this.preDrawListener);
                if (RewardVideoAdView.this.playState == 3) {
                    RewardVideoAdView.this.startAdShow();
                }
                return true;
            }
        };
        this.context = context;
        this.adContainer = vafContainer;
        this.scene = scene;
        // Scene 45 selects landscape handling in the controller and in the inner layout listener.
        this.landscape = scene == 45;
        this.tipView = new AdTipView(context);
        this.endDialog = new AdActionDialog(context);
        this.playerController = new AdLayoutController(context);
    }

    /**
     * Closes the click gate. loadAd calls it so that events before the video is prepared are
     * ignored.
     */
    private void resetProgressReady() {
        this.progressReady = false;
    }

    /**
     * Sends the show callback and records the show time on the view tag and as the model's start
     * and end times. It then sends the show track and event reports with this view's on-screen
     * location.
     */
    private void startAdShow() {
        UnifiedVivoRewardVideoAdListener listener = this.rewardListener;
        if (listener != null) {
            listener.onAdShow();
        }
        this.startTime = System.currentTimeMillis();
        // Same tag key as in startRewardTimer, so both paths store the show time in the same slot.
        setTag(538120228, Long.valueOf(this.startTime));
        this.adModel.setStartTime(this.startTime);
        this.adModel.setEndTime(this.startTime);
        AdTrackReporter.reportShow(this.adModel, this.sourceAppend, this.adId, ConfigManager.getInstance().getSessionId(), 1, this.placementId, this.playState);
        int[] location = ViewIdUtils.getLocation(this);
        AdEventReporter.report(this.adModel, AdEventConstants.AdEventType.SHOW, location[0], location[1], location[2], location[3], this.sourceAppend, null);
        NativeHelper.init();
    }

    /**
     * Picks one of two messages, depending on whether the tip text or the controller's main view
     * is shown. Nothing is shown once the ad has closed.
     */
    public void showHintIfNeeded() {
        if (!this.adClosed && getContext() != null) {
            if (isTipVisible()) {
                showTip(StringDecryptor.decrypt2(new byte[]{}, 161));
            } else {
                showTip(StringDecryptor.decrypt2(new byte[]{}, 115));
            }
        }
    }

    /**
     * Used once the reward is granted. It hides the countdown and divider and shows the tip text,
     * changing each view only if its visibility differs.
     */
    public void hideCountdownShowTip() {
        NativeText nativeText = this.countdownText;
        if (nativeText != null && nativeText.getVisibility() != 2) {
            this.countdownText.setVisibility(2);
        }
        NativeLine divider = this.divider;
        if (divider != null && divider.getVisibility() != 2) {
            this.divider.setVisibility(2);
        }
        ViewBase base = this.tipText;
        if (base != null && base.getVisibility() != 1) {
            this.tipText.setVisibility(1);
        }
    }

    /**
     * Uses visibility 1, the value the other show methods use.
     */
    public void showCloseView() {
        ViewBase base = this.closeView;
        if (base != null) {
            base.setVisibility(1);
        }
    }

    /**
     * Sets the action handler and the dialog listeners before show, so the video pauses while the
     * dialog is open and resumes on dismiss.
     */
    public void showEndDialog() {
        this.endDialog.setActionListener(new DialogActionView.ActionListener() {
            @Override
            public void onAction(int i, DialogTouchView.TouchPoint touchPoint, AdEventConstants.ClickType clickType) {
                // Action codes: 501 closes, 502 resumes, 503 is a card click and needs a touch
                // point, 504 is a close request and 505 is an end-card click. Codes 503 to 505
                // need a model, and any other code is ignored.
                AdModel model = RewardVideoAdView.this.adModel;
                if (i != 501) {
                    if (i != 502) {
                        if (i != 503) {
                            if (i != 504) {
                                if (i == 505 && model != null) {
                                    RewardVideoAdView.this.onEndCardClick(touchPoint.getX(), touchPoint.getY(), i, model, clickType);
                                    return;
                                }
                                return;
                            } else if (model != null) {
                                RewardVideoAdView.this.onCloseRequested();
                            }
                        } else if (model != null && touchPoint != null) {
                            RewardVideoAdView.this.onCardClick(touchPoint.getX(), touchPoint.getY(), i, model, clickType);
                        }
                    } else {
                        RewardVideoAdView.this.onResume();
                    }
                } else {
                    RewardVideoAdView.this.closeAd();
                }
            }
        });
        this.endDialog.setOnDismissListener(this.dismissListener);
        this.endDialog.setOnShowListener(this.showListener);
        this.endDialog.show();
    }

    /**
     * Used when the threshold is passed before the reward. It shows the countdown, the divider and
     * the tip together.
     */
    public void showCountdown() {
        NativeText nativeText = this.countdownText;
        if (nativeText != null && nativeText.getVisibility() != 1) {
            this.countdownText.setVisibility(1);
        }
        NativeLine divider = this.divider;
        if (divider != null && divider.getVisibility() != 1) {
            this.divider.setVisibility(1);
        }
        ViewBase base = this.tipText;
        if (base != null && base.getVisibility() != 1) {
            this.tipText.setVisibility(1);
        }
    }

    /**
     * Shows a fixed message at each video start; it does nothing if there is no tip view.
     */
    public void showInfoTip() {
        AdTipView adTipView = this.tipView;
        if (adTipView == null) {
            return;
        }
        adTipView.showText(StringDecoder.decode(new byte[]{}, 189));
    }

    /**
     * Records the raw coordinates after normal dispatch. openLanding reports these instead of
     * coordinates carried by the click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean dispatch = super.dispatchTouchEvent(e);
        this.lastRawX = (int) e.getRawX();
        this.lastRawY = (int) e.getRawY();
        return dispatch;
    }

    /**
     * The pre-draw listener is added on attach and removed on detach, so it is not left on the
     * tree of a detached view.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
    }

    /**
     * Consumes resumePending on focus gain by reloading the player.
     */
    @Override
    public void onWindowFocusChanged(boolean focused) {
        this.windowFocused = focused;
        if (focused) {
            VafVideoView player = this.videoView;
            if (this.resumePending && player != null) {
                player.load();
                this.resumePending = false;
            }
        }
    }

    /**
     * Handles template events. It returns false only for incomplete event data. Every other event
     * returns true as handled, including events dropped while the click gate is closed.
     */
    @Override
    public boolean process(EventData data) {
        if (data == null || data.mVB == null || data.mContainer == null) {
            return false;
        }
        if (!this.progressReady) {
            return true;
        }
        // The action is compared with fixed codes in order. Only the preview branch and the
        // disabled mute branch return early; the play/pause group and the final group can both run
        // after the click branches.
        String action = data.mVB.getAction();
        int rawX = data.rawX;
        int rawY = data.rawY;
        int x = data.x;
        int y = data.y;
        String str2 = StringDecoder.decode(new byte[]{}, 161) + action + StringDecryptor.decrypt2(new byte[]{}, 138) + data.mView.getVisibility()
                + StringDecryptor.decrypt2(new byte[]{}, 154)
                + data.mVB.decideFinalVisibility();
        VOpenLog.d(StringDecryptor.decrypt2(new byte[]{}, 69), str2);
        // First code: a click on the ad. The click value is read from the action's JSON and is
        // empty when the JSON is missing or cannot be parsed. The publisher is then told, and the
        // click is opened and reported through reportAdClick.
        if (StringDecryptor.decrypt2(new byte[]{}, 245).equals(action)) {
            boolean isAutoDl = data.mVB.isAutoDL();
            String str;
            if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                String actionParam = data.mVB.getActionParam();
                if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                    try {
                        str = JsonParserUtil.getString(StringDecryptor.decrypt2(new byte[]{}, 100), new JSONObject(actionParam));
                    } catch (Exception e) {
                        LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 9), "" + e.getMessage());
                        str = "";
                    }
                } else {
                    str = "";
                }
            } else {
                str = "";
            }
            if (this.rewardListener != null) {
                this.rewardListener.onAdClick();
            }
            reportAdClick(null, new AdClickInfo().setAutoDL(isAutoDl).setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickType(AdEventConstants.ClickType.CLICK), str, this.placementId, this.clickListener);
        } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
            data.mVB.isAutoDL();
            String str3 = "";
            if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                try {
                    str3 = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 83), new JSONObject(data.mVB.getActionParam()));
                } catch (Exception e2) {
                    LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 194) + e2.getMessage());
                }
            }
            AdClickInfo clickType = new AdClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setAdIndex(this.clickResult).setSourceAppend(this.sourceAppend).setAdId(this.adId).setTargetType(1).setClickType(AdEventConstants.ClickType.CLICK);
            AdModel adModel2 = this.adModel;
            String valueOf = ConfigManager.getInstance().getSessionId();
            String str4 = this.placementId;
            AdTrackReporter.report(adModel2, clickType, str3, valueOf, StringDecryptor.decrypt2(new byte[]{}, 37), -1, str4);
        }
        // Image preview, shown only while the banner image has visibility 1. A JSON value of 2
        // gives 80, 3 gives 48 and anything else 17. The width ratio stays 0 if parsing fails. The
        // dialog pauses the video through the shared listeners.
        if (StringDecoder.decode(new byte[]{}, 127).equals(action)) {
            ViewBase base = this.bannerImage;
            if (base != null && base.getVisibility() == 1) {
                int imageScaleType = 17;
                float canvasWidthRatio = 0.0f;
                if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.mVB.getActionParam());
                        int i2 = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 57), jsonObject);
                        if (i2 != 1) {
                            if (i2 == 2) {
                                imageScaleType = 80;
                            } else if (i2 == 3) {
                                imageScaleType = 48;
                            }
                        }
                        canvasWidthRatio = JsonParserUtil.getFloat(StringDecryptor.decrypt2(new byte[]{}, 107), jsonObject);
                    } catch (Exception e3) {
                        LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 54) + e3.getMessage());
                    }
                }
                new ImagePreviewDialog(this.context).setAdModel(this.adModel).setSourceAppend(this.sourceAppend).setOnShowListener(this.showListener).setOnDismissListener(this.dismissListener).show(imageScaleType, canvasWidthRatio);
            }
            return true;
        }
        // The play and pause codes look up a named view in the container and act on it only if it
        // is a VafVideoView.
        if (StringDecryptor.decrypt2(new byte[]{}, 216).equals(action)) {
            ViewBase virtualViewRoot = data.mContainer.getVirtualView();
            if (virtualViewRoot != null) {
                ViewBase view = virtualViewRoot.findViewBaseByName(StringDecoder.decode(new byte[]{}, 98));
                if (view instanceof VafVideoView) {
                    ((VafVideoView) view).play();
                }
            }
        } else if (StringDecryptor.decrypt2(new byte[]{}, 218).equals(action)) {
            ViewBase virtualViewRoot2 = data.mContainer.getVirtualView();
            if (virtualViewRoot2 != null) {
                ViewBase view2 = virtualViewRoot2.findViewBaseByName(StringDecoder.decode(new byte[]{}, 209));
                if (view2 instanceof VafVideoView) {
                    ((VafVideoView) view2).pause();
                }
            }
        }
        // Mute toggle. It flips muted and applies it to the named video and to the frame icon; the
        // icon is left alone if it is not a VafFrameImage.
        if (StringDecryptor.decrypt2(new byte[]{}, 145).equals(action)) {
            if (!this.interactive) {
                return true;
            }
            ViewBase virtualViewRoot3 = data.mContainer.getVirtualView();
            if (virtualViewRoot3 != null) {
                ViewBase view3 = virtualViewRoot3.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 165));
                if (view3 instanceof VafVideoView) {
                    this.muted = !this.muted;
                    ((VafVideoView) view3).setMute(this.muted);
                    ViewBase view4 = virtualViewRoot3.findViewBaseByName(StringDecoder.decode(new byte[]{}, 63));
                    if (view4 instanceof VafFrameImage) {
                        VafFrameImage frame = (VafFrameImage) view4;
                        if (this.muted) {
                            frame.showMuted();
                        } else {
                            frame.showUnmuted();
                        }
                    }
                }
            }
        } else if (StringDecoder.decode(new byte[]{}, 83).equals(action)) {
            // This code and the next open the app info dialog with mode 1 or mode 0, each after a
            // show report.
            AdTrackReporter.reportShow(this.adModel, this.sourceAppend);
            showTipDialog(1);
        } else if (StringDecryptor.decrypt2(new byte[]{}, 49).equals(action)) {
            AdTrackReporter.reportShow(this.adModel, this.sourceAppend);
            showTipDialog(0);
        } else if (StringDecoder.decode(new byte[]{}, 93).equals(action)) {
            // The last two codes act as a back press and as the exit path.
            VOpenLog.w(StringDecryptor.decrypt2(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 89));
            onBackPressed();
        } else if (StringDecoder.decode(new byte[]{}, 168).equals(action)) {
            VOpenLog.w(StringDecryptor.decrypt2(new byte[]{}, 211), StringDecryptor.decrypt2(new byte[]{}, 101));
            handleExit();
        }
        return true;
    }

    @Override
    public void setMediaListener(MediaListener callback) {
        this.mediaListener = callback;
    }

    /**
     * Applies the state to the frame icon and the player. The inner layout's mute is set
     * separately, in loadAd and onResume.
     */
    @Override
    public void setMute(boolean z) {
        this.muted = z;
        VafFrameImage frame = this.frameImage;
        if (frame != null) {
            if (z) {
                frame.showMuted();
            } else {
                frame.showUnmuted();
            }
        }
        VafVideoView vafVideoView = this.videoView;
        if (vafVideoView != null) {
            vafVideoView.setMute(this.muted);
        }
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardListener = listener;
    }

    /**
     * Polls every 100 ms, starting at once, on a new single-thread executor; the previous one is
     * shut down first so it stops scheduling runs. When the position becomes positive, it starts
     * state 0 or state 1 reporting and then shuts itself down. Other states only wait.
     */
    private void startProgressTimer() {
        if (this.scheduler != null) {
            this.scheduler.shutdown();
        }
        this.scheduler = new ScheduledThreadPoolExecutor(1);
        this.scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Uses the cached position once the player has been released.
                if ((RewardVideoAdView.this.videoView == null ? (int) RewardVideoAdView.this.currentPosition : RewardVideoAdView.this.videoView.getCurrentPosition()) > 0) {
                    if (RewardVideoAdView.this.playState == 0) {
                        RewardVideoAdView.this.startRewardTimer();
                    }
                    if (RewardVideoAdView.this.playState == 1) {
                        RewardVideoAdView.this.startAdShow();
                    }
                    RewardVideoAdView.this.scheduler.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    /**
     * Ends the ad as not interrupted, which selects the close report code 7 in finishAd.
     */
    private void closeAd() {
        finishAd(false);
    }

    private void markProgressReady() {
        this.progressReady = true;
    }

    /**
     * Returns true only if the reward is newly granted and a listener was there. The tip is still
     * switched when there is no listener.
     */
    private boolean grantReward() {
        boolean shouldCallback = false;
        if (!this.rewarded) {
            this.rewarded = true;
            if (this.rewardListener != null) {
                this.rewardListener.onRewardVerify();
                shouldCallback = true;
            }
            hideCountdownShowTip();
        }
        return shouldCallback;
    }

    /**
     * True if the tip text has visibility 1 or the controller's main view is visible.
     */
    private boolean isTipVisible() {
        ViewBase base = this.tipText;
        if (base != null && base.getVisibility() == 1) {
            return true;
        }
        if (this.playerController.isMainViewVisible()) {
            return true;
        }
        return false;
    }

    /**
     * With the end card on, a rewarded viewer closes and an unrewarded one gets the paused video
     * and the end dialog. Without the end card, a rewarded viewer ends through handleAdStatus, an
     * ended or failed video pauses and shows the dialog, and otherwise the video stops and the ad
     * ends.
     */
    private void handleBackPress() {
        if (this.showEndCard) {
            if (this.rewarded) {
                closeAd();
                return;
            }
            VafVideoView vafVideoView = this.videoView;
            if (vafVideoView != null) {
                vafVideoView.pause();
            }
            showEndDialog();
        } else if (this.rewarded) {
            stopPlayback();
            handleAdStatus(this.adModel);
        } else if (this.videoEnded || this.videoError) {
            VafVideoView vafVideoView2 = this.videoView;
            if (vafVideoView2 != null) {
                vafVideoView2.pause();
            }
            showEndDialog();
        } else {
            stopPlayback();
            handleAdStatus(this.adModel);
        }
    }

    /**
     * Sends a play report, then the show report. The show report goes at once when the detail has
     * no video duration. Otherwise it is delayed by the duration minus 100: 15000 gives 14900, and
     * 100 or less gives 0. The task is keyed by startTime, so a click, finish or destroy before it
     * runs cancels it.
     */
    private void startRewardTimer() {
        AdDetail detail = this.adModel.getAdDetail();
        AdTrackReporter.report(this.adModel, this.sourceAppend, this.adId, ConfigManager.getInstance().getSessionId(), 1, this.placementId);
        if (detail == null || detail.getVideoDuration() == 0) {
            AdTrackReporter.report(this.adModel, this.sourceAppend, this.adId, ConfigManager.getInstance().getSessionId(), 1, this.placementId, -1);
            int[] location = ViewIdUtils.getLocation(this);
            AdEventReporter.report(this.adModel, AdEventConstants.AdEventType.SHOW, location[0], location[1], location[2], location[3], this.sourceAppend, null);
            return;
        }
        long videoDuration = detail.getVideoDuration();
        long time = 0;
        if (!(videoDuration == 0 || videoDuration - 100 <= 0)) {
            time = videoDuration - 100;
        }
        // Records the start time on the view tag, the model and the end-card dialog before
        // scheduling, so the cancel key already exists.
        this.startTime = System.currentTimeMillis();
        setTag(538120228, Long.valueOf(this.startTime));
        this.adModel.setStartTime(this.startTime);
        this.adModel.setEndTime(this.startTime);
        AdDialogView<AdModel> adDialogView = this.endDialog;
        if (adDialogView instanceof AdEndCardDialog) {
            ((AdEndCardDialog) adDialogView).setStartTime(this.startTime);
        }
        AdTaskScheduler.getInstance().schedule(this.startTime, new SafeRunnable() {
            @Override
            public void safelyRun() {
                AdTrackReporter.report(RewardVideoAdView.this.adModel, RewardVideoAdView.this.sourceAppend, RewardVideoAdView.this.adId, ConfigManager.getInstance().getSessionId(), 1, RewardVideoAdView.this.placementId, -1);
                int[] location = ViewIdUtils.getLocation(RewardVideoAdView.this);
                AdEventReporter.report(RewardVideoAdView.this.adModel, AdEventConstants.AdEventType.SHOW, location[0], location[1], location[2], location[3], RewardVideoAdView.this.sourceAppend, null);
            }
        }, time, this.adModel);
    }

    /**
     * Grants any pending reward, tells the media listener and reports playback at the current
     * position and duration. It sends VIDEO_COMPLETE once, then stops and ends the ad through
     * handleAdStatus.
     */
    public void onVideoFinished() {
        if (!this.rewarded) {
            this.rewarded = true;
            if (this.rewardListener != null) {
                this.rewardListener.onRewardVerify();
            }
            hideCountdownShowTip();
        }
        if (this.mediaListener != null) {
            this.mediaListener.onVideoCompletion();
        }
        VafVideoView vafVideoView = this.videoView;
        int i = vafVideoView == null ? (int) this.currentPosition : vafVideoView.getCurrentPosition();
        AdTrackReporter.reportShow(this.adModel, i, vafVideoView == null ? (int) this.duration : vafVideoView.getDuration(), 1, this.sourceAppend, this.adId);
        if (!this.completed) {
            this.completed = true;
            AdEventReporter.report(this.adModel, AdEventConstants.AdEventType.VIDEO_COMPLETE, this.sourceAppend, null);
        }
        stopPlayback();
        handleAdStatus(this.adModel);
    }

    public void dismissTip() {
        AdTipView adTipView = this.tipView;
        if (adTipView != null) {
            adTipView.dismiss();
        }
    }

    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Clears the flag before onResume, which would otherwise return early.
     */
    public void onDialogDismiss() {
        this.dialogShowing = false;
        onResume();
    }

    public void onCloseRequested() {
        closeAd();
    }

    /**
     * Sets the flag and pauses. onResume stays blocked until the dismiss.
     */
    public void onDialogShow() {
        this.dialogShowing = true;
        onPause();
    }

    /**
     * When closing was set at the end of the ad, or the ad is not an app ad, the animation stops
     * and the ad finishes as interrupted with an exit report. Otherwise the app ad goes back to
     * the video: the animation and video resume, the close view shows and the main view hides.
     * Exceptions are logged.
     */
    public void handleExit() {
        try {
            if (this.closing || !this.isAppAd) {
                AnimationNativeView animationNativeView = this.interactView;
                if (animationNativeView != null) {
                    animationNativeView.stopAnimation();
                }
                finishAd(true);
                AdTrackReporter.reportExit(this.adModel, this.sourceAppend);
            } else {
                AnimationNativeView animationNativeView2 = this.interactView;
                if (animationNativeView2 != null) {
                    animationNativeView2.resumeAnimation();
                }
                VafVideoView vafVideoView = this.videoView;
                if (vafVideoView != null) {
                    vafVideoView.resume();
                }
                showCloseView();
                this.playerController.hideMainView();
            }
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 196) + e.getMessage());
        }
    }

    /**
     * Uses visibility 2, the value the other hide methods use.
     */
    public void hideCloseView() {
        ViewBase base = this.closeView;
        if (base != null) {
            base.setVisibility(2);
        }
    }

    /**
     * Stops the video and the poller and dismisses the tip. It also sets interactive back to true.
     * An exception from shutdown is ignored, so the caller's later steps still run.
     */
    public void stopPlayback() {
        this.interactive = true;
        dismissTip();
        VafVideoView vafVideoView = this.videoView;
        if (vafVideoView != null) {
            vafVideoView.stop();
        }
        try {
            if (this.scheduler != null) {
                this.scheduler.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops and hides the player and clears the reference. Later reads then use currentPosition
     * and duration, and player calls are skipped.
     */
    public void releaseMediaView() {
        VafVideoView vafVideoView = this.videoView;
        if (vafVideoView != null) {
            vafVideoView.stop();
            vafVideoView.setVisibility(2);
            this.videoView = null;
        }
    }

    /**
     * Example: a 45 s video with a reward time of 30 gives 30, while a 15 s video gives 15. The
     * value is left unchanged when there is no player.
     */
    private void updateCountdown() {
        VafVideoView vafVideoView = this.videoView;
        if (vafVideoView != null) {
            this.countdownSeconds = Math.min(vafVideoView.getDuration() / 1000, this.rewardSeconds);
        }
    }

    /**
     * Reports the interactive view's progress and click point, or 0 if it is absent. It then stops
     * playback, cancels the scheduled show report, destroys the inner layout and releases the
     * container.
     */
    @Override
    public void destroy() {
        AnimationNativeView animationNativeView = this.interactView;
        double progress = 0.0d;
        double clickX = 0.0d;
        double clickY = 0.0d;
        if (animationNativeView != null) {
            double d2 = animationNativeView.getProgress();
            clickX = this.interactView.getClickX();
            clickY = this.interactView.getClickY();
            progress = d2;
        }
        AdTrackReporter.report(this.adModel, this.sourceAppend, progress, clickX, clickY);
        stopPlayback();
        AdTaskScheduler.getInstance().cancel(this.startTime);
        this.playerController.destroyInner();
        AdLayoutHolder vafContainer = this.adContainer;
        if (vafContainer != null) {
            vafContainer.release();
        }
    }

    @Override
    public void refreshTip() {
        showHintIfNeeded();
    }

    /**
     * Pauses the video and the inner layout, and mutes the inner layout whatever the user's
     * setting.
     */
    @Override
    public void onPause() {
        VafVideoView vafVideoView = this.videoView;
        if (vafVideoView != null) {
            vafVideoView.pause();
        }
        this.playerController.pauseInnerView();
        this.playerController.setMuted(true);
    }

    /**
     * Does nothing while a dialog is open or after a video error. A pending resume stops the
     * player and seeks it back to the saved position. If the inner layout is shown, it resumes
     * with the user's mute state; otherwise the video resumes.
     */
    @Override
    public void onResume() {
        if (this.dialogShowing || this.videoError) {
            return;
        }
        VafVideoView vafVideoView = this.videoView;
        if (this.resumePending && vafVideoView != null) {
            this.resumePending = false;
            vafVideoView.stop();
            vafVideoView.seekTo(this.pausedPosition);
        }
        if (!this.playerController.isInnerShown()) {
            if (vafVideoView != null) {
                vafVideoView.resume();
            }
            return;
        }
        this.playerController.resumeInner();
        this.playerController.setMuted(this.muted);
    }

    /**
     * isInterrupted is true when the ad ends and is stored in closing, so handleExit later
     * finishes the ad. False pauses the video for a click. source is passed to setInnerProgress;
     * exceptions are logged.
     */
    private void startPlayback(boolean isInterrupted, int source) {
        try {
            this.closing = isInterrupted;
            if (!isInterrupted && this.videoView != null) {
                this.videoView.pause();
            }
            if (this.interactView != null) {
                this.interactView.pauseAnimation();
            }
            AdLayoutController controller = this.playerController;
            if (controller != null) {
                // With no delay, the inner layout shows and plays at once. With a delay, for
                // example 3, the layout is prepared when in the background or not yet resumable
                // and played otherwise, then played again 3000 ms later on the main thread.
                if (this.delaySeconds <= 0) {
                    hideCloseView();
                    this.playerController.showInnerView();
                    this.playerController.setInnerProgress(source);
                    this.playerController.playInner();
                    return;
                }
                if (this.inBackground || !this.canResume) {
                    controller.prepareInner();
                } else {
                    controller.playInner();
                }
                hideCloseView();
                this.playerController.showInnerView();
                this.playerController.setInnerProgress(source);
                this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RewardVideoAdView.this.playerController.playInner();
                    }
                }, this.delaySeconds * 1000L);
            }
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 248), StringDecryptor.decrypt2(new byte[]{}, 232) + e.getMessage());
        }
    }

    /**
     * Adds the landing listener only for a non-auto open after an error or completion. It uses the
     * completed reason only when the video completed without error. After release, the position
     * reported is the cached one.
     */
    private void openLandingPage(boolean isAutoDL, int from) {
        String reason = StringDecryptor.decrypt2(new byte[]{}, 216);
        boolean addListener = !isAutoDL && (this.videoError || this.completed);
        if (this.completed && !this.videoError) {
            reason = StringDecoder.decode(new byte[]{}, 53);
        }
        VafVideoView vafVideoView = this.videoView;
        AppInstallChecker.openLanding(this.context, this.adModel, false, false, this.backUrlInfo, this.sourceAppend, -1, 1, this.adIndex, addListener, reason, vafVideoView == null ? (int) this.currentPosition : vafVideoView.getCurrentPosition(), isAutoDL, from);
    }

    /**
     * Sends the close callback, then reports with the current position (0 after release): code 7
     * normally, or code 16 with an end reason when interrupted. It cancels the scheduled show
     * report, stops playback and finishes the host Activity if the context is one.
     */
    public void finishAd(boolean interrupted) {
        if (this.rewardListener != null) {
            this.rewardListener.onAdClose();
        }
        VafVideoView vafVideoView = this.videoView;
        int currentProgress = vafVideoView == null ? 0 : vafVideoView.getCurrentPosition();
        if (!interrupted) {
            AdTrackReporter.report(this.adModel, this.sourceAppend, this.adId, 1, currentProgress, 7);
        } else {
            String defaultEndReason = StringDecoder.decode(new byte[]{}, 3);
            if (this.completed && !this.videoError) {
                defaultEndReason = StringDecoder.decode(new byte[]{}, 90);
            }
            AdTrackReporter.report(this.adModel, this.sourceAppend, this.adId, -1, currentProgress, 16, defaultEndReason, -1, null);
        }
        AdTaskScheduler.getInstance().cancel(this.startTime);
        stopPlayback();
        Context context2 = getContext();
        if (context2 instanceof Activity) {
            ((Activity) context2).finish();
        }
    }

    /**
     * Finds the title and icon inside the title group, then builds the text. Without a cached
     * image, the title is cut to 4 characters if Chinese or 8 otherwise and placed before the
     * description; an 11-letter Latin title keeps 8 letters. Without a cached image, setTitle
     * hides the icon.
     */
    private void bindIconAndTitle(ViewBase root, AdModel ad, Context context2) {
        String desc;
        ViewBase titleGroup = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 38));
        if (titleGroup != null) {
            ViewBase titleView = titleGroup.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 20));
            if (titleView instanceof NativeText) {
                this.titleText = (NativeText) titleView;
            }
            ViewBase iconView = titleGroup.findViewBaseByName(StringDecoder.decode(new byte[]{}, 192));
            if (iconView instanceof NativeImage) {
                this.iconImage = (NativeImage) iconView;
            }
        }
        String title = ad.getTitle();
        String desc2 = ad.getDesc();
        if (desc2 == null) {
            desc = "";
        } else {
            desc = desc2;
        }
        Bitmap cached = AdCache.getInstance().getBitmap(ad.getImageUrl());
        if (cached == null && !TextUtils.isEmpty(title)) {
            if (AdClickTracker.isChinese(title)) {
                if (title.length() > 4) {
                    title = title.substring(0, 4);
                }
            } else if (title.length() > 8) {
                title = title.substring(0, 8);
            }
            desc = title + desc;
        }
        setTitle(desc, cached);
        ViewBase bannerGroup = null;
        if (titleGroup != null) {
            // The banner image in the title group gets a default drawable only when its source is
            // empty.
            bannerGroup = titleGroup.findViewBaseByName(StringDecoder.decode(new byte[]{}, 187));
        }
        if (bannerGroup instanceof NativeImage) {
            NativeImage image = (NativeImage) bannerGroup;
            this.bannerImage = image;
            if (com.vivo.advv.TextUtils.isEmpty(image.getSrc())) {
                image.setImageDrawable(BitmapLoader.getDrawable(context2, StringDecoder.decode(new byte[]{}, 108)), true);
            }
        }
        this.playerController.updateImage(desc, cached);
    }

    /**
     * Must run once before the ad is shown. Order matters: detail settings are read before
     * bindVirtualView, which uses muted and endCardShown, and bindLandingInfo may then reset
     * playState to 0. muted is set first from muteInitially, then overwritten by the detail's
     * default when there is one.
     */
    @Override
    public void loadAd(AdModel adModel2, BackUrlInfo backUrlInfo2, String sourceAppend2, int index, int rdType, boolean muteInitially) {
        AdModel adModel3 = adModel2;
        this.adModel = adModel3;
        this.backUrlInfo = backUrlInfo2;
        this.sourceAppend = sourceAppend2;
        this.adId = adModel3.getAdId();
        this.adIndex = index;
        this.isAppAd = AdInfoChecker.isAppAd(adModel3);
        this.muted = muteInitially;
        if (adModel2 != null) {
            if (!(adModel2.getAdDetail() == null || this.context == null)) {
                // The end-card dialog is used only for detail type 1 with an end-card type other
                // than 1; every other case uses the action dialog.
                if (adModel2.getAdDetail().getType() != 1 || adModel2.getAdDetail().getEndCardType() == 1) {
                    this.endDialog = new AdActionDialog(this.context);
                } else {
                    this.endDialog = new AdEndCardDialog(this.context, adModel2.getAdDetail().getMaterials());
                }
                this.muted = adModel2.getAdDetail().isMutedByDefault();
            }
            AdDialogView<AdModel> endDialog2 = this.endDialog;
            if (endDialog2 != null) {
                endDialog2.bind(adModel2);
            }
        }
        resetProgressReady();
        AdDetail adDetail = adModel2.getAdDetail();
        if (adDetail != null) {
            // Flag 3 of the video type turns on the end-card back-press behaviour.
            this.showEndCard = AppInstallChecker.getFlag(adDetail.getVideoType(), 3) == 1;
            this.completionPercent = adDetail.getCompletionPercent();
            this.progressInterval = adDetail.getProgressInterval();
            adDetail.getDisplayFlag();
            this.rewardSeconds = adDetail.getRewardSeconds();
            this.delaySeconds = adDetail.getDelaySeconds();
            this.endCardShown = adDetail.isEndCardShow();
            this.playState = adDetail.getPlayState();
            this.muted = adDetail.isMutedByDefault();
        }
        this.playerController.setAdData(adModel2, sourceAppend2, backUrlInfo2, index, rdType);
        bindVirtualView(adModel2, null, this.context);
        this.playerController.setInnerEnabled(this.isAppAd);
        this.playerController.setLandscape(this.landscape);
        this.playerController.setMuted(this.muted);
        VafVideoView vafVideoView = this.videoView;
        if (vafVideoView != null) {
            vafVideoView.setMute(this.muted);
        }
        // Inner layout events. In portrait, the first tip marks the ad as in the background and is
        // reported once. A skip allows direct play. Clicks are reported only in landscape.
        this.playerController.setInnerListener(new WebCallback() {
            private boolean reported = false;

            @Override
            public void onTipShown(String event) {
                if (RewardVideoAdView.this.landscape) {
                    RewardVideoAdView.this.layerLoaded = false;
                    return;
                }
                RewardVideoAdView.this.inBackground = true;
                if (!this.reported) {
                    AdTrackReporter.report(RewardVideoAdView.this.adModel, StringDecryptor.decrypt2(new byte[]{}, 182), sourceAppend2, "");
                    this.reported = true;
                }
            }

            @Override
            public void onSkip() {
                RewardVideoAdView.this.layerLoaded = true;
                RewardVideoAdView.this.canResume = true;
            }

            @Override
            public void onAdClick(int position, boolean download, AdEventConstants.ClickType clickType) {
                if (RewardVideoAdView.this.landscape) {
                    AdClickInfo clickInfo = new AdClickInfo().setRawX(-999).setRawY(-999).setX(-999).setY(-999).setDownX(0.0).setDownY(0.0).setFrom(6).setChannel(1).setClickType(clickType);
                    RewardVideoAdView.this.reportAction(clickInfo, false, "", -1);
                    if (RewardVideoAdView.this.rewardListener != null) {
                        RewardVideoAdView.this.rewardListener.onAdClick();
                    }
                }
            }

            @Override
            public void onClose() {
            }
        });
        this.playerController.show();
    }

    /**
     * Runs only for an Activity that is not finishing. It fills the click with the ad identity and
     * the last touch coordinates, and shows a hint for action type 2. It then records and opens
     * the click without an intercept callback, and reports with code -2.
     */
    private void openLanding(AdClickInfo event) {
        Context context2 = getContext();
        if (context2 instanceof Activity) {
            Activity activity = (Activity) context2;
            if (!activity.isFinishing()) {
                boolean showHint = event.actionType == 2;
                event.setSourceAppend(this.sourceAppend).setAdId(this.adId).setBackUrlInfo(this.backUrlInfo).setTargetType(1).setBackIndex(this.adIndex).setRawX(this.lastRawX).setRawY(this.lastRawY).setDownY(0.0).setDownX(0.0).setShowHint(showHint);
                this.adModel.recordClick();
                AdClickHandler.open(context2, this.adModel, event);
                reportAction(event, false, StringDecryptor.decrypt2(new byte[]{}, 60), -2);
            }
        }
    }

    /**
     * Returns without binding if the container view is not an IContainer, and binds each named
     * view only if its type matches. Event registration, adding the view and bindLandingInfo run
     * only when the holder has a VafContext. Without one, this view is not registered for events
     * here and the video is not started.
     */
    private void bindVirtualView(AdModel adModel2, AdParams adParams, Context context2) {
        if (adParams != null) {
            this.sourceAppend = adParams.getSourceAppend();
        }
        if (adParams != null) {
            adParams.getVideoPolicy();
        }
        View container = this.adContainer.getView();
        if (container instanceof IContainer) {
            ViewBase root = ((IContainer) container).getVirtualView();
            if (root != null) {
                ViewBase clickView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 203));
                this.closeView = clickView;
                if (clickView != null) {
                    clickView.setVisibility(1);
                }
                this.playerController.bindViews(this, root);
                ViewBase videoPlayerView = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 230));
                if (videoPlayerView instanceof VafVideoView) {
                    VafVideoView player = (VafVideoView) videoPlayerView;
                    this.videoView = player;
                    player.setAutoPlay(true);
                    AdLandingInfo landingInfo = adModel2.getLandingInfo();
                    if (landingInfo != null) {
                        player.setVideoExtra(landingInfo.getLandingType());
                        player.setVideoInfo(landingInfo.getBackUrl());
                    }
                    player.setVideoInfo(adModel2.getPromptText());
                    player.setVideoExtra(adModel2.getPromptUrl());
                    if (!this.endCardShown) {
                        player.setControlVisible(false);
                    }
                    player.setCoverVisible(true);
                    player.setMute(this.muted);
                }
                // Ad type 4 keeps the frame icon and loads two bitmaps, falling back to default
                // icons when either source is empty; the frames are set only if both bitmaps load.
                // All other types hide the icon.
                boolean isAudioOnly = adModel2.getAdType() == 4;
                ViewBase frameImageView = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 192));
                if (frameImageView instanceof VafFrameImage) {
                    this.frameImage = (VafFrameImage) frameImageView;
                    if (isAudioOnly) {
                        String icon1 = this.frameImage.getFirstIcon();
                        String icon2 = this.frameImage.getSecondIcon();
                        if (com.vivo.advv.TextUtils.isEmpty(icon1) || com.vivo.advv.TextUtils.isEmpty(icon2)) {
                            icon1 = StringDecoder.decode(new byte[]{}, 71);
                            icon2 = StringDecryptor.decrypt2(new byte[]{}, 230);
                        }
                        Bitmap bitmap1 = BitmapLoader.loadBitmap(context2, icon1);
                        Bitmap bitmap2 = BitmapLoader.loadBitmap(context2, icon2);
                        if (!(bitmap1 == null || bitmap2 == null)) {
                            this.frameImage.setFrames(new Bitmap[]{bitmap1, bitmap2});
                        }
                        if (this.muted) {
                            this.frameImage.showMuted();
                        } else {
                            this.frameImage.showUnmuted();
                        }
                    } else {
                        frameImageView.setVisibility(2);
                    }
                }
                bindIconAndTitle(root, adModel2, context2);
                bindTipViews(root);
                bindInfoViews(root, adModel2);
                bindEndCardViews(root, adModel2, context2);
                this.playerController.setAdDataContext(context2);
                ViewBase infoTextView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 182));
                if (infoTextView instanceof VafTextView) {
                    this.adInfoView = (VafTextView) infoTextView;
                    this.adInfoView.applyAdModel(adModel2);
                }
                this.playerController.showActionView();
                ViewBase actionBarView = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 150));
                // The interactive view's source becomes the placementId used in click reports, and
                // this view receives its click callbacks.
                if (actionBarView instanceof AnimationNativeView) {
                    this.interactView = (AnimationNativeView) actionBarView;
                    this.placementId = this.interactView.getSource();
                    this.interactView.setClickCallback(this);
                    ViewBase anchorView = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 7));
                    this.interactView.bindAd(this.adModel, anchorView);
                }
            }
            AdLayoutHolder vafContainer = this.adContainer;
            if (vafContainer != null) {
                VafContext vafContext = vafContainer.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(container);
                    bindLandingInfo(adModel2);
                }
            }
        }
    }

    /**
     * Code 505 opens through the intercept listener and grants the reward; other codes open
     * plainly. The publisher gets onAdClick in both cases.
     */
    public void onEndCardClick(int x, int y, int entry, AdModel ad, AdEventConstants.ClickType clickType) {
        boolean needsDownload = AdFlags.isAutoDownload(ad);
        if (entry == 505) {
            openLandingClick(new AdClickInfo().setAutoDL(needsDownload).setFrom(4).setLayer(1).setChannel(1).setX(x).setY(y).setClickType(clickType), false, entry, this.clickListener);
            grantReward();
        } else {
            openLanding(new AdClickInfo().setAutoDL(needsDownload).setFrom(4).setLayer(1).setChannel(1).setX(x).setY(y).setClickType(clickType));
        }
        if (this.rewardListener != null) {
            this.rewardListener.onAdClick();
        }
    }

    /**
     * Ends the video phase. Without a deep link, app ads switch to the inner layout as
     * interrupted, models that report an app open the landing page and finish, and others hide the
     * close view and blur and send a report. With a deep link, the landing page opens and the ad
     * closes.
     */
    private void handleAdStatus(AdModel ad) {
        AnimationNativeView animationNativeView = this.interactView;
        if (animationNativeView != null) {
            animationNativeView.stopAnimation();
        }
        this.adClosed = true;
        if (TextUtils.isEmpty(ad.getDeepLink())) {
            releaseMediaView();
            if (this.isAppAd) {
                startPlayback(true, 2);
            } else if (ad.isAppAd()) {
                openLandingPage(true, 2);
                finishAd(true);
            } else {
                ViewBase base = this.closeView;
                if (base != null) {
                    base.setVisibility(2);
                }
                this.playerController.hideBlurBackground();
                String str = this.sourceAppend;
                AdTrackReporter.report(ad, StringDecoder.decode(new byte[]{}, 120), str, "");
            }
        } else {
            releaseMediaView();
            String str2 = this.sourceAppend;
            AppInstallChecker.openLanding(getContext(), ad, false, false, this.backUrlInfo, str2, -1, 1, this.adIndex, false, "", -1, false);
            closeAd();
        }
    }

    /**
     * Hides the tip, divider and countdown at bind time; hideCountdownShowTip and showCountdown
     * reveal them later. The tip gets default text if it is empty.
     */
    private void bindTipViews(ViewBase root) {
        ViewBase tipView2 = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 133));
        if (tipView2 instanceof NativeText) {
            tipView2.setVisibility(2);
            this.tipText = (NativeText) tipView2;
            if (com.vivo.advv.TextUtils.isEmpty(this.tipText.getText())) {
                this.tipText.setText(StringDecryptor.decrypt2(new byte[]{}, 89));
            }
        }
        ViewBase dividerView = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 119));
        if (dividerView instanceof NativeLine) {
            dividerView.setVisibility(2);
            this.divider = (NativeLine) dividerView;
        }
        ViewBase countdownView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 237));
        if (countdownView instanceof NativeText) {
            countdownView.setVisibility(2);
            this.countdownText = (NativeText) countdownView;
        }
    }

    /**
     * Sets the bitmap if one is given and hides the icon otherwise. Empty text leaves the title
     * unchanged.
     */
    public void setTitle(String title, Bitmap icon) {
        if (icon != null) {
            ImageBase base = this.iconImage;
            if (base != null) {
                base.setBitmap(icon);
            }
        } else if (this.iconImage != null) {
            this.iconImage.setVisibility(2);
        }
        if (this.titleText != null && !TextUtils.isEmpty(title)) {
            this.titleText.setText(title);
        }
    }

    /**
     * With app info, the score is clamped to the range 4 to 5: 3.2 shows 4.0 and 6 shows 5.0.
     * Texts and images are filled only when empty. Without app info, all five views are hidden.
     */
    private void bindEndCardViews(ViewBase root, AdModel ad, Context context2) {
        AdAppInfo app = ad.getAppInfo();
        ViewBase scoreBar = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 76));
        ViewBase scoreText = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 111));
        ViewBase scoreDesc = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 184));
        ViewBase retailPrice = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 185));
        ViewBase discountPrice = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 46));
        if (app != null) {
            float score = 4.0f;
            if (app != null) {
                score = app.getScore();
                if (score < 4.0f) {
                    score = 4.0f;
                }
                if (score > 5.0f) {
                    score = 5.0f;
                }
            }
            if (scoreBar instanceof VafRatingBar) {
                ((VafRatingBar) scoreBar).setRating(score);
            }
            if (scoreText instanceof NativeText) {
                NativeText textView = (NativeText) scoreText;
                if (com.vivo.advv.TextUtils.isEmpty(textView.getText())) {
                    textView.setText(String.valueOf(score));
                }
            }
            if (retailPrice instanceof NativeText) {
                NativeText priceView = (NativeText) retailPrice;
                if (com.vivo.advv.TextUtils.isEmpty(priceView.getText())) {
                    String developer = app.getDeveloper();
                    if (!com.vivo.advv.TextUtils.isEmpty(developer)) {
                        priceView.setText(developer + StringDecoder.decode(new byte[]{}, 3));
                    }
                }
            }
            if (discountPrice instanceof NativeImage) {
                NativeImage imageView = (NativeImage) discountPrice;
                if (com.vivo.advv.TextUtils.isEmpty(imageView.getSrc())) {
                    imageView.setImageDrawable(BitmapLoader.getDrawable(context2, StringDecoder.decode(new byte[]{}, 63)), true);
                }
            }
        } else {
            if (scoreBar != null) {
                scoreBar.setVisibility(2);
            }
            if (scoreText != null) {
                scoreText.setVisibility(2);
            }
            if (scoreDesc != null) {
                scoreDesc.setVisibility(2);
            }
            if (retailPrice != null) {
                retailPrice.setVisibility(2);
            }
            if (discountPrice != null) {
                discountPrice.setVisibility(2);
            }
        }
    }

    /**
     * The only place in this class that attaches videoListener and starts the player, and it does
     * so only when the landing URL is non-empty and a player is bound.
     */
    private void bindLandingInfo(AdModel ad) {
        AdLandingInfo landingInfo = ad.getLandingInfo();
        this.landingUrl = "";
        if (landingInfo != null) {
            this.landingUrl = landingInfo.getLandingUrl();
            VafVideoView player = this.videoView;
            if (!TextUtils.isEmpty(this.landingUrl) && player != null) {
                player.setVideoExtra(landingInfo.getLandingType());
                player.setVideoInfo(landingInfo.getBackUrl());
                player.setVideoInfo(ad.getPromptText());
                player.setVideoExtra(ad.getPromptUrl());
                player.setMute(this.muted);
                player.setMediaCallback(this.videoListener);
                player.load();
                player.play();
            }
        }
        // Example: ad type 9 with a URL keeps the detail's playState, while type 9 without a URL,
        // or any other type, uses 0.
        if (ad.getAdType() != 9 || TextUtils.isEmpty(this.landingUrl)) {
            this.playState = 0;
        }
    }

    /**
     * Without app detail info, all six views are hidden. Otherwise empty texts are filled; a size
     * of 52428800 is shown as 51200 followed by a fixed suffix.
     */
    private void bindInfoViews(ViewBase root, AdModel ad) {
        ViewBase appName = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 255));
        ViewBase appVersion = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 28));
        ViewBase appSize = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 149));
        ViewBase appAdvertiser = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 45));
        ViewBase appDownloadCount = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 79));
        ViewBase installCount = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 77));
        if (!AdInfoChecker.hasAppDetailInfo(ad)) {
            if (appName != null) {
                appName.setVisibility(2);
            }
            if (appVersion != null) {
                appVersion.setVisibility(2);
            }
            if (appSize != null) {
                appSize.setVisibility(2);
            }
            if (appAdvertiser != null) {
                appAdvertiser.setVisibility(2);
            }
            if (appDownloadCount != null) {
                appDownloadCount.setVisibility(2);
            }
            if (installCount != null) {
                installCount.setVisibility(2);
                return;
            }
            return;
        }
        AdAppInfo app = ad.getAppInfo();
        if (appName instanceof NativeText) {
            NativeText view = (NativeText) appName;
            if (com.vivo.advv.TextUtils.isEmpty(view.getText())) {
                view.setText(app.getTitle());
            }
        }
        if (appVersion instanceof NativeText) {
            NativeText view2 = (NativeText) appVersion;
            if (com.vivo.advv.TextUtils.isEmpty(view2.getText())) {
                view2.setText(StringDecryptor.decrypt2(new byte[]{}, 238) + app.getVersionName());
            }
        }
        if (appSize instanceof NativeText) {
            NativeText view3 = (NativeText) appSize;
            if (com.vivo.advv.TextUtils.isEmpty(view3.getText())) {
                view3.setText((app.getSize() / 1024L) + StringDecoder.decode(new byte[]{}, 132));
            }
        }
        if (appAdvertiser instanceof NativeText) {
            NativeText view4 = (NativeText) appAdvertiser;
            if (com.vivo.advv.TextUtils.isEmpty(view4.getText())) {
                view4.setText(StringDecryptor.decrypt2(new byte[]{}, 255));
            }
        }
        if (appDownloadCount instanceof NativeText) {
            NativeText view5 = (NativeText) appDownloadCount;
            if (com.vivo.advv.TextUtils.isEmpty(view5.getText())) {
                view5.setText(StringDecryptor.decrypt2(new byte[]{}, 200));
            }
        }
        if (installCount instanceof NativeText) {
            NativeText view6 = (NativeText) installCount;
            if (com.vivo.advv.TextUtils.isEmpty(view6.getText())) {
                view6.setText(String.valueOf(app.getDownloadCount()));
            }
        }
    }

    /**
     * Creates a new dialog on each call and shows it with the given mode. Its listener pauses and
     * resumes playback.
     */
    private void showTipDialog(int defaultEndReason) {
        if (this.adModel != null) {
            this.exitDialog = new AppInfoDialog(getContext(), this.adModel, this.sourceAppend);
            if (this.dialogListener != null) {
                this.exitDialog.setDialogListener(this.dialogListener);
            }
            if (this.exitDialog != null && !this.exitDialog.isShowing()) {
                this.exitDialog.show(defaultEndReason);
            }
        }
    }

    /**
     * Like openLanding, but keeps the click's own coordinates and passes the intercept listener.
     * It reports through reportAction with the entry code.
     */
    private void openLandingClick(AdClickInfo clickInfo, boolean isManualTrigger, int defaultEndReason, AdClickHandler.ClickListener interceptCallback) {
        Context context2 = getContext();
        if (context2 instanceof Activity) {
            Activity activity = (Activity) context2;
            if (!activity.isFinishing()) {
                boolean showHint = clickInfo.actionType == 2;
                clickInfo.setSourceAppend(this.sourceAppend).setAdId(this.adId).setBackUrlInfo(this.backUrlInfo).setTargetType(1).setBackIndex(this.adIndex).setShowHint(showHint);
                this.adModel.recordClick();
                AdClickHandler.open(context2, this.adModel, clickInfo, interceptCallback);
                reportAction(clickInfo, isManualTrigger, "", defaultEndReason);
            }
        }
    }

    /**
     * Code 503 opens on layer 1, channel 1, through the intercept listener and grants the reward.
     * Other codes open plainly on layer 2, channel 2.
     */
    public void onCardClick(int x, int y, int entry, AdModel ad, AdEventConstants.ClickType clickType) {
        boolean landingOnly = AdFlags.isLandingOnly(ad);
        if (entry == 503) {
            openLandingClick(new AdClickInfo().setX(x).setY(y).setFrom(4).setLayer(1).setChannel(1).setClickType(clickType).setAutoDL(landingOnly), false, entry, this.clickListener);
            grantReward();
        } else {
            openLanding(new AdClickInfo().setX(x).setY(y).setFrom(4).setLayer(2).setChannel(2).setClickType(clickType).setAutoDL(landingOnly));
        }
        if (this.rewardListener != null) {
            this.rewardListener.onAdClick();
        }
    }

    public void showTip(String tip) {
        AdTipView adTipView = this.tipView;
        if (adTipView != null) {
            adTipView.showText(tip);
        }
    }

    /**
     * Shows countdown minus elapsed between a fixed prefix and suffix: 30 and 12 give 18. Negative
     * inputs are ignored, and the view is made visible on each update.
     */
    public void updateTimeText(long countdown, long elapsed) {
        if (countdown < 0 || elapsed < 0) {
            return;
        }
        if (this.countdownText != null) {
            if (this.countdownText.getVisibility() != 1) {
                this.countdownText.setVisibility(1);
            }
            this.countdownText.setText(StringDecryptor.decrypt2(new byte[]{}, 250) + (countdown - elapsed) + StringDecryptor.decrypt2(new byte[]{}, 222));
        }
    }

    /**
     * x and y become the raw coordinates, and width and height fill x and y; the click type is
     * CLICK.
     */
    @Override
    public void reportClick(ViewBase base, boolean is2302, String keyValue, int x, int y, int width, int height) {
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.setRawX(x).setRawY(y).setX(width).setY(height).setClickType(AdEventConstants.ClickType.CLICK);
        reportAdClick(null, clickInfo, keyValue, this.placementId, this.clickListener);
    }

    /**
     * Same mapping as reportClick, with click type SLIDE.
     */
    @Override
    public void reportClickWithRatio(ViewBase base, boolean is2302, String keyValue, int ratio, double areaRatio, int x, int y, int width, int height) {
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.setRawX(x).setRawY(y).setX(width).setY(height).setClickType(AdEventConstants.ClickType.SLIDE);
        reportAdClick(null, clickInfo, keyValue, this.placementId, this.clickListener);
    }

    /**
     * Uses fixed -999 coordinates and the view's action value.
     */
    @Override
    public void reportAdViewClick(ViewBase viewBase, AdExtraInfo extraInfo, boolean isDebounce) {
        String value = VafParseUtils.getActionValue(viewBase);
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setClickType(AdEventConstants.ClickType.SLIDE);
        reportAdClick(extraInfo, clickInfo, value, this.placementId, this.clickListener);
    }

    /**
     * Tells the publisher before the Activity check, so onAdClick is sent even when nothing is
     * opened. The result of open is stored in clickResult before reporting, so the report carries
     * it.
     */
    private void reportAdClick(AdExtraInfo extraInfo, AdClickInfo clickInfo, String keyValue, String placementId2, AdClickHandler.ClickListener interceptCallback) {
        if (this.rewardListener != null) {
            this.rewardListener.onAdClick();
        }
        Context context2 = getContext();
        if (context2 instanceof Activity) {
            Activity activity = (Activity) context2;
            if (!activity.isFinishing()) {
                clickInfo.setFrom(-1).setLayer(-1).setSourceAppend(this.sourceAppend).setAdId(this.adId).setBackUrlInfo(this.backUrlInfo).setTargetType(1).setBackIndex(this.adIndex).setShowHint(false);
                this.adModel.recordClick();
                this.clickResult = AdClickHandler.open(context2, this.adModel, clickInfo, interceptCallback);
                reportClickEvent(extraInfo, clickInfo, keyValue, StringDecoder.decode(new byte[]{}, 151), -1, placementId2);
            }
        }
    }

    /**
     * Cancels the scheduled show report, sends the CLICK event, then sends the track report with
     * clickResult as the ad index.
     */
    public void reportClickEvent(AdExtraInfo extraInfo, AdClickInfo clickInfo, String keyValue, String extraData, int scene, String placementId2) {
        AdTaskScheduler.getInstance().cancel(this.startTime);
        AdEventReporter.report(this.adModel, AdEventConstants.AdEventType.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y, -999, -999, -999, -999, extraInfo, this.sourceAppend, clickInfo.extraData, null);
        clickInfo.setSourceAppend(this.sourceAppend).setAdIndex(this.clickResult).setAdId(this.adId).setTargetType(1);
        AdTrackReporter.report(this.adModel, clickInfo, keyValue, ConfigManager.getInstance().getSessionId(), extraData, scene, placementId2);
    }

    /**
     * Cancels the scheduled show report and builds extra info from the model and the click's key
     * and value for the CLICK event. The track report follows, with clickResult as the ad index.
     */
    public void reportAction(AdClickInfo clickInfo, boolean isManualTrigger, String keyValue, int defaultEndReason) {
        AdTaskScheduler.getInstance().cancel(this.startTime);
        AdExtraInfo extraInfo = new AdExtraInfo(this.adModel.getExtra());
        extraInfo.setExtraKey(clickInfo.extraKey);
        extraInfo.setExtraValue(clickInfo.extraValue);
        AdEventReporter.report(this.adModel, AdEventConstants.AdEventType.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y, -999, -999, -999, -999, extraInfo, this.sourceAppend, clickInfo.extraData, null);
        AdModel adModel2 = this.adModel;
        Map<String, String> extraRes = new HashMap<>();
        if ((defaultEndReason == 3 || defaultEndReason == 4 || defaultEndReason == 505 || defaultEndReason == 503) && adModel2 != null && adModel2.getAdDetail() != null && adModel2.getAdDetail().getType() == 1) {
            List<AdMaterial> materials = adModel2.getAdDetail().getMaterials();
            if (materials != null && materials.size() > 0) {
                AdMaterial material = materials.get(0);
                if (material != null) {
                    int count = material.getCount();
                    if (defaultEndReason == 505 || defaultEndReason == 503) {
                        if (count >= 10) {
                            extraRes.put(StringDecryptor.decrypt2(new byte[]{}, 149), String.valueOf(10));
                        }
                    } else if (count > 0) {
                        extraRes.put(StringDecoder.decode(new byte[]{}, 20), String.valueOf(count));
                    }
                }
            }
        }
        if (defaultEndReason == 505) {
            extraRes.put(StringDecoder.decode(new byte[]{}, 53), String.valueOf(0));
        } else if (defaultEndReason == 503) {
            extraRes.put(StringDecryptor.decrypt2(new byte[]{}, 25), String.valueOf(1));
        }
        clickInfo.setAdIndex(this.clickResult).setSourceAppend(this.sourceAppend).setAdId(this.adId).setTargetType(1);
        AdTrackReporter.report(this.adModel, -1, clickInfo, ConfigManager.getInstance().getSessionId(), isManualTrigger, keyValue, -999);
    }

    @Override
    public void onStop() {
    }
}
