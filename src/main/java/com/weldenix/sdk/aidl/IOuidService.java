/*
 * Binder contract for asking a bound service for an ID string from a package name, signature hash
 * and method name. asInterface returns the in-process implementation when the binder has one under
 * the descriptor, otherwise it wraps the binder in Proxy2. Proxy2.getOuid packs the three strings
 * into a Parcel, sends one transaction and reads back one string.
 */
package com.weldenix.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public interface IOuidService extends IInterface{
	abstract class Stub extends Binder implements IOuidService {
        public static class Proxy2 implements IOuidService {
            public IBinder remote;

            public Proxy2(IBinder remote2) {
                remote = remote2;
            }

            public String getOuid(String pkg, String signhash, String method) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    // The interface token has to match the descriptor the service checks, or the
                    // call is rejected on the far side.
                    _data.writeInterfaceToken(StringDecryptor.decrypt2(new byte[]{}, 36));
                    _data.writeString(pkg);
                    _data.writeString(signhash);
                    _data.writeString(method);
                    remote.transact(Stub.TRANSACTION_getOuid, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply, so the string is
                    // read only after a successful call.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels come from a shared pool and go back in finally, even when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
        /**
         * The only transaction code here, so the service side must dispatch this same value.
         */
        private static final int TRANSACTION_getOuid = IBinder.FIRST_CALL_TRANSACTION;
        public static IOuidService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface iInterface = binder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 135));
            if (iInterface != null && iInterface instanceof IOuidService) {
                return (IOuidService) iInterface;
            }
            return new Proxy2(binder);
        }
    }
}
