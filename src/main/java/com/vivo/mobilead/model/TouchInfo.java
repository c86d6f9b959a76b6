package com.vivo.mobilead.model;

/** A view's last touch: where it went down and up, whether it was a tap, and when it ended. */
public class TouchInfo {
    /** How far (px) a touch may move and still count as a tap. */
    private static final float TAP_SLOP = 20f;
    private float startX;
    private float startY;
    private boolean click;
    private boolean touch;
    private long touchTime;

    public void setStartCoordinate(float x, float y) {
        startX = x;
        startY = y;
    }

    public void setEndCoordinate(float x, float y) {
        click = Math.abs(x - startX) <= TAP_SLOP && Math.abs(y - startY) <= TAP_SLOP;
    }

    public void setTouch(boolean touch, long time) {
        this.touch = touch;
        this.touchTime = time;
    }

    public long getTouchTime() {
        return touchTime;
    }

    public boolean isClick() {
        return click;
    }

    public boolean isTouch() {
        return touch;
    }
}
