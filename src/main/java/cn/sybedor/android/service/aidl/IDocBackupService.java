/*
 * Declares the backup operations a client can call on the service, each keyed by a name string;
 * every method may throw RemoteException because calls can cross process boundaries through the
 * Stub and its proxy.
 */
package cn.sybedor.android.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDocBackupService extends IInterface {

	void setBackupAuto(String backupInfoName, boolean autoBackup)
			throws RemoteException;

	boolean isBackupAuto(String backupInfoName) throws RemoteException;

	void setNetType(String backupInfoName, int netType) throws RemoteException;

	int getNetType(String backupInfoName) throws RemoteException;

	long getLatestWorkingTime(String backupInfoName) throws RemoteException;

	BackupState startManualBackup(String backupInfoName)
			throws RemoteException;

	void stopManualBackup(String backupInfoName) throws RemoteException;

	BackupState getManualBackupState(String backupInfoName)
			throws RemoteException;
}
