/*
 * Operations a file-browsing screen offers its presenter: loading and progress dialogs, messages,
 * refresh state, sort mode, selection state and checked items, showing a folder's files with a
 * paging flag, reading the current volume, and starting activities for a result.
 */
package com.xiaomi.router.file;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.router.common.api.model.FileResponseData;

import java.util.List;

public interface  IFileView {
    void showLoadingDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener);

    void showProgress(int p, int total);

    void showMessage(String msg);

    void setRefreshing(boolean active);

    void dismissLoading();

    void setSortMode(int sortMode);

    void setSelectedCount(int count);

    void setItemChecked(int position, boolean checked);

    void showFileList(String folder, List<FileResponseData.FileInfo> files, boolean isRefresh, boolean hasMore);

    FileResponseData.RouterVolumeInfo getCurrentVolume();

    void startActivityForResult(Intent intent, int requestCode);

    boolean isInSelectionMode();

    boolean isAllSelected();

    void clearSelection();
}
