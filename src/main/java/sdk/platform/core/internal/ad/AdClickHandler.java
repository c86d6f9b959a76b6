package sdk.platform.core.internal.ad;

import android.content.Context;

import java.util.HashMap;

/**
 * Takes the ad platform's conversion events; instance is set by the ad layer that reports them.
 */
public class AdClickHandler {

    public static AdClickHandler instance;

    public String lastEvent;
    public HashMap<String, String> lastParams;

    public void reportEvent(Context context, String event, HashMap<String, String> params) {
        this.lastEvent = event;
        this.lastParams = params;
    }
}
