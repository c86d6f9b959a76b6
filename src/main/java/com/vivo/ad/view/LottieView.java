package com.vivo.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.vivo.mobilead.lottie.TextDelegate;

/** The ad's animated picture: the animation file's image, and its play progress from 0 to 1. */
public class LottieView extends ImageView {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000L);
    private int type;
    private ShakeManager shakeManager;
    private TextDelegate textDelegate;

    public LottieView(Context context) {
        super(context);
    }

    public void stopAnimation() {
        clearAnimation();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    public void setTextDelegate(TextDelegate textDelegate) {
        this.textDelegate = textDelegate;
    }

    public void loadAnimation(String path, String source) {
        if (path != null) {
            setImageBitmap(BitmapFactory.decodeFile(path));
        }
        animator.start();
    }

    public void loop(boolean loop) {
        animator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public void pauseAnimation() {
        animator.pause();
    }

    public void resumeAnimation() {
        animator.resume();
    }

    public void stop() {
        animator.cancel();
        stopAnimation();
    }

    public float getProgress() {
        return (Float) animator.getAnimatedValue();
    }
}
