package com.ixletro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tz.app.vivo.R;

import app.asset.crypto.AppLogger;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * Draws a filled circle with an arc that grows clockwise from the top while a countdown runs,
 * along with the remaining whole seconds as text, and reports start and finish to an optional
 * listener.
 */
public class CircleCountdownView extends View {
    private static final String TAG = CircleCountdownView.class.getSimpleName();

    private Paint fillPaint, arcPaint;
    private TextPaint textPaint;
    private static final int DEFAULT_BACKGROUND_COLOR = 1347769685, DEFAULT_ARC_COLOR = -9774082, DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final float DEFAULT_STROKE_WIDTH = 5, DEFAULT_TEXT_SIZE = 50;

    private int backgroundColor, arcColor, textColor;
    private String text, defaultText = "";
    /**
     * sweepAngle is in degrees, from 0 to 360; the timer callbacks write it and onDraw reads it.
     */
    private float strokeWidth, textSize, sweepAngle = 0;

    // Countdown Timer variables
    private long durationMillis = 5000;
    /**
     * startCountdown cancels any timer stored here before it replaces it, so only one timer
     * updates sweepAngle and text at a time.
     */
    public CountDownTimer timer = null;

    /**
     * The layout is built once, in initPaints, from the text that is set at construction; later
     * text changes do not rebuild it, so onMeasure still sizes the view from that first text.
     */
    private StaticLayout textLayout;

    private CountdownListener listener;

    public CircleCountdownView(Context context) {
        this(context, null);
    }

    public CircleCountdownView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // The attribute indexes follow this array's order: 0 background color, 1 arc color, 2
        // stroke width, 3 text, 4 text color, 5 text size.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, new int[]{
                R.attr.countdownBackgroundColor,
                R.attr.countdownArcColor,
                R.attr.countdownStrokeWidth,
                R.attr.countdownText,
                R.attr.countdownTextColor,
                R.attr.countdownTextSize
        });
        backgroundColor = ta.getColor(0, DEFAULT_BACKGROUND_COLOR);
        strokeWidth = ta.getDimension(2, DEFAULT_STROKE_WIDTH);
        arcColor = ta.getColor(1, DEFAULT_ARC_COLOR);
        text = ta.getString(3);
        // A missing attribute falls back to defaultText, so measureText and StaticLayout in
        // initPaints never receive null.
        if (text == null) text = defaultText;
        textSize = ta.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = ta.getColor(4, DEFAULT_TEXT_COLOR);
        ta.recycle();

        // initialize paint and static layout
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(backgroundColor);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        // The layout width is the measured width of a single line, so the text lays out on one
        // line; empty text gives a width of 0.
        int textWidth = (int) textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    public void setText(String text) {
        this.text = text;
        if(textPaint != null && !TextUtils.isEmpty(text)) {
            // The size only ever shrinks here, to 50 - 15 = 35; no other text restores it.
            if(text.equals(StringDecryptor.decrypt2(new byte[]{}, 129))) textPaint.setTextSize(DEFAULT_TEXT_SIZE - 15);
        }
        invalidate();
    }

    public void setDuration(long durationMillis) {
        this.durationMillis = durationMillis;
        // Integer division drops the fraction, so 5000 shows "5" and 1500 shows "1".
        text = String.valueOf(durationMillis / 1000);
        invalidate();
    }

    public void startCountdown(long initialMillis) {
        // onStart fires before the previous timer is cancelled and before any state is reset.
        if (listener != null) listener.onStart();

        if (timer != null) timer.cancel();

        long millis = 0;
        if (initialMillis > 0) {
            millis = initialMillis;
            // The subtraction is done in long and the division in float: with a duration of 5000
            // and an initialMillis of 2000, the arc starts at 3000 / 5000 * 360 = 216 degrees.
            sweepAngle = (float) ((durationMillis - initialMillis) / (float) durationMillis * 360);
            text = String.valueOf(millis / 1000);
            // millis / 50 > 0 holds only when at least 50 ms remain.
            if(text.equals(StringDecoder.decode(new byte[]{}, 161)) && millis / 50 > 0) text = StringDecryptor.decrypt2(new byte[]{}, 96);
            invalidate();
        } else {
            // When initialMillis is zero or negative, the countdown runs the full duration and the
            // arc starts empty.
            sweepAngle = 0;
        }

        AppLogger.debugMessage(TAG, StringDecoder.decode(new byte[]{}, 182) + durationMillis + StringDecryptor.decrypt2(new byte[]{}, 78) + millis);

        // The timer runs for the remaining time, or for the full duration if none was given, and
        // ticks every 50 ms.
        timer = new CountDownTimer(millis > 0 ? millis : durationMillis, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With a duration of 5000 and 1250 ms left, the sweep is 3750 / 5000 * 360 = 270
                // degrees.
                sweepAngle = (float) ((durationMillis - millisUntilFinished) / (float) durationMillis * 360);
                text = String.valueOf(millisUntilFinished / 1000);
                if(text.equals(StringDecryptor.decrypt2(new byte[]{}, 135)) && millisUntilFinished / 50 > 0)
                    text = StringDecryptor.decrypt2(new byte[]{}, 207);
                invalidate();
            }

            @Override
            public void onFinish() {
                // The arc is forced to a full circle because the last tick may come before zero is
                // reached.
                sweepAngle = 360;
                invalidate();
                if (listener != null) listener.onFinish2();
            }
        }.start();
    }

    public void cancel() {
        // Cancelling does not call the listener and leaves the arc and text as they were.
        if (timer != null) timer.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // draw background
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2, fillPaint);
        // draw arc
        RectF arcRect;
        int width = getMeasuredWidth(), height = getMeasuredHeight(), side = Math.min(width, height);
        // The arc's bounds form a square with the shorter side's length, centred on the longer
        // axis and inset by half the stroke so the stroke stays inside the view; for a 200 by 100
        // view with a stroke of 5 this gives (52.5, 2.5, 147.5, 97.5).
        if (width > height) arcRect = new RectF(width / 2 - side / 2 + strokeWidth / 2, strokeWidth / 2, width / 2 + side / 2 - strokeWidth / 2, height - strokeWidth / 2);
        else arcRect = new RectF(strokeWidth / 2, height / 2 - side / 2 + strokeWidth / 2, width - strokeWidth / 2, height / 2 + side / 2 - strokeWidth / 2);
        // A start angle of -90 is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(arcRect, -90, sweepAngle, false, arcPaint);
        // draw text centered vertically and horizontally
        canvas.drawText(text, getMeasuredWidth() / 2, getMeasuredHeight() / 2 - textPaint.descent() + (textPaint.getTextSize() / 2), textPaint);

        // The translation moves the origin to the horizontal centre and half the layout's height
        // above the vertical centre, so the layout is drawn centred vertically.
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2 - textLayout.getHeight() / 2);
        textLayout.draw(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth, measuredHeight;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec), widthMode = MeasureSpec.getMode(widthMeasureSpec),
                heightSize = MeasureSpec.getSize(heightMeasureSpec), heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only EXACTLY uses the given size; AT_MOST and UNSPECIFIED both take the layout's size
        // without comparing it to the spec's limit.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = textLayout.getWidth();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = textLayout.getHeight();
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * startCountdown calls onStart before it creates the timer, and onFinish2 is called after the
     * arc has been set to 360 and redrawn.
     */
    public interface CountdownListener {
        void onFinish2();
        void onStart();
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }
}
