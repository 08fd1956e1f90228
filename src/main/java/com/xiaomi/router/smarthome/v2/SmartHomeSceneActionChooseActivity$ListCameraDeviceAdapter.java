package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.api.RouterApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists onOffTitles for a camera. pendingTarget must hold a RouterApi.ClientDevice. A row click puts the action into the
 * scene, in place of the edited one when actionIndex is set, and closes the screen.
 */
class SmartHomeSceneActionChooseActivity$ListCameraDeviceAdapter extends BaseAdapter
{
  final SmartHomeSceneActionChooseActivity activity;

  SmartHomeSceneActionChooseActivity$ListCameraDeviceAdapter(SmartHomeSceneActionChooseActivity activity)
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
