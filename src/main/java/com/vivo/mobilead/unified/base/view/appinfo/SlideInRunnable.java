/*
 * Starts a 1200 ms ObjectAnimator on the slide target held by a SlideAnimationTask's helper. It
 * animates toward minus 80 dp, from 0 when TimeUtils.isOverTime is true and from 51 dp otherwise.
 * The animated property name comes from StringDecoder in the first case and from StringDecryptor
 * in the second. A SlideAnimatorListener built with this runnable receives the animation's events.
 */
package com.vivo.mobilead.unified.base.view.appinfo;

import android.animation.ObjectAnimator;

import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

//  启动属性动画的 Runnable 类
public class SlideInRunnable extends SafeRunnable {
    /**
     * Provides the context for dp conversion and the slide helper whose target is animated.
     */
    public final SlideAnimationTask slideAnimationTask;

    public SlideInRunnable(SlideAnimationTask slideAnimationTask) {
        this.slideAnimationTask = slideAnimationTask;
    }

    @Override
    public void safelyRun() {
        // The end value is negative; for example, at density 2 it is -160 px.
        float dip2px = -DensityUtils.dip2px(slideAnimationTask.context,80);
        ObjectAnimator animator;
        if (TimeUtils.isOverTime(slideAnimationTask.context)) {
            animator = ObjectAnimator.ofFloat(
                    SlideHelper.getSlideTarget(slideAnimationTask.slideHelper), StringDecoder.decode(new byte[]{}, 56), 0, dip2px);
        } else {
            float dip2px2 = DensityUtils.dip2px(slideAnimationTask.context,51);
            animator = ObjectAnimator.ofFloat(
                    SlideHelper.getSlideTarget(slideAnimationTask.slideHelper), StringDecryptor.decrypt(new byte[]{}, 185), dip2px2, dip2px);
        }
        // The listener gets this runnable, so it can reach the same task.
        animator.addListener(new SlideAnimatorListener(this));
        animator.setDuration(1200);
        animator.start();
    }
}
