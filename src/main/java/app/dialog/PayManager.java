package app.dialog;

import android.app.Application;

import app.asset.crypto.AppLogger;
import app.report.SdkManager;

/**
 * The pay channels' manager: the application, the pay type last chosen, and orders handed on to pay.
 */
public class PayManager {

    public static final String TAG = PayManager.class.getSimpleName();
    public static PayManager instance;
    public int savedPayType;
    public PayParams submittedOrder;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public Application getApplication() {
        return SdkManager.getInstance().application;
    }

    public int getSavedPayType() {
        return savedPayType;
    }

    /** Takes an order that the pay server still lists as open; the pay channels pay it. */
    public void submitOrder(PayParams params) {
        AppLogger.debugTrace(TAG, "submitOrder " + params.getMessage());
        submittedOrder = params;
    }
}
