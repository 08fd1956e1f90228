/*
 * Adapter for a page that has no actions to offer, so its list stays empty.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The list of a page that offers no action: it has no rows.
 */
class SmartHomeSceneActionChooseActivity$ListEmptyDeviceAdapter extends BaseAdapter
{
  final SmartHomeSceneActionChooseActivity activity;

  SmartHomeSceneActionChooseActivity$ListEmptyDeviceAdapter(SmartHomeSceneActionChooseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public int getCount()
  {
    // With no rows, the list never calls getView, so getView only hands back what it gets.
    return 0;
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
  public View getView(int position, View view, ViewGroup parent)
  {
    return view;
  }
}
