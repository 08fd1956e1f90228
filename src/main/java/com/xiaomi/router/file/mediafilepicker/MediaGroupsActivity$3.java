/*
 * Confirm button in backup mode; it hands finishing, with the buckets currently selected, to
 * finishWithSelection.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;

class MediaGroupsActivity$3
  implements View.OnClickListener
{
  final MediaGroupsActivity activity;

  MediaGroupsActivity$3(MediaGroupsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view){
    this.activity.finishWithSelection();
  }
}
