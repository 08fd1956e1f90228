/*
 * Mirrors the AbsListView choice API as static methods that either forward to the platform list
 * view or keep their own selection record. Each method checks isCompatMode first. The record path
 * reads and writes a ChoiceState that getState attaches to the view as a tag on first use, so the
 * state lives with that view. Because isCompatMode returns false, the forwarding branch is what
 * runs, and enableStableIds returns at once. On the record path, setChoiceMode has to run before
 * setItemChecked, since only it creates checkedStates.
 */
package com.xiaomi.router.common.widget;

import android.annotation.TargetApi;
import android.util.SparseBooleanArray;
import android.widget.AbsListView;
import android.widget.Adapter;

import java.util.HashMap;

public class ListViewChoiceCompat {


    /**
     * Per-view selection record. checkedStates maps list positions to checked flags, and
     * stableIdMap maps adapter item ids to positions and exists only when the adapter has stable
     * ids. checkedCount is a running count kept by setItemChecked and clearChoices, not recomputed
     * from the array.
     */
    public static class ChoiceState {
        int choiceMode = AbsListView.CHOICE_MODE_NONE;
        int checkedCount;
        SparseBooleanArray checkedStates;
        HashMap<Long, Integer> stableIdMap;
    }

    /**
     * Tag key under which getState stores the ChoiceState; ListViewChoiceHelper uses a different
     * key, so both records can sit on one view.
     */
    private static final int TAG_KEY = 1397949086;

    // the compat path is switched off, so calls go to the platform list view
    private static boolean isCompatMode() {
        return false;
    }

    @TargetApi(11)
    public static void clearChoices(AbsListView absListView) {
        if (!isCompatMode()) {
            absListView.clearChoices();
        } else {
            ChoiceState choiceState = getState(absListView);
            SparseBooleanArray checkStates = choiceState.checkedStates;
            if (checkStates != null)
                checkStates.clear();
            HashMap<Long, Integer> idStates = choiceState.stableIdMap;
            if (idStates != null)
                idStates.clear();
            choiceState.checkedCount = 0;
        }
    }

    @TargetApi(11)
    public static int getCheckedItemCount(AbsListView absListView) {
        if (!isCompatMode()) {
            return absListView.getCheckedItemCount();
        }
        ChoiceState choiceState = getState(absListView);
        return choiceState.checkedCount;
    }

    @TargetApi(11)
    public static long[] getCheckedItemIds(AbsListView absListView) {
        if (!isCompatMode()) {
            return absListView.getCheckedItemIds();
        }
        ChoiceState choiceState = getState(absListView);
        // Gives an empty array, not null, when no choice mode is set, no id map exists, or the
        // view has no adapter.
        if (choiceState.choiceMode == AbsListView.CHOICE_MODE_NONE ||
                choiceState.stableIdMap == null || absListView.getAdapter() == null)
            return new long[0];

        HashMap<Long, Integer> idMap = choiceState.stableIdMap;
        long[] ids = new long[idMap.size()];
        Long[] idWrappers = (Long[]) idMap.keySet().toArray();
        int count = ids.length;
        for (int i = 0; i < count; ++i) {
            ids[i] = idWrappers[i];
        }

        return ids;
    }

    @TargetApi(11)
    public static int getCheckedItemPosition(AbsListView absListView) {
        if (!isCompatMode()) {
            return absListView.getCheckedItemPosition();
        }
        ChoiceState choiceState = getState(absListView);
        if (choiceState.choiceMode == AbsListView.CHOICE_MODE_SINGLE) {
            SparseBooleanArray checkStates = choiceState.checkedStates;
            // Single-choice checks clear the array before storing true, so a lone entry is the
            // checked position: after checking 4 the array is {4: true} and 4 is returned.
            if (checkStates != null && checkStates.size() == 1)
                return choiceState.checkedStates.keyAt(0);
        }
        return AbsListView.INVALID_POSITION;
    }

    @TargetApi(11)
    public static SparseBooleanArray getCheckedItemPositions(AbsListView absListView) {
        if (!isCompatMode()) {
            return absListView.getCheckedItemPositions();
        }
        ChoiceState choiceState = getState(absListView);
        // Hands back the stored array itself, so changes made by the caller alter the recorded
        // selection.
        if (choiceState.choiceMode != AbsListView.CHOICE_MODE_NONE)
            return choiceState.checkedStates;
        else
            return null;
    }

    /**
     * Returns the view's ChoiceState, attaching a new empty one under TAG_KEY the first time, so
     * callers never get null.
     */
    private static ChoiceState getState(AbsListView absListView) {
        ChoiceState choiceState = (ChoiceState) absListView.getTag(TAG_KEY);
        if (choiceState == null) {
            choiceState = new ChoiceState();
            absListView.setTag(TAG_KEY, choiceState);
        }
        return choiceState;
    }

