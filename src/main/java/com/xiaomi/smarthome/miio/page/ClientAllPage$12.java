/*
 * Deferred task that fillSubDeviceView posts one second after showing a sub-device's new marker;
 * it clears isNew so later binds skip the marker.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SHSubDevice;

class ClientAllPage$12
  implements Runnable
{
  final ClientAllPage page;
  final RouterApi.SHSubDevice subDevice;

  ClientAllPage$12(ClientAllPage page, RouterApi.SHSubDevice subDevice)
  {
    this.page = page;
    this.subDevice = subDevice;
  }

  @Override
  public void run()
  {
    subDevice.isNew = false;
  }
}
