package com.vivo.mobilead.util.broadcast;

public interface EventListener {
    void onEvent(BroadcastData data);
}
