/*
 * Background task that refreshes one account's login. It asks the owning service for an unexpired
 * api for the account. When it gets one, it re-logs in through that api and then has the service
 * update its oldest token time.
 */
package cn.sybedor.android.service.impl;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.KssUser;
import cn.sybedor.android.sdk.internal.OAuthApi;

class KscAccountService$1
  implements Runnable
{
  final KscAccountService service;
  private final String account;
  private final KssUser user;

  KscAccountService$1(KscAccountService service, String account, KssUser user)
  {
    this.service = service;
    this.account = account;
    this.user = user;
  }

  @Override
  public void run()
  {
    OAuthApi api = this.service.getUnexpiredApi(this.account);
    if (api == null)
    {
      // No usable api left: mark the stored token as expired
      this.user.setLong("token_time", -1L);
      this.user.commitChange(this.service.mResolver);
    }
    else
    {
      try
      {
        // Failures are only logged, so a failed re-login leaves the stored token and token time
        // untouched.
        api.relogin(false, true);
        this.service.updateOldestTokenTime();
      }
      catch (Exception e)
      {
        Log.warn("KscAccountService", "Fail when relogin", e);
      }
    }
  }
}
