package com.vivo.unionsdk.lifecycle;

public interface StateListener {
    void onStateChanged(int state);
}
