package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

import com.vivo.mobilead.oaid.support.IOaidSupport;

/** Reads the OAID through the IOaidSupport binder of the maker's id service. */
public final class VendorIdReaderSix extends DeviceIdReader.ServiceReader {
    public VendorIdReaderSix(Context context) {
        super(context, binder -> new IOaidSupport.OaidSupportStub.OaidSupportProxy(binder).getOaid());
    }
}
