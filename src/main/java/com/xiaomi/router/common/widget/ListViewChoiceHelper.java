/*
 * Keeps a checked-item record for any AbsListView without touching the platform choice API. The
 * record is a CheckState stored on the view as a tag, which getCheckState creates on first use.
 * setChoiceMode must be called before setItemChecked, because it creates checkedStates and resets
 * both the array and the count each time it runs. setItemChecked keeps checkedCount in step with
 * the array, and the getters read both back. getCheckedItemsList turns the checked positions into
 * header-adjusted indexes.
 */
package com.xiaomi.router.common.widget;

import android.util.SparseBooleanArray;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

public class ListViewChoiceHelper {


    public static class CheckState {
        int choiceMode = AbsListView.CHOICE_MODE_NONE;
        int checkedCount;
        SparseBooleanArray checkedStates;
    }

    /**
     * Differs from ListViewChoiceCompat's key, so the two records never overwrite each other on
     * one view.
     */
    private static final int TAG_KEY = 1397949088;

    public static void clearSelection(AbsListView absListView) {
        CheckState checkState = getCheckState(absListView);
        SparseBooleanArray checkStates = checkState.checkedStates;
        if (checkStates != null)
            checkStates.clear();
        checkState.checkedCount = 0;
    }

    public static int getCheckedCount(AbsListView absListView) {
        CheckState checkState = getCheckState(absListView);
        return checkState.checkedCount;
    }


    public static int getCheckedPosition(AbsListView absListView) {
        CheckState checkState = getCheckState(absListView);
        if (checkState.choiceMode == AbsListView.CHOICE_MODE_SINGLE) {
            SparseBooleanArray checkStates = checkState.checkedStates;
            if (checkStates != null && checkStates.size() == 1)
                return checkState.checkedStates.keyAt(0);
        }
        return AbsListView.INVALID_POSITION;
    }

    public static SparseBooleanArray getCheckedPositions(AbsListView absListView) {
        CheckState checkState = getCheckState(absListView);
        if (checkState.choiceMode != AbsListView.CHOICE_MODE_NONE)
            return checkState.checkedStates;
        else
            return null;
    }

    /**
     * Walks the entries in ascending position order and keeps those set to true. It subtracts the
     * header count so results are adapter indexes: position 3 with one header gives 2. False
     * entries, left by unchecking in multiple mode, are skipped.
     */
    public static ArrayList<Integer> getCheckedItemsList(ListView listView) {
        CheckState checkState = getCheckState(listView);
        SparseBooleanArray checkedStates = checkState.checkedStates;
        ArrayList<Integer> mySelectedItems = new ArrayList<>();
        if (checkedStates != null) {
            for (int i = 0; i < checkedStates.size(); i++) {
                int position = checkedStates.keyAt(i);
                if (checkedStates.get(position)) {
                    mySelectedItems.add(position - listView.getHeaderViewsCount());
                }
            }

        }
        return mySelectedItems;
    }

    private static CheckState getCheckState(AbsListView absListView) {
        CheckState checkState = (CheckState) absListView.getTag(TAG_KEY);
        if (checkState == null) {
            checkState = new CheckState();
            absListView.setTag(TAG_KEY, checkState);
        }
        return checkState;
    }

    public static int getChoiceMode(AbsListView absListView) {
        CheckState checkState = getCheckState(absListView);
        return checkState.choiceMode;
    }


    public static boolean isItemChecked(AbsListView absListView, int position) {
        CheckState checkState = getCheckState(absListView);
        if (checkState.choiceMode != AbsListView.CHOICE_MODE_NONE && checkState.checkedStates != null)
            return checkState.checkedStates.get(position);
        return false;
    }

    /**
     * Empties the positions but, unlike clearSelection, leaves checkedCount as it was.
     */
    public static void clearCheckedStates(AbsListView absListView) {
        CheckState checkState = getCheckState(absListView);
        SparseBooleanArray checkStates = checkState.checkedStates;
        if (checkStates != null)
            checkStates.clear();
    }

    public static void setChoiceMode(AbsListView absListView, int choiceMode) {
        CheckState checkState = getCheckState(absListView);
        // Each call starts a fresh empty array and a zero count, dropping any earlier selection
        // whatever the old mode.
        checkState.checkedStates = new SparseBooleanArray(0);
        checkState.checkedCount = 0;

        if (choiceMode == AbsListView.CHOICE_MODE_MULTIPLE_MODAL) {
            clearSelection(absListView);
            absListView.setLongClickable(true);
        }
        // The mode is stored last; clearSelection above does not read it.
        checkState.choiceMode = choiceMode;
    }

    public static void setItemChecked(AbsListView absListView, int position, boolean value) {
        CheckState checkState = getCheckState(absListView);
        int choiceMode = checkState.choiceMode;
        if (choiceMode == AbsListView.CHOICE_MODE_NONE) {
            return;
        }

        // Only MULTIPLE counts incrementally, changing checkedCount when the flag actually flips.
        // Every other mode, MULTIPLE_MODAL included, keeps at most one true entry.
        if (choiceMode == AbsListView.CHOICE_MODE_MULTIPLE) {
            boolean oldValue = checkState.checkedStates.get(position);
            checkState.checkedStates.put(position, value);

            if (oldValue != value) {
                if (value) {
                    checkState.checkedCount++;
                } else {
                    checkState.checkedCount--;
                }
            }
        } else {

            // Clear all values if we're checking something, or unchecking the currently
            // selected item
            if (value || isItemChecked(absListView, position)) {
                checkState.checkedStates.clear();
            }
            // Checking keeps a single true entry with a count of 1. Unchecking another position
            // clears nothing and keeps the count: {5: true} stays as it is after unchecking 1.
            if (value) {
                checkState.checkedStates.put(position, true);
                checkState.checkedCount = 1;
            } else if (checkState.checkedStates.size() == 0 || !checkState.checkedStates.valueAt(0)) {
                checkState.checkedCount = 0;
            }
        }
        // Redraws the visible rows from the updated record.
        absListView.invalidateViews();
    }

}
