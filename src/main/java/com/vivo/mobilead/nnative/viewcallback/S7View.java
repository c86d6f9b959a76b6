package com.vivo.mobilead.nnative.viewcallback;

/** Marks the ad views of kind 7: NativeManager reports it as the clicked area. */
public interface S7View {
}
