/*
 * Routes contact-sync requests that arrive as handler messages to the matching ContactSyncOperator
 * method, on whatever looper the handler was built with. The message codes are the MSG_ constants
 * declared in KscSyncContactService, which builds each message with obtainMessage and submits it.
 * The two merge codes also drain any further merge requests still queued, so a burst of merge
 * requests runs once.
 */
package cn.sybedor.android.service.impl;

import android.os.Looper;
import android.os.Message;

import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.service.backup.common.SyncHandler;
import cn.sybedor.android.service.backup.common.SyncOperation;
import cn.sybedor.android.service.backup.common.SyncOperator;
import cn.sybedor.android.service.backup.contact.ContactSyncOperator;

class ContactSyncHandler extends SyncHandler
{

	final KscSyncContactService service;

	public ContactSyncHandler(KscSyncContactService service, Looper looper, SyncOperator operator)
	{
		super(looper, operator);
		this.service = service;
	}

	@Override
	public void onSyncMessage(Message msg)
	{
		// The cast relies on the operator passed to the constructor being a ContactSyncOperator,
		// as KscSyncContactService.init passes; any other SyncOperator would throw on the first
		// message.
		ContactSyncOperator proxy = (ContactSyncOperator) operator;
		// Codes with no case here are ignored.
		switch (msg.what)
		{

		case 1002:
			proxy.cacheLocalContacts();
			break;
		case 1003:
			proxy.cacheLocalFull();
			break;
		case 1004:
			proxy.cacheCloudDiff();
			break;
		case 1005:
			proxy.cacheCloudContacts();
			break;
		case 1006:
			proxy.reportLocalDiffCount();
			break;
		case 1007:
			proxy.reportLocalContactCount();
			break;
		case 1008:
			proxy.reportCloudDiffCountNow();
			break;
		case 1009:
			proxy.cacheCloudDeleted();
			break;
		case 1010:
			proxy.reportCloudDeletedCount();
			break;
		case 1011:
			proxy.reportCloudDiffCount();
			break;

		case 1012:
			proxy.dispatchSyncOperation();
	        // Pending merges are purged from both the Looper's message queue and the handler's own
	        // queue. Merges requested while this one ran are dropped instead of running again.
	        removeMessages(1012);
	        queue.removeByWhat(1012);
	        removeMessages(1018);
	        queue.removeByWhat(1018);     
			break;
		case 1013:
			proxy.reportConflictedContacts();
			break;
		case 1014:
			proxy.resolveConflicts();
			break;
		case 1015:
			proxy.reportRecordList();
			break;
		case 1016:
			proxy.recoverAtTime();
			break;
		case 1017:
			proxy.recoverDeletedContacts();
			break;
		case 1018:
			SyncOperation nop;
			try
			{
				// The cancelled flag stays raised while the operation starts and dispatches. The
				// finally block lowers it even if either call throws, so later work never sees a
				// stale flag.
				SyncEnvironment.setCancelled(true);
				// msg.obj must be the SyncOperation that carries this message; any other attached
				// object fails the cast.
				nop = (SyncOperation) msg.obj;;
				proxy.startOperation(nop);
				proxy.dispatchSyncOperation();
	            removeMessages(1012);
	            queue.removeByWhat(1012);
	            removeMessages(1018);
	            queue.removeByWhat(1018);
			} finally
			{
				SyncEnvironment.setCancelled(false);
			}
			break;
		case 1019:
			proxy.deleteCloudContacts();
			break;
		case 1020:
			proxy.deleteLocalContacts();
			break;
		}
	}
}
