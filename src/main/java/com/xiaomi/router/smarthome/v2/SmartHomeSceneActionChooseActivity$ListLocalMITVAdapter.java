/*
 * Shows the activity's sceneOptions as rows, each with a text and a check mark, and gives tappable
 * rows a listener that builds the TV action. The shared selection state decides how each row is
 * drawn. selectedIndexes[viewIndex] is the stored choice for the current view, and once it is set,
 * rows are locked unless viewIndex equals selectedPosition.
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
import com.xiaomi.router.api.RouterApi.ClientDevice;

class SmartHomeSceneActionChooseActivity$ListLocalMITVAdapter extends BaseAdapter
{

  /**
   * Rebound by ButterKnife.inject on every getView call, so these fields point at the row bound
   * most recently.
   */
  @InjectView(2131165333)
  TextView mContent;

  @InjectView(2131166319)
  ImageView mSelectedFlag;

  final SmartHomeSceneActionChooseActivity activity;

  SmartHomeSceneActionChooseActivity$ListLocalMITVAdapter(SmartHomeSceneActionChooseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public int getCount()
  {
    return this.activity.sceneOptions.length;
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
    // Rows are recycled. Only a null convertView leads to a fresh inflate, which has no parent.
    if (convertView == null)
      convertView = this.activity.getLayoutInflater().inflate(2130903343, null);
    RouterApi.ClientDevice device = (RouterApi.ClientDevice)this.activity.pendingTarget;
    // Reset first because a recycled row may have been disabled while bound to an earlier
    // position.
    convertView.setEnabled(true);
    ButterKnife.inject(this, convertView);
    this.mContent.setText(this.activity.sceneOptions[position]);
    this.mSelectedFlag.setVisibility(View.INVISIBLE);
    // Example: with selectedIndexes[viewIndex] = 2 and viewIndex != selectedPosition, row 2 shows
    // the flag and every row is disabled.
    if (this.activity.selectedIndexes[this.activity.viewIndex] >= 0)
    {
      if (position == this.activity.selectedIndexes[this.activity.viewIndex])
        this.mSelectedFlag.setVisibility(View.VISIBLE);
      if (this.activity.viewIndex != this.activity.selectedPosition)
        convertView.setEnabled(false);
    }
    // Listeners are attached only while nothing is stored yet or the view being edited is
    // selectedPosition.
    if ((this.activity.selectedIndexes[this.activity.viewIndex] < 0) || (this.activity.viewIndex == this.activity.selectedPosition))
      convertView.setOnClickListener(new SmartHomeSceneActionChooseActivity$ListLocalMITVAdapter$1(this, position));
    return convertView;
  }
}
