package com.vivo.unionsdk.client;

import com.vivo.unionsdk.account.SyncCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

// Once the cookies are in place the login page opens on the main thread
public class LoginAction implements SyncCallback {
    public final LoginRunnable loginRunnable;

    public LoginAction(LoginRunnable loginRunnable) {
        this.loginRunnable = loginRunnable;
    }

    @Override
    public void onSyncFinished() {
        ThreadUtils.runOnUiThread(new LoginTask(this));
    }
}
