package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

import com.vivo.mobilead.oaid.query.IIdSupplier;

/** Reads the OAID through the IIdSupplier binder of the maker's id service. */
public final class VendorIdReaderThree extends DeviceIdReader.ServiceReader {
    public VendorIdReaderThree(Context context) {
        super(context, binder -> new IIdSupplier.IdSupplierStub.IdSupplierProxy(binder).getOAID());
    }
}
