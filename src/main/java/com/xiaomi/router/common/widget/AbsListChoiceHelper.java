/*
 * Keeps list-choice state outside the list view's own choice handling. A ChoiceState object is
 * stored as a view tag, created on first access by getState and shared by every method here.
 * setChoiceMode creates the checked map that setItemChecked writes into, so the mode is set first.
 * setItemChecked updates the map and count for the current mode and redraws the rows, and the
 * query methods read the same object.
 */
package com.xiaomi.router.common.widget;

import android.util.SparseBooleanArray;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

public class AbsListChoiceHelper {

    /**
     * Per-view state: checkedStates maps adapter positions, including header rows, to flags, and
     * checkedCount tracks the true entries so that counting needs no scan.
     */
    public static class ChoiceState {
        int choiceMode = AbsListView.CHOICE_MODE_NONE;
        SparseBooleanArray checkedStates;
        int checkedCount;
    }


    /**
     * Returns the cached count rather than scanning the map, so a view that was never configured
     * reports 0.
     */
    public static int getCheckedCount(AbsListView listView) {
        ChoiceState choiceState = getState(listView);
        return choiceState.checkedCount;
    }

    /**
     * get positions that are checked, but without headerView.
     */
    public static ArrayList<Integer> getCheckedPositions(ListView listView) {
        ChoiceState choiceState = getState(listView);
        SparseBooleanArray allItemPosition = choiceState.checkedStates;
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (allItemPosition != null) {
            for (int i = 0; i < allItemPosition.size(); i++) {
                int position = allItemPosition.keyAt(i);
                // Only true entries are kept, because multiple mode leaves unchecked positions in
                // the map with a false value.
                if (allItemPosition.get(position, false)) {
                    // Shifts positions past header rows; for example, with two headers, checked
                    // position 5 becomes 4.
                    list.add(position - listView.getHeaderViewsCount());
                }
            }
        }
        return list;
    }

    /**
     * 设置选择模式
     */
    public static void setChoiceMode(AbsListView listView, int choiceMode) {
        ChoiceState choiceState = getState(listView);
        // 重置数据
        choiceState.checkedStates = new SparseBooleanArray(0);
        choiceState.checkedCount = 0;

        // MultiChoice
        if (choiceMode == AbsListView.CHOICE_MODE_MULTIPLE_MODAL) {
            clearChoices(listView);
            listView.setLongClickable(true);
        }

        choiceState.choiceMode = choiceMode;

    }

    /**
     * get choice mode
     */
    public static int getChoiceMode(AbsListView listView) {
        ChoiceState choiceState = getState(listView);
        return choiceState.choiceMode;
    }

    /**
     * 更改选择项状态
     */
    public static void setItemChecked(AbsListView listView, int position, boolean value) {
        ChoiceState choiceState = getState(listView);
        if (choiceState.choiceMode == AbsListView.CHOICE_MODE_NONE) {
            return;
        }

        // CHOICE_MODE_MULTIPLE and MULTIPLE_MODAL keep several items; SINGLE keeps one.
        if (choiceState.choiceMode == AbsListView.CHOICE_MODE_MULTIPLE
                || choiceState.choiceMode == AbsListView.CHOICE_MODE_MULTIPLE_MODAL) {
            // An absent key reads as false, and the count moves only on a real transition, so
            // checking the same position twice counts it once.
            boolean oldValue = choiceState.checkedStates.get(position);
            choiceState.checkedStates.put(position, value);

            // 选中数量改变
            if (oldValue != value) {
                if (value) {
                    choiceState.checkedCount++;
                } else {
                    choiceState.checkedCount--;
                }
            }
        } else {
            // 非多选时，清空之前选中的
            if (value || isItemChecked(listView, position)) {
                choiceState.checkedStates.clear();
            }

            if (value) {
                choiceState.checkedStates.put(position, true);
                choiceState.checkedCount = 1;
            } else if (choiceState.checkedStates.size() == 0
                    || !choiceState.checkedStates.valueAt(0)) {

                // Example: with 3 checked, unchecking 7 leaves {3:true} and a count of 1, but
                // unchecking 3 empties the map and the count drops to 0.
                choiceState.checkedCount = 0;
            }
        }
        // Redraws the visible rows so they show the new checked state.
        listView.invalidateViews();
    }

    /**
     * 清空选择项
     */
    public static void clearChoices(AbsListView listView) {
        ChoiceState choiceState = getState(listView);
        // The map stays null until setChoiceMode runs, hence the check.
        if (choiceState.checkedStates != null) {
            choiceState.checkedStates.clear();
        }

        choiceState.checkedCount = 0;
    }


    /**
     * 获得Item状态
     */
    public static boolean isItemChecked(AbsListView listView, int position) {
        ChoiceState choiceState = getState(listView);
        // NONE mode reports false even if stale entries remain.
        if (choiceState.choiceMode != AbsListView.CHOICE_MODE_NONE && choiceState.checkedStates != null) {
            return choiceState.checkedStates.get(position);
        }
        return false;
    }


    public static SparseBooleanArray getCheckedItemPositions(AbsListView listView) {
        ChoiceState choiceState = getState(listView);
        if (choiceState.choiceMode != AbsListView.CHOICE_MODE_NONE) {
            // Hands back the live map itself, so any change the caller makes alters this view's
            // state.
            return choiceState.checkedStates;
        }
        return null;
    }

    /**
     * 获取选择状态的数据
     */
    private static ChoiceState getState(AbsListView listView) {
        // tag key under which the choice state is kept on the list view
        ChoiceState choiceState = (ChoiceState) listView.getTag(1397949088);
        // Lazy creation lets every public method work on any list view without setup.
        if (choiceState == null) {
            choiceState = new ChoiceState();
            listView.setTag(1397949088, choiceState);
        }
        return choiceState;
    }
}
