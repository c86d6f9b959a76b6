package com.vivo.mobilead.unified.base.view.appinfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Puts the slid view back where it started once its slide-in animation ends. */
public class SlideAnimatorListener extends AnimatorListenerAdapter {
    private final SlideInRunnable runnable;

    public SlideAnimatorListener(SlideInRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View target = SlideHelper.getSlideTarget(runnable.slideAnimationTask.slideHelper);
        target.setTranslationY(0);
    }
}
