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

/**
 * Lists plugOptions; pendingTarget must hold a RouterApi.ClientDevice.
 */
class SmartHomeSceneActionChooseActivity$ListPlugDeviceAdapter extends BaseAdapter
{

  @InjectView(2131165333)
  TextView mContent;

  @InjectView(2131166319)
  ImageView mSelectedFlag;

  final SmartHomeSceneActionChooseActivity activity;

  SmartHomeSceneActionChooseActivity$ListPlugDeviceAdapter(SmartHomeSceneActionChooseActivity paramSmartHomeSceneActionChooseActivity)
  {
    this.activity = paramSmartHomeSceneActionChooseActivity;
  }

  @Override
  public int getCount()
  {
    return this.activity.plugOptions.length;
  }

  @Override
  public Object getItem(int paramInt)
  {
    return null;
  }

  @Override
  public long getItemId(int paramInt)
  {
    return 0L;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (paramView == null)
      paramView = this.activity.getLayoutInflater().inflate(2130903343, null);
    RouterApi.ClientDevice localClientDevice = (RouterApi.ClientDevice)this.activity.pendingTarget;
    // Re-enable first, because a recycled row may have been disabled earlier.
    paramView.setEnabled(true);
    // The bound fields are shared across rows, so they are re-injected on every call.
    ButterKnife.inject(this, paramView);
    this.mContent.setText(this.activity.plugOptions[paramInt]);
    this.mSelectedFlag.setVisibility(View.INVISIBLE);
    // If this page has a selection, that row shows the flag. Other pages are disabled and get no
    // new listener.
    if (this.activity.selectedIndexes[this.activity.viewIndex] >= 0)
    {
      if (paramInt == this.activity.selectedIndexes[this.activity.viewIndex])
        this.mSelectedFlag.setVisibility(View.VISIBLE);
      if (this.activity.viewIndex != this.activity.selectedPosition)
        paramView.setEnabled(false);
    }
    if ((this.activity.selectedIndexes[this.activity.viewIndex] < 0) || (this.activity.viewIndex == this.activity.selectedPosition))
      paramView.setOnClickListener(new SmartHomeSceneActionChooseActivity$ListPlugDeviceAdapter$1(this, paramInt));
    return paramView;
  }
}
