/*
 * Handles the reply to RouterApi.triggerKuailian. Success and failure differ only in the first
 * message posted after two seconds, 104 or 100. Both also schedule 101 one minute out, which
 * showScanFailedDialog and startStatusCheck cancel.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class ClientAllPage$10
  implements AsyncResponseHandler
{
  final ClientAllPage page;

  ClientAllPage$10(ClientAllPage page)
  {
    this.page = page;
  }

  @Override
  public void onSuccess(Object object)
  {
    onConnectSuccess((Void) object);
  }

  public void onConnectSuccess(Void result)
  {
     page.handler.sendEmptyMessageDelayed(104, 2000L);
     page.handler.sendEmptyMessageDelayed(101, 60000L);
  }

  @Override
  public void onFailure(RouterError error)
  {
     page.handler.sendEmptyMessageDelayed(100, 2000L);
     page.handler.sendEmptyMessageDelayed(101, 60000L);
  }
}
