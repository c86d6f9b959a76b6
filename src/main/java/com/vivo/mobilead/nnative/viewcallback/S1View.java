package com.vivo.mobilead.nnative.viewcallback;

/** Marks the ad views of kind 1: NativeManager reports it as the clicked area. */
public interface S1View {
}
