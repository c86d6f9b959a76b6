package com.vivo.mobilead.download;

import com.vivo.ad.model.AdModel;

import java.util.concurrent.ConcurrentHashMap;

/** Keeps one AdDownloadController per download URL. */
public class DownloadControllerManager {
    private static final DownloadControllerManager INSTANCE = new DownloadControllerManager();
    private final ConcurrentHashMap<String, AdDownloadController> controllers = new ConcurrentHashMap<>();

    public static DownloadControllerManager getInstance() {
        return INSTANCE;
    }

    /** The controller of the ad's app download, made on first use. */
    public AdDownloadController getController(AdModel adModel) {
        String url = adModel.getAppInfo().getDownloadUrl();
        AdDownloadController controller = controllers.get(url);
        if (controller == null) {
            controller = new AdDownloadController(adModel);
            controllers.put(url, controller);
        } else {
            controller.bindAdModel(adModel);
        }
        return controller;
    }

    public AdDownloadController get(String url) {
        return url == null ? null : controllers.get(url);
    }

    public void remove(String url) {
        if (url != null) {
            controllers.remove(url);
        }
    }
}
