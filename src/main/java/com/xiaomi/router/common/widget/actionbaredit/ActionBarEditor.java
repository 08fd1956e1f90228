/*
 * Runs a multi-select edit mode over an AbsListView, with a top bar and a bottom menu. There are
 * two ways in. startEdit and startEditAt put the list into multiple-choice mode and make this
 * object the top bar's listener, keeping the bar's count and select-all box in step with the
 * list's checked rows. startEditWithData instead passes bar clicks to the selection listener and
 * lets an ActionListener build the menu once the bars are shown again. endEdit or resetState
 * closes either session: it hides the bars, drops the per-session listeners and tells every
 * ChangeListener.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import androidx.annotation.NonNull;
import android.view.View;
import android.widget.AbsListView;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.ListViewChoiceCompat;

import java.util.ArrayList;

public class ActionBarEditor implements ActionBarEditTop.ActionBarEditTopListener {

    private AbsListView listView = null;
    public ActionBarEditTop topBar;
    private ActionBarEditBottomMenu bottomMenu;
    private boolean editing;
    private SelectionListener selectListener;
    private ActionListener actionListener;

    /**
     * Kept across sessions, since neither endEdit nor resetState clears it. Adding the same
     * listener twice notifies it twice, and removeChangeListener drops one occurrence.
     */
    private ArrayList<ChangeListener> changeListeners = new ArrayList<ChangeListener>();

    public ActionBarEditor(ActionBarEditTop py, ActionBarEditBottomMenu editMenu) {
        topBar = py;
        bottomMenu = editMenu;
        // Gives the menu a back reference to this editor, so editMenu must be non-null here.
        editMenu.setEditor(this);
    }

    public void setItemChecked(int position, boolean checked) {
        ListViewChoiceCompat.setItemChecked(listView, position, checked);
        refreshCount();
    }

    /**
     * 根据ListView的check个数刷新TopBar
     */
    public void refreshCount() {
        topBar.setSelectedCount(ListViewChoiceCompat.getCheckedItemCount(listView));
        // The select-all box is checked when every row is checked, e.g. 4 of 4. An empty list
        // gives 0 == 0, so the box is checked then too. Needs listView to be set.
        topBar.setSelectAllChecked(ListViewChoiceCompat.getCheckedItemCount(listView) == listView.getCount());
    }

    public boolean isInChoiceMode() {
        // Returns false whenever no list is attached, for example after endEdit or resetState.
        return listView != null && ListViewChoiceCompat.getChoiceMode(listView) == AbsListView.CHOICE_MODE_MULTIPLE;
    }

    public interface EditStateListener {
        void onEditEntered();

        void onEditExited();
    }

    /**
     * Holds for one session: startEdit overwrites it with its own argument, so startEditAt, which
     * passes null, discards a listener set through setEditStateListener.
     */
    EditStateListener editStateListener;

    public void setEditStateListener(EditStateListener listener) {
        this.editStateListener = listener;
    }

    public void addChangeListener(ChangeListener listener) {
        this.changeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        this.changeListeners.remove(listener);
    }

    public void resetBottomMenu() {
        bottomMenu.removeAllMenuItems();
    }

    public AbsListView getListView() {
        return listView;
    }

    public void setItemFactory(ActionBarEditItemFactory factory) {
        bottomMenu.removeAllMenuItems();
        bottomMenu.addMenuItem(factory.createMenuItem(bottomMenu.getContext()));
    }

    public void startEditAt(AbsListView list, int position) {
        startEdit(list, position, null);
    }

    public void startEdit(AbsListView list, int position, EditStateListener listener) {

        topBar.resetState();
        editing = true;
        editStateListener = listener;
        if (topBar != null) {
            // With this editor as the listener, cancel ends the edit, and select-all toggles every
            // row unless a selection listener is set.
            topBar.setActionBarListener(this);
        }
        listView = list;
        if (topBar != null) {
            topBar.show(true);
        }
        if (bottomMenu != null) {
            bottomMenu.show(true);
        }
        // start enable multi selecting mode
        ListViewChoiceCompat.setChoiceMode(listView, AbsListView.CHOICE_MODE_MULTIPLE);
        // An out-of-range position such as -1 still enters edit mode, just with nothing checked.
        if (position >= 0 && position < listView.getCount()) {
            ListViewChoiceCompat.setItemChecked(listView, position, true);
        }

        if (editStateListener != null) {
            // Called after the initial check but before refreshCount, so the bar's count is set
            // only afterwards.
            editStateListener.onEditEntered();
        }
        refreshCount();
        notifyListeners(true, null);
    }

    public void endEdit() {
        editing = false;
        if (topBar != null) {
            topBar.hide(true);
        }
        if (bottomMenu != null) {
            bottomMenu.hide(true);
        }
        if (listView != null) {
            // Unchecks and clears all choices before dropping to CHOICE_MODE_NONE, so no row stays
            // checked.
            ListViewChoiceCompat.setItemChecked(listView, 0, false);
            ListViewChoiceCompat.clearChoices(listView);
            ListViewChoiceCompat.setChoiceMode(listView, AbsListView.CHOICE_MODE_NONE);
        }
        if (editStateListener != null) {
            // Runs while listView is still attached, so the listener can still read it through
            // getListView.
            editStateListener.onEditExited();
        }
        listView = null;
        if (bottomMenu != null) {
            bottomMenu.removeAllMenuItems();
        }
        editStateListener = null;
        selectListener = null;
        actionListener = null;
        notifyListeners(false, null);
    }

    private void notifyListeners(boolean show, Object data) {
        for (ChangeListener listener : changeListeners) {
            listener.onItemsChanged(show, data);
        }
    }

    @Override
    public void onSelectCancel(@NonNull View view) {
        if (selectListener != null) {
            // The id is the button's tag, which must then be an Integer, or else the view's own
            // id. Cancel always ends the edit afterwards, even when a listener is set.
            selectListener.onCancelItem(view.getTag() != null ? ((Integer) view.getTag()).intValue() : view.getId());
        }
        endEdit();
    }

    @Override
    public void onSelectAll(@NonNull View view) {
        if (selectListener != null) {
            selectListener.onSelectAllItems(view.getTag() != null ? ((Integer) view.getTag()).intValue() : view.getId());
        } else {
            if (listView == null) {
                MyLog.log("onSelectAll mListView == null");
                return;
            }
            // Toggles all rows. With 3 of 5 checked, 3 != 5 gives true, so all five get checked;
            // with 5 of 5 it gives false and every row is unchecked.
            setAllChecked(ListViewChoiceCompat.getCheckedItemCount(listView) != listView.getCount());
        }
    }

    public void setAllChecked(boolean isChecked) {
        // Requires an attached listView. Each row is set one by one, then the top bar is refreshed
        // once.
        for (int i = 0; i < listView.getCount(); i++) {
            ListViewChoiceCompat.setItemChecked(listView, i, isChecked);
        }
        refreshCount();
    }

    public void setViewCheckedDelayed(final int id, final boolean checked) {
        // -1 means no view. For any other id, after 150 ms the bottom-menu child with that id is
        // shown when checked is true and hidden when it is false.
        if (id != -1) {
            bottomMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.setVisible(bottomMenu.findViewById(id), checked);
                }
            }, 150);
        }
    }

    public void animateBottomMenu(boolean show) {
        ViewUtils.setVisible(bottomMenu, show);
    }

    public void updateSelectedCount(int selectedCount, int totalCount) {
        topBar.setSelectedCount(selectedCount);
        // Gives the same bar state as refreshCount, but from counts the caller supplies rather
        // than from the list.
        topBar.setSelectAllChecked(selectedCount == totalCount);
    }

    public void setListView(AbsListView view) {
        // Attaches the list and shows both bars without setting editing or changing the choice
        // mode.
        listView = view;
        if (topBar != null) {
            topBar.show(true);
        }
        if (bottomMenu != null) {
            bottomMenu.show(true);
        }
    }

    public interface SelectionListener {
        void onCancelItem(int id);

        void onSelectAllItems(int id);
    }

    public interface ActionListener {
        void onEditStart(ActionBarEditor editor, ActionBarEditTop topBar, ActionBarEditBottomMenu bottomMenu, Object data);

        void onCountChanged(int count);
    }

    public interface ChangeListener {
        /**
         * show is true when an edit starts and false from endEdit or resetState. data is the
         * startEditWithData argument, and null in every other case.
         */
        void onItemsChanged(boolean show, Object data);
    }

    /**
     * One callback for a screen's edit menu: it builds the menu when editing starts (see
     * startEditWithData), and gets the id of each top-bar button (its tag) and menu item tapped.
     */
    public interface EditMenuCallback {
        void onCreateEditMenu(ActionBarEditTop editTop, ActionBarEditBottomMenu editBottom, Object dataSource);

        void onEditMenuItemClick(int menuId);
    }

    /**
     * Sets the callback as this session's action and selection listener; endEdit and resetState
     * clear it.
     */
    public void setCallback(final EditMenuCallback callback) {
        setActionListener(new ActionListener() {
            @Override
            public void onEditStart(ActionBarEditor editor, ActionBarEditTop topBar, ActionBarEditBottomMenu bottomMenu, Object data) {
                callback.onCreateEditMenu(topBar, bottomMenu, data);
            }

            @Override
            public void onCountChanged(int count) {
            }
        });
        setSelectListener(new SelectionListener() {
            @Override
            public void onCancelItem(int id) {
                callback.onEditMenuItemClick(id);
            }

            @Override
            public void onSelectAllItems(int id) {
                callback.onEditMenuItemClick(id);
            }
        });
    }

    public void setSelectListener(SelectionListener listener) {
        this.selectListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void startEditWithData(final AbsListView list, final Object data) {
        editing = true;
        listView = list;
        topBar.resetState();
        // Unlike onSelectCancel and onSelectAll, this listener only forwards ids. Cancel does not
        // end the edit, and select-all leaves rows alone when no selection listener is set.
        topBar.setActionBarListener(new ActionBarEditTop.ActionBarEditTopListener() {
            @Override
            public void onSelectCancel(View view) {
                if (selectListener != null) {
                    selectListener.onCancelItem(view.getTag() != null ? ((Integer) view.getTag()).intValue() : view.getId());
                }
            }

            @Override
            public void onSelectAll(View view) {
                if (selectListener != null) {
                    selectListener.onSelectAllItems(view.getTag() != null ? ((Integer) view.getTag()).intValue() : view.getId());
                }
            }
        });
        int delay = 0;
        if (topBar != null && topBar.getVisibility() == View.VISIBLE) {
            topBar.hide(true);
            // The delay is 200 if either bar was visible, else 0. Even at 0 the runnable is
            // posted, so it runs after this method returns.
            delay = 200;
        }
        if (bottomMenu != null && bottomMenu.getVisibility() == View.VISIBLE) {
            bottomMenu.hide(true);
            delay = 200;
        }
        // show the bars again once the hide animation is over
        topBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If endEdit or resetState ran during the delay, editing is now false, and neither
                // the menu nor the bars come back.
                if (!editing) {
                    return;
                }
                if (actionListener != null) {
                    actionListener.onEditStart(ActionBarEditor.this, topBar, bottomMenu, data);
                }
                if (topBar != null) {
                    topBar.show(true);
                }
                if (bottomMenu != null) {
                    bottomMenu.show(true);
                }
            }
        }, delay);
        // Change listeners hear of the start at once, before onEditStart builds the menu in the
        // posted runnable.
        notifyListeners(true, data);
    }

    public boolean isEditing() {
        return editing;
    }

    public void resetState() {
        // Unlike endEdit, this leaves the list's checks and choice mode as they are and does not
        // call onEditExited.
        editing = false;
        if (topBar != null) {
            topBar.hide(true);
        }
        if (bottomMenu != null) {
            bottomMenu.hide(true);
        }
        if (bottomMenu != null) {
            bottomMenu.removeAllMenuItems();
        }
        editStateListener = null;
        selectListener = null;
        actionListener = null;
        listView = null;
        notifyListeners(false, null);
    }

    public void notifyCountChanged(int count) {
        if (actionListener != null) {
            // Does nothing when no action listener is set. The listener from setCallback ignores
            // the count.
            actionListener.onCountChanged(count);
        }
    }
}
