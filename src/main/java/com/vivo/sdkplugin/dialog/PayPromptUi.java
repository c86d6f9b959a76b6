/*
 * Drives a verification prompt chosen by a type parameter. onCreate shows either a dialog that
 * sends the user to a browser or one that confirms a payment. Any other type finishes the UI and
 * reports failure code 107 to AuthenticManager. Each dialog reports button taps as events and ends
 * verification through AuthenticManager; it succeeds only when the payment callback returns 0.
 * currentDialog is kept so that onResume can clear its click guard when the user comes back, for
 * example from the browser.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.command.PluginListener;
import com.vivo.sdkplugin.command.PayCommand;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.ui.BaseUi;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class PayPromptUi extends BaseUi {

    /**
     * Stays null when the type matched neither dialog.
     */
    private BaseDialog currentDialog;

    public PayPromptUi(Activity proxyActivity, Map<String, String> params) {
        super(proxyActivity, params);
    }

    /**
     * Posts the event with the link as its single argument.
     */
    public static void reportEvent(Context context, String event, String link) {
        ReportUtils.postEvent(context, event, new String[]{link});
    }

    @Override
    public void onResume() {
        super.onResume();

        LOG.d(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 214));
        if (currentDialog != null) {
            // 重置按钮点击状态，否则按钮点击无效
            currentDialog.resetClicked();
        }
        // When this launch parameter equals a fixed value, resuming finishes the UI and reports
        // failure code 102.
        if (TextUtils.equals(params.get(StringDecryptor.decrypt2(new byte[]{}, 163)), StringDecoder.decode(new byte[]{}, 16))) {
            finish();
            AuthenticManager.getInstance().onVerifyFailed(102);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final String type = params.get(StringDecoder.decode(new byte[]{}, 248));
        String element = StringDecryptor.decrypt2(new byte[]{}, 133) + type;
        LOG.d(StringDecoder.decode(new byte[]{}, 91), element);
        // String.valueOf so that a missing type falls through to the default branch
        String typeValue = String.valueOf(type);
        if (typeValue.equals(StringDecoder.decode(new byte[]{}, 145))) {
            ReportUtils.postEvent(activity, StringDecoder.decode(new byte[]{}, 223), new String[0]);
            currentDialog = new BrowserDialog(activity);
        } else if (typeValue.equals(StringDecoder.decode(new byte[]{}, 28))) {
            ReportUtils.postEvent(activity, StringDecoder.decode(new byte[]{}, 69), new String[0]);
            currentDialog = new PayConfirmDialog(activity);
        } else {
            finish();
            AuthenticManager.getInstance().onVerifyFailed(107);
        }
        // Dialog.onBackPressed and the explicit cancel() calls both trigger this listener, so each
        // of those paths finishes the UI. dismiss() alone does not.
        if (currentDialog != null) {
            currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            currentDialog.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 65));
        return super.onBackPressed();
    }

    @Override
    public int getUiType() {
        return 1;
    }

    /**
     * Confirming fetches pay info through a PayCommand and starts payment. Declining, by button or
     * back, reports code 106.
     */
    public static class PayConfirmDialog extends BaseDialog {
        public PayConfirmDialog(Context context) {
            super(context);
            populate();
        }

        public void populate() {
            setTitleText(StringDecoder.decode(new byte[]{}, 142));
            setContent(StringDecryptor.decrypt2(new byte[]{}, 151));
            setRightButtonText(StringDecryptor.decrypt2(new byte[]{}, 96)).setOnClickListener(new View.OnClickListener()  {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 127));
                    // dismiss, not cancel, so the UI stays open while the command and payment run.
                    // cancel comes only once a result arrives.
                    dismiss();
                    PayCommand command = new PayCommand();
                    command.setParams(AuthenticManager.getInstance().getParams());
                    UnionSdkCore.getInstance().sendCommandWithListener(command, new PluginListener()  {
                        @Override
                        public void onPayInfo(VivoPayInfo payInfo) {
                            if (payInfo != null) {
                                // The host context is the activity passed in PayPromptUi.onCreate,
                                // so this cast holds for dialogs built there.
                                Activity activity = (Activity) getHostContext();
                                LOG.d(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 195));
                                SdkManager.getInstance().getProxyClient().payV2(activity, payInfo, new VivoPayCallback()  {
                                    @Override
                                    public void onVivoPayResult(int result, OrderResultInfo orderResultInfo) {
                                        // Result 0 counts as success. Any other result is passed
                                        // on unchanged as the failure code.
                                        if (result == 0) {
                                            AuthenticManager.getInstance().onVerifySuccess();
                                        } else {
                                            AuthenticManager.getInstance().onVerifyFailed(result);
                                        }
                                        // Cancelling finishes the UI through the listener set in
                                        // onCreate.
                                        cancel();
                                    }
                                });
                            } else {
                                // Without pay info no payment can start, which is reported as code
                                // 105.
                                AuthenticManager.getInstance().onVerifyFailed(105);
                                cancel();
                            }
                        }
                    }, getContext().getPackageName());
                }
            });
            setLeftButtonText(StringDecryptor.decrypt2(new byte[]{}, 190)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecryptor.decrypt2(new byte[]{}, 58), StringDecryptor.decrypt2(new byte[]{}, 191));
                    // Cancelling first finishes the UI, then the refusal is reported.
                    cancel();
                    AuthenticManager.getInstance().onVerifyFailed(106);
                }
            });
            LOG.d(StringDecoder.decode(new byte[]{}, 81), StringDecryptor.decrypt2(new byte[]{}, 3));
        }

        /**
         * super cancels the dialog, which finishes the UI. The back press then counts as the same
         * refusal, code 106, as the left button.
         */
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 219), StringDecryptor.decrypt2(new byte[]{}, 111));
            AuthenticManager.getInstance().onVerifyFailed(106);
        }
    }

    /**
     * Sends the user to an external browser. The clicked flag stops repeat opens until onResume
     * resets it, and declining reports code 101.
     */
    public static class BrowserDialog extends BaseDialog {
        public BrowserDialog(Context context) {
            super(context);
            populate();
        }

        public void populate() {
            setTitleText(StringDecryptor.decrypt2(new byte[]{}, 44));
            setContent(StringDecoder.decode(new byte[]{}, 71));
            setRightButtonText(StringDecoder.decode(new byte[]{}, 238)).setOnClickListener(new View.OnClickListener()  {
                @Override
                public void onClick(View v) {
                    // The browser opens at most once per resume. Later taps return here until
                    // resetClicked runs.
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 244));
                    Helpers.openByBrowser((Activity) getHostContext(), StringDecryptor.decrypt2(new byte[]{}, 125));
                }
            });
            setLeftButtonText(StringDecryptor.decrypt2(new byte[]{}, 129)).setOnClickListener(new View.OnClickListener()  {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 166));
                    // The failure is reported before cancel finishes the UI.
                    AuthenticManager.getInstance().onVerifyFailed(101);
                    cancel();
                }
            });
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 251));
        }

        /**
         * Handles back like the left button: the dialog is cancelled and code 101 is reported.
         */
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 66), StringDecryptor.decrypt2(new byte[]{}, 77));
            AuthenticManager.getInstance().onVerifyFailed(101);
        }
    }
}
