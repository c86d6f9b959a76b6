/*
 * The callback pair for a dialog's confirm and cancel buttons, as LoginTipDialog calls it.
 */
package app.login.listener;

public interface DialogListener {
    void onConfirm();
    void onCancel();
}
