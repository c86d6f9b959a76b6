package com.vivo.mobilead.listener;

/** A view that tells whether and when the user touched it, and whether the touch was a tap. */
public interface ClickStatusCallback {
    long getTouchTime();

    boolean isClicked();

    boolean isTouchable();
}
