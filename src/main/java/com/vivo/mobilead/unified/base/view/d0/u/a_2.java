package com.vivo.mobilead.unified.base.view.d0.u;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame an interstitial template's content opens in with an animation: a() starts it, b() stops it, and it
 * starts by itself when the frame is shown, unless animation is off. Its listener (a) hears the animation end.
 */
public abstract class a_2 extends FrameLayout {
    protected Animator.AnimatorListener a;
    private boolean animationEnable = true;

    public a_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public a_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void a();

    public abstract void b();

    public abstract void setAnimatorListener(Animator.AnimatorListener listener);

    /** Puts the content in the frame. */
    public void a(View view) {
        addView(view);
    }

    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animationEnable) {
            a();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        b();
        super.onDetachedFromWindow();
    }
}
