/*
 * Runs on the grid's first layout pass, when its width is known, and removes itself so it runs
 * once. It configures the columns with the horizontal-space dimension as both spacings, stores the
 * returned value as columnCount, which setupAdapter needs to be non-zero, and then tries to build
 * the adapter.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ViewUtils;

class GroupDetailActivity$4
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final GroupDetailActivity activity;
  final GridView gridView;

  GroupDetailActivity$4(GroupDetailActivity activity, GridView gridView)
  {
    this.activity = activity;
    this.gridView = gridView;
  }

  @Override
  public void onGlobalLayout() {
    ViewUtils.removeOnGlobalLayoutListener(this.gridView, this);
    int space = this.activity.getResources().getDimensionPixelSize(R.dimen.media_item_horizontal_space);
    this.activity.columnCount = UiHelper.configureGrid(this.gridView, space, space, 3);
    this.activity.setupAdapter(this.gridView);
  }
}
