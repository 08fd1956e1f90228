/*
 * Background task that fetches SMS info without any account. It builds an OAuthApi on an empty
 * session from the service and calls getSmsInfo. The pair's first value becomes the SMS center,
 * and its second value becomes both the string result and the SMS content.
 */
package cn.sybedor.android.service.impl;

import android.os.Bundle;
import android.util.Pair;

import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.oauth.Session;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;

class KscAccountService$2
  implements Runnable
{
  final KscAccountService service;
  private final ICallback callback;

  KscAccountService$2(KscAccountService service, ICallback callback)
  {
    this.service = service;
    this.callback = callback;
  }

  @Override
  public void run()
  {
    Session session = this.service.generateEmptySession();
    Result result = new Result();
    OAuthApi api = new OAuthApi(this.service.mService, session);
    try
    {
      Pair pair = api.getSmsInfo();
      result.setStringResult((String)pair.second);
      Bundle bundle = result.getBundle();
      bundle.putString("IAccountService.SMS_CENTER", (String)pair.first);
      bundle.putString("IAccountService.SMS_CONTENT", (String)pair.second);
    }
    catch (Exception e)
    {
      result.setError(e);
      return;
    }
    finally
    {
      // Placed in finally so the callback also receives the Result that carries an error.
      this.service.callback(result, this.callback);
    }
  }
}
