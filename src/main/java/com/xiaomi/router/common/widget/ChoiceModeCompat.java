package com.xiaomi.router.common.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.widget.AbsListView;
import android.widget.Adapter;

import java.util.HashMap;

/**
 * Delegation class to provide choice mode functionality on pre-Honeycomb devices.
 * On Honeycomb and above, calls are passed to the {@link AbsListView} itself.
 */
public class ChoiceModeCompat {

	/**
	 * Choice state kept on pre-Honeycomb: the checked positions and, for
	 * adapters with stable IDs, the checked item ids.
	 */
	public static class StableCheckedState {
		// SparseBooleanArray for mapping checked state to position
		SparseBooleanArray checkedPositions;
		// HashMap mapping checked item ids to their positions
		HashMap<Long, Integer> idToPosition;
		int choiceMode = AbsListView.CHOICE_MODE_NONE; // default to none
		int checkedCount;

	}

	/**
	 * Tag key for the state object. It differs from CheckStateHelper's key, so both can sit on one
	 * list.
	 */
	private static final int TAG_KEY = 1397949086;

	private static boolean isPreHoneycomb() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Clear the checked positions and retained IDs from pre-Honeycomb
	 * selection.
	 * 
	 * On Honeycomb and above, this does nothing.
	 */
	public static void resetChoiceState(AbsListView list) {
		if (isPreHoneycomb()) {
			StableCheckedState state = getCheckState(list);
			// The id map is created lazily, only with an adapter that has stable ids and a mode
			// other than NONE. checkedCount is not reset here.
			if (list.getAdapter() != null && state.choiceMode != AbsListView.CHOICE_MODE_NONE && list.getAdapter().hasStableIds() && state.idToPosition == null) {
				state.idToPosition = new HashMap<Long, Integer>();
			}

			if (state.checkedPositions != null) {
				state.checkedPositions.clear();
			}
			if (state.idToPosition != null) {
				state.idToPosition.clear();
			}
		}
	}

	/**
	 * Give Honeycomb compatible access to the getCheckedItemCount method on
	 * pre-Honeycomb.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int getCheckedItemCount(AbsListView list) {
		if (!isPreHoneycomb()) {
			return list.getCheckedItemCount();
		}

		StableCheckedState state = getCheckState(list);
		return state.checkedCount;
	}

	/**
	 * Give Honeycomb compatible access to the getCheckedItemIds method on
	 * pre-Honeycomb.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static long[] getCheckedItemIds(AbsListView list) {
		if (!isPreHoneycomb()) {
			return list.getCheckedItemIds();
		}

		StableCheckedState state = getCheckState(list);

		if (state.choiceMode == AbsListView.CHOICE_MODE_NONE || state.idToPosition == null) {
			return new long[0];
		}

		// If idToPosition is null, we assume no positions will be checked
		// and thus simply return an empty array
		HashMap<Long, Integer> idToPosition = state.idToPosition;
		// With no adapter the result is empty, even if ids are still retained.
		if (list.getAdapter() == null) {
			return new long[0];
		}

		int count = idToPosition.size();
		long[] ids = new long[count];
		Long[] idArray = new Long[count];
		// The ids come out in HashMap iteration order, not in position order.
		idToPosition.keySet().toArray(idArray);

		for (int i = 0; i < count; i++) {
			ids[i] = idArray[i];
		}

		return ids;
	}

	/**
	 * Give Honeycomb compatible access to the setChoiceMode method on
	 * pre-Honeycomb.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void setChoiceMode(AbsListView list, int mode) {
		if (!isPreHoneycomb()) {
			list.setChoiceMode(mode);
			return;
		}

		StableCheckedState state = getCheckState(list);
		// The mode is stored first, so the MULTIPLE_MODAL test below sees the new mode.
		state.choiceMode = mode;
		// Switching to NONE keeps any existing positions and ids.
		if (mode != AbsListView.CHOICE_MODE_NONE) {
			if (state.checkedPositions == null) {
				state.checkedPositions = new SparseBooleanArray(0);
			}
			// If we're setting this for the first time, also initialize the
			// idToPosition.
			// On pre-Honeycomb, ids are only tracked for an adapter with
			// stable IDs.
			if (state.idToPosition == null && list.getAdapter() != null && list.getAdapter().hasStableIds()) {
				state.idToPosition = new HashMap<Long, Integer>();
			}
			if (state.choiceMode == AbsListView.CHOICE_MODE_MULTIPLE_MODAL) {
				// Unlike resetChoiceState, clearChoices also zeroes checkedCount.
				clearChoices(list);
				list.setLongClickable(true);
			}
		}
	}

	/**
	 * Give Honeycomb compatible access to the getChoiceMode method on
	 * pre-Honeycomb.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int getChoiceMode(AbsListView list) {
		if (!isPreHoneycomb()) {
			return list.getChoiceMode();
		}

		StableCheckedState state = getCheckState(list);
		return state.choiceMode;
	}

	/**
	 * Give Honeycomb compatible access to the setItemChecked method on
	 * pre-Honeycomb.
	 * 
	 * On pre-Honeycomb, checked IDs are only tracked when the adapter has
	 * stable IDs.
	 */
	@TargetApi(11)
	public static void setItemChecked(AbsListView list, int position, boolean checked) {
		if (!isPreHoneycomb()) {
			list.setItemChecked(position, checked);
			return;
		}

		StableCheckedState state = getCheckState(list);
		Adapter adapter = list.getAdapter();

		if (state.choiceMode == AbsListView.CHOICE_MODE_NONE) {
			return;
		}

		if (state.choiceMode == AbsListView.CHOICE_MODE_MULTIPLE) {
			boolean oldValue = state.checkedPositions.get(position);
			state.checkedPositions.put(position, checked);
			// The id map is updated on every call, whether or not the checked value changed.
			// Unchecking removes the id.
			if (state.idToPosition != null && adapter.hasStableIds()) {
				if (checked) {
					state.idToPosition.put(adapter.getItemId(position), position);
				} else {
					state.idToPosition.remove(adapter.getItemId(position));
				}
			}
			// The count changes only on a real transition, so repeated calls do not drift it.
			if (oldValue != checked) {
				if (checked) {
					state.checkedCount++;
				} else {
					state.checkedCount--;
				}
			}
		} else {
			// Ids are kept in step with positions only when the map exists and the adapter has
			// stable ids.
			boolean updateIds = state.idToPosition != null && adapter.hasStableIds();
			// Clear all values if we're checking something, or unchecking the
			// currently
			// selected item
			if (checked || isItemChecked(list, position)) {
				state.checkedPositions.clear();
				if (updateIds) {
					state.idToPosition.clear();
				}
			}
			// This may end up selecting the value we just cleared but this way
			// we ensure length of checkedPositions is 1, a fact
			// getCheckedItemPosition relies on
			if (checked) {
				state.checkedPositions.put(position, true);
				if (updateIds) {
					state.idToPosition.put(adapter.getItemId(position), position);
				}
				state.checkedCount = 1;
			} else if (state.checkedPositions.size() == 0 || !state.checkedPositions.valueAt(0)) {
				state.checkedCount = 0;
			}
		}
		// Redraws the rows so they reflect the new checked state.
		list.invalidateViews();
	}

