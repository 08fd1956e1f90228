/*
 * Click listener for the miio sub-device list. It starts MiioTaskActivity through TaskManager for
 * the sub-device's parentModel, with request code 104 and a Bundle carrying pdid, sdid and mode
 * recordMode. Unlike the other row listeners here, it neither edits the scene nor finishes.
 */
package com.xiaomi.router.smarthome.v2;

import android.os.Bundle;
import android.view.View;

import com.xiaomi.smarthome.framework.pstack.TaskManager;
import com.xiaomi.smarthome.miio.MiioTaskActivity;
import com.xiaomi.smarthome.miio.device.ir.MiioSubDevice;

class SmartHomeSceneActionChooseActivity$ListMiioDeviceAdapter$1
  implements View.OnClickListener
{
  final SmartHomeSceneActionChooseActivity$ListMiioDeviceAdapter adapter;
  /**
   * The sub-device read from pendingTarget when the row was bound. Every row gets the same one,
   * and the tapped position is not passed on.
   */
  final MiioSubDevice device;

  SmartHomeSceneActionChooseActivity$ListMiioDeviceAdapter$1(SmartHomeSceneActionChooseActivity$ListMiioDeviceAdapter adapter, MiioSubDevice device)
  {
    this.adapter = adapter;
    this.device = device;
  }

  @Override
  public void onClick(View view)
  {
    Bundle params = new Bundle();
    params.putLong("pdid", this.device.pdId);
    params.putLong("sdid", this.device.sdId);
    params.putString("mode", "recordMode");
    TaskManager.getInstance().startTaskForResult(this.adapter.activity, MiioTaskActivity.class.getName(), this.device.parentModel, 104, params);
  }
}
