package ad.adapter.base;

import java.util.HashMap;

import app.asset.crypto.EventReporter;
import app.report.SdkManager;

/**
 * Reports each ad's events (load, open, click, close, failures) to the game's analytics.
 */
public class AdEventManager {
    public static AdEventManager instance;

    public static AdEventManager get3() {
        if (instance == null) {
            instance = new AdEventManager();
        }
        return instance;
    }

    public void report(String event, AdParam adParam, AdInfo adInfo) {
        HashMap<String, String> values = new HashMap<>();
        if (adParam != null) {
            values.put("id", String.valueOf(adParam.getId()));
            values.put("name", adParam.getName());
            values.put("type", adParam.getAdType());
        }
        if (adInfo != null) {
            values.put("code", adInfo.code);
            values.put("msg", adInfo.msg);
        }
        EventReporter.reportEvent(SdkManager.getInstance().getContext(), event, values);
    }

    public void handleShow(AdParam adParam) {
        report("ad_load", adParam, null);
    }

    public void handleClose(AdParam adParam) {
        report("ad_open", adParam, null);
    }

    public void handleClick(AdParam adParam) {
        report("ad_click", adParam, null);
    }

    public void handleLoaded(AdParam adParam) {
        report("ad_close", adParam, null);
    }

    public void handleDismiss(AdParam adParam) {
        report("ad_reload", adParam, null);
    }

    public void handleEvent(AdParam adParam, AdInfo adInfo) {
        report("ad_event", adParam, adInfo);
    }

    public void handleOpenFail(AdParam adParam, AdInfo adInfo) {
        report("ad_fail", adParam, adInfo);
    }

    public void notifySlotUpdated(String content) {
        report("ad_slot", null, new AdInfo("", content, "", ""));
    }
}
