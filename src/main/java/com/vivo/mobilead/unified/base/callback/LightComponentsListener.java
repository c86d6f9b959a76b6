package com.vivo.mobilead.unified.base.callback;

/** The host of a page's light components (handed to the page's JsBridge). */
public interface LightComponentsListener {
}