    @TargetApi(11)
    public static int getChoiceMode(AbsListView absListView) {
        if (!isCompatMode()) {
            return absListView.getChoiceMode();
        }

        ChoiceState choiceState = getState(absListView);
        return choiceState.choiceMode;
    }


    @TargetApi(11)
    public static boolean isItemChecked(AbsListView absListView, int position) {
        if (!isCompatMode()) {
            return absListView.isItemChecked(position);
        }
        ChoiceState choiceState = getState(absListView);
        if (choiceState.choiceMode != AbsListView.CHOICE_MODE_NONE && choiceState.checkedStates != null)
            return choiceState.checkedStates.get(position);

        return false;
    }

    public static void enableStableIds(AbsListView absListView) {
        // only acts in compat mode
        if (!isCompatMode()) {
            return;
        }

        ChoiceState choiceState = getState(absListView);
        if (absListView.getAdapter() != null) {
            // Creates the id map only once, and only when a choice mode is set and the adapter
            // reports stable ids; the clearing below then empties both the positions and the ids.
            if (choiceState.choiceMode != AbsListView.CHOICE_MODE_NONE && absListView.getAdapter().hasStableIds()
                    && choiceState.stableIdMap == null) {
                // Initialize if a choice mode is set and adapter has stable ids
                choiceState.stableIdMap = new HashMap<Long, Integer>();
            }
        }
        SparseBooleanArray checkStates = choiceState.checkedStates;
        if (checkStates != null)
            checkStates.clear();
        HashMap<Long, Integer> idStates = choiceState.stableIdMap;
        if (idStates != null)
            idStates.clear();
    }

    @TargetApi(11)
    public static void setChoiceMode(AbsListView absListView, int choiceMode) {
        if (!isCompatMode()) {
            absListView.setChoiceMode(choiceMode);
            return;
        }
        ChoiceState choiceState = getState(absListView);
        choiceState.choiceMode = choiceMode;

        // Create choice states if necessary
        if (choiceMode != AbsListView.CHOICE_MODE_NONE) {
            // Existing checked states and ids are kept when the mode changes. Only MULTIPLE_MODAL
            // clears them, through clearChoices, and it also turns on long click.
            if (choiceState.checkedStates == null)
                choiceState.checkedStates = new SparseBooleanArray(0);

            if (choiceState.stableIdMap == null && absListView.getAdapter() != null && absListView.getAdapter().hasStableIds())
                choiceState.stableIdMap = new HashMap<Long, Integer>();

            if (choiceState.choiceMode == AbsListView.CHOICE_MODE_MULTIPLE_MODAL) {
                clearChoices(absListView);
                absListView.setLongClickable(true);
            }
        }
    }

    @TargetApi(11)
    public static void setItemChecked(AbsListView absListView, int position, boolean value) {
        if (!isCompatMode()) {
            absListView.setItemChecked(position, value);
            return;
        }
        ChoiceState choiceState = getState(absListView);
        final Adapter adapter = absListView.getAdapter();

        final int choiceMode = choiceState.choiceMode;
        if (choiceMode == AbsListView.CHOICE_MODE_NONE)
            return;

        // Multiple choice updates one position and moves the count only when the flag flips, so
        // checking position 2 twice leaves checkedCount at 1.
        if (choiceMode == AbsListView.CHOICE_MODE_MULTIPLE) {
            boolean oldValue = choiceState.checkedStates.get(position);
            choiceState.checkedStates.put(position, value);
            if (choiceState.stableIdMap != null && adapter.hasStableIds()) {
                if (value) {
                    choiceState.stableIdMap.put(adapter.getItemId(position), position);
                } else {
                    choiceState.stableIdMap.remove(adapter.getItemId(position));
                }
            }
            if (oldValue != value) {
                if (value) {
                    choiceState.checkedCount++;
                } else {
                    choiceState.checkedCount--;
                }
            }
        } else {
            // Any other mode, MULTIPLE_MODAL included, takes this single-choice branch. Ids are
            // updated only when an id map exists and the adapter has stable ids.
            boolean updateIds = choiceState.stableIdMap != null && adapter.hasStableIds();

            // Clear all values if we're checking something, or unchecking the currently
            // selected item
            if (value || isItemChecked(absListView, position)) {
                choiceState.checkedStates.clear();

                if (updateIds)
                    choiceState.stableIdMap.clear();
            }
            // Checking stores the one entry and sets the count to 1. Unchecking a position that
            // was not checked clears nothing: with {4: true}, unchecking 2 leaves size 1 and
            // valueAt(0) true, so checkedCount stays 1.
            if (value) {
                choiceState.checkedStates.put(position, true);

                if (updateIds)
                    choiceState.stableIdMap.put(adapter.getItemId(position), position);

                choiceState.checkedCount = 1;
            } else if (choiceState.checkedStates.size() == 0 || !choiceState.checkedStates.valueAt(0)) {
                choiceState.checkedCount = 0;
            }
        }
        // Redraws the visible rows so they show the new checked state.
        absListView.invalidateViews();
    }

}
