package com.vivo.ad.view.dialog;

/** Told when an ad's app-info dialog shows and when it is dismissed (the ad pauses meanwhile). */
public interface PermissionDialogListener {
    void onShow();

    void dismiss();
}
