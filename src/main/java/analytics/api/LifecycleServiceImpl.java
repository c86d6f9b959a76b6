/*
 * Implements the lifecycle service by fetching the AnalyticsManager singleton in each callback and
 * forwarding to the matching method. The caller's order of callbacks decides setup.
 * onAttachBaseContext stores the application. onApplicationCreate reads config and loads eager
 * modules. init then starts the event thread and loads the lazy modules.
 */
package analytics.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.log.handler.lifecycle.AppLifecycleService;

@ServiceImpl
public class LifecycleServiceImpl implements AppLifecycleService {

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AnalyticsManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void preload() {
        // Only creates the singleton, so its fields and thread object exist before later
        // callbacks.
        AnalyticsManager.getInstance();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void init(Context context) {
        AnalyticsManager.getInstance().init();
    }
}
