/*
 * Keeps choice-mode and checked-item state for an AbsListView outside the view, stored as a view
 * tag so that every static method finds the same CheckedState for a given list. setChoiceMode must
 * run before setItemChecked has any effect: the default mode is none, and setItemChecked returns
 * early in that mode. setItemChecked updates the position map and the count, then invalidates the
 * list's views. The query methods read that same state.
 */
package com.xiaomi.router.common.widget;

import android.util.SparseBooleanArray;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

public class CheckStateHelper {
	public static class CheckedState {
		// SparseBooleanArray for mapping checked state to position
		SparseBooleanArray checkedPositions;
		int choiceMode = AbsListView.CHOICE_MODE_NONE; // default to none
		/**
		 * Number of positions whose value is true. setItemChecked keeps it in step, and
		 * setChoiceMode and resetChoices reset it to 0.
		 */
		int checkedCount;
	}

	private static final int TAG_KEY = 1397949088;

	public static void clearChoices(AbsListView list) {
		CheckedState state = getCheckState(list);
		if (state.checkedPositions != null) {
			state.checkedPositions.clear();
		}
	}

	public static int getCheckedItemCount(AbsListView list) {
		CheckedState state = getCheckState(list);
		return state.checkedCount;
	}

	/**
	 * Returns checked positions shifted by the header count so they index the adapter's data
	 * rather than the list rows; with one header, checked row 3 comes back as 2. Keys come out in
	 * ascending order, and entries stored as false are skipped.
	 */
	public static ArrayList<Integer> getCheckedPositions(ListView list) {
		SparseBooleanArray checkpostions = getCheckState(list).checkedPositions;
		ArrayList<Integer> positions = new ArrayList<Integer>();
		if (checkpostions != null) {
			for (int i = 0; i < checkpostions.size(); i++) {
				int position = checkpostions.keyAt(i);
				boolean checked = checkpostions.get(position);
				if (checked) {
					positions.add(position - list.getHeaderViewsCount());
				}
			}
		}
		return positions;
	}

	public static void setChoiceMode(AbsListView list, int mode) {
		CheckedState state = getCheckState(list);
		// A fresh empty array is installed on every mode change, so earlier checks and the count
		// are discarded.
		state.checkedPositions = new SparseBooleanArray(0);
		state.checkedCount = 0;
		// This tests the requested mode, because choiceMode is assigned only afterwards.
		if (mode == AbsListView.CHOICE_MODE_MULTIPLE_MODAL) {
			resetChoices(list);
			list.setLongClickable(true);
		}
		state.choiceMode = mode;
	}

	public static int getChoiceMode(AbsListView list) {
		CheckedState state = getCheckState(list);
		return state.choiceMode;
	}

	public static void setItemChecked(AbsListView list, int position, boolean checked) {
		CheckedState state = getCheckState(list);
		if (state.choiceMode == AbsListView.CHOICE_MODE_NONE) {
			return;
		}

		if (state.choiceMode == AbsListView.CHOICE_MODE_MULTIPLE) {
			// Unchecked entries are stored as false rather than removed, so the count moves only
			// when the stored value actually flips.
			boolean oldValue = state.checkedPositions.get(position);
			state.checkedPositions.put(position, checked);
			if (oldValue != checked) {
				if (checked) {
					state.checkedCount++;
				} else {
					state.checkedCount--;
				}
			}
		} else {
			// Clear all values if we're checking something, or unchecking the
			// currently
			// selected item
			if (checked || isItemChecked(list, position)) {
				state.checkedPositions.clear();
			}
			// this may end up selecting the value we just cleared but this way
			// we ensure length of
			// checkedPositions is 1, a fact getCheckedItemPosition relies on
			if (checked) {
				state.checkedPositions.put(position, true);
				state.checkedCount = 1;
			} else if (state.checkedPositions.size() == 0 || !state.checkedPositions.valueAt(0)) {
				state.checkedCount = 0;
			}
		}
		list.invalidateViews();
	}

	public static void resetChoices(AbsListView list) {
		CheckedState state = getCheckState(list);
		if (state.checkedPositions != null) {
			state.checkedPositions.clear();
		}
		state.checkedCount = 0;
	}

	public static boolean isItemChecked(AbsListView list, int position) {
		CheckedState state = getCheckState(list);
		if (state.choiceMode != AbsListView.CHOICE_MODE_NONE && state.checkedPositions != null) {
			return state.checkedPositions.get(position);
		}

		return false;
	}

	public static int getCheckedItemPosition(AbsListView list) {
		CheckedState state = getCheckState(list);
		// In single mode setItemChecked keeps at most one entry, so that entry's key is the
		// checked position.
		if (state.choiceMode == AbsListView.CHOICE_MODE_SINGLE && state.checkedPositions != null && state.checkedPositions.size() == 1) {
			return state.checkedPositions.keyAt(0);
		}

		return AbsListView.INVALID_POSITION;
	}

	public static SparseBooleanArray getCheckedItemPositions(AbsListView list) {
		CheckedState state = getCheckState(list);
		if (state.choiceMode != AbsListView.CHOICE_MODE_NONE) {
			// The state's own array is returned, so changes made by the caller alter the stored
			// checks without adjusting checkedCount.
			return state.checkedPositions;
		}
		return null;
	}

	/**
	 * Creates the state on first use and stores it on the list under TAG_KEY, so every call for
	 * the same list shares one object for as long as the tag stays set.
	 */
	private static CheckedState getCheckState(AbsListView list) {
		CheckedState checkedState = (CheckedState) list.getTag(TAG_KEY);
		if (checkedState == null) {
			checkedState = new CheckedState();
			list.setTag(TAG_KEY, checkedState);
		}
		return checkedState;
	}
}
