/*
 * Gets the identifier over Binder: getOaid binds an explicitly named service, passing the caller's
 * package name as an extra, then blocks until the connection callback hands over the binder
 * through a one-slot queue. It sends one transaction carrying an interface token, reads back a
 * string, recycles both parcels and unbinds.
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

/**
 * 通过绑定服务读取设备标识
 */
public final class ServiceIdReader2 extends DeviceIdReader {

    /**
     * One slot: each bind hands over exactly one binder, and put waits if an earlier one was never
     * taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName className, IBinder binder) {
            try {
                getBinderQueue(ServiceIdReader2.this).put(binder);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName className) {
        }
    };
    private final Context context;

    public ServiceIdReader2(Context context) {
        this.context = context;
    }

    public static LinkedBlockingQueue getBinderQueue(ServiceIdReader2 reader2) {
        return reader2.binderQueue;
    }

    @Override
    public final String getOaid() {
        String deviceId = "";
        Intent intent = new Intent();
        intent.setClassName(StringDecryptor.decrypt2(new byte[] {}, 175), StringDecoder.decode(new byte[] {}, 60));
        intent.setAction(StringDecryptor.decrypt2(new byte[] {}, 145));
        String packageName = context.getPackageName();
        intent.putExtra(StringDecoder.decode(new byte[] {}, 31), packageName);
        // If binding is refused no callback follows, so the method returns the empty string
        // without waiting.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // Waits with no timeout until onServiceConnected puts the binder in the queue.
                IBinder iBinder = binderQueue.take();
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(StringDecoder.decode(new byte[] {}, 95));
                    // Transaction code 3 is fixed; readException rethrows any remote error, which
                    // the catch turns into an empty string.
                    iBinder.transact(3, parcel, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    deviceId = result;
                } catch (Throwable throwable) {
                    return "";
                } finally {
                    // Runs whether the transaction succeeded or failed, so both parcels go back to
                    // the pool and the service is unbound either way.
                    parcel.recycle();
                    reply.recycle();
                    context.unbindService(connection);
                }
            } catch (Exception e) {
                return "";
            }
        }
        return deviceId;
    }
}
