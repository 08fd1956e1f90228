/*
 * Callback the group adapter invokes, passing its host, after each selection change.
 */
package com.xiaomi.router.file.mediafilepicker;

/**
 * 选中了一个视频相册里面的条目的响应
 */
public interface MediaGroupSelectionListener {
    void loadMore(SelectionHost fragment);
}
