package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

import com.vivo.mobilead.oaid.aidl.IOaidService;

/** Reads the OAID through the IOaidService binder of the maker's id service. */
public final class VendorIdReaderTwo extends DeviceIdReader.ServiceReader {
    public VendorIdReaderTwo(Context context) {
        super(context, binder -> new IOaidService.OaidStub.OaidProxy(binder).getOAID());
    }
}
