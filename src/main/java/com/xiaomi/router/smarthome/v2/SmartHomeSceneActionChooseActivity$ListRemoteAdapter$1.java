/*
 * Handles a tap in the remote-control option list for a RouterApi.SHSubDevice. Row 0 at once
 * builds a broadlink key_send action with key index 100, stores it in the activity's scene by the
 * actionIndex rule, and finishes. Row 1 opens RemoteControlGroupKeyActivity with request code 101
 * so a key can be picked there. Any other row does nothing.
 */
package com.xiaomi.router.smarthome.v2;

import android.content.Intent;
import android.view.View;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadRemoteModule;
import com.xiaomi.router.api.RouterApi.SHSubDevice;
import com.xiaomi.router.api.RouterApi.SmartHomeSceneItem;
import com.xiaomi.router.smarthome.RemoteControlGroupKeyActivity;

class SmartHomeSceneActionChooseActivity$ListRemoteAdapter$1
  implements View.OnClickListener
{
  final SmartHomeSceneActionChooseActivity$ListRemoteAdapter adapter;
  final int position;
  final RouterApi.SHSubDevice subDevice;

  SmartHomeSceneActionChooseActivity$ListRemoteAdapter$1(SmartHomeSceneActionChooseActivity$ListRemoteAdapter adapter, int position, RouterApi.SHSubDevice subDevice)
  {
    this.adapter = adapter;
    this.position = position;
    this.subDevice = subDevice;
  }

  @Override
  public void onClick(View view)
  {
    // Dispatch here is by row position rather than text, so lightOptions must keep these two
    // actions at indexes 0 and 1.
    if (this.position == 0)
    {
      RouterApi.SmartHomeSceneItem sceneItem = new RouterApi.SmartHomeSceneItem();
      sceneItem.type = "remote";
      sceneItem.deviceName = this.subDevice.name;
      sceneItem.actionName = this.adapter.activity.lightOptions[this.position];
      sceneItem.platform = "broadlink";
      // 1000L delay, the same as plug actions.
      sceneItem.delay = 1000L;
      RouterApi.SHSceneItemPayloadRemoteModule payload = new RouterApi.SHSceneItemPayloadRemoteModule();
      payload.subDeviceId = this.subDevice.id;
      // Row 0 always uses key index 100, and no key is chosen on this path.
      payload.keyIndex = 100;
      payload.deviceId = this.subDevice.deviceId;
      payload.command = "key_send";
      sceneItem.payload = payload;
      if (this.adapter.activity.actionIndex >= 0)
      {
        // Editing replaces in place, for example [a, b] with actionIndex 0 becomes [new, b]. A
        // negative index appends instead.
        this.adapter.activity.scene.items.remove(this.adapter.activity.actionIndex);
        this.adapter.activity.scene.items.add(this.adapter.activity.actionIndex, sceneItem);
      }
      else
      {
        this.adapter.activity.scene.items.add(sceneItem);
      }
      this.adapter.activity.finish();
    }
    else if (this.position == 1)
    {
      // The picker is told which sub-device to use by its id and type.
      Intent intent = new Intent(this.adapter.activity.context, RemoteControlGroupKeyActivity.class);
      intent.putExtra("subDevice", this.subDevice.id);
      intent.putExtra("type", this.subDevice.type);
      // The current key is passed on only when this row is the stored selection. actionIndex must
      // then index an existing action with a RouterApi.SHSceneItemPayloadRemoteModule payload, or
      // get or the cast throws.
      if (this.adapter.activity.selectedIndexes[this.adapter.activity.viewIndex] == this.position)
        intent.putExtra("extra_index", ((RouterApi.SHSceneItemPayloadRemoteModule)this.adapter.activity.scene.items.get(this.adapter.activity.actionIndex).payload).keyIndex);
      // The picked key returns through the activity's result callback under request code 101.
      this.adapter.activity.startActivityForResult(intent, 101);
    }
  }
}
