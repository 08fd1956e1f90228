/*
 * Runnable that, when run, forwards one account's request to the owning service's doApiAction with
 * action code 8, passing the caller's extras and callback unchanged; the service does the work and
 * answers through the callback.
 */
package cn.sybedor.android.service.impl;

import android.os.Bundle;

import cn.sybedor.android.service.aidl.ICallback;

class KscAccountService$11
  implements Runnable
{
  final KscAccountService service;
  private final String account;
  private final Bundle extras;
  private final ICallback callback;

  KscAccountService$11(KscAccountService service, String account, Bundle extras, ICallback callback)
  {
    this.service = service;
    this.account = account;
    this.extras = extras;
    this.callback = callback;
  }

  @Override
  public void run()
  {
    this.service.doApiAction(8, this.account, this.extras, this.callback);
  }
}
