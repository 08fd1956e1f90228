/*
 * Load listener that turns a finished photo load into a Result: the Uri, possibly null, becomes
 * the parcelable result, and the URL is put under IKscService.EXTRA_DATA. The service then sends
 * the Result to the callback.
 */
package cn.sybedor.android.service.impl;

import android.net.Uri;

import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;

class KscAccountService$16
  implements KscAccountService$OnLoadedListener
{
  final KscAccountService service;
  private final ICallback callback;

  KscAccountService$16(KscAccountService service, ICallback callback)
  {
    this.service = service;
    this.callback = callback;
  }

  @Override
  public void onLoaded(String url, String account, Uri uri)
  {
    Result result = new Result();
    result.setParcelableResult(uri);
    result.getBundle().putString("IKscService.EXTRA_DATA", url);
    this.service.callback(result, this.callback);
  }
}
