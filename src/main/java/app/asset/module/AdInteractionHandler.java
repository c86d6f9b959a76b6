package app.asset.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Holds the lifecycle contract that the SDK's services implement.
 */
public class AdInteractionHandler {

    /** The application and activity lifecycle, as SdkBootstrap hands it on. */
    public interface LifecycleCallback {
        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        void onApplicationCreate(Application application);

        void onSdkInit();

        void onActivityCreate(Activity activity);

        void onActivityResume(Activity activity);

        void onNewIntent(Intent intent);

        void onActivityPause(Activity activity);

        void onApplicationAttachBaseContext(Application application, Context context);

        void init5(Context context);
    }

    /** Takes the listeners that want the user id (AccountServiceImpl). */
    public interface ResultRegistrar {
        void register(app.asset.sdk.account.callback.ResultListener listener);
    }
}
