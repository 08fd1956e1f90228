package cn.sybedor.android.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Defines the chat-message backup service: starting backup and retrieval jobs between a local
 * directory and a remote path, loading backed-up records through a callback, registering a
 * listener, and querying the last backup time, the record count and the status.
 */
public interface IWeixinMessageBackupService extends IInterface {
	void startBackup(String localDir, String remotePath, long playerId) throws RemoteException;
	void startRetrieve(String localDir, String remotePath, long playerId) throws RemoteException;
	void loadBackupMessageRecords(String account, ICallback callback) throws RemoteException;
	void registerCallback(IWeixinCallback listener) throws RemoteException;
	//获取最后一次备份时间
	long getLastBackupTime(String account) throws RemoteException;
	//获取备份的聊天记录数
	int getBackupMessageRecordsCount(String account) throws RemoteException;
	//备份状态
	int getBackupStatus() throws RemoteException;
}
