package com.vivo.ad.model;

/** How an interactive template view takes a shake or a slide, in the template's units. */
public class ShakeConfig {
    private float scaleFactor = 1.0f;
    private float shakeDistance;
    private long loopInterval;
    private float shakeRadius;
    private long startDelay;
    private float shakeThreshold;
    private float shakeAngle;
    private float shakeScale;

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setShakeDistance(float shakeDistance) {
        this.shakeDistance = shakeDistance;
    }

    public void setLoopInterval(long loopInterval) {
        this.loopInterval = loopInterval;
    }

    public void setShakeRadius(float shakeRadius) {
        this.shakeRadius = shakeRadius;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setShakeThreshold(float shakeThreshold) {
        this.shakeThreshold = shakeThreshold;
    }

    public void setShakeAngle(float shakeAngle) {
        this.shakeAngle = shakeAngle;
    }

    public void setShakeScale(float shakeScale) {
        this.shakeScale = shakeScale;
    }

    public float getSensitivity() {
        return shakeThreshold;
    }

    public float getMinAngle() {
        return shakeAngle;
    }

    public float getRadius() {
        return shakeRadius * scaleFactor;
    }

    public float getDistance() {
        return shakeDistance * scaleFactor;
    }

    public long getDuration() {
        return loopInterval;
    }

    public float getScale() {
        return shakeScale;
    }

    public float getSlideDistance() {
        return shakeDistance;
    }
}
