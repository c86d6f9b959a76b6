package com.vivo.mobilead.model;

/** Names used in the ad's event reports. */
public class Report {
    /** Where an event comes from. */
    public interface EventSource {
        String WEB = "web";
    }
}
