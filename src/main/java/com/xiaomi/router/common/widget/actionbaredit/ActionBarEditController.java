/*
 * Drives a multi-select edit mode for an AbsListView using a top bar and a bottom menu. Starting
 * edit switches the list to multiple choice, shows both bars and reports the checked count to the
 * top bar; stopping or resetting hides the bars and drops the per-session listeners. The top bar
 * calls back into onSelectCancel and onSelectAll, which either hand off to a SelectionCallback or
 * toggle checks on the list. The list view, the editing flag and the listeners are shared state:
 * the start methods set them and stopEditing or reset clears them, so the count and selection
 * methods need a list view set first.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import androidx.annotation.NonNull;
import android.view.View;
import android.widget.AbsListView;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.ChoiceModeCompat;

import java.util.ArrayList;

public class ActionBarEditController implements ActionBarEditTop.ActionBarEditTopListener {

    /**
     * startEditing fires onEditStart after the list is in multiple choice mode. stopEditing fires
     * onEditEnd before the list reference is cleared. reset fires neither.
     */
    public static interface EditorLifecycleListener {
        void onEditStart();

        void onEditEnd();
    }

    /**
     * Receives the top bar's cancel and select-all taps when set; the int is the tapped view's
     * Integer tag, or its view id when it has no tag.
     */
    public interface SelectionCallback {
        void onItemCancelled(int id);

        void onItemSelected(int id);
    }

    /**
     * Used by startEditingWithData: onEditorReady runs after the bars' hide delay, and
     * onCountChanged runs only when notifyCountChanged is called.
     */
    public interface EditorStateListener {
        void onCountChanged(int selectCount);

        void onEditorReady(ActionBarEditController editor, ActionBarEditTop topBar, ActionBarEditBottomMenu bottomMenu, Object data);
    }

    public interface EditModeListener {
        void onEditModeChanged(boolean editMode, Object data);
    }

    /**
     * True from a start method until stopEditing or reset; the delayed runnable in
     * startEditingWithData reads it so it does not show the bars if editing ended in the meantime.
     */
    private boolean editing;

    EditorLifecycleListener lifecycleListener;

    private SelectionCallback selectionCallback;
    private EditorStateListener stateListener;

    /**
     * Kept across sessions, because stopEditing and reset do not clear it. Duplicates are allowed,
     * so a listener added twice is notified twice and each remove call drops one entry.
     */
    private ArrayList<EditModeListener> modeListeners = new ArrayList<EditModeListener>();

    public ActionBarEditController(ActionBarEditTop topBar, ActionBarEditBottomMenu bottomMenu) {
        this.topBar = topBar;
        this.bottomMenu = bottomMenu;

        // topBar and bottomMenu must be non-null, since this constructor and methods such as
        // updateCounts use them without checks; the menu gets a reference back to this controller.
        this.bottomMenu.setEditor(this);
    }

    public ActionBarEditTop topBar;
    private ActionBarEditBottomMenu bottomMenu;

    private AbsListView listView = null;

    /**
     * Checks or unchecks one row through ChoiceModeCompat, then refreshes the top bar so its count
     * stays in step.
     */
    public void setItemChecked(int position, boolean value) {
        ChoiceModeCompat.setItemChecked(listView, position, value);
        updateCounts();
    }

    /**
     * Requires a list view to be set. Select-all shows as checked only when every row is checked:
     * 5 of 5 checked shows 5 with select-all on, while 4 of 5 leaves it off.
     */
    public void updateCounts() {
        topBar.setSelectedCount(ChoiceModeCompat.getCheckedItemCount(listView));
        topBar.setSelectAllChecked(ChoiceModeCompat.getCheckedItemCount(listView) == listView.getCount());
    }

    public boolean isChoiceMode() {
        return listView != null && ChoiceModeCompat.getChoiceMode(listView) == AbsListView.CHOICE_MODE_MULTIPLE;
    }

    public void setLifecycleListener(EditorLifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public void addModeListener(EditModeListener modeListener) {
        modeListeners.add(modeListener);
    }


    public void removeModeListener(EditModeListener modeListener) {
        modeListeners.remove(modeListener);
    }

    public void resetBottomMenu() {
        bottomMenu.removeAllMenuItems();
    }

    public AbsListView getListView() {
        return listView;
    }

    /**
     * Appends one item to the bottom menu; call resetBottomMenu first to replace the existing
     * items.
     */
    public void setBottomMenu(ActionBarEditMenuBase menu) {
        bottomMenu.addMenuItem(menu);
    }

    /**
     * 开始编辑模式
     */
    public void startEditing(AbsListView listView, int selectionId) {
        // Reuses whatever lifecycle listener was set by setLifecycleListener or by an earlier
        // start.
        startEditing(listView, selectionId, this.lifecycleListener);
    }

    /**
     * The list is put in multiple choice mode before the optional pre-check, and the counts are
     * updated last so that the top bar includes that check.
     */
    public void startEditing(AbsListView listView, int selectionId, EditorLifecycleListener lifecycleListener) {
        topBar.resetState();
        editing = true;
        this.lifecycleListener = lifecycleListener;
        if (topBar != null) {
            topBar.setActionBarListener(this);
        }
        this.listView = listView;
        if (topBar != null) {
            topBar.show(true);
        }
        if (bottomMenu != null) {
            bottomMenu.show(true);
        }

        ChoiceModeCompat.setChoiceMode(this.listView, AbsListView.CHOICE_MODE_MULTIPLE);

        // Only an in-range position is pre-checked, so passing -1 starts with nothing selected.
        if (selectionId >= 0 && selectionId < this.listView.getCount()) {
            ChoiceModeCompat.setItemChecked(this.listView, selectionId, true);
        }
        if (lifecycleListener != null) {
            lifecycleListener.onEditStart();
        }
        updateCounts();

        notifyModeListeners(true, null);
    }

    /**
     * 结束编辑模式
     */
    public void stopEditing() {
        editing = false;

        if (topBar != null) {
            topBar.hide(true);
        }
        if (bottomMenu != null) {
            bottomMenu.hide(true);
        }

        // Choices are cleared and the mode is set to none, so the list leaves multi-select with no
        // rows checked; onEditEnd below still sees the old list reference.
        if (listView != null) {
            ChoiceModeCompat.setItemChecked(listView, 0, false);
            ChoiceModeCompat.clearChoices(listView);
            ChoiceModeCompat.setChoiceMode(listView, AbsListView.CHOICE_MODE_NONE);
        }

        if (lifecycleListener != null) {
            lifecycleListener.onEditEnd();
        }

        // Once this is null, methods that read listView without a check, such as updateCounts and
        // selectAll, must not run until a start method or setListView sets a list again.
        listView = null;
        if (bottomMenu != null) {
            bottomMenu.removeAllMenuItems();
        }
        lifecycleListener = null;
        // Per-session callbacks are dropped, so the next session must set them again;
        // modeListeners survive.
        selectionCallback = null;
        stateListener = null;

        notifyModeListeners(false, null);
    }

    /**
     * data is null for startEditing and for both end paths, and is the caller's object for
     * startEditingWithData.
     */
    private void notifyModeListeners(boolean show, Object data) {
        for (EditModeListener modeListener : modeListeners) {
            modeListener.onEditModeChanged(show, data);
        }
    }

    @Override
    public void onSelectCancel(@NonNull View anchorView) {
        // The session always ends after the callback, whether or not a callback is set. A non-null
        // tag must be an Integer.
        if (selectionCallback != null) {
            selectionCallback.onItemCancelled(anchorView.getTag() != null ? (Integer) anchorView.getTag() : anchorView.getId());
        }
        stopEditing();
    }

    @Override
    public void onSelectAll(@NonNull View anchorView) {
        // A set SelectionCallback replaces the built-in behaviour entirely. Otherwise select-all
        // toggles: with 3 of 5 rows checked every row becomes checked, and with all 5 checked
        // every row becomes unchecked.
        if (selectionCallback != null) {
            selectionCallback.onItemSelected(anchorView.getTag() != null ? (Integer) anchorView.getTag() : anchorView.getId());
            return;
        }

        if (listView == null) {
            RouterLog.info("onSelectAll mListView == null");
            return;
        }

        selectAll(ChoiceModeCompat.getCheckedItemCount(listView) != listView.getCount());
    }

    /**
     * Sets each row one by one and refreshes the counts once at the end.
     */
    public void selectAll(boolean value) {
        for (int i = 0; i < listView.getCount(); i++) {
            ChoiceModeCompat.setItemChecked(listView, i, value);
        }
        updateCounts();
    }

    /**
     * An id of -1 is ignored. Otherwise, after 150 ms, the enabled state of the bottom-menu child
     * with that id, and of all its descendants, is set to visible.
     */
    public void setChildVisibleDelayed(final int id, final boolean visible) {
        if (id == -1) {
            return;
        }
        bottomMenu.postDelayed(new Runnable() {
            @Override
            public void run() {
                View menuItem = bottomMenu.findViewById(id);
                ViewUtils.setEnabledRecursively(menuItem, visible);
            }
        }, 150L);
    }


    /**
     * Changes the enabled state of the whole bottom menu tree, not its visibility.
     */
    public void setBottomMenuVisible(boolean bool) {
        ViewUtils.setEnabledRecursively(bottomMenu, bool);
    }

    /**
     * Takes counts from the caller instead of the list; select-all shows as checked when select
     * equals total, so 0 of 0 also shows it checked.
     */
    public void updateCount(int select, int total) {
        topBar.setSelectedCount(select);
        topBar.setSelectAllChecked(select == total);
    }

    /**
     * Swaps the list and shows both bars without changing the editing flag, the choice mode or the
     * listeners.
     */
    public void setListView(AbsListView listView) {
        this.listView = listView;

        if (topBar != null) {
            topBar.show(true);
        }

        if (bottomMenu != null) {
            bottomMenu.show(true);
        }
    }

    public void setSelectionCallback(SelectionCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    public void setStateListener(EditorStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Unlike startEditing, this leaves the list's choice mode alone and installs a top-bar
     * listener that only forwards cancel and select-all to the SelectionCallback, so cancel does
     * not end editing here.
     */
    public void startEditingWithData(AbsListView listView, final Object data) {
        editing = true;
        this.listView = listView;
        topBar.resetState();
        topBar.setActionBarListener(new ActionBarEditTop.ActionBarEditTopListener() {

            @Override
            public void onSelectCancel(View anchorView) {
                if (selectionCallback != null) {
                    selectionCallback.onItemCancelled(anchorView.getTag() != null ? (Integer) anchorView.getTag() : anchorView.getId());
                }
            }

            @Override
            public void onSelectAll(View anchorView) {
                if (selectionCallback != null) {
                    selectionCallback.onItemSelected(anchorView.getTag() != null ? (Integer) anchorView.getTag() : anchorView.getId());
                }
            }
        });

        // If either bar is already showing it is hidden first and the re-show waits 200 ms; when
        // both are hidden the delay is 0.
        int duration = 0;
        if (topBar != null && topBar.getVisibility() == View.VISIBLE) {
            topBar.hide(true);
            duration = 200;
        }
        if (bottomMenu != null && bottomMenu.getVisibility() == View.VISIBLE) {
            bottomMenu.hide(true);
            duration = 200;
        }
        topBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // stopEditing or reset during the delay clears editing, so onEditorReady is
                // skipped and the bars stay hidden. stateListener is read when the runnable runs,
                // so a listener set just after this call is still used.
                if (!editing) {
                    return;
                }
                if (stateListener != null) {
                    stateListener.onEditorReady(ActionBarEditController.this, topBar, bottomMenu, data);
                }
                if (topBar != null) {
                    topBar.show(true);
                }
                if (bottomMenu != null) {
                    bottomMenu.show(true);
                }
            }
        }, duration);
        // Mode listeners hear about the start at once, before onEditorReady and before the bars
        // reappear.
        notifyModeListeners(true, data);
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Like stopEditing, but it leaves the list's choices and choice mode untouched and does not
     * call onEditEnd.
     */
    public void reset() {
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
        lifecycleListener = null;
        selectionCallback = null;
        stateListener = null;
        listView = null;
        notifyModeListeners(false, null);
    }

    /**
     * Only forwards the count to the state listener; the top bar is not updated here.
     */
    public void notifyCountChanged(int selectCount) {
        if (stateListener != null) {
            stateListener.onCountChanged(selectCount);
        }
    }

}
