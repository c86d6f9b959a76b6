package app.log.handler.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A service that takes the application's and the activity's lifecycle.
 */
public interface AppLifecycleService {
    void preload();

    void onAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
