/*
 * Draws a loading indicator: two filled circles that repeatedly grow and fade around a static
 * third circle, a centered label, and three dots that slide and fade in a staggered loop. Nothing
 * is sized or animated until onMeasure first sees both an exact width and an exact height. It then
 * derives the circle size and calls startAnimation, which lays out every child and collects one
 * AnimatorSet per moving child into the shared animators list, which onDetachedFromWindow cancels
 * and empties. Colors come only from setCircleColor and setTertiaryColor, and callers set the
 * label text through getLabel.
 */
package com.elribex;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.game.vivo.R;
import com.roundview.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import app.ui.view.ViewUtils;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class LoadingDotsView extends RelativeLayout {
    private RoundImageView primaryCircle;
    private RoundImageView secondaryCircle;
    private RoundImageView tertiaryCircle;
    private TextView centerText;
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;

    /**
     * Filled by startAnimation with the two pulse sets and then the three dot sets, and emptied in
     * onDetachedFromWindow.
     */
    private List<AnimatorSet> animators = new ArrayList<>();
    /**
     * Set only from EXACTLY measure specs, so under wrap_content both stay 0 and the animation
     * never starts.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Makes startAnimation run once, on the first measure pass with both sizes known; later
     * measures with other sizes do not lay out the children again.
     */
    private boolean sizeApplied;

    public LoadingDotsView(Context context) {
        this(context, null);
    }

    public LoadingDotsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingDotsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private void initViews() {
        primaryCircle = new RoundImageView(getContext());
        secondaryCircle = new RoundImageView(getContext());
        tertiaryCircle = new RoundImageView(getContext());
        centerText = new TextView(getContext());
        dot1 = new ImageView(getContext());
        dot2 = new ImageView(getContext());
        dot3 = new ImageView(getContext());

        // The order of adding sets the drawing order: the tertiary circle is drawn over both
        // pulsing circles, the label over it and the dots on top. addView without params gives
        // RelativeLayout default LayoutParams, which is why startAnimation and sizeCircle can cast
        // getLayoutParams to LayoutParams.
        addView(primaryCircle);
        addView(secondaryCircle);
        addView(tertiaryCircle);
        addView(centerText);
        addView(dot1);
        addView(dot2);
        addView(dot3);

        centerText.setBackgroundColor(Color.TRANSPARENT);
        centerText.setId(R.id.xid);
        centerText.setGravity(Gravity.CENTER);
        centerText.setTypeface(Typeface.DEFAULT_BOLD);
        centerText.setTextColor(Color.WHITE);
        // The size is given in px from a 9 dp conversion, so the label scales with density but not
        // with the user's font scale.
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dpToPx(this.getContext(), 9));
    }

    private void positionDot(ImageView dot, long delay, int circleWidth, int circleHeight) {
        int deltaX = ViewUtils.dpToPx(getContext(), 10);
        // Example: with viewWidth 300, circleWidth 240 and circleHeight 60, each dot is 12 px
        // square and rightMargin is (300 - 120) / 2 - 15 = 75.
        int dotSize = circleHeight / 5;
        LayoutParams lp = new LayoutParams(dotSize, dotSize);
        lp.rightMargin = (viewWidth - circleWidth / 2) / 2 - (circleHeight) / 4;
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        dot.setLayoutParams(lp);

        // posMargin is the dot's rest position measured from the circle's right edge, here 75 - 30
        // = 45; if dpToPx gives 10, the slide distance passed to createSpinAnimator is 35 px.
        int posMargin = lp.rightMargin - (viewWidth - circleWidth) / 2;
        int offsetX = posMargin - deltaX;
        animators.add(createSpinAnimator(dot, delay, offsetX));
    }

    private void startAnimation(int circleWidth, int circleHeight) {
        sizeCircle(tertiaryCircle, circleWidth, circleHeight);
        sizeCircle(primaryCircle, circleWidth, circleHeight);
        // The primary circle pulses at once and the secondary after 1000 ms, half of the 2000 ms
        // cycle, so their pulses alternate; the tertiary circle is sized but gets no animator.
        animators.add(createPulseAnimator(primaryCircle, 0, circleWidth, circleHeight));
        sizeCircle(secondaryCircle, circleWidth, circleHeight);
        animators.add(createPulseAnimator(secondaryCircle, 1000, circleWidth, circleHeight));

        LayoutParams lp = (LayoutParams) centerText.getLayoutParams();
        lp.height = circleHeight;
        lp.width = circleWidth;
        lp.addRule(CENTER_IN_PARENT);
        centerText.setLayoutParams(lp);
        dot1.setImageResource(R.drawable.ryy);
        dot2.setImageResource(R.drawable.ryy);
        dot3.setImageResource(R.drawable.ryy);

        // Start delays of 0, 400 and 800 ms are the only difference between the three dots, which
        // share the same position and keyframes.
        positionDot(dot1, 0, circleWidth, circleHeight);
        positionDot(dot2, 400, circleWidth, circleHeight);
        positionDot(dot3, 800, circleWidth, circleHeight);

        // All five sets start together after they are built, so their delays count from the same
        // moment.
        for (AnimatorSet animatorSet : animators) {
            animatorSet.start();
        }
    }

    private void sizeCircle(RoundImageView circleView, int width, int height) {
        LayoutParams layoutParams = (LayoutParams) circleView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.addRule(CENTER_IN_PARENT);
        circleView.setLayoutParams(layoutParams);
        // A radius of half the height makes the ends fully round, giving a pill shape when the
        // width exceeds the height.
        circleView.setRadius(height / 2);// 圆角背景
    }

    private AnimatorSet createSpinAnimator(View dot, long delay, int offsetX) {
        AnimatorSet set = new AnimatorSet();

        // 位移关键帧：前35帧匀速移动，后5帧以更小的步长走完剩余距离
        float[] positionFractions = new float[40];
        // Example: offsetX 30 gives normalDistance 1, slowDistance 0.2 and normalSegment about
        // 0.829, so frame 34 sits near 28.17 and frames 35 to 39 are 29.2, 29.4, 29.6, 29.8 and
        // 30.
        float normalDistance = offsetX / 30f;
        float slowDistance = normalDistance / 5f;
        float normalSegment = 29f * normalDistance / 35f; // 第一部分每帧增量

        for (int i = 0; i < 35; i++) {
            positionFractions[i] = i * normalSegment;
        }
        // The last frame evaluates to offsetX - normalDistance + 5 * slowDistance, which equals
        // offsetX, so each cycle ends at the full slide distance before restarting from 0 on
        // repeat.
        for (int i = 35; i < 40; i++) {
            positionFractions[i] = offsetX - normalDistance + (i - 35 + 1) * slowDistance;
        }

        // dot位移动画：使用关键帧创建分段运动效果
        ObjectAnimator dotX = ObjectAnimator.ofFloat(dot, StringDecoder.decode( new byte[]{} , 109), positionFractions);
        // 透明度动画
        float[] alphaValues = { 0.0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1f, 1f, 1f, 1f, 1f,
                0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f,
                0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f,
                0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0.0f };
        // The 40 alpha values pair one to one with the 40 position frames: the dot fades in over
        // the first 10, holds full opacity to frame 15, then loses 1/24 per frame to reach 0 on
        // the last frame, so it is invisible when it jumps back.
        ObjectAnimator dotAlpha = ObjectAnimator.ofFloat(dot, StringDecoder.decode( new byte[]{} , 85), alphaValues);

        // Repeat is set on the children, not on the set; the set's start delay therefore applies
        // only to the first run, after which each child loops every 2000 ms and the offsets
        // between dots persist.
        dotX.setRepeatCount(ValueAnimator.INFINITE);
        dotAlpha.setRepeatCount(ValueAnimator.INFINITE);

        // The set's duration replaces each child's, so the 40 keyframes are spread evenly over
        // 2000 ms, about 51 ms apart.
        set.setDuration(2000);
        set.setStartDelay(delay);
        set.play(dotX).with(dotAlpha);
        return set;
    }

    private AnimatorSet createPulseAnimator(RoundImageView target, long delay, int circleWidth, int circleHeight) {
        AnimatorSet set = new AnimatorSet();

        // 扩张量取容器高度与圆形高度之差的2/3
        int maxExpandSize = (viewHeight - circleHeight) * 2 / 3;
        // Example: viewHeight 90 and circleHeight 60 give maxExpandSize 20; with circleWidth 240,
        // factorW is 260 / 240 ≈ 1.083 and factorH is 80 / 60 ≈ 1.333, so both dimensions grow by
        // the same 20 px.
        float factorW = 1.0f * (circleWidth + maxExpandSize) / circleWidth;
        float factorH = 1.0f * (circleHeight + maxExpandSize) / circleHeight;

        // widthScale：起始 -> 中间 -> 最终
        float[] widthScales = { 1.0f, (factorW - 1.0f) * 2.0f / 3.0f + 1.0f, factorW };
        // The middle keyframe lies two thirds of the way to the final scale (about 1.056 and 1.222
        // in the example) and is reached halfway through, so growth slows in the second half while
        // alpha drops from 0.7 to 0.
        ObjectAnimator pulseX = ObjectAnimator.ofFloat(target, StringDecoder.decode( new byte[]{}, 97), widthScales);

        // heightScale：起始 -> 中间 -> 最终
        float[] heightScales = { 1.0f, (factorH - 1.0f) * 2.0f / 3.0f + 1.0f, factorH };
        ObjectAnimator pulseY = ObjectAnimator.ofFloat(target, StringDecoder.decode( new byte[]{}, 182), heightScales);

        // 透明度：起始 -> 中间 -> 完全透明
        float[] alphas = { 1f, 0.7f, 0f };
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(target,
                StringDecryptor.decrypt2(new byte[]{}, 158), alphas);

        pulseX.setRepeatCount(ValueAnimator.INFINITE);
        pulseY.setRepeatCount(ValueAnimator.INFINITE);
        fadeOut.setRepeatCount(ValueAnimator.INFINITE);

        set.setDuration(2000);
        set.setStartDelay(delay);
        set.play(pulseX).with(pulseY).with(fadeOut);

        return set;
    }

    /**
     * 设置动画的颜色
     */
    public void setCircleColor(int color) {
        // One ColorDrawable instance is shared by both pulsing circles.
        ColorDrawable drawable = new ColorDrawable(color);
        primaryCircle.setImageDrawable(drawable);
        secondaryCircle.setImageDrawable(drawable);
    }

    public void setTertiaryColor(int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        tertiaryCircle.setImageDrawable(drawable);
    }

    /**
     * Callers set the label text on the returned view; its size, color and bold face are already
     * fixed in initViews.
     */
    public TextView getLabel() {
        return centerText;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Cancelling stops the infinite repeats; clearing then drops the references to the
            // cancelled sets.
            for (AnimatorSet a : animators) {
                a.cancel();
            }
            animators.clear();
        } catch (Exception e) {

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so the children are measured normally; the spec reads below
        // only record the container size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (wSpecMode == MeasureSpec.EXACTLY) {
            viewWidth = wSpecSize;
        }
        if (hSpecMode == MeasureSpec.EXACTLY) {
            viewHeight = hSpecSize;
        }
        if (!sizeApplied && viewWidth > 0 && viewHeight > 0) {
            sizeApplied = true;
            // Example: a 300 by 90 container gives circleHeight 60 and circleWidth min(300, 240) =
            // 240, so the four-fifths width cap applies.
            int circleHeight = viewHeight * 2 / 3;// 高度为容器高度2/3
            int circleWidth = circleHeight * 5;// 宽度为圆形高度5倍
            circleWidth = Math.min(circleWidth, viewWidth * 4 / 5);
            startAnimation(circleWidth, circleHeight);
        }
    }
}
