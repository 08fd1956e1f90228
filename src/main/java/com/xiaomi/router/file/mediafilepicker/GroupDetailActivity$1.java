/*
 * Handles the select-all button: once the grid adapter exists, it applies the activity's current
 * selectAll flag to every item and then lets updateSelectAllState swap the label and flag; before
 * that, clicks do nothing.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;

class GroupDetailActivity$1
  implements View.OnClickListener
{
  final GroupDetailActivity activity;

  GroupDetailActivity$1(GroupDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.adapter != null)
    {
      this.activity.adapter.selectAll(this.activity.selectAll);
      this.activity.updateSelectAllState();
    }
  }
}
