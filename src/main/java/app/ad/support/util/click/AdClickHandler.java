package app.ad.support.util.click;

import app.ad.support.util.click.validate.AdValidator;

/**
 * The slot for the host's ad validator (AdPopupView2 asks it whether an ad source suits the device); empty unless
 * the host sets it.
 */
public class AdClickHandler {
    public static AdValidator validator;
}
