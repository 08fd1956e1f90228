/*
 * Back button outside backup mode; it finishes without setResult, so the caller gets
 * RESULT_CANCELED.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;

class MediaGroupsActivity$5
  implements View.OnClickListener
{
  final MediaGroupsActivity activity;

  MediaGroupsActivity$5(MediaGroupsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view){
    this.activity.finish();
  }
}
