package cn.sybedor.android.service.impl.backup.file;

import cn.sybedor.android.service.aidl.BackupState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Tracks per-id backup states for one account and keeps four disjoint sets of finished ids. When
 * removeDone is set, done ids leave the map instead of joining successIds.
 */
public class BackupRecord {
	private final boolean removeDone;
	private boolean initialized;
	private final BackupState state;
	private boolean changed;
	
	private final HashMap<Integer, Integer> states;
	private final HashSet<Integer> successIds;
	private final HashSet<Integer> failIds;
	private final HashSet<Integer> skipIds;
	private final HashSet<Integer> stopIds;
	
	public BackupRecord(String account, boolean needRemoveDone) {
		removeDone = needRemoveDone;
		initialized = false;
		state = new BackupState(account);
		changed = false;

		states = new HashMap<Integer, Integer>();
		successIds = new HashSet<Integer>();
		failIds = new HashSet<Integer>();
		skipIds = new HashSet<Integer>();
		stopIds = new HashSet<Integer>();
	}
	
	public int getTotalCount() {
		// -1 means no state has been set, reset or marked yet.
		return initialized ? states.size() : -1;
	}
	
	/**
	 * Ids in none of the four sets. In removeDone mode, done ids are already gone from the map, so
	 * they count neither way.
	 */
	public int getRemainingCount() {
		return initialized ? (states.size() - successIds.size()
				- failIds.size() - skipIds.size() - stopIds.size()) : -1;
	}
	
	// Valid states are 0..4; anything else falls back to 0.
	private static int fixState(int state) {
		if (state > 4 
				|| state < 0)
			return 0;
		return state;
	}
	
	public void setState(int id, int state) {
		initialized = true;
		state = fixState(state);
		boolean needUpdate = false;
		// With removeDone, a done id is dropped, and this counts as a change only if it was
		// present.
		if (removeDone && state == 1) {
			needUpdate |= states.remove(id) != null;
		} else {
			// Only a new id counts here; a changed value shows up through the set updates below.
			needUpdate |= states.put(id, state) == null;
		}
		
		switch (state) {
		case 0: // normal
			needUpdate |= successIds.remove(id);
			needUpdate |= failIds.remove(id);
			needUpdate |= skipIds.remove(id);
			needUpdate |= stopIds.remove(id);
			break;
		case 1: // done
			if (!removeDone)
				needUpdate |= successIds.add(id);
			needUpdate |= failIds.remove(id);
			needUpdate |= skipIds.remove(id);
			needUpdate |= stopIds.remove(id);
			break;
		case 2: // failed
			needUpdate |= successIds.remove(id);
			needUpdate |= failIds.add(id);
			needUpdate |= skipIds.remove(id);
			needUpdate |= stopIds.remove(id);
			break;
		case 3: // skipped
			needUpdate |= successIds.remove(id);
			needUpdate |= failIds.remove(id);
			needUpdate |= skipIds.add(id);
			needUpdate |= stopIds.remove(id);
			break;
		case 4: // stopped
			// An id already counted as done keeps its success entry, and the stopped state does
			// not move it.
			if (!successIds.contains(id)) {
				needUpdate |= failIds.remove(id);
				needUpdate |= skipIds.remove(id);
				needUpdate |= stopIds.add(id);
			}
			break;
		}
		// OR-ed in so that an earlier unreported change survives a no-op call.
		changed |= needUpdate;
	}
	
	/**
	 * Ignores ids that were never added, so late events for unknown ids cannot grow the total.
	 */
	public void updateState(int id, int state) {
		if (states.containsKey(id)) {
			setState(id, state);
		}
	}
	
	/**
	 * Returns null when nothing changed since the last getState, so callers can poll without
	 * pushing duplicates.
	 */
	public BackupState pollState() {
		return changed ? getState() : null;
	}
	
	public BackupState getState() {
		// Counts are copied into the shared BackupState only when something changed, and the flag
		// is cleared here.
		if (changed) {
			state.setCounts(getTotalCount(),
					successIds.size(), failIds.size(),
					skipIds.size(), stopIds.size());
			changed = false;
		}
		return state;
	}
	
	public boolean isInitialized() {
		return initialized;
	}
	
	public void reset() {
		// An initialized, empty record has nothing to clear and reports no change.
		if (!initialized || !states.isEmpty()) {
			initialized = true;
			states.clear();
			successIds.clear();
			failIds.clear();
			skipIds.clear();
			stopIds.clear();
			changed = true;
		}
	}
	
	/**
	 * Every id not yet done, failed or skipped is added to stopIds.
	 */
	public void markRemainingPending() {
		Set<Integer> rest = new HashSet<Integer>(states.keySet());
		rest.removeAll(successIds);
		rest.removeAll(failIds);
		rest.removeAll(skipIds);
		stopIds.addAll(rest);
		
		// Assigned, not OR-ed: the first call always reports a change, and later calls report one
		// only if ids were moved.
		changed = !initialized || !rest.isEmpty();
		initialized = true;
	}
}
