package com.xiaomi.router.file.mediafilepicker;

import android.view.View;

/**
 * Backup back button: returns result code 0, which is RESULT_CANCELED.
 */
class MediaGroupsActivity$4
  implements View.OnClickListener
{
  final MediaGroupsActivity activity;

  MediaGroupsActivity$4(MediaGroupsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.setResult(0);
    this.activity.finish();
  }
}
