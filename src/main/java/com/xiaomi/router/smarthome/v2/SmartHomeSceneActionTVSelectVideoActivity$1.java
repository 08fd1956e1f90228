/*
 * List adapter over the activity's videos list. The count, the items and the ids come straight
 * from that list, with the position used as the id. Each row shows a fixed icon and the video's
 * name.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class SmartHomeSceneActionTVSelectVideoActivity$1 extends BaseAdapter {
  final SmartHomeSceneActionTVSelectVideoActivity activity;

  SmartHomeSceneActionTVSelectVideoActivity$1(SmartHomeSceneActionTVSelectVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public int getCount() {
    return activity.videos.size();
  }

  @Override
  public Object getItem(int position) {
    return activity.videos.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Rows are inflated once and then recycled; the icon and text are set again below on every
    // call, so a reused row shows no stale content.
    if (convertView == null) {
      convertView = activity.inflater.inflate(2130903111, null);
    }
    ImageView iconImage = (ImageView) convertView.findViewById(2131165513);
    iconImage.setImageResource(2130838020);
    ((TextView) convertView.findViewById(2131165514)).setText(activity.videos.get(position).name);
    return convertView;
  }
}
