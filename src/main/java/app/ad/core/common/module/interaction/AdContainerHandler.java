package app.ad.core.common.module.interaction;

import sdk.platform.core.internal.ad.callback.AdRootContainer;

/** Takes the container that is told when attribution has finished (NativeAdService). */
public interface AdContainerHandler {
    void handleAd(AdRootContainer adRootContainer);
}
