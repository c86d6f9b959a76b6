package com.vivo.mobilead.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.vivo.ad.model.AdModel;

/** An ad video's frame: subclasses add their views in initViews() and play the ad that bindAd() gives. */
public abstract class BaseVideoView extends FrameLayout {
    protected View loadingView;

    public BaseVideoView(Context context) {
        super(context);
        initViews();
    }

    /** Adds the loading indicator over the views that initViews() added. */
    protected void setupViews() {
        loadingView = new ProgressBar(getContext());
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public abstract void initViews();

    public abstract void bindAd(AdModel model);

    public abstract void setMediaCallback(MediaCallback callback);

    public abstract void setNeedLooper(boolean needLooper);

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();
}
