package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

import deviceid.aidl.IDeviceIdInterface;

/** Reads the OAID through the IDeviceIdInterface binder of the maker's id service. */
public final class VendorIdReaderSeven extends DeviceIdReader.ServiceReader {
    public VendorIdReaderSeven(Context context) {
        super(context, binder -> new IDeviceIdInterface.DeviceIdStub.DeviceIdProxy(binder).getOaid());
    }
}
