// Stand-in for the MSA mdid SDK (com.bun.miitmdid), which no registry serves: this device has no MSA
// service, so init answers that ids are not supported and hands out none.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return -1;
    }
}
