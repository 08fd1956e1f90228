package com.xiaomi.router.smarthome.v2;

import com.xiaomi.router.api.RouterApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists onOffTitles for a camera, as the plain device list does.
 */
class SmartHomeSceneActionChooseActivity$ListCameraDeviceAdapter extends SmartHomeSceneActionChooseActivity$ListCommonDeviceAdapter
{
  SmartHomeSceneActionChooseActivity$ListCameraDeviceAdapter(SmartHomeSceneActionChooseActivity activity)
  {
    super(activity);
  }

  @Override
  String[] titles()
  {
    return this.activity.onOffTitles;
  }

  @Override
  void fillAction(RouterApi.SmartHomeSceneItem item, RouterApi.ClientDevice device, int position)
  {
    // Row 0 powers the camera on, row 1 powers it off.
    item.type = "yunyi_camera";
    JSONObject data = new JSONObject();
    try
    {
      data.put("command", position == 0 ? "poweron" : "poweroff");
      data.put("mac", device.mac);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    item.payload = new RouterApi.SHSceneItemPayloadCommon(data);
  }
}
