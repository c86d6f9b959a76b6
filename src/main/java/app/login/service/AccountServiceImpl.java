/*
 * Lets other modules register a ResultListener for the user id. Null listeners are ignored, and
 * any other listener goes into the shared AccountManager queue, which may notify it at once or
 * after a delay.
 */
package app.login.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.login.account.AccountManager;
import app.asset.module.AdInteractionHandler;
import app.asset.sdk.account.callback.ResultListener;

@ServiceImpl
public class AccountServiceImpl implements AdInteractionHandler.ResultRegistrar {


    @Override
    public void register(ResultListener listener) {
        if (listener == null) {
            return;
        }
        AccountManager.getInstance().addListener(listener);
    }
}
