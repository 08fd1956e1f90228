package com.xiaomi.router.smarthome.v2;

import android.content.Intent;
import android.view.View;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadRemoteModule;
import com.xiaomi.router.api.RouterApi.SHSubDevice;
import com.xiaomi.router.api.RouterApi.SmartHomeSceneItem;
import com.xiaomi.router.smarthome.RemoteControlGroupKeyActivity;

/**
 * Dispatch is by row position, not by label, so reordering lightOptions changes what each row
 * does.
 */
class SmartHomeSceneActionChooseActivity$ListRemoteAdapter$1
  implements View.OnClickListener
{
  final SmartHomeSceneActionChooseActivity$ListRemoteAdapter adapter;
  final int position;
  final RouterApi.SHSubDevice subDevice;

  SmartHomeSceneActionChooseActivity$ListRemoteAdapter$1(SmartHomeSceneActionChooseActivity$ListRemoteAdapter paramListRemoteAdapter, int paramInt, RouterApi.SHSubDevice paramSHSubDevice)
  {
    this.adapter = paramListRemoteAdapter;
    this.position = paramInt;
    this.subDevice = paramSHSubDevice;
  }

  @Override
  public void onClick(View paramView)
  {
    // Row 0 saves a fixed "key_send" action and finishes without offering a key choice.
    if (this.position == 0)
    {
      RouterApi.SmartHomeSceneItem localSmartHomeSceneItem = new RouterApi.SmartHomeSceneItem();
      localSmartHomeSceneItem.type = "remote";
      localSmartHomeSceneItem.deviceName = this.subDevice.name;
      localSmartHomeSceneItem.actionName = this.adapter.activity.lightOptions[this.position];
      localSmartHomeSceneItem.platform = "broadlink";
      localSmartHomeSceneItem.delay = 1000L;
      RouterApi.SHSceneItemPayloadRemoteModule localSHSceneItemPayloadRemoteModule = new RouterApi.SHSceneItemPayloadRemoteModule();
      localSHSceneItemPayloadRemoteModule.subDeviceId = this.subDevice.id;
      localSHSceneItemPayloadRemoteModule.keyIndex = 100;
      localSHSceneItemPayloadRemoteModule.deviceId = this.subDevice.deviceId;
      localSHSceneItemPayloadRemoteModule.command = "key_send";
      localSmartHomeSceneItem.payload = localSHSceneItemPayloadRemoteModule;
      // Same replace-or-append rule as the other lists.
      if (this.adapter.activity.actionIndex >= 0)
      {
        this.adapter.activity.scene.items.remove(this.adapter.activity.actionIndex);
        this.adapter.activity.scene.items.add(this.adapter.activity.actionIndex, localSmartHomeSceneItem);
      }
      else
      {
        this.adapter.activity.scene.items.add(localSmartHomeSceneItem);
      }
      this.adapter.activity.finish();
    }
    else if (this.position == 1)
    {
      Intent localIntent = new Intent(this.adapter.activity.context, RemoteControlGroupKeyActivity.class);
      localIntent.putExtra("subDevice", this.subDevice.id);
      localIntent.putExtra("type", this.subDevice.type);
      // The current key is passed on only when this row is the stored selection. actionIndex must
      // then index an existing action with a RouterApi.SHSceneItemPayloadRemoteModule payload, or
      // get or the cast throws.
      if (this.adapter.activity.selectedIndexes[this.adapter.activity.viewIndex] == this.position)
        localIntent.putExtra("extra_index", ((RouterApi.SHSceneItemPayloadRemoteModule)this.adapter.activity.scene.items.get(this.adapter.activity.actionIndex).payload).keyIndex);
      // The chosen key returns under request code 101. Rows past 1 do nothing.
      this.adapter.activity.startActivityForResult(localIntent, 101);
    }
  }
}
