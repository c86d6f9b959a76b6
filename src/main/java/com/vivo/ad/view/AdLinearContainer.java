package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.base.callback.AdClickCallback;

/** A linear layout that keeps where it was last touched and hands its clicks to its own onClick. */
public class AdLinearContainer extends LinearLayout implements View.OnClickListener {
    protected int lastRawX;
    protected int lastRawY;
    protected int lastTouchX;
    protected int lastTouchY;
    protected AdClickCallback clickCallback;

    public AdLinearContainer(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdClickCallback callback) {
        this.clickCallback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lastRawX = (int) event.getRawX();
            lastRawY = (int) event.getRawY();
            lastTouchX = (int) event.getX();
            lastTouchY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
