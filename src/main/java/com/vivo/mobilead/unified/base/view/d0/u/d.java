/*
 * A container that reveals its children through a horizontal band that opens from the vertical
 * centre, driven by a progress h from 0 to 1. a() animates h to 1 over 200 ms on a cubic curve.
 * Each frame, setProgress stores h and invalidates, and draw() clips to the band, paints the
 * backdrop f, the children and then the edge drawable e at the band's top and bottom. Disabling
 * animation jumps the progress straight to 1.
 */
package com.vivo.mobilead.unified.base.view.d0.u;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import com.tz.xqtwodmj.vivo.R;
import com.vivo.mobilead.unified.base.annotation.FloatRange;
import com.vivo.mobilead.util.BitmapLoader;

import app.strings.StringDecoder;

public class d extends a_2 {

    private ValueAnimator g;
    /**
     * Reveal progress: 0 is the thinnest band and 1 is the full height; it starts at 0.
     */
    private float h = 0f;
    private final Drawable e;
    private final Drawable f;
    /**
     * Clip rectangle reused and recomputed on every draw.
     */
    private final Rect d = new Rect();

    public d(Context context) {
        this(context, null);
    }

    public d(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public d(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        e = BitmapLoader.getDrawable(
                context, StringDecoder.decode(new byte[]{}, 192));
        f = getResources().getDrawable(R.drawable.rf_);
        // A transparent background, so only the band's contents show.
        setBackgroundColor(0);
    }

    @Override
    public void setAnimationEnable(boolean enable) {
        super.setAnimationEnable(enable);
        if (!enable) {
            setProgress(1f);
        }
    }

    @Override
    public void a() {
        if (g != null && g.isStarted()) {
            return;
        }
        // The animation starts from the current h, so a partly open band continues rather than
        // restarting; at 1 nothing runs and the listener gets no callback.
        if (h < 1f) {
            g = ValueAnimator.ofFloat(h, 1f);
            g.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    setProgress((Float) animation.getAnimatedValue());
                }
            });
            g.addListener(a);
            Path path = new Path();
            // Easing curve from (0,0) to (1,1) with control points (0,0) and (0.5,0.78).
            path.cubicTo(0f, 0f, 0.5f, 0.78f, 1f, 1f);
            g.setInterpolator(new PathInterpolator(path));
            g.setDuration(200);
            g.start();
        }
    }

    @Override
    public void b() {
        if (g != null) {
            g.cancel();
            g.removeListener(a);
            // Clearing g lets the next a() build a fresh animator.
            g = null;
        }
    }

    @Override
    public void setAnimatorListener(final Animator.AnimatorListener listener) {
        a = listener;
        // A listener set while an animator exists is attached to it at once.
        if (g != null) {
            g.addListener(a);
        }
    }

    public void setProgress(
            @FloatRange(from = 0.0, to = 1.0) float progress) {
        this.h = progress;
        invalidate();
    }

    // Shows the content in a band that opens from the vertical centre as the progress
    // grows, with the edge drawable painted along the band's top and bottom.
    @Override
    public void draw(final Canvas canvas) {
        int count = canvas.getSaveCount();
        int height = getHeight();
        int width = getWidth();
        int center = height >> 1;
        // For a 300 by 400 view, center is 200 and maskHeight is 18: h=0 gives top 182 and bottom
        // 218, h=0.5 gives 91 and 309, and h=1 gives 0 and 400.
        int maskHeight = (int) (0.06f * width);
        d.top = (int) ((1f - h) * (center - maskHeight));
        d.bottom = (int) (center + maskHeight + h * (center - maskHeight));
        d.left = 0;
        d.right = width;
        // The clip is set before any drawing, so the backdrop, children and edges all stay inside
        // the band.
        canvas.clipRect(d);
        a(canvas);
        super.draw(canvas);
        // Each edge strip is maskHeight tall and lies inside the band, at its top and then at its
        // bottom.
        e.setBounds(d.left, d.top,
                d.right, d.top + maskHeight);
        e.draw(canvas);
        e.setBounds(d.left, d.bottom - maskHeight,
                d.right, d.bottom);
        e.draw(canvas);
        // Restoring the save count undoes the clip for whatever draws after this view.
        canvas.restoreToCount(count);
    }

    private void a(Canvas canvas) {
        // The backdrop is inset by 5% of the width on each side, e.g. a width of 300 gives left 15
        // and right 285, over the full height.
        int left = (int) (getWidth() * 0.05);
        f.setBounds(left, 0, getWidth() - left, getHeight());
        f.draw(canvas);
    }

}
