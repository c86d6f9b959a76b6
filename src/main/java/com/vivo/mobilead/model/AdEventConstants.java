package com.vivo.mobilead.model;

/** The ad service's addresses: they are not in the project, so requests to them fail. */
public class AdEventConstants {
    public static String AD_URL = "";
    public static String REQUEST_URL = "";
    public static String REPORT_URL = "";

    /** What part of an ad a click came from. */
    public enum ClickType {
        DEFAULT, CLICK, BUTTON, CARD_VIEW, SLIDE
    }

    /** The events an ad's showing reports. */
    public enum AdEventType {
        SHOW, CLICK, VIDEO_START, VIDEO_COMPLETE
    }
}
