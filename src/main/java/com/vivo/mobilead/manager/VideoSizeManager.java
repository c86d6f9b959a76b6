package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.VideoSize;

/** The size an ad video is asked for: the screen's, in portrait. */
public class VideoSizeManager {
    private static final VideoSizeManager INSTANCE = new VideoSizeManager();

    public static VideoSizeManager getInstance() {
        return INSTANCE;
    }

    public VideoSize getVideoSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new VideoSize(Math.min(metrics.widthPixels, metrics.heightPixels),
                Math.max(metrics.widthPixels, metrics.heightPixels));
    }
}
