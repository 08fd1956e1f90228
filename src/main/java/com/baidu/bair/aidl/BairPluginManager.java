/*
 * Binder plumbing for four plugin operations that each take one string. On the calling side a
 * Proxy writes the interface token and the string into a parcel and transacts; on the serving side
 * the Stub checks the token, reads the string and dispatches by transaction code to its own
 * implementation. asInterface returns a binder from the same process as its local object, so calls
 * skip parcelling, and wraps any other binder in a Proxy. Both sides must agree on the codes,
 * since only the numbers travel.
 */
package com.baidu.bair.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the plugin manager service: install, uninstall, start and stop plugins.
 */
public interface BairPluginManager extends IInterface {

    void installPlugin(String pluginPath) throws RemoteException;

    void uninstallPlugin(String pluginId) throws RemoteException;

    void startPlugin(String pluginId) throws RemoteException;

    void stopPlugin(String pluginId) throws RemoteException;

    abstract class Stub extends Binder implements BairPluginManager {
        private static final String DESCRIPTOR = "com.baidu.bair.aidl.BairPluginManager";
        /**
         * The four codes run consecutively from FIRST_CALL_TRANSACTION and onTransact checks that
         * range, so a new operation must come after TRANSACTION_stop and widen the check.
         */
        static final int TRANSACTION_install = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_uninstall = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BairPluginManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Finds the object attached by the Stub constructor when the binder lives in this
            // process.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BairPluginManager) {
                return (BairPluginManager) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the four go to Binder's default handling.
            if (code < TRANSACTION_install || code > TRANSACTION_stop) {
                return super.onTransact(code, data, reply, flags);
            }
            // enforceInterface throws a SecurityException when the caller's token differs from
            // DESCRIPTOR, before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            String arg = data.readString();
            if (code == TRANSACTION_install) {
                installPlugin(arg);
            } else if (code == TRANSACTION_uninstall) {
                uninstallPlugin(arg);
            } else if (code == TRANSACTION_start) {
                startPlugin(arg);
            } else {
                stopPlugin(arg);
            }
            // Marks the reply as having no exception, so the proxy's readException returns
            // normally.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements BairPluginManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, String arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg);
                    remote.transact(code, data, reply, 0);
                    // Rethrows here any exception the serving side wrote into the reply in place
                    // of the no-exception marker.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool via obtain and go back in finally, even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void installPlugin(String pluginPath) throws RemoteException {
                call(TRANSACTION_install, pluginPath);
            }

            @Override
            public void uninstallPlugin(String pluginId) throws RemoteException {
                call(TRANSACTION_uninstall, pluginId);
            }

            @Override
            public void startPlugin(String pluginId) throws RemoteException {
                call(TRANSACTION_start, pluginId);
            }

            @Override
            public void stopPlugin(String pluginId) throws RemoteException {
                call(TRANSACTION_stop, pluginId);
            }
        }
    }
}
