package com.vivo.mobilead.nnative.viewcallback;

/** Marks the ad views of the second kind: the action buttons and the web view that plays a web ad's video. */
public interface S2View {
}
