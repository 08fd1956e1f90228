/*
 * Implements every IEventListener callback as a no-op. Subclasses such as BakHandler and
 * FileScanner override only the events they react to and ignore the rest.
 */
package cn.sybedor.android.service.impl.backup;

import cn.sybedor.android.service.aidl.BakInfo;

public class IEventListener$AbsEventListener implements IEventListener {

	@Override
	public void onSetEnabled(String account, boolean enabled) {
	}

	@Override
	public void onSetOnlyWifi(String account, boolean onlyWifi) {
	}

	@Override
	public void onInsert(String account, BakInfo info) {
	}

	@Override
	public void onUpdate(String account, BakInfo info) {
	}

	@Override
	public void onRemove(String account, BakInfo info) {
		
	}

	@Override
	public void onFileChanged(String account, String localPath) {
	}
	
	@Override
	public void onDatabaseChanged() {
	}

	@Override
	public void onLogout(String account) {
	}

	@Override
	public void onLogined(String account) {
	}

	@Override
	public void onNetChanged() {
	}


	@Override
	public void onMountStateChanged() {
	}
}
