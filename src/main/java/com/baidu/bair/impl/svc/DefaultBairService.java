/*
 * Singleton IBairService implementation that answers getBinder with the BpcRemoteClient instance;
 * dispatch ignores its arguments.
 */
package com.baidu.bair.impl.svc;

import android.content.Context;
import android.os.IBinder;

import com.baidu.bair.impl.svc.bpc.session.BpcRemoteClient;

public class DefaultBairService extends BairServiceStub {

  private Context context;

  public Context getContext() {
    return context;
  }

  private DefaultBairService(Context context) {
    this.context = context;
  }

  private static volatile DefaultBairService instance;

  /**
   * Only the first call's context is kept; later calls, including getInstance(null) from
   * RuntimeParcelable, return that instance. If the first call passes null, getContext returns
   * null.
   */
  public static DefaultBairService getInstance(Context context) {
    if (instance == null) {
      synchronized (DefaultBairService.class) {
        if (instance == null) {
          instance = new DefaultBairService(context);
        }
      }
    }
    return instance;
  }

  @Override public IBinder getBinder() {
    return BpcRemoteClient.getInstance();
  }

  @Override public void dispatch(int version,
                                 long versionCode,
                                 boolean fuck,
                                 float floatValue,
                                 double doubleValue,
                                 String text) {

  }
}
