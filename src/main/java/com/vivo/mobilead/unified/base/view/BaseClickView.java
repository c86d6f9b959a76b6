package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tz.xqtwodmj.vivo.R;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.util.AppInstallChecker;
import com.vivo.mobilead.util.DensityUtils;

/**
 * An ad's action button: it names what a click does for its ad (open the installed app, download it, or view
 * the ad), keeps where it was last touched, and hands its clicks to its own onClick, for the ad's click callback.
 */
public class BaseClickView extends TextView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int touchX;
    protected int touchY;
    /** The button's state when clicked: 1 when it opens an installed app, else 0. */
    protected int clickState;
    protected AdClickCallback clickListener;
    private AdModel adModel;

    public BaseClickView(Context context) {
        this(context, null, 0);
    }

    public BaseClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdClickCallback listener) {
        this.clickListener = listener;
    }

    public void setOnAWClickListener(AdClickCallback listener) {
        setOnADWidgetClickListener(listener);
    }

    public void bindAd(AdModel adModel, int style) {
        this.adModel = adModel;
    }

    public void setText(AdModel adModel) {
        this.adModel = adModel;
        boolean installed = adModel != null && adModel.getAppInfo() != null
                && AppInstallChecker.isInstalled(getContext(), adModel.getAppInfo().getPackageName());
        clickState = installed ? 1 : 0;
        setText(installed ? R.string.ad_button_open
                : adModel != null && adModel.getAppInfo() != null ? R.string.ad_button_download : R.string.ad_button_view);
    }

    public void initStyle() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        int padding = DensityUtils.dip2px(getContext(), 12);
        setPadding(padding, padding / 2, padding, padding / 2);
        setBackgroundResource(R.drawable.ad_action_button);
    }

    /** Names the action again for the bound ad, whose app may have been installed since. */
    public void refreshStyle() {
        if (adModel != null) {
            setText(adModel);
        }
    }

    protected void updateClickState(int state) {
        clickState = state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
