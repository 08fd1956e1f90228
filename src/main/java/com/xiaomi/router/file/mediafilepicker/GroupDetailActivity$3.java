/*
 * Judges each selection count the grid adapter reports against the activity's maxCount. Above the
 * limit it shows a short toast naming the limit, worded for images, videos or all media according
 * to mediaKind, and returns false. Otherwise it titles the screen with the count, or with the
 * none-selected title, refreshes the select-all button and returns true.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.mediafilepicker.GroupDetailGridViewAdapter;

class GroupDetailActivity$3
  implements GroupDetailGridViewAdapter.OnItemSelectStateChangeListener
{
  final GroupDetailActivity activity;

  GroupDetailActivity$3(GroupDetailActivity activity)
  {
    this.activity = activity;
  }

  // The grid adapter tells each new selection count here.
  @Override
  public void onSelectStateChanged(int selectCount) {
    onItemSelectStateChanged(selectCount);
  }

  public boolean onItemSelectStateChanged(int selectCount){
    boolean accepted;
    // The test is strictly greater: with maxCount 9, a count of 9 is accepted and 10 shows the
    // toast.
    if (selectCount > this.activity.maxCount) {
      String tips = this.activity.getString(R.string.media_select_too_much_tips_all, new Object[]
              {
                      Integer.valueOf(this.activity.maxCount)
              });
      if (this.activity.mediaKind == 1) {
        tips = this.activity.getString(R.string.media_select_too_much_tips_image, new Object[]
                {
                        Integer.valueOf(this.activity.maxCount)
                });
      } else if (this.activity.mediaKind == 2) {
        tips = this.activity.getString(R.string.media_select_too_much_tips_video, new Object[]
                {
                        Integer.valueOf(this.activity.maxCount)
                });
      }
      Toast.makeText(this.activity.getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
      accepted = false;
    } else {
      // Zero, and any negative count, shows the none-selected title.
      if (selectCount <= 0) {
        UiUtil.setTitle(this.activity, R.string.file_pick_select_none);
      } else {
        UiUtil.setTitle(this.activity, this.activity.getString(R.string.file_pick_select_count, new Object[]
                {
                        Integer.valueOf(selectCount)
                }));
      }
      this.activity.updateSelectAllState();
      accepted = true;
    }
    return accepted;
  }

}
