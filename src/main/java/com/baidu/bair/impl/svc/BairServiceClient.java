/*
 * Process-wide client that starts and binds an Android service, then hands out an IAidlChannel
 * built from the binder that service returns. getServiceWithTimeout returns the cached channel if
 * there is one; otherwise it blocks, polling every 100 ms while ensureBound retries binding.
 * BairServiceConnection and ServiceDeathRecipient write service and runtime back into this object,
 * partly under lock, and a binder death notifies the registered callbacks. Callbacks are held
 * weakly, so a listener with no other reference stops being notified.
 */
package com.baidu.bair.impl.svc;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import com.baidu.bair.ext.svc.LocalBairService;
import com.baidu.bair.ext.svc.RemoteBairService;
import com.baidu.bair.impl.svc.cachechannel.AidlChannelStub;
import com.baidu.bair.impl.svc.cachechannel.IAidlChannel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BairServiceClient {

  private Intent serviceIntent;
  Context context;

  Object lock = new Object();

  IBairService service;
  IAidlChannel runtime;
  private static volatile BairServiceClient instance;
  private final List<WeakReference<ServiceCallback>>
      callbacks = new ArrayList<>();

  private final int timeoutMs = 5000;
  /**
   * True from the bind request until a connection callback or a failed bindService clears it; this
   * stops overlapping bind requests.
   */
  final AtomicBoolean connecting = new AtomicBoolean(false);

  public static BairServiceClient getInstance(Context context) {
    if (instance == null) {
      synchronized (BairServiceClient.class) {
        if (instance == null) {
          instance = new BairServiceClient(context);
        }
      }
    }
    return instance;
  }

  IBinder.DeathRecipient deathRecipient = new ServiceDeathRecipient(this);

  private BairServiceClient(Context context) {
    this.context = context;

    serviceIntent = new Intent();
    int type = com.baidu.bair.impl.svc.config2.ServiceFramework.getInstance()
        .getServiceType();
    Class startClazz = RemoteBairService.class;
    // Service type 2 selects the local service class; any other value binds the remote one.
    if (type == 2) {
      startClazz = LocalBairService.class;
    }
    serviceIntent.setClass(context, startClazz);

  }

  public void addCallback(ServiceCallback callback) {
    synchronized (callbacks) {
      callbacks.add(new WeakReference<>(callback));
    }
  }

  public IAidlChannel getService() {
    return getServiceWithTimeout(timeoutMs);
  }

  /**
   * Checks the cache, waits only while no service is bound, then checks again under lock because
   * the connection callback may have set runtime or service in the meantime. Returns null on
   * timeout or when getBinder throws RemoteException.
   */
  public IAidlChannel getServiceWithTimeout(long timeout) {

    synchronized (lock) {
      if (runtime != null) {
        return runtime;
      }
    }

    if(service == null) {
      waitForService(timeout);
    }

    synchronized (lock) {
      if (runtime != null) {
        return runtime;
      }

      if (service == null) {
        return null;
      }

      try {
        runtime = AidlChannelStub.asInterface(service.getBinder());
      } catch (RemoteException e) {
        return null;
      }

      return runtime;
    }
  }


  final void notifyCallbacks() {
    List<WeakReference<ServiceCallback>>
        callbacks = this.callbacks;

    synchronized (callbacks) {
      // Cleared weak references are skipped but stay in the list.
      for (WeakReference<ServiceCallback> callbackRef : callbacks) {
        ServiceCallback callback;
        if ((callback = callbackRef.get()) != null) {
          callback.onStateChanged();
        }
      }
    }
  }

  private ServiceConnection connection =new BairServiceConnection(this);


  /**
   * Returns early while a bind is pending. The flag is reset here only when bindService reports
   * failure; otherwise the connection callbacks reset it.
   */
  private void ensureBound() {
    if (service == null && !connecting.get()) {
      if (context == null) {
        return;
      }

      connecting.set(true);
      context.startService(serviceIntent);

      if (!context.bindService(serviceIntent,
          connection,
          Context.BIND_AUTO_CREATE)) {
        connecting.set(false);
      }
    }
  }

  /**
   * On the main thread only a zero timeout is accepted, because sleeping there would block the UI.
   * With the 5000 ms default the loop runs at most 50 rounds of 100 ms, calling ensureBound in
   * each round.
   */
  private void waitForService(long timeout) {

    if(Looper.myLooper() == Looper.getMainLooper()){
      if(timeout != 0) {
        throw new RuntimeException("Cannot be invokded in UI thread");
      }
    }
    if (service!=null) {
      return;
    }
    synchronized (connecting) {
      //开启服务、绑定服务
      ensureBound();
      long elapsed = 0;
      //等待服务的绑定
      while (elapsed <
          timeout &&
          service ==
              null) {
        //周期性的尝试绑定，保证成功率
        ensureBound();
        // elapsed counts only the sleep time, so the real wait can run somewhat past the timeout.
        long sleep = 100;
        elapsed += sleep;
        SystemClock.sleep(sleep);
      }
    }
  }
}
