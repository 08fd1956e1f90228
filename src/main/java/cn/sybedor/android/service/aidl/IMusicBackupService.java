/*
 * Binder interface for per-account music backup settings and manual backup runs;
 * IMusicBackupService$Stub serves it and its Proxy calls it, with transaction codes assigned in
 * declaration order.
 */
package cn.sybedor.android.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMusicBackupService extends IInterface {
	void setBackupAuto(String account, boolean auto) throws RemoteException;

	boolean isBackupAuto(String account) throws RemoteException;

	void setNetType(String account, int netReq) throws RemoteException;

	int getNetType(String account) throws RemoteException;

	long getLatestWorkingTime(String account) throws RemoteException;
	
	/**
	 * May return null, which the stub encodes as a 0 flag and the proxy turns back into null.
	 */
	BackupState startManualBackup(String account) throws RemoteException;
	
	void stopManualBackup(String account) throws RemoteException;
	
	BackupState getManualBackupState(String account) throws RemoteException;
}
