/*
 * Docks an AppInfoView card beside or below the content container and forwards the card's clicks
 * to the shared interaction callback. layoutRightBanner places the card on the right at 70% of
 * screen width, and layoutBottomBanner places it at the bottom at 70% of screen height. Both build
 * the card, bind the ad, anchor the content container to the card's id, adjust the reward view's
 * close control, and then re-add the action view after 100 ms. Outside landscape, onPause shows
 * the card's default tag and onShow shows its material-based highlight tag.
 */
package com.vivo.mobilead.unified.base.view.appinfo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.strings.StringDecoder;

public class AppInfoPanel extends AdLayoutView {

    public AppInfoPanel(Context context) {
        super(context);
    }

    @Override
    public void onPause() {
        // In landscape, a pause leaves the card's tag unchanged.
        if (!mIsLandscape) {
            if (bannerView != null) {
                bannerView.showDefaultTag();
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();

        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShow() {
        if (!mIsLandscape) {
            // This depends on a layout method having already created bannerView through
            // initAppInfoView.
            bannerView.showHighlightTag(mAdModel);
        }
    }

    @Override
    public void layoutRightBanner() {
        // Takes 70% of screen width, so a 1080 px screen gives a 756 px card that fills the full
        // height on the right.
        int width = (int) (TimeUtils.getScreenWidth(getContext()) * 0.7f);
        // Must come before addView, because each call replaces bannerView with a freshly built
        // card.
        initAppInfoView();
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(bannerView, layoutParams);
        bannerView.bindAd(mAdModel, mPosId);

        // LEFT_OF resolves through the card's id, so initAppInfoView's setId(DIALOG_ID) must
        // already have run, or the container would have no anchor.
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();
        contentParams.addRule(RelativeLayout.LEFT_OF, bannerView.getId());
        mContentContainer.setLayoutParams(contentParams);

        mRewardView.setLabels(StringDecoder.decode(new byte[]{}, 72),
                StringDecoder.decode(new byte[]{}, 127),
                StringDecoder.decode(new byte[]{}, 160));
        // The close control gets a fixed 20 dp margin in this layout; bringToFront keeps it above
        // the card that was just added.
        mRewardView.setCloseMargin(getContext(), DensityUtils.dp2px(getContext(), 20f));
        mRewardView.bringToFront();
        mRewardView.setRewardCloseBg(null);

        addActionViewDelayed();
    }

    @Override
    public void layoutBottomBanner() {
        // Takes 70% of screen height, so a 2400 px screen gives a 1680 px card across the full
        // width.
        int height = (int) (TimeUtils.getScreenHeight(getContext()) * 0.7f);
        initAppInfoView();
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bannerView, layoutParams);
        bannerView.bindAd(mAdModel, mPosId);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();
        contentParams.addRule(RelativeLayout.ABOVE, bannerView.getId());
        mContentContainer.setLayoutParams(contentParams);

        // The close margin follows the card height minus 6.67 dp; at density 3 that is 1680 − 20 =
        // 1660 px.
        mRewardView.setCloseMargin(getContext(), height - DensityUtils.dp2px(getContext(), 6.67f));
        mRewardView.bringToFront();
        mRewardView.setRewardCloseBg(null);

        addActionViewDelayed();
    }

    /**
     * After 100 ms, drops any earlier action view, fetches a new one, gives it a fresh id and adds
     * it to the content container. If getActionView returns null, nothing is added.
     */
    private void addActionViewDelayed() {
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                removeActionView();
                mActionView = getActionView();
                if (mActionView != null) {
                    mActionView.setId(ViewIdUtils.generateViewId());
                    // Only params of this LayoutParams type get pinned to the bottom; any other
                    // params are added unchanged.
                    if (mActionView.getLayoutParams() instanceof LayoutParams) {
                        ((LayoutParams) mActionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    mContentContainer.addView(mActionView);
                }
            }
        }, 100L);
    }

    /**
     * Builds a new card on every call. Scene is 3 for a video scene and 1 otherwise, and the card
     * later passes it to AdButtonStyler in bindAd.
     */
    private void initAppInfoView() {
        bannerView = new AppInfoView(mContext);
        bannerView.setScene(mIsVideoScene ? 3 : 1);
        bannerView.setId(DIALOG_ID);
        bannerView.setDialogListener(mDialogListener);
        bannerView.setBtnClick(bgClickListener);
        bannerView.setBgClick(btnClickListener);
    }

    @Override
    public void applyBackground() {
        super.applyBackground();
        // Runs after the base background so that white replaces it.
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Drops the click unless the callback, ad model and click info are all present. Otherwise it
     * sends click type 3 in landscape or 0 in portrait, with the relative coordinates zeroed.
     */
    public final AdClickCallback bgClickListener = new AdClickCallback() {
        @Override
        public void onAdClick(View view, AdClickInfo clickInfo) {
            if (mInteractionCallback != null && mAdModel != null && clickInfo != null) {
                int clickType = mIsLandscape ? 3 : 0;
                clickInfo.setRelativeX(0.00).setRelativeY(0.00);
                mInteractionCallback.onAdClick(clickInfo, clickType);
            }
        }
    };

    /**
     * Forwards as action type 4, and only while mCanClick is set.
     */
    public final AdClickCallback btnClickListener = new AdClickCallback() {
        @Override
        public void onAdClick(View v, AdClickInfo clickInfo) {
            if (mInteractionCallback != null && mCanClick && mAdModel != null && clickInfo != null) {
                mInteractionCallback.onAdAction(clickInfo, 4);
            }
        }
    };
}
