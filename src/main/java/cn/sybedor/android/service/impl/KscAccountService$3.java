/*
 * Runnable that puts the old and new password into a fresh Bundle under the
 * KscAccountService.OLD_PASSWORD and KscAccountService.NEW_PASSWORD keys. It then sends the Bundle
 * with action code 7 to the owning service's doApiAction for one account, which answers through
 * the caller's callback.
 */
package cn.sybedor.android.service.impl;

import android.os.Bundle;

import cn.sybedor.android.service.aidl.ICallback;

class KscAccountService$3
  implements Runnable
{
  final KscAccountService service;
  private final String oldPassword;
  private final String newPassword;
  private final String account;
  private final ICallback callback;

  KscAccountService$3(KscAccountService service, String oldPassword, String newPassword, String account, ICallback callback)
  {
    this.service = service;
    this.oldPassword = oldPassword;
    this.newPassword = newPassword;
    this.account = account;
    this.callback = callback;
  }

  @Override
  public void run()
  {
    Bundle bundle = new Bundle();
    bundle.putString("KscAccountService.OLD_PASSWORD", this.oldPassword);
    bundle.putString("KscAccountService.NEW_PASSWORD", this.newPassword);
    this.service.doApiAction(7, this.account, bundle, this.callback);
  }
}
