/*
 * Binds each lightOptions entry to a recycled row with a text and a selection flag. Enabled rows
 * get a listener that carries both the row position and the sub-device read from pendingTarget at
 * bind time. The flag and the enabled state follow selectedIndexes[viewIndex] and selectedPosition
 * in the activity, the same rule the sibling adapters use.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SHSubDevice;

/**
 * Lists lightOptions; pendingTarget must hold a RouterApi.SHSubDevice, which each listener
 * captures.
 */
class SmartHomeSceneActionChooseActivity$ListRemoteAdapter extends BaseAdapter
{

  @InjectView(2131165333)
  TextView mContent;

  @InjectView(2131166319)
  ImageView mSelectedFlag;

  final SmartHomeSceneActionChooseActivity activity;

  SmartHomeSceneActionChooseActivity$ListRemoteAdapter(SmartHomeSceneActionChooseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public int getCount()
  {
    // The row count comes from lightOptions, and the listener acts only on rows 0 and 1.
    return this.activity.lightOptions.length;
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
    // Read on every bind. A target that is not an SHSubDevice throws ClassCastException here.
    RouterApi.SHSubDevice subDevice = (RouterApi.SHSubDevice)this.activity.pendingTarget;
    // Reset before the selection checks so a reused row does not keep an earlier disabled state.
    convertView.setEnabled(true);
    ButterKnife.inject(this, convertView);
    this.mContent.setText(this.activity.lightOptions[position]);
    this.mSelectedFlag.setVisibility(View.INVISIBLE);
    // Example: with a stored index of 1 and viewIndex equal to selectedPosition, row 1 is flagged,
    // rows stay enabled, and tapping row 1 passes the stored key on to the picker.
    if (this.activity.selectedIndexes[this.activity.viewIndex] >= 0)
    {
      if (position == this.activity.selectedIndexes[this.activity.viewIndex])
        this.mSelectedFlag.setVisibility(View.VISIBLE);
      if (this.activity.viewIndex != this.activity.selectedPosition)
        convertView.setEnabled(false);
    }
    // The listener gets both position and sub-device, because row 1's handler needs the
    // sub-device's id and type.
    if ((this.activity.selectedIndexes[this.activity.viewIndex] < 0) || (this.activity.viewIndex == this.activity.selectedPosition))
      convertView.setOnClickListener(new SmartHomeSceneActionChooseActivity$ListRemoteAdapter$1(this, position, subDevice));
    return convertView;
  }
}
