package com.vivo.mobilead.manager;

/** Follows whether the app's ads are on screen. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public boolean foreground;
    public boolean resumed;
    public boolean autoInstall = true;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean isAutoInstallEnabled() {
        return autoInstall;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
