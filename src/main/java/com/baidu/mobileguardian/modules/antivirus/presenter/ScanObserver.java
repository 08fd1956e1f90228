/*
 * Defines the callbacks a scan reports through, and the binder plumbing that carries them between
 * processes. The scanning side holds a Proxy, which writes each call's arguments after the
 * interface token and transacts under that call's code. The screen's Stub subclass receives them
 * in onTransact, which reads the same arguments back and calls its own method. Within one process,
 * asInterface returns the Stub itself, so calls are direct.
 */
package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.mobileguardian.engine.antivirus.scan.Risk;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows one antivirus scan, across processes: the scan runs in the antivirus process and the
 * screen that started it is told through this binder.
 */
public interface ScanObserver extends IInterface {

    void onScanStarted() throws RemoteException;

    /** The scan covers count apps. */
    void onProgress(int count) throws RemoteException;

    /** The named app has been scanned; progress runs to 1000. */
    void onFileScanned(String name, int progress) throws RemoteException;

    /** Progress so far, out of 1000. */
    void onRiskCount(int progress) throws RemoteException;

    void onScanCancelled() throws RemoteException;

    void onScanFinished() throws RemoteException;

    void onRisksFound(List<Risk> risks) throws RemoteException;

    abstract class Stub extends Binder implements ScanObserver {
        static final String DESCRIPTOR = "com.baidu.mobileguardian.modules.antivirus.presenter.ScanObserver";
        /**
         * The seven codes are consecutive, from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION +
         * 6, and onTransact's range check relies on that; a new code must fall inside the range
         * and get its own case.
         */
        static final int T_STARTED = FIRST_CALL_TRANSACTION;
        static final int T_PROGRESS = FIRST_CALL_TRANSACTION + 1;
        static final int T_FILE = FIRST_CALL_TRANSACTION + 2;
        static final int T_COUNT = FIRST_CALL_TRANSACTION + 3;
        static final int T_CANCELLED = FIRST_CALL_TRANSACTION + 4;
        static final int T_FINISHED = FIRST_CALL_TRANSACTION + 5;
        static final int T_RISKS = FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ScanObserver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ScanObserver) {
                return (ScanObserver) local;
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
            // Codes outside the seven, such as T_RISKS + 1, go to Binder's own handling before any
            // token is checked.
            if (code < T_STARTED || code > T_RISKS) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the token written by Proxy.begin does not match,
            // before any callback runs.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case T_STARTED:
                    onScanStarted();
                    break;
                case T_PROGRESS:
                    onProgress(data.readInt());
                    break;
                case T_FILE:
                    onFileScanned(data.readString(), data.readInt());
                    break;
                case T_COUNT:
                    onRiskCount(data.readInt());
                    break;
                case T_CANCELLED:
                    onScanCancelled();
                    break;
                case T_FINISHED:
                    onScanFinished();
                    break;
                // After the range check, only T_RISKS can reach this branch.
                default:
                    // Risks are rebuilt through Risk.CREATOR. The proxy sends an empty list in
                    // place of null, so a null argument arrives here as an empty list.
                    onRisksFound(data.createTypedArrayList(Risk.CREATOR));
                    break;
            }
            // Lets each Proxy.call's readException return normally.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ScanObserver {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Every outgoing call starts with the token that onTransact checks.
             */
            private Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Takes ownership of data: both parcels are recycled here, even when the transaction
             * throws. Flags 0 make each callback block the scanning thread until the observer
             * returns.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onScanStarted() throws RemoteException {
                call(T_STARTED, begin());
            }

            @Override
            public void onProgress(int count) throws RemoteException {
                Parcel data = begin();
                data.writeInt(count);
                call(T_PROGRESS, data);
            }

            @Override
            public void onFileScanned(String name, int progress) throws RemoteException {
                // Writes the name before the progress, the order in which onTransact reads them.
                Parcel data = begin();
                data.writeString(name);
                data.writeInt(progress);
                call(T_FILE, data);
            }

            @Override
            public void onRiskCount(int progress) throws RemoteException {
                Parcel data = begin();
                data.writeInt(progress);
                call(T_COUNT, data);
            }

            @Override
            public void onScanCancelled() throws RemoteException {
                call(T_CANCELLED, begin());
            }

            @Override
            public void onScanFinished() throws RemoteException {
                call(T_FINISHED, begin());
            }

            @Override
            public void onRisksFound(List<Risk> risks) throws RemoteException {
                Parcel data = begin();
                // A null list is sent as an empty one, so the reader's createTypedArrayList always
                // has a written list to read.
                data.writeTypedList(risks == null ? new ArrayList<Risk>() : risks);
                call(T_RISKS, data);
            }
        }
    }
}
