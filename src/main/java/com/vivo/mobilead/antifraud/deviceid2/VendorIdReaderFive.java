package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

import com.vivo.mobilead.oaid.query.IOaidQuery;

/** Reads the OAID through the IOaidQuery binder of the maker's id service. */
public final class VendorIdReaderFive extends DeviceIdReader.ServiceReader {
    public VendorIdReaderFive(Context context) {
        super(context, binder -> new IOaidQuery.OaidQueryStub.OaidQueryProxy(binder).getOAID());
    }
}
