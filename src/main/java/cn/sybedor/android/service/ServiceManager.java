package cn.sybedor.android.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import cn.sybedor.android.log.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Finds the binder interfaces of KscService's sub services.
 * <p>
 * Inside KscService (made with the service and no callback) it keeps the sub services' binders by
 * interface descriptor and answers lookups through {@link #getManager()}. In the app (made with a
 * context and a callback) it binds KscService with the action "bindServiceManager", asks the
 * service's manager for each interface, and runs the callbacks given to {@link #whenReady} once
 * it is connected.
 */
public class ServiceManager {

    private static final String LOG_TAG = "ServiceManager";
    private static final String DESCRIPTOR = "cn.sybedor.android.service.IServiceManager";
    private static final int TRANSACTION_GET_SERVICE = IBinder.FIRST_CALL_TRANSACTION;

    /** Told when the app's manager connects to or loses KscService. */
    public interface ServiceCallback {
        void onConnected();

        void onDisconnected();
    }

    /** Run once the manager is ready. */
    public interface Callback {
        void onReady(ServiceManager manager);
    }

    private final Context mContext;
    private final ServiceCallback mServiceCallback;
    private final boolean mLocal;
    private final HashMap<String, IBinder> mServices = new HashMap<String, IBinder>();
    private final ArrayList<Callback> mPending = new ArrayList<Callback>();
    private volatile CountDownLatch mReady = new CountDownLatch(1);
    private ManagerBinder mManager;
    private IBinder mRemote;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ArrayList<Callback> pending;
            synchronized (ServiceManager.this) {
                mRemote = service;
                mServices.clear();
                pending = new ArrayList<Callback>(mPending);
                mPending.clear();
            }
            mReady.countDown();
            if (mServiceCallback != null) {
                mServiceCallback.onConnected();
            }
            for (Callback c : pending) {
                c.onReady(ServiceManager.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (ServiceManager.this) {
                mRemote = null;
                mServices.clear();
                mReady = new CountDownLatch(1);
            }
            if (mServiceCallback != null) {
                mServiceCallback.onDisconnected();
            }
        }
    };

    /**
     * In KscService (callback null) the manager is ready at once; in the app (with a callback) it
     * binds KscService.
     */
    public ServiceManager(Context context, ServiceCallback callback) {
        mContext = context;
        mServiceCallback = callback;
        mLocal = callback == null;
        if (mLocal) {
            mManager = new ManagerBinder(this);
            mReady.countDown();
        } else {
            Intent intent = new Intent("bindServiceManager");
            intent.setClassName(context, "cn.sybedor.android.service.KscService");
            if (!context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
                Log.warn(LOG_TAG, "Cannot bind KscService");
            }
        }
    }

    /** The binder that answers lookups from other processes (KscService side). */
    public IInterface getManager() {
        return mManager;
    }

    /** Adds a sub service's binder under its interface descriptor (KscService side). */
    public synchronized void addService(IBinder service) {
        try {
            mServices.put(service.getInterfaceDescriptor(), service);
        } catch (RemoteException e) {
            Log.warn(LOG_TAG, "Cannot add service " + service, e);
        }
    }

    /** Drops every sub service (KscService side). */
    public synchronized void clearAll() {
        mServices.clear();
    }

    public boolean isReady() {
        return mReady.getCount() == 0;
    }

    /** Blocks until the manager is connected. */
    public void waitReady() throws InterruptedException {
        mReady.await();
    }

    /** Runs callback now when ready, else once connected. */
    public void whenReady(final Callback callback) {
        synchronized (this) {
            if (!isReady()) {
                mPending.add(callback);
                return;
            }
        }
        callback.onReady(this);
    }

    /**
     * The interface cls of the sub service that serves it, made by cls's Stub.asInterface; null
     * when no loaded sub service serves it or the manager is not ready.
     */
    @SuppressWarnings("unchecked")
    public <T extends IInterface> T getInterface(Class<T> cls) {
        IBinder binder = getBinder(cls.getName());
        if (binder == null) {
            return null;
        }
        try {
            Class<?> stub;
            try {
                stub = Class.forName(cls.getName() + "$Stub", true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                stub = null;
                for (Class<?> inner : cls.getDeclaredClasses()) {
                    if (inner.getSimpleName().equals("Stub")) {
                        stub = inner;
                    }
                }
                if (stub == null) {
                    throw e;
                }
            }
            Method asInterface = stub.getMethod("asInterface", IBinder.class);
            return (T) asInterface.invoke(null, binder);
        } catch (Exception e) {
            Log.warn(LOG_TAG, "Cannot make interface " + cls.getName(), e);
            return null;
        }
    }

    private IBinder getBinder(String descriptor) {
        IBinder remote;
        synchronized (this) {
            IBinder b = mServices.get(descriptor);
            if (b != null || mLocal) {
                return b;
            }
            remote = mRemote;
        }
        if (remote == null) {
            return null;
        }
        IBinder b = null;
        IInterface local = remote.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ManagerBinder) {
            b = ((ManagerBinder) local).owner.getBinder(descriptor);
        } else {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(descriptor);
                remote.transact(TRANSACTION_GET_SERVICE, data, reply, 0);
                reply.readException();
                b = reply.readStrongBinder();
            } catch (RemoteException e) {
                Log.warn(LOG_TAG, "Lookup of " + descriptor + " failed", e);
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
        if (b != null) {
            synchronized (this) {
                mServices.put(descriptor, b);
            }
        }
        return b;
    }

    /** Answers "which binder serves this descriptor" for the KscService side. */
    private static class ManagerBinder extends Binder implements IInterface {
        final ServiceManager owner;

        ManagerBinder(ServiceManager owner) {
            this.owner = owner;
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code == TRANSACTION_GET_SERVICE) {
                data.enforceInterface(DESCRIPTOR);
                IBinder b = owner.getBinder(data.readString());
                reply.writeNoException();
                reply.writeStrongBinder(b);
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
