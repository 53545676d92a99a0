/*
 * Reads the advertising ID by binding directly to the Google Play services ad identifier service
 * and making one raw Binder call. getAdvertisingIdInfo checks the thread and the Play Store
 * package, binds, waits up to ten seconds for the binder that the connection hands over, reads the
 * id and then unbinds. Failures surface as exceptions: a call from the main thread, a missing
 * package, a failed bind or a timeout.
 */
package com.jaltano.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 通过 Google Play 服务获取广告ID（不能在主线程调用）
 */
public class AdvertisingIdClient {

    public static final class AdInfo {
        private final String advertisingId;

        AdInfo(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getId() {
            return advertisingId;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // The binder wait below blocks, and ServiceConnection callbacks arrive on the main thread,
        // so waiting there would never receive the binder.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // 没有安装 Google Play 时抛出 NameNotFoundException
        context.getPackageManager().getPackageInfo("com.android.vending", 0);

        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // bindService returns false when the service cannot be found or bound, and the method then
        // falls through to the IOException.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                AdvertisingInterface adInterface = new AdvertisingInterface(connection.getBinder());
                return new AdInfo(adInterface.getId());
            } finally {
                // Unbinding in finally releases the connection whether the read succeeds, times
                // out or throws.
                context.unbindService(connection);
            }
        }
        throw new IOException("Google Play connection failed");
    }

    private static final class AdvertisingConnection implements ServiceConnection {
        /**
         * Capacity one matches a single connection that hands over one binder, which the caller
         * takes once.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
        private boolean retrieved = false;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                queue.put(service);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        IBinder getBinder() throws Exception {
            // Each connection gives out its binder only once, and a second call throws.
            if (retrieved) {
                throw new IllegalStateException();
            }
            retrieved = true;
            // Waits up to 10 seconds for onServiceConnected. A null result from poll means the
            // time ran out.
            IBinder binder = queue.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play service connect timeout");
            }
            return binder;
        }
    }

    private static final class AdvertisingInterface implements IInterface {
        private final IBinder binder;

        AdvertisingInterface(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                // The interface token must match the remote service's descriptor, or the call is
                // rejected on the other side.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                // readException rethrows any error the remote side wrote, before the result string
                // is read.
                reply.readException();
                id = reply.readString();
            } finally {
                // Both Parcels go back to the pool even when transact or reading throws.
                reply.recycle();
                data.recycle();
            }
            return id;
        }
    }
}
