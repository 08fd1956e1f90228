/*
 * Lists the on/off options for the pending device and attaches a click handler to each row, which
 * builds the scene action. Rows are labelled from the activity's routerOptions, except row 2,
 * which uses a string resource and appears only when count is raised above its default of 2. The
 * activity's selectedIndexes, viewIndex and selectedPosition decide which row shows the chosen
 * mark and whether rows stay enabled and clickable.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;

class SmartHomeSceneActionChooseActivity$ListSwitchAdapter extends BaseAdapter
{

  @InjectView(2131165333)
  TextView mContent;

  @InjectView(R.id.smarthome_slect_tag_choosed)
  ImageView mSelectedFlag;
  final SmartHomeSceneActionChooseActivity activity;
  public int count = 2;

  SmartHomeSceneActionChooseActivity$ListSwitchAdapter(SmartHomeSceneActionChooseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public int getCount()
  {
    return this.count;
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
    if (convertView == null)
      convertView = this.activity.getLayoutInflater().inflate(2130903343, null);
    // pendingTarget must be a ClientDevice here, or the cast throws ClassCastException.
    RouterApi.ClientDevice device = (RouterApi.ClientDevice)this.activity.pendingTarget;
    convertView.setEnabled(true);
    // Injection rebinds mContent and mSelectedFlag to this row's views on every call, so it must
    // run before they are used.
    ButterKnife.inject(this, convertView);
    if (position == 2)
      this.mContent.setText(this.activity.getString(2131232393));
    else
      this.mContent.setText(this.activity.routerOptions[position]);
    this.mSelectedFlag.setVisibility(View.INVISIBLE);
    if (this.activity.selectedIndexes[this.activity.viewIndex] >= 0)
    {
      if (position == this.activity.selectedIndexes[this.activity.viewIndex])
        this.mSelectedFlag.setVisibility(View.VISIBLE);
      // Once the current page has a choice, rows are disabled unless this page is the
      // selectedPosition one; the test below uses the same condition to decide whether to attach a
      // listener.
      if (this.activity.viewIndex != this.activity.selectedPosition)
        convertView.setEnabled(false);
    }
    if ((this.activity.selectedIndexes[this.activity.viewIndex] < 0) || (this.activity.viewIndex == this.activity.selectedPosition))
      convertView.setOnClickListener(new SmartHomeSceneActionChooseActivity$ListSwitchAdapter$1(this, position, device));
    return convertView;
  }
}
