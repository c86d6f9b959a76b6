/*
 * Runs one login step as a SafetyTask: it asks the account state manager to open a web URL in the
 * activity held by the action's login runnable, then posts a report event for that same activity.
 */
package com.vivo.unionsdk.client;

import com.vivo.unionsdk.account.AccountStateManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.SafetyTask;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class LoginTask extends SafetyTask {
    public final LoginAction loginAction;

    public LoginTask(LoginAction loginAction) {
        this.loginAction = loginAction;
    }

    @Override
    public void doTask() {
        AccountStateManager.getInstance().openWebUrl(loginAction.loginRunnable.activity,
                StringDecoder.decode(new byte[] {},
                        194),
                0);
        ReportUtils.postEvent(loginAction.loginRunnable.activity,
                StringDecryptor.decrypt2(new byte[] {},
                        116), new String[] {});
    }
}
