/*
 * Binder client for a remote supplier service that returns an OAID string and a boolean support
 * flag. asInterface maps an IBinder to IIdSupplier, returning the same-process implementation when
 * queryLocalInterface finds one and otherwise an IdSupplierProxy. Each proxy method obtains two
 * pooled parcels, writes the interface token first, transacts, falls back to the static
 * defaultImpl if the transaction fails and one is set, then reads any remote exception followed by
 * the result. Transaction codes here are 1 for getOAID and 3 for isSupport, the reverse of
 * IOaidService, so each proxy must be paired with the matching service.
 */
package com.vivo.mobilead.oaid.query;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public interface IIdSupplier extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    public static abstract class IdSupplierStub extends Binder implements IIdSupplier {
        public static IIdSupplier asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result
            // before calling through it.
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(
                        StringDecryptor.decrypt2(new byte[]{},
                                24));
                return (iin != null && iin instanceof IIdSupplier) ? (IIdSupplier) iin : new IdSupplierProxy(obj);
            }
        }

        public static IIdSupplier getDefaultImpl() {
            return IdSupplierProxy.defaultImpl;
        }

        public static class IdSupplierProxy implements IIdSupplier {
            /**
             * Static, so one fallback serves all IdSupplierProxy instances; it is consulted only
             * when transact returns false.
             */
            public static IIdSupplier defaultImpl;
            private IBinder remote;

            public IdSupplierProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    // The interface token goes in before any other data because the receiving side
                    // checks it first and rejects a mismatched caller.
                    _data.writeInterfaceToken(
                            StringDecoder.decode(new byte[]{},
                                    197));
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    if (!_status) {
                        if (IIdSupplier.IdSupplierStub.getDefaultImpl() != null) {
                            // This early return still passes through the finally block, so both
                            // parcels are recycled on the fallback path too.
                            return IIdSupplier.IdSupplierStub.getDefaultImpl().getOAID();
                        }
                    }
                    // If transact failed and no defaultImpl is set, execution falls through to
                    // here and reads whatever the reply parcel holds.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Recycling returns the parcels to the shared pool; neither may be touched
                    // after this point.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(
                            StringDecoder.decode(new byte[]{
                                            -13,
                                            -100,
                                            -15,
                                            -33,
                                            -91,
                                            -48,
                                            -71,
                                            -105,
                                            -13,
                                            -106,
                                            -32,
                                            -119,
                                            -22,
                                            -113,
                                            -26,
                                            -126,
                                            -15,
                                            -108,
                                            -26,
                                            -112,
                                            -7,
                                            -102,
                                            -1,
                                            -47,
                                            -104,
                                            -36,
                                            -71,
                                            -49,
                                            -90,
                                            -59,
                                            -96,
                                            -55,
                                            -83,
                                            -28,
                                            -118,
                                            -2,
                                            -101,
                                            -23,
                                            -113,
                                            -18,
                                            -115,
                                            -24},
                                    144));
                    boolean _status = remote.transact(3, _data, _reply, 0);
                    if (!_status) {
                        if (IIdSupplier.IdSupplierStub.getDefaultImpl() != null) {
                            return IIdSupplier.IdSupplierStub.getDefaultImpl().isSupport();
                        }
                    }
                    _reply.readException();
                    // Nonzero int means true; for example a reply of 1 returns true and 0 returns
                    // false.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

    }
}
