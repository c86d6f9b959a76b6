package com.vivo.ad.appcard;

/** The card under a float layer: paused while the layer covers it, resumed when it is shown again. */
public interface AppCardListener {
    void pause();

    void resume();
}
