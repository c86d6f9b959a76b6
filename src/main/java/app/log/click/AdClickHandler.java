package app.log.click;

import java.util.HashMap;

/**
 * Takes the status events of the statistics SDK; instance is set by the ad layer that reports them.
 */
public class AdClickHandler {

    public static AdClickHandler instance;

    public String lastEvent;
    public HashMap lastParams;

    public void trackEvent(String event, HashMap params) {
        this.lastEvent = event;
        this.lastParams = params;
    }
}
