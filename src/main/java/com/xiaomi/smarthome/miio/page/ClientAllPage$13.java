/*
 * Click handler for a sub-device row that opens the remote-control activity chosen in
 * fillSubDeviceView. It passes the sub-device id, type and isNew as extras. isNew is captured at
 * bind time, so it stays true even after ClientAllPage$12 clears the device's flag; targetActivity
 * is null for types that switch does not list.
 */
package com.xiaomi.smarthome.miio.page;

import android.content.Intent;
import android.view.View;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SHSubDevice;

class ClientAllPage$13
  implements View.OnClickListener
{
  final ClientAllPage page;
  final Class targetActivity;
  final RouterApi.SHSubDevice subDevice;
  final int type;
  final boolean isNew;

  ClientAllPage$13(ClientAllPage page, Class targetActivity, RouterApi.SHSubDevice subDevice, int type, boolean isNew)
  {
    this.page = page;
    this.targetActivity = targetActivity;
    this.subDevice = subDevice;
    this.type = type;
    this.isNew = isNew;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent(page.appContext, targetActivity);
    intent.putExtra("subDevice", subDevice.id);
    intent.putExtra("type", type);
    intent.putExtra("isNew", isNew);
    page.startActivity(intent);
  }
}