	/**
	 * Give Honeycomb compatible access to the clearChoices method on
	 * pre-Honeycomb.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void clearChoices(AbsListView list) {
		if (!isPreHoneycomb()) {
			list.clearChoices();
		} else {
			StableCheckedState state = getCheckState(list);
			if (state.checkedPositions != null) {
				state.checkedPositions.clear();
			}
			if (state.idToPosition != null) {
				state.idToPosition.clear();
			}
			state.checkedCount = 0;
		}
	}

	/**
	 * Give Honeycomb compatible access to the isItemChecked method on
	 * pre-Honeycomb.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static boolean isItemChecked(AbsListView list, int position) {
		if (!isPreHoneycomb()) {
			return list.isItemChecked(position);
		}

		StableCheckedState state = getCheckState(list);
		// In NONE mode this reports false, even if positions are still stored.
		if (state.choiceMode != AbsListView.CHOICE_MODE_NONE) {
			if (state.checkedPositions == null) {
				return false;
			}

			return state.checkedPositions.get(position);
		}

		return false;
	}

	/**
	 * Give Honeycomb compatible access to the getCheckedItemPosition method on
	 * pre-Honeycomb.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int getCheckedItemPosition(AbsListView list) {
		if (!isPreHoneycomb()) {
			return list.getCheckedItemPosition();
		}

		StableCheckedState state = getCheckState(list);
		// A position is returned only in SINGLE mode and only when exactly one entry is stored.
		if (state.choiceMode == AbsListView.CHOICE_MODE_SINGLE && state.checkedPositions != null && state.checkedPositions.size() == 1) {
			return state.checkedPositions.keyAt(0);
		}

		return AbsListView.INVALID_POSITION;
	}

	/**
	 * Give Honeycomb compatible access to the getCheckedItemPositions method on
	 * pre-Honeycomb.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static SparseBooleanArray getCheckedItemPositions(AbsListView list) {
		if (!isPreHoneycomb()) {
			return list.getCheckedItemPositions();
		}

		StableCheckedState state = getCheckState(list);
		if (state.choiceMode != AbsListView.CHOICE_MODE_NONE) {
			// This is the live array, not a copy.
			return state.checkedPositions;
		}

		return null;
	}

	/**
	 * The state is created on first access and cached in the tag.
	 */
	private static StableCheckedState getCheckState(AbsListView list) {
		StableCheckedState stableCS = (StableCheckedState) list.getTag(TAG_KEY);
		if (stableCS == null) {
			stableCS = new StableCheckedState();
			list.setTag(TAG_KEY, stableCS);
		}

		return stableCS;
	}
}
