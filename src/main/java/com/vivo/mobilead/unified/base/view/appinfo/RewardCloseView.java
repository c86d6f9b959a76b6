package com.vivo.mobilead.unified.base.view.appinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.ColorUtils;

/**
 * The reward layout's top bar: the countdown to the reward, the mute switch and the close button. Its labels
 * are the countdown's prefix, the text once the reward is earned and the close button's.
 */
public class RewardCloseView extends LinearLayout {
    private final TextView countdownView;
    private final TextView muteView;
    private final TextView closeView;
    private String countdownLabel = "";
    private String rewardedLabel = "";

    public RewardCloseView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        countdownView = new TextView(context);
        muteView = new TextView(context);
        closeView = new TextView(context);
        for (TextView view : new TextView[]{countdownView, muteView, closeView}) {
            view.setTextColor(Color.WHITE);
            addView(view);
        }
        muteView.setVisibility(GONE);
    }

    public void setLabels(String countdownLabel, String rewardedLabel, String closeLabel) {
        this.countdownLabel = countdownLabel;
        this.rewardedLabel = rewardedLabel;
        closeView.setText(closeLabel);
    }

    public void setCloseMargin(Context context, int topMargin) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        closeView.setLayoutParams(params);
    }

    public void setRewardCloseBg(Drawable background) {
        closeView.setBackground(background);
    }

    public void setCloseTextColor(String color) {
        closeView.setTextColor(ColorUtils.parseColor(color));
    }

    public void setMuteUi(boolean showMute) {
        muteView.setVisibility(showMute ? VISIBLE : GONE);
    }

    public void setMuted(boolean muted) {
        muteView.setSelected(muted);
        muteView.setText(muted ? "\uD83D\uDD07" : "\uD83D\uDD0A");
    }

    public void setOnMuteClickListener(OnClickListener listener) {
        muteView.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    /** The seconds left until the reward, or the rewarded text once none are left. */
    public void setCountdown(long seconds) {
        countdownView.setText(seconds > 0 ? countdownLabel + seconds : rewardedLabel);
    }
}
