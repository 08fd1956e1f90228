package com.xiaomi.router.smarthome.v2;

import com.xiaomi.router.api.RouterApi;

/**
 * Lists onOffTitles for a bulb, as the plain device list does.
 */
class SmartHomeSceneActionChooseActivity$ListBulbAdapter extends SmartHomeSceneActionChooseActivity$ListCommonDeviceAdapter
{
  SmartHomeSceneActionChooseActivity$ListBulbAdapter(SmartHomeSceneActionChooseActivity activity)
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
    // Row 0 turns the bulb fully on (level 100), row 1 turns it off (level 0).
    item.type = "bulb";
    RouterApi.SHSceneItemPayloadBulbOperation payload = new RouterApi.SHSceneItemPayloadBulbOperation();
    payload.mac = device.mac;
    payload.level = position == 0 ? 100 : 0;
    item.payload = payload;
  }
}
