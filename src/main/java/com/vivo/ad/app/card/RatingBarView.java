package com.vivo.ad.app.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Five stars, filled up to the app's score. */
public class RatingBarView extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int starSize;
    private float rating;

    public RatingBarView(Context context) {
        super(context);
        starSize = (int) (12 * context.getResources().getDisplayMetrics().density);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(starSize * STARS, starSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = starSize / 2f;
        for (int i = 0; i < STARS; i++) {
            paint.setColor(i < Math.round(rating) ? Color.rgb(255, 170, 0) : Color.LTGRAY);
            canvas.drawCircle(i * starSize + r, r, r * 0.8f, paint);
        }
    }
}
