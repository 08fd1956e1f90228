/*
 * Declares what a file-browsing screen offers: reloading and going back, showing load state,
 * switching display mode and filter, per-position selection, and showing file pages, toasts and
 * progress dialogs. The integer constants are the values these methods take. Groups reuse values,
 * for example MODE_NORMAL and STATE_IDLE are both 1, so a value only has meaning together with the
 * method it is passed to.
 */
package com.xiaomi.router.file;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseBooleanArray;

import com.xiaomi.router.common.api.model.FileResponseData;

import java.util.List;

public interface FileBrowserView {
    int MODE_NORMAL = 1;
    int MODE_SELECT = 2;
    int MODE_MOVE = 3;
    int MODE_COPY = 4;
    int MODE_DELETE = 5;
    int SORT_BY_NAME = 1;
    int SORT_BY_TIME = 2;
    int SORT_BY_SIZE = 3;
    int SORT_BY_TYPE = 4;
    int SORT_ASCENDING = 5;
    int SORT_DESCENDING = 6;
    /**
     * VIEW_ and FILTER_ values continue the numbering after the sort values, from 7 to 14, so none
     * of the sort, view and filter values collide with one another.
     */
    int VIEW_LIST = 7;
    int VIEW_GRID = 8;
    int VIEW_DETAIL = 9;
    int FILTER_ALL = 10;
    int FILTER_IMAGE = 11;
    int FILTER_VIDEO = 12;
    int FILTER_AUDIO = 13;
    int FILTER_DOCUMENT = 14;
    int STATE_IDLE = 1;
    int STATE_LOADING = 2;
    int STATE_LOADED = 3;
    int STATE_EMPTY = 4;
    int STATE_ERROR = 5;

    void refresh();

    void goBack();

    void showLoadState(int state);

    void setViewMode(int mode);

    void setFilter(int filter);

    FileResponseData.RouterVolumeInfo getCurrentVolume();

    void clearSelection();

    void setItemSelected(int position, boolean selected);

    SparseBooleanArray getSelectedItems();

    boolean isMultiChoice();

    boolean isTabVisible();

    void setRefreshing(boolean refreshing);

    void showToast(String message);

    void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener);

    void startActivityForResult(Intent intent, int requestCode);

    boolean hasBackItem();

    void showFiles(String path, List<FileResponseData.FileInfo> files, boolean append, boolean hasMore);

    void updateStatus(int type, int status);
}
