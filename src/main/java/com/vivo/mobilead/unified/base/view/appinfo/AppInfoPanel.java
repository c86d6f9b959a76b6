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

public class AppInfoPanel extends AdBaseView {

    public AppInfoPanel(Context context) {
        super(context);
    }

    @Override
    public void showAppInfo() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (appInfoView != null) {
                appInfoView.showDefaultTag();
            }
        }
    }

    @Override
    public void hideAppInfo() {
        super.hideAppInfo();

        if (appInfoView != null) {
            appInfoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepareAnimation() {
        if (!hasAppInfo) {
            appInfoView.showHighlightTag(adModel);
        }
    }

    @Override
    public void onLandscapeLayout() {
        int width = (int) (TimeUtils.getScreenWidth() * 0.7f);
        initAppInfoView();
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(appInfoView, layoutParams);
        appInfoView.bindAd(adModel, posId);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.addRule(RelativeLayout.LEFT_OF, appInfoView.getId());
        contentLayout.setLayoutParams(contentParams);

        closeView.setTexts(StringDecoder.decode(new byte[]{}, 72),
                StringDecoder.decode(new byte[]{}, 127),
                StringDecoder.decode(new byte[]{}, 160));
        closeView.setCloseOffset(getContext(), DensityUtils.dp2px(getContext(), 20f));
        closeView.bringToFront();
        closeView.setRewardCloseBg(null);

        addActionViewDelayed();
    }

    @Override
    public void onPortraitLayout() {
        int height = (int) (TimeUtils.getScreenHeight() * 0.7f);
        initAppInfoView();
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(appInfoView, layoutParams);
        appInfoView.bindAd(adModel, posId);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.addRule(RelativeLayout.ABOVE, appInfoView.getId());
        contentLayout.setLayoutParams(contentParams);

        closeView.setCloseOffset(getContext(), height - DensityUtils.dp2px(getContext(), 6.67f));
        closeView.bringToFront();
        closeView.setRewardCloseBg(null);

        addActionViewDelayed();
    }

    private void addActionViewDelayed() {
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                removeActionView();
                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(ViewIdUtils.generateId());
                    if (actionView.getLayoutParams() instanceof LayoutParams) {
                        ((LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    contentLayout.addView(actionView);
                }
            }
        }, 100L);
    }

    private void initAppInfoView() {
        appInfoView = new AppInfoView(context);
        appInfoView.setScene(isRewardScene ? 3 : 1);
        appInfoView.setId(APP_INFO_ID);
        appInfoView.setDialogListener(dialogListener);
        appInfoView.setBtnClick(bgClickListener);
        appInfoView.setBgClick(btnClickListener);
    }

    @Override
    public void initBackground() {
        super.initBackground();
        setBackgroundColor(Color.WHITE);
    }

    public final AdClickCallback bgClickListener = new AdClickCallback() {
        @Override
        public void onAdClick(View view, AdClickInfo clickInfo) {
            if (adCallback != null && adModel != null && clickInfo != null) {
                int clickType = hasAppInfo ? 3 : 0;
                clickInfo.setOffsetX(0.00).setOffsetY(0.00);
                adCallback.notifyRewardClick(clickInfo, clickType);
            }
        }
    };

    public final AdClickCallback btnClickListener = new AdClickCallback() {
        @Override
        public void onAdClick(View v, AdClickInfo clickInfo) {
            if (adCallback != null && isLoaded && adModel != null && clickInfo != null) {
                adCallback.notifyClick(clickInfo, 4);
            }
        }
    };
}
