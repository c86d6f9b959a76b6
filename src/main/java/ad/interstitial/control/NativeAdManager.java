/*
 * Loads native ads through the ad SDK and binds a caller's layout to a loaded response by wrapping
 * it in the SDK's ad container. loadAD delays the first request only if it comes within three
 * seconds of SDK init, and loadNativeAD then creates an ad whose results arrive in
 * NativeAdLoadListener. The loaded beans and their views sit in SparseArrays keyed by ad id, which
 * the listener classes in this package read and clear directly. One video view at a time is
 * tracked in tVideoView, and lifecycle callbacks and closeMsg pause, resume or release it.
 */
package ad.interstitial.control;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tz.xqtwodmj.vivo.R;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import ad.adapter.base.AdManager2;
import ad.adapter.base.AdParam;
import app.ad.view.NativeAd;
import ad.ui.viewscan.VivoAdInitializer;
import app.asset.crypto.AppLogger;
import app.asset.crypto.MainHandler;
import app.core.lib.common.toast.ConnectionUtil;
import app.report.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class  NativeAdManager {
    private static final String TAG = null;
    /**
     * Package-private so AdCloseListener and NativeAdLoadListener can put and remove entries by ad
     * id.
     */
    SparseArray<NativeAd> mNativeBeans = new SparseArray<NativeAd>();
    SparseArray<View> mNativeViews = new SparseArray<View>();
    /**
     * Holds the AdParam of each ad registered with a video view, keyed by ad id, and is cleared
     * per ad by clearTimeOutAd.
     */
    private SparseArray<AdParam> msgParams = new SparseArray<>();

    /**
     * The most recently registered video view: a new video registration replaces it, and closeMsg
     * releases it and sets it to null.
     */
    private NativeVideoView tVideoView;
    /**
     * Set from the class name of the container's first child after layout; onResume uses it to
     * decide whether to pause before resuming.
     */
    public boolean isQQVideo;

    /**
     * Cleared on the first loadAD call, so the init-delay check runs at most once per manager.
     */
    private boolean isFirstTime = true;

    private int plaqueWidth = -1;

    public NativeAdManager() {

        // Registered on the application, so resumes of every activity arrive here; only the
        // activity recorded by registerView triggers onResume.
        SdkManager.getInstance().getApplication()
                .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {
                        // currentActivity stays null until registerView runs, so resumes before
                        // any ad is bound are ignored.
                        if (currentActivity != null) {
                            if (currentActivity == activity) {
                                onResume();
                            }
                        }
                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(@NonNull Activity activity) {
                    }
                });
    }

    /**
     * Recorded on each registerView call and compared by identity in the resume callback.
     */
    private Activity currentActivity;

    /**
     * Wraps the given view in a new ad container and registers it with the response held in bean.
     * An attached view is replaced in its parent by the container and moved inside it. A detached
     * view has its children moved into the container, which is then added back to the view, full
     * width and centered.
     */
    final void registerView(final ViewGroup view, List<View> clickViews, final AdParam msg, ViewGroup.LayoutParams layoutParams, final NativeAd bean) {
        NativeResponse nativeResponse = (NativeResponse) bean.getData();
        // Without response data no container is created and the AdParam gets onError.
        if (nativeResponse == null) {
            msg.onError(StringDecoder.decode(new byte[]{},0x6), StringDecryptor.decrypt2(new byte[]{},0x90), "","");
            return;
        }
        currentActivity = AdManager2.getInstance().getCurrentActivity();
        final VivoNativeAdContainer container = new VivoNativeAdContainer(SdkManager.getInstance().getApplication());
        ViewGroup parentView = (ViewGroup) view.getParent();
        View subView = null;
        if (parentView != null) {
            // Supplied layoutParams take precedence; otherwise the container copies the view's own
            // params so it takes the same slot.
            if (layoutParams == null) {
                layoutParams = view.getLayoutParams();
            }
            // The view must leave its parent before it is added to the container, since an Android
            // view can have only one parent.
            parentView.removeView(view);
            parentView.addView(container, layoutParams);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Move the children of the detached view into the ad container
            List<View> subViews = new ArrayList<>();
            List<ViewGroup.LayoutParams> subParams = new ArrayList<>();
            // Children are collected first because removing them while indexing forward would
            // shift the indices and skip every other child.
            for (int i = 0; i < view.getChildCount(); i++) {
                subViews.add(view.getChildAt(i));
                subParams.add(view.getChildAt(i).getLayoutParams());
            }
            for (int i = 0; i < subViews.size(); i++) {
                try {
                    subView = subViews.get(i);
                    view.removeView(subView);
                    container.addView(subView, subParams.get(i));
                } catch (Exception ignored) {
                    // A child that fails to move is logged and skipped, and the remaining children
                    // still move.
                    AppLogger.debug(StringDecoder.decode(new byte[]{},0xd8), StringDecryptor.decrypt2(new byte[]{},0xb) + ignored.getMessage());
                }
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            view.addView(container, params);
        }

        // Only this render type with a media view present registers the video view; other types,
        // and a bean missing its view, use the two-argument registration.
        if (TextUtils.equals(bean.getRenderType(),StringDecoder.decode(new byte[]{},0xda))) {
            NativeVideoView videoView = (NativeVideoView) bean.getMediaView();
            if (videoView != null) {
                tVideoView = videoView;
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on the first layout, so the class-name check
                        // runs once per registration.
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View imgIcon = container.findViewById(R.id.m38);
                        // The check needs a non-empty container that holds the view with id m38;
                        // otherwise isQQVideo keeps its previous value.
                        if (container.getChildCount() > 0 && imgIcon != null) {
                            ViewGroup firstChild = (ViewGroup) container.getChildAt(0);
                            if (firstChild.getClass().getName().contains(StringDecryptor.decrypt2(new byte[]{},0xc7))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }

                    }
                });
                // Stored only on the video path, keyed by ad id.
                msgParams.put(msg.getAdId(), msg);
                nativeResponse.registerView(container, container, videoView);
            } else {
                nativeResponse.registerView(container, container);
            }
        } else {
            nativeResponse.registerView(container, container);
        }
    }

    /**
     * Drops everything kept for one ad by its id: the bean, the AdParam and the view, which is
     * closed through ConnectionUtil before it is removed.
     */
    public void clearTimeOutAd(AdParam msg) {

        int key = msg.getAdId();
        mNativeBeans.remove(key);
        msgParams.remove(key);

        ConnectionUtil.closeView(mNativeViews.get(key));
        mNativeViews.remove(msg.getAdId());

    }

    /**
     * Acts on the single tracked video view, whatever ad msg refers to: it pauses, releases and
     * clears it, then resets isQQVideo.
     */
    public void closeMsg(AdParam msg) {

        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{},0xa9), StringDecryptor.decrypt2(new byte[]{},0xe6));
        }

        isQQVideo = false;
    }

    public void loadAD(final AdParam adParam) {
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{},0x16), StringDecoder.decode(new byte[]{},0xe8) + adParam.getAdId() + StringDecoder.decode(new byte[]{},0x7a) + adParam.getSlotId());

        if (isFirstTime) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{},0x62), StringDecryptor.decrypt2(new byte[]{},0xaa));
            isFirstTime = false;
            long initTime = VivoAdInitializer.getInstance().getInitTime();
            // Example: with the first load 1200 ms after init, the load is posted to run after
            // 1800 ms; a gap of zero or less, or of 3000 ms or more, loads at once.
            long time = System.currentTimeMillis() - initTime;
            // The first load waits until three seconds have passed since SDK init
            if (time < 3 * 1000 && time > 0) {
                MainHandler.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{},0xf6),StringDecryptor.decrypt2(new byte[]{},0x31));
                        loadNativeAD(adParam);
                    }
                }, 3 * 1000 - time);
            }else {
                loadNativeAD(adParam);
            }
        }else {
            loadNativeAD(adParam);
        }
    }

    public void loadNativeAD(final AdParam msg) {
        // A request whose named parameter equals a fixed value is skipped with no callback to the
        // AdParam.
        if (TextUtils.equals(msg.getParam(StringDecoder.decode(new byte[]{},0xb6)), StringDecryptor.decrypt2(new byte[]{},0xf1))) {
            return;
        }
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{},0x55), StringDecryptor.decrypt2(new byte[]{},0xe6) + msg.getAdId() + StringDecryptor.decrypt2(new byte[]{},0xdc) + msg.getSlotId());
        // A fresh SDK ad and load listener are built for each request, so concurrent loads keep
        // their own AdParams.
        NativeAdParams.Builder builder = new NativeAdParams.Builder(msg.getPositionId());
        VivoNativeAd vivoNativeAd = new VivoNativeAd(SdkManager.getInstance().getContext(),builder.build(),new NativeAdLoadListener(this, msg));
        vivoNativeAd.loadAd();
    }


    /**
     * Has no effect until a video view has been registered.
     */
    public void onPause() {
        if (tVideoView != null) {
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{},0xcd), StringDecoder.decode(new byte[]{},0x97));
            tVideoView.pause();
        }
    }

    /**
     * When isQQVideo is false, the video is paused before it is resumed; any throwable is printed
     * and swallowed so the lifecycle callback doesn't crash.
     */
    public void onResume() {
        if (tVideoView != null) {
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{},0x48), StringDecryptor.decrypt2(new byte[]{},0x3a) + isQQVideo);
            try {
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.resume();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Releases the tracked video and resets isQQVideo; with no video registered it does nothing.
     */
    public void onDestroy() {
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }
}
