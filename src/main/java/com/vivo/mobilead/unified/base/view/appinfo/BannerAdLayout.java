/*
 * Builds a white full-screen ad layout with an AppInfoView panel docked on the right edge or along
 * the bottom, sized to 70% of the screen's longer side. The content container is squeezed into the
 * space left of or above that panel. Each layout method creates and wires the panel, binds the ad
 * model, adjusts the reward view's close control, then adds the action view 100 ms later. Button
 * taps go on as ad clicks with zeroed coordinates. Background taps go on as action 4 only while
 * mCanClick is set.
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
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.strings.StringDecoder;

public class BannerAdLayout extends AdLayoutView {
    public BannerAdLayout(Context context) {
        super(context);
    }


    /**
     * Creates a new panel on every call and gives it the shared DIALOG_ID, which the content
     * container's LEFT_OF or ABOVE rule later points at. Scene is 3 in video scenes, otherwise 1.
     * Must run before any use of bannerView in the layout methods.
     */
    private void initBannerView() {
        bannerView = new AppInfoView(mContext);
        bannerView.setScene(mIsVideoScene ? 3 : 1);
        bannerView.setId(AdLayoutView.DIALOG_ID);
        bannerView.setDialogListener(mDialogListener);
        bannerView.setBtnClick(btnClickListener);
        bannerView.setBgClick(bgClickListener);


    }

    private void addActionViewDelayed() {
        // Deferred by 100 ms on this view's queue. The old action view is removed first, so
        // repeated layouts do not stack copies in the content container.
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                removeActionView();
                mActionView = getActionView();
                // If getActionView returns null, nothing is added and mActionView stays null.
                if (mActionView != null) {
                    mActionView.setId(ViewIdUtils.generateViewId());
                    // Only params that are already RelativeLayout params get the bottom rule; any
                    // others are left unchanged.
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
     * Forwards the panel's button tap as click area 3 in landscape and 0 otherwise, after
     * resetting X and Y to 0. The tap is dropped if the callback, the model or the click info is
     * null.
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
     * Unlike the button listener, this one also requires mCanClick and reports action type 4.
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
    public void layoutRightBanner() {
        // This value is the panel width here; for example, on a 1080x2340 screen it is (int)(2340
        // * 0.7) = 1638 px.
        int maxHProportion = getSuperBiggerBannerMaxProportion();
        initBannerView();
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(maxHProportion, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(bannerView, bannerLayoutParams);

        bannerView.bindAd(mAdModel, mPosId);

        // Assumes the content container already has RelativeLayout params; the LEFT_OF rule keeps
        // it from overlapping the panel.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, bannerView.getId());
        mContentContainer.setLayoutParams(layoutParams);
        mRewardView.setLabels(
                StringDecoder.decode(new byte[]{}, 185),
                StringDecoder.decode(new byte[]{}, 150),
                StringDecoder.decode(new byte[]{}, 130));
        mRewardView.setCloseMargin(getContext(), DensityUtils.dp2px(getContext(), 20));
        mRewardView.bringToFront();
        mRewardView.setRewardCloseBg(null);

        addActionViewDelayed();

    }

    @Override
    public void layoutBottomBanner() {
        int maxHProportion = getSuperBiggerBannerMaxProportion();
        initBannerView();
        // Same 70% value, used here as the panel height instead of its width.
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                maxHProportion
        );
        bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bannerView, bannerLayoutParams);
        bannerView.bindAd(mAdModel, mPosId);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, bannerView.getId());
        mContentContainer.setLayoutParams(layoutParams);

        // The close margin is tied to the panel height: on the 1638 px example at density 3, it is
        // 1638 minus about 20 px.
        mRewardView.setCloseMargin(getContext(), maxHProportion - DensityUtils.dp2px(getContext(), 6.67f));
        mRewardView.bringToFront();
        mRewardView.setRewardCloseBg(null);

        addActionViewDelayed();

    }

    @Override
    public void loadAd(AdModel model, BackUrlInfo backUrlInfo, String posId, int jumpType, int scene, boolean success) {
        super.loadAd(model, backUrlInfo, posId, jumpType, scene, success);
    }

    @Override
    public void applyBackground() {
        super.applyBackground();
        setBackgroundColor(Color.WHITE);
    }

    private int getSuperBiggerBannerMaxProportion() {
        // The cast truncates toward zero, and the result depends only on screen size, not
        // orientation.
        return (int) (Math.max(TimeUtils.getScreenWidth(getContext()), TimeUtils.getScreenHeight(getContext())) * 0.7f);
    }

    @Override
    public void onPause() {
        // Acts only for ad style 1 with an existing panel, restoring its default tag; the
        // superclass onPause is not called.
        if (mAdStyle == 1) {
            if (bannerView != null) {
                bannerView.showDefaultTag();
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // The null check lets onHide run before any layout method has created the panel.
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShow() {
        // The highlight tag is shown only in portrait.
        if (!mIsLandscape) {
            bannerView.showHighlightTag(mAdModel);
        }
    }
}
