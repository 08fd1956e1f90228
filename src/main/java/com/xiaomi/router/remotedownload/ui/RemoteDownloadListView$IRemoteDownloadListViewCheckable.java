package com.xiaomi.router.remotedownload.ui;

import java.util.HashSet;

/**
 * 文件列表在编辑模式下的多选操作接口
 */
public interface RemoteDownloadListView$IRemoteDownloadListViewCheckable {

    /**
     * 返回数据列表当前是否可执行多选操作
     */
    boolean isCheckable();

    /**
     * 将列表中所有的条目标记为选中
     */
    void selectAll();

    /**
     * 将列表中所有的条目标记为未选中
     */
    void deselectAll();

    /**
     * @return 获得当前已选中的条目数量
     */
    int getCheckedCount();

    /**
     * @return 获得当前选中的所有条目的位置编号
     */
    HashSet<Integer> getCheckedItems();

    /**
     * @return 返回当前列表中的所有条目是否都选中了
     */
    boolean isAllChecked();
}
