package ad.ui.viewscan;

import android.app.Application;

import com.vivo.mobilead.manager.SdkManager;

import app.asset.crypto.AppLogger;

/**
 * Inits the vivo ad SDK once with the media's app key, keeps when, and tells the adapter that it may load.
 */
public class VivoAdInitializer {
    public static VivoAdInitializer instance;
    public boolean initSuccess;
    public long initTime;
    public InitCallback2 initCallback;

    public static VivoAdInitializer getInstance() {
        if (instance == null) {
            instance = new VivoAdInitializer();
        }
        return instance;
    }

    public void setInitCallback(InitCallback2 callback) {
        this.initCallback = callback;
    }

    public void init(Application application, String appKey) {
        if (initSuccess) {
            return;
        }
        AppLogger.debugMessage("VivoAdInitializer", "init " + appKey);
        SdkManager.getInstance().init(application, appKey);
        initTime = System.currentTimeMillis();
        initSuccess = true;
        if (initCallback != null) {
            initCallback.onInitialized();
        }
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public long getInitTime() {
        return initTime;
    }

    public interface InitCallback2 {
        void onInitialized();
    }
}
