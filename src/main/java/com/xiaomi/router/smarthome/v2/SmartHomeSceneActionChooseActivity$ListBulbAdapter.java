package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.api.RouterApi;

/**
 * Lists onOffTitles for a bulb. pendingTarget must hold a RouterApi.ClientDevice. A row click puts the action into the
 * scene, in place of the edited one when actionIndex is set, and closes the screen.
 */
class SmartHomeSceneActionChooseActivity$ListBulbAdapter extends BaseAdapter
{
  final SmartHomeSceneActionChooseActivity activity;

  SmartHomeSceneActionChooseActivity$ListBulbAdapter(SmartHomeSceneActionChooseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public int getCount()
  {
    return this.activity.onOffTitles.length;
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
    content.setText(this.activity.onOffTitles[position]);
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
          item.actionName = activity.onOffTitles[position];
          // Row 0 turns the bulb fully on (level 100), row 1 turns it off (level 0).
          item.type = "bulb";
          RouterApi.SHSceneItemPayloadBulbOperation payload = new RouterApi.SHSceneItemPayloadBulbOperation();
          payload.mac = device.mac;
          payload.level = position == 0 ? 100 : 0;
          item.payload = payload;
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
}
