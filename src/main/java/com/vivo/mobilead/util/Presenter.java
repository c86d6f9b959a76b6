package com.vivo.mobilead.util;

/** Takes over what ActivityTracker does when an Activity is destroyed. */
public interface Presenter {
    void onActivityDestroyed();
}
