/*
 * Runnable that, when run, hands its account to the owning service's handleExpiredAccount, where
 * all the expiry handling happens.
 */
package cn.sybedor.android.service.impl;

class KscAccountService$14
  implements Runnable
{
  final KscAccountService service;
  private final String account;

  KscAccountService$14(KscAccountService service, String account)
  {
    this.service = service;
    this.account = account;
  }

  @Override
  public void run()
  {
    this.service.handleExpiredAccount(this.account);
  }
}
