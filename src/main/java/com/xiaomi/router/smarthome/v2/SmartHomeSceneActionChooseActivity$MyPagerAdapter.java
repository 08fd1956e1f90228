/*
 * Supplies one tile for each entry in the activity's devices list, showing an icon for the device
 * and a mark if an action was already chosen for it. Each entry is classified with instanceof as
 * the router marker, a ClientDevice or an SHSubDevice. The icon then comes from the router model,
 * from the client's company icon map with fallbacks, or from a sub-device type table. A generic
 * icon is set first, so an entry with no match keeps it.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.DeviceUtils;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.api.RouterApi.SHSubDevice;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.client.ClientIconMap;
import com.xiaomi.smarthome.miio.device.MiioDeviceFactory;

class SmartHomeSceneActionChooseActivity$MyPagerAdapter extends BaseAdapter
{

  @InjectView(2131165333)
  ImageView mContent;

  @InjectView(R.id.smarthome_scene_new_action_item_choose)
  ImageView mChooseBorder;

  @InjectView(R.id.smarthome_scene_new_action_item_choosed_before)
  ImageView mChoosedBeforeTag;
  final SmartHomeSceneActionChooseActivity activity;

  SmartHomeSceneActionChooseActivity$MyPagerAdapter(SmartHomeSceneActionChooseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public int getCount()
  {
    // getView reads selectedIndexes by the same position, so that array needs at least as many
    // entries as devices.
    return this.activity.devices.size();
  }

  @Override
  public Object getItem(int position)
  {
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // convertView is ignored and a fresh view is inflated each time; injection then points the
    // fields at that view.
    View view = this.activity.getLayoutInflater().inflate(2130903352, null);
    ButterKnife.inject(this, view);
    this.mChoosedBeforeTag.setVisibility(View.INVISIBLE);
    if (this.activity.selectedIndexes[position] >= 0)
      this.mChoosedBeforeTag.setVisibility(View.VISIBLE);
    this.mContent.setImageResource(2130837852);
    Object target = this.activity.devices.get(position);
    boolean isR1D;
    if ((target instanceof SmartHomeSceneActionChooseActivity$Router))
    {
      if (XMRouterApplication.routerManager.getRouterModel() == RouterApi.RouterModel.R1D)
        isR1D = true;
      else
        isR1D = false;
      if (isR1D)
        this.mContent.setImageResource(2130838788);
      else
        this.mContent.setImageResource(2130838789);
    }
    else if ((target instanceof RouterApi.ClientDevice))
    {
      RouterApi.ClientDevice device = (RouterApi.ClientDevice)target;
      // When the company map returns 0, ptype 6 gets a fixed icon and miio devices ask the factory
      // using their parsed type; otherwise the value stays 0 and the generic icon remains.
      int iconRes = ClientIconMap.getIconResId(device.company.icon);
      if (iconRes == 0)
      {
        if (device.ptype == 6)
          iconRes = 2130837801;
        else if (DeviceUtils.isMiio(device))
          iconRes = MiioDeviceFactory.getIconResource(MiioDeviceFactory.parseDeviceType(device)[1]);
      }
      if (iconRes > 0)
        this.mContent.setImageResource(iconRes);
    }
    else if ((target instanceof RouterApi.SHSubDevice))
    {
      int iconRes;
      // Types 200 and 201 share an icon, as do 205 to 207; unlisted types map to 0 and keep the
      // generic icon.
      switch (((RouterApi.SHSubDevice)target).deviceType)
      {
      case 200:
        iconRes = 2130837829;
        break;
      case 201:
        iconRes = 2130837829;
        break;
      case 202:
        iconRes = 2130837832;
        break;
      case 203:
        iconRes = 2130837754;
        break;
      case 205:
      case 206:
      case 207:
        iconRes = 2130837867;
        break;
      case 250:
        iconRes = 2130837799;
        break;
      case 300:
        iconRes = 2130837805;
        break;
      case 301:
        iconRes = 2130837803;
        break;
      default:
        iconRes = 0;
        break;
      }
      if (iconRes > 0)
        this.mContent.setImageResource(iconRes);
    }
    return view;
  }
}
