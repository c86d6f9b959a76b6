package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.xqtwodmj.vivo.R;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.dialog.AdDialogView;

/** Asked when the reward video is left early: close the ad (501) or go on watching (502). */
public class AdActionDialog extends AdDialogView<AdModel> {
    private final TextView titleView;

    public AdActionDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setText(R.string.ad_reward_leave_question);
        Button close = new Button(context);
        close.setText(R.string.ad_reward_close);
        Button resume = new Button(context);
        resume.setText(R.string.ad_reward_continue);
        layout.addView(titleView);
        layout.addView(close);
        layout.addView(resume);
        bindAction(close, 501);
        bindAction(resume, 502);
        setContentView(layout);
    }

    @Override
    public void bind(AdModel adModel) {
        if (adModel.getTitle() != null && !adModel.getTitle().isEmpty()) {
            titleView.setText(getContext().getString(R.string.ad_reward_leave_question) + "\n" + adModel.getTitle());
        }
    }
}
