package com.vivo.unionsdk;

import android.content.Context;

// State of the game-centre popup that vivo's service draws over the game once the client has launched
public class PopupManager {
    private final Context context;
    private final int appType;
    private boolean started;
    private boolean showing;
    private boolean paused;

    public PopupManager(Context context, int appType) {
        this.context = context;
        this.appType = appType;
    }

    public void start() {
        started = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = started && !paused;
    }

    public void hide() {
        showing = false;
    }

    public void pause() {
        paused = true;
        showing = false;
    }

    public void resume() {
        paused = false;
    }
}
