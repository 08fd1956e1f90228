/*
 * Turns Android's asynchronous service binding into a blocking call. It binds, waits on a latch
 * until onServiceConnected delivers the binder, and returns the connection with the binder so the
 * caller can unbind later. A refused binding, a timeout and an interrupt are reported as distinct
 * exceptions. On timeout or interrupt the connection is unbound before throwing.
 */
package com.xiaomi.phonenum.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ServiceBindWaiter {
    public static class ServiceBinding {
        public final ServiceConnection connection;
        public final IBinder binder;

        public ServiceBinding(ServiceConnection connection, IBinder binder) {
            this.connection = connection;
            this.binder = binder;
        }

        /**
         * The caller owns a successful binding and must call this to release it.
         */
        public void unbind(Context context) {
            context.unbindService(connection);
        }
    }

    public static class ServiceBindTimeoutException extends Exception {
    }

    public static class ServiceBindFailedException extends Exception {
        public ServiceBindFailedException(String msg) {
            super(msg);
        }
    }

    public static ServiceBinding bindAndWait(Context context, Intent intent) throws InterruptedException, ServiceBindTimeoutException, ServiceBindFailedException {
        return bindAndWait(context, intent, 5000);
    }

    public static ServiceBinding bindAndWait(Context context, Intent intent, long timeout) throws ServiceBindFailedException, InterruptedException, ServiceBindTimeoutException {
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the anonymous connection hand the binder back. The latch
        // countdown makes that write visible to the waiting thread.
        final IBinder[] binders = new IBinder[1];

        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                binders[0] = iBinder;
                latch.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };

        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new ServiceBindFailedException("can not bind to service intent=" + intent);
        }

        boolean connected;
        try {
            // onServiceConnected is delivered on the main thread, so calling this method from the
            // main thread blocks that delivery and ends in a timeout.
            connected = latch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            context.unbindService(connection);
            throw e;
        }
        if (!connected) {
            context.unbindService(connection);
            throw new ServiceBindTimeoutException();
        }

        return new ServiceBinding(connection, binders[0]);
    }
}
