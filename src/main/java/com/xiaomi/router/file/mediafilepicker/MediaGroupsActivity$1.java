/*
 * Handles taps on a bucket cell. Outside backup mode it writes the tapped bucket into the shared
 * params and opens the detail screen under request code 9999, whose successful result the groups
 * screen relays. In backup mode it toggles that bucket's selection and refreshes the title, once
 * the adapter exists.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.AdapterView;

class MediaGroupsActivity$1
  implements AdapterView.OnItemClickListener
{
  final MediaGroupsActivity activity;
  final FilePickParams params;

  MediaGroupsActivity$1(MediaGroupsActivity activity, FilePickParams params)
  {
    this.activity = activity;
    this.params = params;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (!this.activity.forBackup) {
      this.params.bucketInfo =((MediaFileRetriever.BucketInfo)this.activity.filesData.getBuckets().get(position));
      GroupDetailActivity.start(this.activity, this.params, 9999);
      return;
    }
    if (this.activity.adapter == null) {


      return;
    }
    this.activity.adapter.toggleSelection(position);
    this.activity.updateTitle();
  }
}
