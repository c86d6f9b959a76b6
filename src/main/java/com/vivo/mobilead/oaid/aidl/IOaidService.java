/*
 * Binder client for a remote service that returns an OAID string and a boolean support flag.
 * asInterface turns an IBinder into an IOaidService, using a same-process object when one exists
 * and otherwise wrapping the binder in OaidProxy, which sends each call as a Parcel transaction.
 * When a transaction reports failure, the proxy hands the call to the shared static defaultImpl if
 * one has been assigned.
 */
package com.vivo.mobilead.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.strings.StringDecryptor;

public interface IOaidService extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    public static abstract class OaidStub extends Binder implements IOaidService {
        public static IOaidService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // queryLocalInterface returns an object only when the binder lives in this process
                // under the given descriptor, so calls skip marshalling entirely; for a remote
                // binder it returns null and a proxy is built.
                IInterface iin = obj.queryLocalInterface(
                        StringDecryptor.decrypt2(new byte[]{},
                                90));
                return (iin != null && iin instanceof IOaidService) ? (IOaidService) iin : new OaidProxy(obj);
            }
        }

        public static IOaidService getDefaultImpl() {
            return OaidProxy.defaultImpl;
        }

        public static class OaidProxy implements IOaidService {
            /**
             * Shared by every proxy of this interface and read through getDefaultImpl; while it is
             * null, a failed transaction is not redirected.
             */
            public static IOaidService defaultImpl;
            private IBinder remote;

            public OaidProxy(IBinder remote) {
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
                    _data.writeInterfaceToken(
                            StringDecryptor.decrypt2(new byte[]{},
                                    39));
                    // Code 3 selects getOAID on the remote side and must match the service's
                    // numbering (isSupport uses 1); a false return means the remote did not handle
                    // it.
                    boolean _status = remote.transact(3, _data, _reply, 0);
                    if (!_status) {
                        if (IOaidService.OaidStub.getDefaultImpl() != null) {
                            return IOaidService.OaidStub.getDefaultImpl().getOAID();
                        }
                    }
                    // readException rethrows any exception the remote wrote at the head of the
                    // reply, so it must run before the result is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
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
                            StringDecryptor.decrypt2(new byte[]{
                                            122, 97, 76, 80, 52, 89, 68, 122, 104, 118, 88, 98, 116, 115, 87, 107, 105, 116, 109, 115, 51, 75, 122, 65, 112, 99, 105, 116, 119,
                                            55, 102, 87, 112, 78, 50, 90, 48, 74, 83, 54, 56, 55, 102, 101, 117, 118, 117, 83, 57, 112, 114, 84, 118, 99, 109, 115, 51, 114,
                                            106, 90, 117, 116, 56, 61, 10},
                                    174));
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    if (!_status) {
                        if (IOaidService.OaidStub.getDefaultImpl() != null) {
                            return IOaidService.OaidStub.getDefaultImpl().isSupport();
                        }
                    }
                    _reply.readException();
                    // The boolean arrives as an int: any nonzero value, such as 1, gives true, and
                    // 0 gives false.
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
