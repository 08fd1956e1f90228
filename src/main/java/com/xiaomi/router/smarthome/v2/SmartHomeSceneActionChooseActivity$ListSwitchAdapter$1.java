/*
 * Handles a tap on one row of the on/off option list by building a SmartHomeSceneItem for that
 * row's device and writing it into the activity's scene. The device's ctype and ptype, and for
 * miio devices its parsed type code, pick one of four payload shapes. These are a lutuo_control
 * command, a Broadlink switch payload, a delegate command carrying a JSON request body as a
 * string, or a lutuo_bulb command. The row index picks both the on/off value and the action label
 * from the activity's routerOptions. After the item replaces or joins the scene's item list, the
 * activity is finished.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;

import com.xiaomi.router.api.DeviceUtils;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadCommon;
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadSwitch;
import com.xiaomi.router.api.RouterApi.SmartHomeSceneItem;
import com.xiaomi.smarthome.miio.device.MiioDeviceFactory;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

class SmartHomeSceneActionChooseActivity$ListSwitchAdapter$1
  implements View.OnClickListener
{
  final SmartHomeSceneActionChooseActivity$ListSwitchAdapter adapter;
  /**
   * Row position, used as the routerOptions index for the label and as the on/off choice; row 2 is
   * labelled from a string resource only in the miio branch.
   */
  final int index;
  final RouterApi.ClientDevice device;

  SmartHomeSceneActionChooseActivity$ListSwitchAdapter$1(SmartHomeSceneActionChooseActivity$ListSwitchAdapter adapter, int index, RouterApi.ClientDevice device)
  {
    this.adapter = adapter;
    this.index = index;
    this.device = device;
  }

  @Override
  public void onClick(View view)
  {
    // the first option turns the device on, any other turns it off
    int value = 0;
    if (this.index == 0)
      value = 1;
    RouterApi.SmartHomeSceneItem item = new RouterApi.SmartHomeSceneItem();
    // This test runs before the plain ptype 2 test, so a ctype 5 device with ptype 2 gets the
    // lutuo_switch payload and never the Broadlink one.
    if ((this.device.ctype == 5) && (this.device.ptype == 2))
    {
      item.type = "lutuo_switch";
      item.deviceName = this.device.name;
      item.actionName = this.adapter.activity.routerOptions[this.index];
      item.platform = "miio";
      item.delay = 400L;
      JSONObject command = new JSONObject();
      try
      {
        command.put("command", "lutuo_control");
        command.put("mac", this.device.mac);
        command.put("total_length", 0L);
        command.put("value", value);
      }
      catch (JSONException e)
      {
        // On a JSONException only the trace is printed, and the item still gets this command with
        // whatever keys were put before the failure.
        e.printStackTrace();
      }
      item.payload = new RouterApi.SHSceneItemPayloadCommon(command);
    }
    else if (this.device.ptype == 2)
    {
      item.type = "switch";
      item.deviceName = this.device.name;
      item.actionName = this.adapter.activity.routerOptions[this.index];
      // Broadlink items use a typed switch payload and a 1000 ms delay instead of the 400 ms the
      // other branches use.
      item.platform = "broadlink";
      item.delay = 1000L;
      RouterApi.SHSceneItemPayloadSwitch switchPayload = new RouterApi.SHSceneItemPayloadSwitch();
      switchPayload.value = value;
      switchPayload.mac = this.device.mac;
      switchPayload.command = "switch_operation";
      item.payload = switchPayload;
    }
    else if (DeviceUtils.isMiio(this.device))
    {
      // Every case assigns this, using an empty string when there is no request or the JSON build
      // fails, so the delegate command below always has a body.
      String body;
      // Element 1 of the parsed type array selects the request; unlisted codes fall to default,
      // which uses the lamp type with an empty body.
      switch (MiioDeviceFactory.parseDeviceType(this.device)[1])
      {
      case 10001:
      {
        item.type = "fan";
        JSONObject request = new JSONObject();
        try
        {
          request.put("id", 1);
          request.put("method", "miIO.fan_level");
          // On sends level 2 and off sends level 0; for example, row 0 gives value 1 and so params
          // {"level":2}.
          if (value > 0)
          {
            JSONObject params = new JSONObject();
            params.put("level", 2);
            request.put("params", params);
          }
          else
          {
            JSONObject params = new JSONObject();
            params.put("level", 0);
            request.put("params", params);
          }
          body = request.toString();
        }
        catch (JSONException e)
        {
          e.printStackTrace();
          body = "";
        }
        break;
      }
      case 10002:
      {
        item.type = "coffee";
        JSONObject request = new JSONObject();
        try
        {
          request.put("id", 1);
          request.put("method", "miIO.coffee");
          if (value > 0)
            request.put("params", "on");
          else
            request.put("params", "off");
          body = request.toString();
        }
        catch (JSONException e)
        {
          e.printStackTrace();
          body = "";
        }
        break;
      }
      case 10004:
      {
        item.type = "miio_curtain";
        // For the curtain, off sends stop rather than a close request.
        JSONObject request = new JSONObject();
        try
        {
          request.put("id", 1);
          request.put("method", "miIO.curtain");
          if (value > 0)
            request.put("params", "open");
          else
            request.put("params", "stop");
          body = request.toString();
        }
        catch (JSONException e)
        {
          e.printStackTrace();
          body = "";
        }
        break;
      }
      case 10005:
        item.type = "miio_aircleaner";
        body = "";
        break;
      case 10008:
      {
        item.type = "miio_lamp";
        item.deviceName = this.device.name;
        if (this.index == 2)
          item.actionName = this.adapter.activity.getString(2131232393);
        else
          item.actionName = this.adapter.activity.routerOptions[this.index];
        item.platform = "miio";
        item.delay = 400L;
        JSONObject request = new JSONObject();
        // nextInt(255) yields 0 to 254 per channel, so each on action stores a random colour
        // picked at the moment the row is tapped.
        Random random = new Random();
        int red = random.nextInt(255);
        int green = random.nextInt(255);
        int blue = random.nextInt(255);
        try
        {
          // Row 2 sends an rgb_timer request instead of a colour, so the value of 0 that row 2
          // gets is not used here.
          if (this.index == 2)
          {
            request.put("id", 1);
            request.put("method", "miIO.rgb_timer");
            JSONObject params = new JSONObject();
            params.put("index", 1);
            params.put("delay", 0);
            request.put("params", params);
          }
          else
          {
            request.put("id", 1);
            request.put("method", "miIO.rgb");
            JSONObject params = new JSONObject();
            if (value > 0)
            {
              params.put("r", red);
              params.put("g", green);
              params.put("b", blue);
            }
            else
            {
              params.put("r", 0);
              params.put("g", 0);
              params.put("b", 0);
            }
            request.put("params", params);
          }
          body = request.toString();
        }
        catch (JSONException e)
        {
          e.printStackTrace();
          body = "";
        }
        break;
      }
      default:
        item.type = "miio_lamp";
        body = "";
        break;
      }
      // These shared fields apply to every miio case and overwrite what case 10008 set above with
      // the same label rule and a 400 ms delay.
      item.deviceName = this.device.name;
      if (this.index == 2)
        item.actionName = this.adapter.activity.getString(2131232393);
      else
        item.actionName = this.adapter.activity.routerOptions[this.index];
      item.platform = "miio";
      if (item.type == "miio_curtain")
        item.delay = 400L;
      else
        item.delay = 400L;
      // The request body travels as a string field nested inside this command, alongside the
      // device's mac and ip.
      JSONObject command = new JSONObject();
      try
      {
        command.put("command", "delegate");
        command.put("mac", this.device.mac);
        command.put("ip", this.device.ip);
        command.put("body", body);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      item.payload = new RouterApi.SHSceneItemPayloadCommon(command);
    }
    else
    {
      // Any device that is neither ptype 2 nor miio is treated as a lutuo bulb, with the same
      // command shape as the lutuo_switch branch.
      item.type = "lutuo_bulb";
      item.deviceName = this.device.name;
      item.actionName = this.adapter.activity.routerOptions[this.index];
      item.platform = "miio";
      item.delay = 400L;
      JSONObject command = new JSONObject();
      try
      {
        command.put("command", "lutuo_control");
        command.put("mac", this.device.mac);
        command.put("total_length", 0L);
        command.put("value", value);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      item.payload = new RouterApi.SHSceneItemPayloadCommon(command);
    }
    // replace the action being edited, or append a new one
    if (this.adapter.activity.actionIndex >= 0)
    {
      // Removing and then inserting at actionIndex keeps the edited action in its original slot;
      // actionIndex must be below the list size, or remove throws.
      this.adapter.activity.scene.items.remove(this.adapter.activity.actionIndex);
      this.adapter.activity.scene.items.add(this.adapter.activity.actionIndex, item);
    }
    else
      this.adapter.activity.scene.items.add(item);
    // The scene's item list has already been changed in place before the activity closes.
    this.adapter.activity.finish();
  }
}
