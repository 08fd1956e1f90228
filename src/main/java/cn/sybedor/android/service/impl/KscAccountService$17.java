/*
 * Runnable that puts a single string under IKscService.EXTRA_DATA in a fresh Bundle and sends it
 * with action code 9 to the owning service's doApiAction for one account, with the caller's
 * callback.
 */
package cn.sybedor.android.service.impl;

import android.os.Bundle;

import cn.sybedor.android.service.aidl.ICallback;

class KscAccountService$17
  implements Runnable
{
  final KscAccountService service;
  private final String data;
  private final String account;
  private final ICallback callback;

  KscAccountService$17(KscAccountService service, String data, String account, ICallback callback)
  {
    this.service = service;
    this.data = data;
    this.account = account;
    this.callback = callback;
  }

  @Override
  public void run()
  {
    Bundle bundle = new Bundle();
    bundle.putString("IKscService.EXTRA_DATA", this.data);
    this.service.doApiAction(9, this.account, bundle, this.callback);
  }
}
