/*
 * Abstract FrameLayout base for native ad views that holds the ad, its AdParam and the close
 * listener. The constructor keeps the NativeAd and, only when it carries an AdParam, copies that
 * param and calls the subclass's initLayout. showAd checks the param and that the view has no
 * parent, then hands off to the subclass's loadAd. close runs release(1), which stops the
 * animator, removes the children, notifies the listener, closes the ad or reports close events,
 * and drops the held references. onClick closes the ad through NativeAdProxy after a delay.
 */
package ad.overlay.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.asset.crypto.AppLogger;
import app.asset.crypto.MainHandler;
import app.ad.common.util.view.ViewUtils;
import ad.adapter.base.AdContainer;
import ad.adapter.base.AdParam;
import ad.adapter.base.NativeAdProxy;
import app.ad.view.AdViewBinder;
import app.ad.view.NativeAd;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 广告view的基类
 */
public abstract class BaseAdView extends FrameLayout implements AdView {

    /**
     * Views registered as clickable; release clears the list so they are not kept once the view is
     * torn down.
     */
    public List<View> clickableViews = new ArrayList<>();

    public NativeAd nativeAd;

    public Bitmap cachedBitmap;

    /**
     * 关闭监听器 广告关闭时回调
     */
    public OnCloseListener closeListener;

    /**
     * 广告view的绑定器
     */
    public AdViewBinder.Builder adViewHolder;

    /**
     * 请求广告时，使用的广告参数
     */
    public AdParam adParam;

    public List<NativeAd> adItems;

    public List<AdParam> adParams;

    /**
     * 广告view是否已经显示到用户
     */
    public boolean shown;
    public Animator animator;


    public BaseAdView(@NonNull Context context, NativeAd mp) {
        this(context, null, mp);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAd mp) {
        this(context, attrs, 0, mp);
    }

    /**
     * adParam is set and initLayout runs only when mp and its AdParam are both non-null; otherwise
     * the view has no layout and showAd returns early. Because initLayout is called from this
     * constructor, subclass field initializers have not yet run when it executes.
     */
    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAd mp) {
        super(context, attrs, defStyleAttr);
        nativeAd = mp;

        if (mp != null && mp.getADParam() != null) {
            nativeAd = mp;
            adParam = nativeAd.getADParam();
            initLayout();
        }
    }

    @Override
    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 广告被点击后的通知
     */
    @Override
    public void onClick() {
        // Closing is deferred 500 ms. adParam is read when the task runs, so if release(1) has
        // already cleared it, nothing is closed. Any throwable is caught and logged rather than
        // thrown from the posted task.
        MainHandler.postDelayed3(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adParam != null) {
                        NativeAdProxy.getInstance().closeNativeAdById(adParam.getAdId());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 191),
                            StringDecoder.decode(new byte[]{}, 53) + e);
                }
            }
        }, 500L);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 释放资源
     */
    public void release(int action) {
        // Each teardown step has its own try block, so a failure in one does not skip the later
        // steps.
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            AppLogger.debugException(StringDecoder.decode(new byte[]{}, 20),
                    StringDecoder.decode(new byte[]{}, 239), e);
        }

        try {
            removeAllViews();
            ViewUtils.releaseView(this);
            clickableViews.clear();
        } catch (Exception e) {
            AppLogger.debugException(StringDecoder.decode(new byte[]{}, 164),
                    StringDecryptor.decode(new byte[]{}, 102), e);
        }

        // Only the reference is dropped; the bitmap itself is not recycled here.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap = null;
        }

        // 1: 广告被关闭
        if (action == 1) {
            try {
                if (closeListener != null) {
                    // The listener is called before the ad is closed and before the references
                    // below are cleared.
                    closeListener.onClose();
                }

                if (adParam != null) {
                    // -1: 没有广告id
                    if (adParam.getAdId() != -1) {
                        // With a real id, closeAd does the closing; without one, close, skip and
                        // dismiss events are reported directly, in that order.
                        adParam.closeAd();
                    } else {
                        AdParam.reportEvent(adParam.getEventKey(StringDecoder.decode(new byte[]{}, 18)),
                                AdParam.SplashEventCode.CLOSE, adParam.getEventParams());
                        AdParam.reportEvent(adParam.getEventKey(StringDecryptor.decode(new byte[]{}, 35)),
                                AdParam.SplashEventCode.SKIP, adParam.getEventParams());
                        AdParam.reportEvent(adParam.getEventKey(StringDecoder.decode(new byte[]{}, 19)),
                                AdParam.SplashEventCode.DISMISS, adParam.getEventParams());
                    }

                    // Runs in both branches, after closing or reporting.
                    adParam.release();
                }
            } catch (Exception e) {
                AppLogger.debugException(StringDecoder.decode(new byte[]{}, 53),
                        StringDecryptor.decode(new byte[]{}, 175), e);
            }

            try {
                if (nativeAd != null) {
                    nativeAd.destory();
                    nativeAd = null;
                }
                // With these fields null, a second release(1) finds no listener, param or ad, so
                // it calls and reports nothing.
                closeListener = null;
                adViewHolder = null;
                adParam = null;
            } catch (Exception e) {
                AppLogger.debugException(StringDecryptor.decode(new byte[]{}, 147),
                        StringDecoder.decode(new byte[]{}, 212), e);
            }
        }
    }

    /**
     * 由子类去现实布局的
     */
    public abstract void initLayout();

    /**
     * Called only from showAd, once adParam is present and the view has no parent.
     */
    public abstract void loadAd(AdContainer container);

    public abstract void renderAd(@Nullable AdContainer container);

    public abstract void setAdBridge(AdViewBinder builder);

    public abstract void addChildView(View child);

    /**
     * 广告view是否准备就绪
     */
    public abstract boolean isReady();


    @Override
    public void showAd(AdContainer container) {
        // Without an AdParam nothing can be reported, so the call only logs and returns.
        if (adParam == null) {
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 106),
                    StringDecoder.decode(new byte[]{}, 26));
            return;
        }

        // 广告view 已经被添加到容器（外部），不需要在添加到容器（外部）
        if (this.getParent() != null) {
            AppLogger.debug(StringDecryptor.decode(new byte[]{}, 16),
                    StringDecryptor.decode(new byte[]{}, 245) + this);
            adParam.reportError(StringDecoder.decode(new byte[]{}, 216),
                    StringDecoder.decode(new byte[]{}, 194), "", "");
            return;
        }
        loadAd(container);
    }

    @Override
    public void close() {
        // Always uses action 1, the full teardown that also notifies the listener and clears the
        // held references.
        release(1);
    }

    public abstract void setBitmap(Bitmap meta);

    public abstract String getAdType();

    public abstract void trackEvent(AdContainer container, String eventName);

}
