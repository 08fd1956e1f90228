/*
 * Back button in backup mode: sets RESULT_CANCELED explicitly before finishing, so the caller
 * receives no directory list.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.app.Activity;
import android.view.View;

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
    this.activity.setResult(Activity.RESULT_CANCELED);
    this.activity.finish();
  }
}
