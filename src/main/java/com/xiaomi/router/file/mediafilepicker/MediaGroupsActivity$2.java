/*
 * Used only in backup mode: a long press toasts the tapped bucket's directory path when one is
 * found. It returns true, consuming the press so the tap handler does not also run.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.AdapterView;

class MediaGroupsActivity$2
  implements AdapterView.OnItemLongClickListener
{
  final MediaGroupsActivity activity;

  MediaGroupsActivity$2(MediaGroupsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){
    MediaFileRetriever.BucketInfo bucketInfo = (MediaFileRetriever.BucketInfo)this.activity.filesData.getBuckets().get(position);
    String dir = this.activity.filesData.getBucketPath(bucketInfo);
    if (dir != null)
      UiUtil.showToast(dir);

    return    true;
  }
}
