package com.vivo.mobilead.unified.base.view.floatlayer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.appcard.AppCardListener;

/** Runs once a second: asks the float layer view for the layer due at this second of the show and adds it. */
public class PollTask implements Runnable {
    private static final int POSITION = 2;
    private final FloatLayerView floatLayerView;
    private final View anchor;
    private final boolean loadFinished;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long seconds;

    public PollTask(FloatLayerView floatLayerView, View anchor, boolean loadFinished, AppCardListener callback) {
        this.floatLayerView = floatLayerView;
        this.anchor = anchor;
        this.loadFinished = loadFinished;
    }

    @Override
    public void run() {
        final long now = seconds++;
        handler.post(() -> {
            View layer = floatLayerView.obtainLayerView(now, POSITION, anchor, loadFinished);
            if (layer != null && layer.getParent() == null) {
                floatLayerView.addView(layer);
            }
        });
    }
}
