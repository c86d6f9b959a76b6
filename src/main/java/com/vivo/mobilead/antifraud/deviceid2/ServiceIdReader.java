/*
 * Binds to a fixed service component and reads an identifier from its binder with a raw
 * transaction. The connection callback hands the binder to a one-slot blocking queue, and getOaid
 * blocks on that queue once bindService succeeds. It then writes an interface token, performs the
 * transaction and reads a string reply. Any failure leaves the empty-string default.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public final class ServiceIdReader extends DeviceIdReader {

    /**
     * Capacity one holds the single binder passed from the connection callback to the getOaid call
     * that is waiting for it.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection;
    private Context context;

    public ServiceIdReader(Context context) {
        ServiceIdReader sr = this;
        this.connection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName name, IBinder iBinder) {
                try {
                    // put blocks while the queue is full, so a later connection callback waits
                    // until the earlier binder has been taken.
                    ServiceIdReader.getBinderQueue(sr).put(iBinder);
                } catch (Exception e) {

                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
            }
        };
        this.context = context;
    }

    public static LinkedBlockingQueue getBinderQueue(ServiceIdReader reader) {
        return reader.binderQueue;
    }

    @Override
    public final String getOaid() {
        String str = "";
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, 21));
        intent.setComponent(new ComponentName(StringDecryptor.decrypt2(new byte[]{}, 184),
                StringDecryptor.decrypt2(new byte[]{}, 81)));
        // Flag value 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not already
        // running.
        if (this.context.bindService(intent, this.connection, 1)) {
            try {
                // Waits until the service connection delivers its binder
                IBinder binderTake = this.binderQueue.take();
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 239));
                    // Transaction 3 returns the identifier as a string
                    binderTake.transact(3, parcelObtain, parcelObtain2, 0);
                    // readException rethrows any exception the service wrote into the reply. The
                    // catch below absorbs it, so the result stays empty.
                    parcelObtain2.readException();
                    str = parcelObtain2.readString();
                    this.context.unbindService(this.connection);
                } catch (Throwable e) {

                }
                // Both parcels are recycled whether or not the transaction succeeded.
                parcelObtain.recycle();
                parcelObtain2.recycle();
            } catch (Exception e) {

            }
        }
        return str;
    }
}
