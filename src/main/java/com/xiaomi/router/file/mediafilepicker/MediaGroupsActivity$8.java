/*
 * Sets the group grid's spacing on its first layout, then removes itself. Side padding is a ninth
 * of the screen width and the spacing given to configureGrid is 5/4 of that, so a 1080-pixel
 * screen gives 120 and 150. The returned value goes into mediaKind, which setupAdapter needs to be
 * non-zero, before the adapter is tried with 2 columns.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.ViewUtils;

class MediaGroupsActivity$8
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final MediaGroupsActivity activity;
  final GridView gridView;

  MediaGroupsActivity$8(MediaGroupsActivity activity, GridView gridView)
  {
    this.activity = activity;
    this.gridView = gridView;
  }

  @Override
  public void onGlobalLayout(){
    ViewUtils.removeOnGlobalLayoutListener(this.gridView, this);
    int horizontalSpace = DisplayUtil.getScreenWidth(this.activity) / 9;
    int verticalSpace = horizontalSpace * 5 / 4;
    int topPadding = this.gridView.getPaddingTop();
    int bottomPadding = this.gridView.getPaddingBottom();
    this.gridView.setPadding(horizontalSpace, topPadding, horizontalSpace, bottomPadding);

    this.activity.mediaKind = UiHelper.configureGrid(this.gridView, verticalSpace, 0, 2);

    MediaGroupsActivity.setupAdapterFor(this.activity, this.gridView, 2);
  }
}
