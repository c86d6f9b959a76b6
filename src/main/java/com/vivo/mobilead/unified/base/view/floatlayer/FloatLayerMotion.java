package com.vivo.mobilead.unified.base.view.floatlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ConfigInfo;
import com.vivo.mobilead.io.AdCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.unified.base.view.layout.LayoutHelper;

/**
 * A float layer: the layer's image over the ad. A slide over it (motion type 1, the default) or a tap (motion
 * type 0) clicks the ad and finishes the layer; it measures the slide's distance, angle and speed.
 */
public class FloatLayerMotion {
    private static final int SLIDE_DP = 50;
    private final AdClickCallback adCallback;
    private RelativeLayout layerView;
    private FloatLayerListener listener;
    private int motionType = 1;
    private boolean motionEnabled = true;
    private float downX;
    private float downY;
    private long downTime;
    private double distance;
    private double angle;
    private double speed;

    @SuppressLint("ClickableViewAccessibility")
    public FloatLayerMotion(Context context, AdModel adModel, int orientation, AdClickCallback adCallback,
                            ConfigInfo configInfo, LayoutHelper layoutHelper) {
        this.adCallback = adCallback;
        layerView = new RelativeLayout(context);
        ImageView image = new ImageView(context);
        image.setImageBitmap(AdCache.getInstance().getBitmap(configInfo.getImageUrl()));
        layerView.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final float slidePx = SLIDE_DP * context.getResources().getDisplayMetrics().density;
        layerView.setOnTouchListener((v, event) -> {
            if (!motionEnabled) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                downTime = event.getEventTime();
                if (listener != null) {
                    listener.onInteractionStart(v);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                double dx = event.getRawX() - downX;
                double dy = downY - event.getRawY();
                distance = Math.hypot(dx, dy);
                angle = Math.toDegrees(Math.atan2(dy, dx));
                long millis = Math.max(1, event.getEventTime() - downTime);
                speed = distance / millis * 1000;
                if (listener != null) {
                    listener.onInteractionEnd(v);
                }
                boolean done = motionType == 0 ? distance < slidePx : distance >= slidePx;
                if (done && event.getAction() == MotionEvent.ACTION_UP) {
                    if (this.adCallback != null) {
                        this.adCallback.onAdClick(v, new AdClickInfo().setView(v));
                    }
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            }
            return true;
        });
    }

    public RelativeLayout getLayerView() {
        return layerView;
    }

    public void setFloatLayerListener(FloatLayerListener listener) {
        this.listener = listener;
    }

    public void setMotionType(int motionType) {
        this.motionType = motionType;
    }

    public void setMotionEnabled(boolean motionEnabled) {
        this.motionEnabled = motionEnabled;
    }

    public double getAngle() {
        return angle;
    }

    public double getDistance() {
        return distance;
    }

    public double getSpeed() {
        return speed;
    }

    public void release() {
        if (layerView != null) {
            layerView.setOnTouchListener(null);
            if (layerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) layerView.getParent()).removeView(layerView);
            }
        }
        listener = null;
    }
}
