/*
 * Binder client for a remote service that returns a boolean support flag and an OAID string.
 * asInterface maps an IBinder to IOaidSupport, preferring a same-process implementation and
 * otherwise building an OaidSupportProxy around the binder. Each proxy call writes the interface
 * token, sends a transaction (code 2 for isOaidSupported, 1 for getOaid), and reads the result
 * from the reply. If transact returns false and the static defaultImpl is set, the call is
 * delegated there instead. Both parcels are recycled in a finally block on every path.
 */
package com.vivo.mobilead.oaid.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public interface IOaidSupport extends IInterface {
    boolean isOaidSupported() throws RemoteException;

    String getOaid() throws RemoteException;

    public static abstract class OaidSupportStub extends Binder implements IOaidSupport {
        public static IOaidSupport asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface(
                        StringDecoder.decode(new byte[]{}, 67));
                // The condition is inverted compared with the other stubs but has the same
                // outcome: a proxy unless the local interface exists and implements IOaidSupport.
                return (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof IOaidSupport)) ? new OaidSupportProxy(iBinder) : (IOaidSupport) iInterfaceQueryLocalInterface;
            }
        }

        public static IOaidSupport getDefaultImpl() {
            return OaidSupportProxy.defaultImpl;
        }

        public static class OaidSupportProxy implements IOaidSupport {
            /**
             * Public and static, so any code can install one fallback shared by every
             * OaidSupportProxy; it stays unused while transactions succeed.
             */
            public static IOaidSupport defaultImpl;
            private IBinder remote;

            public OaidSupportProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isOaidSupported() throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                // Starts false so that a zero int in the reply leaves the result false without a
                // separate branch.
                boolean z = false;
                try {
                    parcelObtain.writeInterfaceToken(
                            StringDecoder.decode(new byte[]{
                                            -109,
                                            -4,
                                            -111,
                                            -65,
                                            -54,
                                            -91,
                                            -63,
                                            -88,
                                            -37,
                                            -11,
                                            -102,
                                            -22,
                                            -113,
                                            -31,
                                            -123,
                                            -32,
                                            -106,
                                            -1,
                                            -100,
                                            -7,
                                            -41,
                                            -74,
                                            -33,
                                            -69,
                                            -41,
                                            -7,
                                            -74,
                                            -58,
                                            -93,
                                            -51,
                                            -119,
                                            -20,
                                            -102,
                                            -13,
                                            -112,
                                            -11,
                                            -68,
                                            -40,
                                            -67,
                                            -45,
                                            -89,
                                            -50,
                                            -88,
                                            -63,
                                            -92,
                                            -42,
                                            -123,
                                            -32,
                                            -110,
                                            -28,
                                            -115,
                                            -18,
                                            -117},
                                    240));
                    // transact always runs first; because of the short-circuit, delegation happens
                    // only when it returned false and a defaultImpl exists, and every other case,
                    // including a failed transaction with no fallback, reads the reply.
                    if (!this.remote.transact(2, parcelObtain, parcelObtain2, 0) && OaidSupportStub.getDefaultImpl() != null) {
                        return OaidSupportStub.getDefaultImpl().isOaidSupported();
                    } else {
                        // Any exception written by the remote is rethrown here before the int is
                        // read.
                        parcelObtain2.readException();
                        // Any nonzero value, for example 1, sets the result to true; 0 keeps it
                        // false.
                        if (parcelObtain2.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    }
                } finally {
                    // This runs after either return, so the parcels are recycled whether the
                    // answer came from the remote or from defaultImpl.
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(
                            StringDecryptor.decrypt2(new byte[]{},
                                    171));
                    // Code 1 is the remote's number for the OAID call and must stay distinct from
                    // code 2 used by isOaidSupported.
                    if (!this.remote.transact(1, parcelObtain, parcelObtain2, 0) && OaidSupportStub.getDefaultImpl() != null) {
                        return OaidSupportStub.getDefaultImpl().getOaid();
                    } else {
                        parcelObtain2.readException();
                        // The string is returned straight from the reply after exception checking;
                        // a null string written by the remote comes back as null.
                        return parcelObtain2.readString();
                    }
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }
        }
    }
}
