/*
 * Supplies cells for the groups adapter: each view is a new ImageGroupOutlineView. The holder is a
 * BackupViewHolder in backup mode or a MediaFilePickerViewHolder otherwise. forBackup is read on
 * each call but is set in onCreate before the adapter can exist.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;
import android.view.View;

import com.xiaomi.router.backup.ui.BackupViewHolder;
import com.xiaomi.router.mediafilepicker.MediaFilePickerViewHolder;
import com.xiaomi.router.mediafilepicker.MediaGroupsViewAdapter$ViewCreator;
import com.xiaomi.router.mediafilepicker.MediaGroupsViewAdapter$ViewHolder;
import com.xiaomi.router.widget.ImageGroupOutlineView;

class MediaGroupsActivity$7
  implements MediaGroupsViewAdapter$ViewCreator
{
  final MediaGroupsActivity activity;

  MediaGroupsActivity$7(MediaGroupsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public View createView(Context context){
    return new ImageGroupOutlineView(context);
  }

  @Override
  public MediaGroupsViewAdapter$ViewHolder createViewHolder() {
    return this.activity.forBackup ? new BackupViewHolder() : new MediaFilePickerViewHolder();
  }
}
