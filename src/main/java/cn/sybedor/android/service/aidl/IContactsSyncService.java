/*
 * Contract of a contacts sync service in which every call is scoped by an account string. It
 * covers the auto-sync flag, per-key int settings, manual sync control, sync and refresh times,
 * local and remote change counts, state monitor registration, account restore, remote clearing and
 * data moves. Calls may go over binder through the Proxy, so each one declares RemoteException.
 */
package cn.sybedor.android.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IContactsSyncService extends IInterface {

	void setAutoSync(String account, boolean autoSync) throws RemoteException;

	boolean isAutoSync(String account) throws RemoteException;

	/**
	 * The key selects which setting is stored, and getNetType with the same account and key reads
	 * it back.
	 */
	void setNetType(String account, int key, int value) throws RemoteException;

	int getNetType(String account, int key) throws RemoteException;

	void startManualSync(String account) throws RemoteException;

	void stopManualSync(String account) throws RemoteException;

	long getLatestSyncTime(String account) throws RemoteException;

	void registerSyncStateMonitor(String account, IStateMonitor monitor)
			throws RemoteException;

	void unregisterSyncStateMonitor(String account, IStateMonitor monitor)
			throws RemoteException;

	long getRemoteLatestRefreshTime(String account) throws RemoteException;

	boolean refreshRemoteData(String account, IStateMonitor monitor)
			throws RemoteException;

	void unregisterRefreshRemoteDataMonitor(String account, IStateMonitor monitor)
			throws RemoteException;
	
    void restoreSyncAccount(String account, String scrBakAccount,
             String syncToken, String date) throws RemoteException;
    
    int getLocalChangeCount(String account) throws RemoteException;
    
    int getRemoteChangeCount(String account) throws RemoteException;
    
    void clearRemote(String account) throws RemoteException;
    
    void moveData(String account) throws RemoteException;

}
