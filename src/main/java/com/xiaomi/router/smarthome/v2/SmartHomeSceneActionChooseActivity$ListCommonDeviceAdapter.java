package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.api.RouterApi;

/**
 * Lists doneTitles, the one action for a plain device. pendingTarget must hold a RouterApi.ClientDevice. A row click puts the action into the
 * scene, in place of the edited one when actionIndex is set, and closes the screen.
 */
class SmartHomeSceneActionChooseActivity$ListCommonDeviceAdapter extends BaseAdapter
{
  final SmartHomeSceneActionChooseActivity activity;

  SmartHomeSceneActionChooseActivity$ListCommonDeviceAdapter(SmartHomeSceneActionChooseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public int getCount()
  {
    return titles().length;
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
  public View getView(final int position, View view, ViewGroup parent)
  {
    if (view == null)
      view = this.activity.getLayoutInflater().inflate(2130903343, null);
    view.setEnabled(true);
    TextView content = (TextView) view.findViewById(2131165333);
    ImageView selectedFlag = (ImageView) view.findViewById(2131166319);
    content.setText(titles()[position]);
    selectedFlag.setVisibility(View.INVISIBLE);
    // Same rule as the other device lists: the selected row of this page shows the flag, and a
    // page other than the selected one is disabled.
    if (this.activity.selectedIndexes[this.activity.viewIndex] >= 0)
    {
      if (position == this.activity.selectedIndexes[this.activity.viewIndex])
        selectedFlag.setVisibility(View.VISIBLE);
      if (this.activity.viewIndex != this.activity.selectedPosition)
        view.setEnabled(false);
    }
    if ((this.activity.selectedIndexes[this.activity.viewIndex] < 0) || (this.activity.viewIndex == this.activity.selectedPosition))
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          RouterApi.ClientDevice device = (RouterApi.ClientDevice) activity.pendingTarget;
          RouterApi.SmartHomeSceneItem item = new RouterApi.SmartHomeSceneItem();
          item.deviceName = device.name;
          item.actionName = titles()[position];
          fillAction(item, device, position);
          if (activity.actionIndex >= 0)
          {
            activity.scene.items.remove(activity.actionIndex);
            activity.scene.items.add(activity.actionIndex, item);
          }
          else
          {
            activity.scene.items.add(item);
          }
          activity.finish();
        }
      });
    return view;
  }

  /** The titles of the rows: one per action of this kind of device. */
  String[] titles()
  {
    return this.activity.doneTitles;
  }

  /** The action of row position for the device. */
  void fillAction(RouterApi.SmartHomeSceneItem item, RouterApi.ClientDevice device, int position)
  {
    // The one action for a plain device: its internet access is cut while the scene runs.
    item.type = "normal_wan_forbidden";
    RouterApi.SHSceneItemExtraWanForbidden extra = new RouterApi.SHSceneItemExtraWanForbidden();
    extra.mac = device.mac;
    item.extra = extra;
  }
}
