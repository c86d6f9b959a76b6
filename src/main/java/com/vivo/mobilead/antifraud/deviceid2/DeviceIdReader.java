package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Reads a phone maker's device id (OAID); a reader that takes longer than the caller waits answers "". */
public abstract class DeviceIdReader {

    public abstract String getOaid() throws Exception;

    public final String getDeviceId(long timeoutMillis) {
        FutureTask<String> task = new FutureTask<>(this::getOaid);
        Thread thread = new Thread(task, "DeviceIdReader");
        thread.setDaemon(true);
        thread.start();
        try {
            String id = task.get(timeoutMillis, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            task.cancel(true);
            return "";
        }
    }

    /** Reads an id from a service's binder. */
    public interface BinderReader {
        String read(IBinder binder) throws RemoteException;
    }

    /** A reader that binds the maker's id service and reads the id from its binder. */
    public static class ServiceReader extends DeviceIdReader {
        private final Context context;
        private final BinderReader reader;

        public ServiceReader(Context context, BinderReader reader) {
            this.context = context;
            this.reader = reader;
        }

        @Override
        public String getOaid() throws Exception {
            return readFromService(context, new Intent(), reader);
        }
    }

    /** Binds the id service that intent names, reads the id from its binder and unbinds. */
    protected static String readFromService(Context context, Intent intent, BinderReader reader) throws Exception {
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return "";
        }
        try {
            return reader.read(binders.take());
        } finally {
            context.unbindService(connection);
        }
    }
}
