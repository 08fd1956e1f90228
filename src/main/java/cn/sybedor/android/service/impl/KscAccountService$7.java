/*
 * Runnable that asks the owning service's doApiAction to run action code 5 for one account with no
 * extras, answering through the caller's callback.
 */
package cn.sybedor.android.service.impl;

import cn.sybedor.android.service.aidl.ICallback;

class KscAccountService$7
  implements Runnable
{
  final KscAccountService service;
  private final String account;
  private final ICallback callback;

  KscAccountService$7(KscAccountService service, String account, ICallback callback)
  {
    this.service = service;
    this.account = account;
    this.callback = callback;
  }

  @Override
  public void run()
  {
    this.service.doApiAction(5, this.account, null, this.callback);
  }
}
