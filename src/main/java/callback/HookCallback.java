package callback;

import app.data.AccountInfo;
import app.data.Settings2;

/**
 * Answers an order's state after PayTaskManager has queried it.
 */
public interface HookCallback {
    void onHook(Settings2 settings, AccountInfo account);
}
