/*
 * Long-click handler for a sub-device row that opens the page's sub-device menu. Returning true
 * consumes the long click, so no ordinary click is delivered afterwards.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SHSubDevice;

class ClientAllPage$14
  implements View.OnLongClickListener
{
  final ClientAllPage page;
  final RouterApi.SHSubDevice subDevice;

  ClientAllPage$14(ClientAllPage page, RouterApi.SHSubDevice subDevice)
  {
    this.page = page;
    this.subDevice = subDevice;
  }

  @Override
  public boolean onLongClick(View v)
  {
    page.showSubDeviceMenu(subDevice);
    return true;
  }
}
