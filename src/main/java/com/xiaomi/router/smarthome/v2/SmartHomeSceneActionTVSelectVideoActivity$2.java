/*
 * Row click handler: it takes the video at the clicked position from the activity's list and
 * passes its path to returnSelectedPath, which maps the path, sets RESULT_OK and finishes the
 * activity.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.AdapterView;

class SmartHomeSceneActionTVSelectVideoActivity$2 implements AdapterView.OnItemClickListener {
  final SmartHomeSceneActionTVSelectVideoActivity activity;

  SmartHomeSceneActionTVSelectVideoActivity$2(SmartHomeSceneActionTVSelectVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    SmartHomeSceneActionTVSelectVideoActivity$Video video = activity.videos.get(position);
    activity.returnSelectedPath(video.path);
  }
}
