/*
 * Forwards each listener callback to every registered listener in registration order, so one
 * dispatcher can be passed around as a single IEventListener. The list is a plain ArrayList with
 * no locking. It must not be changed while an event is being delivered, including from inside a
 * callback, or the for-each loop throws ConcurrentModificationException.
 */
package cn.sybedor.android.service.impl.backup;

import cn.sybedor.android.service.aidl.BakInfo;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher implements IEventListener {

	private List<IEventListener> listeners = new ArrayList<IEventListener>();
	
	public void addListener(IEventListener listener) {
		// Duplicates are kept, so a listener added twice receives each event twice.
		listeners.add(listener);
	}

	public void removeListener(IEventListener listener) {
		// Removes only the first entry equal to the argument.
		listeners.remove(listener);
	}

	@Override
	public void onSetEnabled(String account, boolean enabled) {
		for (IEventListener listener : listeners) {
			listener.onSetEnabled(account, enabled);
		}
	}

	@Override
	public void onSetOnlyWifi(String account, boolean onlyWifi) {
		for (IEventListener listener : listeners) {
			listener.onSetOnlyWifi(account, onlyWifi);
		}
	}

	@Override
	public void onInsert(String account, BakInfo info) {
		for (IEventListener listener : listeners) {
			listener.onInsert(account, info);
		}
	}

	@Override
	public void onUpdate(String account, BakInfo info) {
		for (IEventListener listener : listeners) {
			listener.onUpdate(account, info);
		}
	}

	@Override
	public void onRemove(String account, BakInfo info) {
		for (IEventListener listener : listeners) {
			listener.onRemove(account, info);
		}
	}

	@Override
	public void onFileChanged(String account, String localPath) {
		for (IEventListener listener : listeners) {
			listener.onFileChanged(account, localPath);
		}
	}

	@Override
	public void onDatabaseChanged() {
		for (IEventListener listener : listeners) {
			listener.onDatabaseChanged();
		}
	}

	@Override
	public void onLogout(String account) {
		for (IEventListener listener : listeners) {
			listener.onLogout(account);
		}
	}

	@Override
	public void onLogined(String account) {
		for (IEventListener listener : listeners) {
			listener.onLogined(account);
		}
	}

	@Override
	public void onNetChanged() {
		for (IEventListener listener : listeners) {
			listener.onNetChanged();
		}
	}

	@Override
	public void onMountStateChanged() {
		for (IEventListener listener : listeners) {
			listener.onMountStateChanged();
		}
	}
	
}
