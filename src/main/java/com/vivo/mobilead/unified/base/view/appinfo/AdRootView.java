package com.vivo.mobilead.unified.base.view.appinfo;

import android.content.Context;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** A reward video's root view, as its host Activity drives it: load, listeners, mute, pause, resume, stop, destroy. */
public abstract class AdRootView extends RelativeLayout {

    public AdRootView(Context context) {
        super(context);
    }

    public abstract void loadAd(AdModel adModel, BackUrlInfo backUrlInfo, String sourceAppend, int index, int rdType,
                                boolean muted);

    public abstract void setMediaListener(MediaListener listener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void setMute(boolean muted);

    /** Shows the tip that fits the state of the video (reward earned or not). */
    public abstract void refreshTip();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onBackPressed();

    public abstract void destroy();
}
