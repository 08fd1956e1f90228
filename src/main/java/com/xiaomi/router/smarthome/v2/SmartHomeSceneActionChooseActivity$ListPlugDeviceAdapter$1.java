/*
 * Builds a plug action when a plug option row is tapped. The chosen plugOptions text picks the
 * method of a request object. That request is serialized into the body of a delegate command
 * addressed by the client's mac and ip. The resulting RouterApi.SmartHomeSceneItem is stored in
 * the activity's scene, and then the activity finishes.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadCommon;
import com.xiaomi.router.api.RouterApi.SmartHomeSceneItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SmartHomeSceneActionChooseActivity$ListPlugDeviceAdapter$1
  implements View.OnClickListener
{
  final SmartHomeSceneActionChooseActivity$ListPlugDeviceAdapter adapter;
  final int position;

  SmartHomeSceneActionChooseActivity$ListPlugDeviceAdapter$1(SmartHomeSceneActionChooseActivity$ListPlugDeviceAdapter paramListPlugDeviceAdapter, int paramInt)
  {
    this.adapter = paramListPlugDeviceAdapter;
    this.position = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    RouterApi.ClientDevice localClientDevice = (RouterApi.ClientDevice)this.adapter.activity.pendingTarget;
    RouterApi.SmartHomeSceneItem localSmartHomeSceneItem = new RouterApi.SmartHomeSceneItem();
    localSmartHomeSceneItem.platform = "miio";
    localSmartHomeSceneItem.type = "plug";
    localSmartHomeSceneItem.deviceName = localClientDevice.name;
    localSmartHomeSceneItem.actionName = this.adapter.activity.plugOptions[this.position];
    // Plug actions carry a 1000L delay, while the TV items built in this package use 0.
    localSmartHomeSceneItem.delay = 1000L;
    // Stays empty if building the request throws before toString, so the payload then carries an
    // empty body.
    String localBody = "";
    JSONObject localRequest = new JSONObject();
    try
    {
      // The first option yields a body such as {"params":[],"id":1,"method":"set_on"}, though
      // JSONObject does not fix key order.
      localRequest.put("params", new JSONArray());
      localRequest.put("id", 1);
      // Matched by displayed text against four resources. An option matching none leaves the
      // request with no method key.
      if (this.adapter.activity.plugOptions[this.position].equals(this.adapter.activity.getString(2131231805)))
        localRequest.put("method", "set_on");
      else if (this.adapter.activity.plugOptions[this.position].equals(this.adapter.activity.getString(2131231806)))
        localRequest.put("method", "set_off");
      else if (this.adapter.activity.plugOptions[this.position].equals(this.adapter.activity.getString(2131231807)))
        localRequest.put("method", "set_usb_on");
      else if (this.adapter.activity.plugOptions[this.position].equals(this.adapter.activity.getString(2131231808)))
        localRequest.put("method", "set_usb_off");
      localBody = localRequest.toString();
    }
    catch (JSONException localJSONException1)
    {
      localJSONException1.printStackTrace();
    }
    JSONObject localPayload = new JSONObject();
    try
    {
      localPayload.put("command", "delegate");
      localPayload.put("mac", localClientDevice.mac);
      localPayload.put("ip", localClientDevice.ip);
      // The request is put as a string, so it is nested as JSON text rather than as an object.
      localPayload.put("body", localBody);
    }
    catch (JSONException localJSONException2)
    {
      localJSONException2.printStackTrace();
    }
    localSmartHomeSceneItem.payload = new RouterApi.SHSceneItemPayloadCommon(localPayload);
    // Same edit rule as the other builders: a non-negative actionIndex replaces that item in
    // place, and a negative one appends.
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
}
