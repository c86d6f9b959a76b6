package sdk.base.core.app.context;

import android.app.Application;
import android.content.Context;

import app.report.SdkManager;

/**
 * The application's context, as SdkManager holds it.
 */
public class AppContext {

    public static AppContext instance;

    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public Application getApplication() {
        return SdkManager.getInstance().getApplication();
    }

    public Context getContext() {
        return SdkManager.getInstance().getContext();
    }
}
