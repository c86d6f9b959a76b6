package com.vivo.mobilead.video;

import android.content.Context;
import android.widget.VideoView;

/** The player view that BaseVideoView plays a video file in. */
public class MediaVideoView extends VideoView {
    public MediaVideoView(Context context) {
        super(context);
    }
}
