package com.vivo.mobilead.unified.base.view.appinfo;

import android.content.Context;

/** What the slide-in animation needs: the context and the helper that holds the view to slide. */
public class SlideAnimationTask {
    public final Context context;
    public final SlideHelper slideHelper;

    public SlideAnimationTask(Context context, SlideHelper slideHelper) {
        this.context = context;
        this.slideHelper = slideHelper;
    }
}
