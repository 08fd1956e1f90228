/*
 * Path filter set only for the all-media query; it keeps just the paths that
 * BackupMediaTypeFilter.isBackupMedia accepts.
 */
package com.xiaomi.router.file.mediafilepicker;

import com.xiaomi.router.module.backuppic.filelister.BackupMediaTypeFilter;

class MediaGroupsActivity$6
  implements MediaFileRetriever.PathFilter
{
  final MediaGroupsActivity activity;

  MediaGroupsActivity$6(MediaGroupsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean accept(String path)
  {
    return BackupMediaTypeFilter.isBackupMedia(path);
  }
}
