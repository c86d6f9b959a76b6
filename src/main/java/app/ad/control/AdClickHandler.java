package app.ad.control;

import ads.reward.sdk.core.service.api.AdSwitchConfig;

/** The ad-switch slot: SdkBootstrap fills it with ConfigServiceImpl. */
public class AdClickHandler {
    public static AdSwitchConfig switchConfig;
}
