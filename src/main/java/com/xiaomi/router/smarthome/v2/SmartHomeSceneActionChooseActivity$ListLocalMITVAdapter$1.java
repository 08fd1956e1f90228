/*
 * Handles a tap on one row of the TV option list. The tapped sceneOptions text is compared against
 * localized strings, and the result is either a RouterApi.SmartHomeSceneItem for the client device
 * held in the activity's pendingTarget or a switch to a video-picking screen. A built item goes
 * into the activity's scene.items, replacing the entry at actionIndex when that index is
 * non-negative and appending otherwise, and then the activity finishes. The video option instead
 * starts SmartHomeSceneActionTVSelectVideoActivity for a result with request code 102.
 */
package com.xiaomi.router.smarthome.v2;

import android.content.Intent;
import android.view.View;

import com.xiaomi.router.api.DeviceUtils;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadCommon;
import com.xiaomi.router.api.RouterApi.SmartHomeSceneItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click listener for one row; position indexes the activity's sceneOptions array.
 */
class SmartHomeSceneActionChooseActivity$ListLocalMITVAdapter$1
  implements View.OnClickListener
{
  final SmartHomeSceneActionChooseActivity$ListLocalMITVAdapter adapter;
  final int position;

  SmartHomeSceneActionChooseActivity$ListLocalMITVAdapter$1(SmartHomeSceneActionChooseActivity$ListLocalMITVAdapter paramListLocalMITVAdapter, int paramInt)
  {
    this.adapter = paramListLocalMITVAdapter;
    this.position = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    // Options are told apart by their displayed text. sceneOptions must therefore hold exactly the
    // strings getString returns for these resources, since equals is case-sensitive.
    if (this.adapter.activity.sceneOptions[this.position].equals(this.adapter.activity.getString(2131231803)))
    {
      // pendingTarget must hold a RouterApi.ClientDevice while this list is shown, or the cast
      // throws ClassCastException.
      RouterApi.ClientDevice localClientDevice1 = (RouterApi.ClientDevice)this.adapter.activity.pendingTarget;
      RouterApi.SmartHomeSceneItem localSmartHomeSceneItem1 = new RouterApi.SmartHomeSceneItem();
      localSmartHomeSceneItem1.platform = "miio";
      // The platform stays miio in both cases. The type is mitv when DeviceUtils.isMiTv accepts
      // the client and mibox for any other device.
      if (DeviceUtils.isMiTv(localClientDevice1))
        localSmartHomeSceneItem1.type = "mitv";
      else
        localSmartHomeSceneItem1.type = "mibox";
      localSmartHomeSceneItem1.deviceName = localClientDevice1.name;
      localSmartHomeSceneItem1.actionName = this.adapter.activity.sceneOptions[this.position];
      // A delay of 0, whereas the plug and remote items built in this package use 1000L.
      localSmartHomeSceneItem1.delay = 0L;
      JSONObject localJSONObject1 = new JSONObject();
      try
      {
        // The payload addresses the device by its mac and ip, with command wol and a total_length
        // of 0.
        localJSONObject1.put("command", "wol");
        localJSONObject1.put("mac", localClientDevice1.mac);
        localJSONObject1.put("ip", localClientDevice1.ip);
        localJSONObject1.put("total_length", 0L);
      }
      catch (JSONException localJSONException1)
      {
        // A JSONException is only logged. The payload is still wrapped from whatever keys were put
        // before the failure.
        localJSONException1.printStackTrace();
      }
      localSmartHomeSceneItem1.payload = new RouterApi.SHSceneItemPayloadCommon(localJSONObject1);
      // A non-negative actionIndex means an existing action is being edited, and remove then add
      // keeps its place. For example, items [a, b, c] with actionIndex 1 become [a, new, c]. A
      // negative index appends the new item at the end.
      if (this.adapter.activity.actionIndex >= 0)
      {
        this.adapter.activity.scene.items.remove(this.adapter.activity.actionIndex);
        this.adapter.activity.scene.items.add(this.adapter.activity.actionIndex, localSmartHomeSceneItem1);
      }
      else
      {
        this.adapter.activity.scene.items.add(localSmartHomeSceneItem1);
      }
      // Control returns right after the list edit, and no result intent is set here.
      this.adapter.activity.finish();
    }
    else if (this.adapter.activity.sceneOptions[this.position].equals(this.adapter.activity.getString(2131231804)))
    {
      RouterApi.ClientDevice localClientDevice2 = (RouterApi.ClientDevice)this.adapter.activity.pendingTarget;
      RouterApi.SmartHomeSceneItem localSmartHomeSceneItem2 = new RouterApi.SmartHomeSceneItem();
      // Built the same way as the first branch, except the platform is mitv and the payload is a
      // keyevent command with keycode power.
      localSmartHomeSceneItem2.platform = "mitv";
      if (DeviceUtils.isMiTv(localClientDevice2))
        localSmartHomeSceneItem2.type = "mitv";
      else
        localSmartHomeSceneItem2.type = "mibox";
      localSmartHomeSceneItem2.deviceName = localClientDevice2.name;
      localSmartHomeSceneItem2.actionName = this.adapter.activity.sceneOptions[this.position];
      localSmartHomeSceneItem2.delay = 0L;
      JSONObject localJSONObject2 = new JSONObject();
      try
      {
        localJSONObject2.put("command", "keyevent");
        localJSONObject2.put("mac", localClientDevice2.mac);
        localJSONObject2.put("ip", localClientDevice2.ip);
        localJSONObject2.put("keycode", "power");
        localJSONObject2.put("total_length", 0L);
      }
      catch (JSONException localJSONException2)
      {
        localJSONException2.printStackTrace();
      }
      localSmartHomeSceneItem2.payload = new RouterApi.SHSceneItemPayloadCommon(localJSONObject2);
      if (this.adapter.activity.actionIndex >= 0)
      {
        this.adapter.activity.scene.items.remove(this.adapter.activity.actionIndex);
        this.adapter.activity.scene.items.add(this.adapter.activity.actionIndex, localSmartHomeSceneItem2);
      }
      else
      {
        this.adapter.activity.scene.items.add(localSmartHomeSceneItem2);
      }
      this.adapter.activity.finish();
    }
    else if (!this.adapter.activity.sceneOptions[this.position].equals(this.adapter.activity.getString(2131231809)))
    {
      if (this.adapter.activity.sceneOptions[this.position].equals(this.adapter.activity.getString(2131231811)))
      {
        Intent localIntent = new Intent(this.adapter.activity.context, SmartHomeSceneActionTVSelectVideoActivity.class);
        // The chosen video comes back through the activity's result callback under request code
        // 102.
        this.adapter.activity.startActivityForResult(localIntent, 102);
      }
      else if (!this.adapter.activity.sceneOptions[this.position].equals(this.adapter.activity.getString(2131231812)) && this.adapter.activity.sceneOptions[this.position].equals(this.adapter.activity.getString(2131231813)))
      {
        // nothing to do for this option
      }
    }
  }
}
