/*
 * Binder client for a remote service with a single call that returns an OAID string. asInterface
 * returns a same-process IOaidQuery when one is registered under the descriptor and otherwise
 * wraps the binder in OaidQueryProxy, which sends transaction code 1 and reads the string reply.
 */
package com.vivo.mobilead.oaid.query;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public interface IOaidQuery extends IInterface {
    String getOAID() throws RemoteException;

    public static abstract class OaidQueryStub extends Binder implements IOaidQuery {
        public static IOaidQuery asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(
                        StringDecryptor.decrypt2(new byte[]{},
                                246));
                // Same-process objects are used directly; any other binder, including one in this
                // process registered under a different descriptor, is wrapped in a proxy.
                return (iin != null && iin instanceof IOaidQuery) ? (IOaidQuery) iin : new OaidQueryProxy(obj);
            }
        }

        public static IOaidQuery getDefaultImpl() {
            return OaidQueryProxy.defaultImpl;
        }

        public static class OaidQueryProxy implements IOaidQuery {
            public static IOaidQuery defaultImpl;
            private IBinder remote;

            public OaidQueryProxy(IBinder remote) {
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
                            StringDecoder.decode(new byte[]{},
                                    128));
                    // Code 1 must match the remote service's number for its OAID call; on a false
                    // return the static defaultImpl, if set, answers instead.
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    if (!_status) {
                        if (IOaidQuery.OaidQueryStub.getDefaultImpl() != null) {
                            return IOaidQuery.OaidQueryStub.getDefaultImpl().getOAID();
                        }
                    }
                    // Remote exceptions are rethrown here before the string is read, because the
                    // reply begins with the exception header.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

    }
}
