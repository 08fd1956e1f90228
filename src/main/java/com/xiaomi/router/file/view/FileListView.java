package com.xiaomi.router.file.view;

import android.widget.ListView;

/**
 * A list of files or transfers whose rows can be checked in batch mode. Rows ask it for their
 * checked state and report taps and long presses to it.
 */
public interface FileListView {
    void onDialogCancel();

    void exitBatchMode();

    boolean isBatchMode();

    ListView getListView();

    void setItemSelected(int position, boolean val);

    boolean isItemSelected(int position);
}
