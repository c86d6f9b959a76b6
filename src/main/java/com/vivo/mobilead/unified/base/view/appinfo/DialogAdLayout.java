/*
 * Builds a black full-screen ad layout with a RewardDialogView panel docked on the right, along
 * the bottom, or along the bottom in a shorter form. The content container is constrained to the
 * space beside or above the panel. Each layout method creates and wires the panel, sizes it, calls
 * the matching panel layout before loadAd, moves the reward view's close control and applies mute
 * UI, then adds the action view after 100 ms. The click listeners and the delayed action-view step
 * work the same way as in the banner layout. Pause, show and hide are passed on to the panel.
 */
package com.vivo.mobilead.unified.base.view.appinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.strings.StringDecoder;

public class DialogAdLayout extends AdLayoutView {
    private RewardDialogView dialogView;

    public DialogAdLayout(Context context) {
        super(context);
    }

    /**
     * A new panel is made on each call and takes the shared DIALOG_ID that the content container's
     * positioning rule refers to. Scene is 3 for video, otherwise 1.
     */
    private void initDialogView() {
        dialogView = new RewardDialogView(mContext);
        dialogView.setScene(mIsVideoScene ? 3 : 1);
        dialogView.setId(AdLayoutView.DIALOG_ID);
        dialogView.setDialogListener(mDialogListener);
        dialogView.setBtnClick(btnClickListener);
        dialogView.setBgClick(bgClickListener);
    }

    private void addActionViewDelayed() {
        // Runs 100 ms later. Any earlier action view is removed before a new one gets a generated
        // id and is pinned to the bottom when its params are RelativeLayout params. Nothing is
        // added if getActionView returns null.
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                removeActionView();
                mActionView = getActionView();
                if (mActionView != null) {
                    mActionView.setId(ViewIdUtils.generateViewId());
                    if (mActionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mActionView.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    mContentContainer.addView(mActionView);
                }
            }
        }, 100);
    }


    /**
     * Sends click area 3 in landscape and 0 in portrait, with X and Y forced to 0. The tap is
     * ignored unless the callback, the model and the click info are all present.
     */
    public final AdClickCallback btnClickListener = new AdClickCallback() {
        @Override
        public void onAdClick(View view, AdClickInfo clickInfo) {
            if (mInteractionCallback != null && mAdModel != null && clickInfo != null) {
                final int clickArea;
                if (mIsLandscape) {//横版
                    clickArea = 3;
                } else {
                    clickArea = 0;
                }
                clickInfo.setX(0).setY(0);
                mInteractionCallback.onAdClick(clickInfo, clickArea);
            }

        }
    };
    /**
     * Also gated on mCanClick; background taps are reported as action type 4.
     */
    public final AdClickCallback bgClickListener = new AdClickCallback() {
        @Override
        public void onAdClick(View view, AdClickInfo clickInfo) {
            if (mInteractionCallback != null && mCanClick && mAdModel != null && clickInfo != null) {
                mInteractionCallback.onAdAction(clickInfo, 4);
            }
        }
    };


    @Override
    public void onPause() {
        // Pauses the panel only for ad style 1, and the superclass pause is not invoked.
        if (mAdStyle == 1) {
            if (dialogView != null) {
                dialogView.pause();
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        dialogView.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        // The panel's show step runs only in portrait.
        if (!mIsLandscape) {
            dialogView.show(mAdModel);
        }
    }

    @Override
    public void loadAd(AdModel model, BackUrlInfo backUrlInfo, String posId, int jumpType, int scene, boolean success) {
        super.loadAd(model, backUrlInfo, posId, jumpType, scene, success);
    }

    @Override
    public void applyBackground() {
        super.applyBackground();
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void setCountdown(long countDown) {
        super.setCountdown(countDown);
    }

    @Override
    public void layoutRightDialog() {
        initDialogView();

        // Fixed 334 dp wide, full height, on the right; for example, at density 3 that is 1002 px.
        RelativeLayout.LayoutParams dialogLayoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(mContext, 334),
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        dialogLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(dialogView, dialogLayoutParams);
        // The panel's right-hand arrangement is set before loadAd binds the model to it.
        dialogView.layoutRight();
        dialogView.loadAd(mAdModel, mPosId);


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, dialogView.getId());
        mContentContainer.setLayoutParams(layoutParams);

        // The close text color comes from StringDecoder, and only this right-docked variant sets
        // it.
        mRewardView.setCloseTextColor(StringDecoder.decode(new byte[]{}, 93));
        mRewardView.setCloseMargin(getContext(), DensityUtils.dp2px(getContext(), 20));
        // mMuteUi is passed to the reward view in all three layout variants.
        mRewardView.setMuteUi(mMuteUi);
        mRewardView.bringToFront();
        mRewardView.setRewardCloseBg(null);

        addActionViewDelayed();
    }

    @Override
    public void layoutBottomDialog() {
        initDialogView();
        // Full width and 334 dp tall, docked at the bottom.
        RelativeLayout.LayoutParams dialogLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(mContext, 334)
        );
        dialogLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(dialogView, dialogLayoutParams);
        dialogView.layoutBottom();
        dialogView.loadAd(mAdModel, mPosId);


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, dialogView.getId());
        mContentContainer.setLayoutParams(layoutParams);

        // The 350.3 dp close margin is 16.3 dp more than the 334 dp panel height.
        mRewardView.setCloseMargin(getContext(), DensityUtils.dp2px(getContext(), 350.3f));
        mRewardView.setMuteUi(mMuteUi);
        mRewardView.bringToFront();

        addActionViewDelayed();
    }

    @Override
    public void layoutBottomSmallDialog() {
        initDialogView();

        // The shorter bottom panel is 288 dp tall, 46 dp less than the regular bottom variant.
        RelativeLayout.LayoutParams dialogLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 288));

        dialogLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(dialogView, dialogLayoutParams);
        dialogView.layoutBottomSmall();
        dialogView.loadAd(mAdModel, mPosId);


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, dialogView.getId());
        mContentContainer.setLayoutParams(layoutParams);
        // The 449.3 dp close margin is 161.3 dp more than this panel's 288 dp height.
        mRewardView.setCloseMargin(getContext(), DensityUtils.dp2px(getContext(), 449.3f));
        mRewardView.setMuteUi(mMuteUi);
        mRewardView.bringToFront();
        addActionViewDelayed();
    }

}
