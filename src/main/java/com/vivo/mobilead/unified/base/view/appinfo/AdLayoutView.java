package com.vivo.mobilead.unified.base.view.appinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.dialog.PermissionDialogListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.click.AdActionButton;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.video.MediaCallback;
import com.vivo.mobilead.video.VideoPlayer;

/**
 * A reward video laid out with the SDK's own views: the video (VideoPlayer) in the content area, the reward bar
 * (countdown, mute, close) over it, and the app's panel beside it (landscape) or under it (portrait), which the
 * subclass lays out in its layout hooks. The ad's style (its detail's display flag) picks the small panel (4).
 */
public class AdLayoutView extends AdRootView {
    public static final int DIALOG_ID = 0x7f0a9001;

    /** Where a click in the layout goes: an ad click with its area, or the panel's own action. */
    public interface InteractionCallback {
        void onAdClick(AdClickInfo clickInfo, int area);

        void onAdAction(AdClickInfo clickInfo, int area);
    }

    protected Context mContext;
    protected AdModel mAdModel;
    protected BackUrlInfo mBackUrlInfo;
    protected String mPosId;
    protected int mAdStyle;
    protected boolean mIsLandscape;
    protected boolean mIsVideoScene;
    protected boolean mMuteUi = true;
    protected boolean mCanClick;
    protected RelativeLayout mContentContainer;
    protected RewardCloseView mRewardView;
    protected View mActionView;
    protected AppInfoView bannerView;
    protected PermissionDialogListener mDialogListener;
    protected InteractionCallback mInteractionCallback;
    private VideoPlayer player;
    private MediaListener mediaListener;
    private UnifiedVivoRewardVideoAdListener rewardListener;
    private int rewardSeconds;
    private boolean shown;
    private boolean rewarded;
    private boolean muted;

    public AdLayoutView(Context context) {
        super(context);
        mContext = context;
        mInteractionCallback = new InteractionCallback() {
            @Override
            public void onAdClick(AdClickInfo clickInfo, int area) {
                openAd(clickInfo);
            }

            @Override
            public void onAdAction(AdClickInfo clickInfo, int area) {
                openAd(clickInfo);
            }
        };
    }

    @Override
    public void loadAd(AdModel model, BackUrlInfo backUrlInfo, String posId, int jumpType, int scene, boolean muted) {
        mAdModel = model;
        mBackUrlInfo = backUrlInfo;
        mPosId = posId;
        mIsVideoScene = true;
        this.muted = muted;
        mIsLandscape = TimeUtils.isLandscape(mContext);
        AdDetail detail = model.getAdDetail();
        mAdStyle = detail == null ? 0 : detail.getDisplayFlag();
        rewardSeconds = detail == null ? 0 : detail.getRewardSeconds();
        applyBackground();

        mContentContainer = new RelativeLayout(mContext);
        addView(mContentContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player = new VideoPlayer(mContext);
        player.initViews();
        player.setMediaCallback(new RewardCallback());
        mContentContainer.addView(player, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRewardView = new RewardCloseView(mContext);
        mRewardView.setMuted(muted);
        mRewardView.setOnMuteClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMute(!AdLayoutView.this.muted);
            }
        });
        mRewardView.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRewardView, barParams);
        mRewardView.setCountdown(rewardSeconds);
        mCanClick = true;

        if (mIsLandscape) {
            layoutRightBanner();
            layoutRightDialog();
        } else {
            layoutBottomBanner();
            if (mAdStyle == 4) {
                layoutBottomSmallDialog();
            } else {
                layoutBottomDialog();
            }
        }
        player.bindAd(model);
    }

    private class RewardCallback implements MediaCallback {
        @Override
        public void onVideoPrepared() {
        }

        @Override
        public void onVideoStart() {
            if (!shown) {
                shown = true;
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoProgress(long position, long duration) {
            long left = rewardSeconds - position / 1000;
            setCountdown(left);
            if (left <= 0) {
                reward();
            }
        }

        @Override
        public void onVideoCompletion() {
            reward();
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
            onShow();
        }

        @Override
        public void onVideoError(int code, int extra, String msg) {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(code, msg));
            }
        }
    }

    private void reward() {
        if (!rewarded) {
            rewarded = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
            }
            setCountdown(0);
        }
    }

    private void openAd(AdClickInfo clickInfo) {
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
        clickInfo.setBackUrlInfo(mBackUrlInfo).setSourceAppend(mPosId);
        mAdModel.recordClick();
        AdClickHandler.open(mContext, mAdModel, clickInfo);
    }

    private void close() {
        if (rewardListener != null) {
            rewardListener.onAdClose();
        }
        destroy();
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /** The action button under the video, bound to the ad; its click is an ad click (area 3). */
    public View getActionView() {
        AdActionButton button = new AdActionButton(mContext);
        button.initStyle();
        button.setText(mAdModel);
        button.setOnAWClickListener(new AdClickCallback() {
            @Override
            public void onAdClick(View view, AdClickInfo clickInfo) {
                mInteractionCallback.onAdClick(clickInfo, 3);
            }
        });
        button.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void removeActionView() {
        if (mActionView != null && mContentContainer != null) {
            mContentContainer.removeView(mActionView);
        }
    }

    public void setCountdown(long countDown) {
        if (mRewardView != null) {
            mRewardView.setCountdown(Math.max(0, countDown));
        }
    }

    public void applyBackground() {
        setBackgroundColor(Color.BLACK);
    }

    public void layoutRightBanner() {
    }

    public void layoutBottomBanner() {
    }

    public void layoutRightDialog() {
    }

    public void layoutBottomDialog() {
    }

    public void layoutBottomSmallDialog() {
    }

    /** The video has ended: the panel shows the ad's highlight. */
    public void onShow() {
    }

    public void onHide() {
        if (mActionView != null) {
            mActionView.setVisibility(GONE);
        }
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardListener = listener;
    }

    @Override
    public void setMute(boolean muted) {
        this.muted = muted;
        if (mRewardView != null) {
            mRewardView.setMuted(muted);
        }
    }

    @Override
    public void refreshTip() {
        setCountdown(rewarded ? 0 : rewardSeconds);
    }

    @Override
    public void onPause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void destroy() {
        if (player != null) {
            player.stop();
        }
    }
}
