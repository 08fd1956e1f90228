/*
 * Handles the back button by finishing the detail screen without calling setResult, so the caller
 * gets RESULT_CANCELED and no data.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;

class GroupDetailActivity$2
  implements View.OnClickListener
{
  final GroupDetailActivity activity;

  GroupDetailActivity$2(GroupDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {

    this.activity.finish();
  }
}
