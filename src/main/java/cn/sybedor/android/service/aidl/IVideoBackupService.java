/*
 * Declares the operations of the video backup service that the stub dispatches and the proxy
 * forwards, each keyed by an account string.
 */
package cn.sybedor.android.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IVideoBackupService extends IInterface {

	public void setBackupAuto(String account, boolean isAuto)
			throws RemoteException;

	public boolean isBackupAuto(String account) throws RemoteException;

	public void setNetType(String account, int netType) throws RemoteException;

	public int getNetType(String account) throws RemoteException;

	public long getLatestWorkingTime(String account) throws RemoteException;

	/**
	 * May return null when no state is available; callers must check before use.
	 */
	public BackupState startManualBackup(String account)
			throws RemoteException;

	public void stopManualBackup(String account) throws RemoteException;

	public BackupState getManualBackupState(String account)
			throws RemoteException;

}
