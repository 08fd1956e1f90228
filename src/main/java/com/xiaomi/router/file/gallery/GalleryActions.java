/*
 * Declares the contract a gallery screen exposes for item selection: selected and total counts, an
 * edit-mode query, and selecting, clearing and fetching items by position. It also registers a
 * nested listener for selection changes. Extending EditorStateListener makes every implementer
 * also receive the action-bar editor state callbacks.
 */
package com.xiaomi.router.file.gallery;

import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;

public interface GalleryActions extends ActionBarEditController.EditorStateListener {
    /**
     * Callbacks identify items by their position in the gallery.
     */
    public interface SelectionListener {
        /**
         * 某个item已选择
         */
        public void onItemSelected(int position);

        /**
         * 某个item未选择
         */
        public void onItemUnselected(int position);

        /**
         * 未选择任何item
         */
        public void onSelectionCleared();
    }

    /**
     * @return 已选择数量
     */
    public int getSelectedCount();

    /**
     * @return 总数
     */
    public int getTotalCount();

    /**
     * @return 是否处于编辑模式
     */
    public boolean isEditMode();

    /**
     * 清除已选择
     */
    public void clearSelection();

    public void getItems();

    /**
     * 选择某个Item
     */
    public void selectItem(int position);

    /**
     * 获取某个Item
     */
    public Object getItemAt(int position);

    /**
     * 加载更多
     */
    public void setSelectionListener(SelectionListener listener);
}
