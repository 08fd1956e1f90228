/*
 * Refreshes a contact SyncStatus and broadcasts it on the "sync.status.action" intent, for a
 * ContactSyncOperator that owns the status cache, the backup instance and the running lock. When
 * the cached status entry's flag is set, it fills in local, cloud, conflict, deleted and
 * last-record figures in stages and broadcasts after each stage. Otherwise it only refreshes the
 * sync time and the two environment flags and broadcasts once. It always clears the operator's
 * runningCount at the end, even after an exception.
 */
package cn.sybedor.android.service.backup.contact;

import android.content.Intent;
import android.os.Bundle;

import cn.sybedor.android.service.backup.common.OperationType;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncStatus;

import java.util.ArrayList;

class ContactSyncOperator$ContactStatusRunnable implements java.lang.Runnable
{
  /**
   * Status object being filled. A null from the caller makes run create a new one and put it in
   * the cache.
   */
  cn.sybedor.android.service.backup.common.SyncStatus status;
  
  public ContactSyncOperator$ContactStatusRunnable(ContactSyncOperator operator, cn.sybedor.android.service.backup.common.SyncStatus paramSyncStatus)
  {
    this.operator = operator;
    status = paramSyncStatus;
  }
  
  public void run() {
      boolean localLoaded = true;
      cn.sybedor.android.log.Log.info("ContactSync", "ContactStatusRunnable.run()");
      try{
          if (status == null) {
              status = new SyncStatus();
              // Removing before putting makes the cache hold this new object, so reportStatus
              // later returns the same instance that this run fills in.
              operator.dataCacheManager.remove(OperationType.OP_SYNC_GET_CONTACT_STATUS.ordinal());
              operator.dataCacheManager.put(OperationType.OP_SYNC_GET_CONTACT_STATUS.ordinal(), status);
          }
          
          status.syncTime = operator.getSyncTime();
          status.backupRunning = operator.isEnvironmentReady();
          status.syncEnabled = operator.isSyncEnabled();
          
          Bundle bundle = new Bundle();
          bundle.putInt("status_type", 1);
          bundle.putParcelable("status_data", status);
          Intent intent = new Intent("sync.status.action");
          // The same intent is sent after each stage below, so listeners get the status as it
          // fills in. Fields that a stage has not reached yet keep their earlier values.
          intent.putExtra("status_key", bundle);
          
          if (operator.dataCacheManager.isFlagSet(OperationType.OP_SYNC_GET_CONTACT_STATUS.ordinal())) {
              operator.context.sendBroadcast(intent);
              
              ContactData contactData = (ContactData) operator.backupInstance.invoke(104, false);
              if (null == contactData) {
                 // -1 marks both local counts as unknown to listeners.
                 status.localDiffCount = -1;
                 status.localCount = -1;
                 // A failed local read leaves the flag set at the end, so the next run does the
                 // full refresh again.
                 localLoaded = false;
              } else {
                 // The local diff is added plus updated plus removed, for example 4 + 1 + 2 = 7.
                 status.localDiffCount = contactData.getAddedContacts().size() + contactData.getUpdatedContacts().size(); 
                         
                 status.localDiffCount += contactData.getRemovedContacts().size();
                 status.localCount = contactData.getContacts().size();
              }
              operator.context.sendBroadcast(intent);
              
              String tm = StatusCache.getTmContact().toString();
              status.cloudDiffCount = (Integer)operator.backupInstance.invoke(118, tm);
              status.cloudCount = (Integer)operator.backupInstance.invoke(118, Integer.valueOf(0));
              operator.context.sendBroadcast(intent);
              
              if (null != contactData) {
                  contactData.clear();
              }
              contactData = (ContactData)operator.backupInstance.invoke(124);
              if (null != contactData) {
                  status.conflictedCount = contactData.getConflictedContacts().size();
              }
              
              Integer deletedCount = (Integer)operator.backupInstance.invoke(117, Long.valueOf(0));
              status.cloudDeletedCount = deletedCount;
              operator.context.sendBroadcast(intent);
              
              
              ArrayList<Record> cloudRecord = (ArrayList<Record>) operator.backupInstance.invoke(121, StatusCache.getMinTime(), 100);
              status.lastRecordTime = -1l;
              if (cloudRecord != null && cloudRecord.size() > 0) {
                  Record head = cloudRecord.get(0);
                  if (head != null) {
                      // The head record's beginTime is divided by one million, so 3,000,000,000
                      // gives 3000. With no records, or a null head, the value stays -1.
                      status.lastRecordTime = Long.valueOf(head.beginTime / 1000 / 1000);
                  }
              }
              operator.context.sendBroadcast(intent);
              
              // After a successful local read this clears the flag, so later runs only broadcast
              // until something sets the flag again.
              operator.dataCacheManager.setDirty(OperationType.OP_SYNC_GET_CONTACT_STATUS.ordinal(), !localLoaded);
              operator.context.sendBroadcast(intent);
          } else {
              operator.context.sendBroadcast(intent);
          }
      } catch (Exception e) {
          cn.sybedor.android.log.Log.warn("ContactSync", "ContactStatusRunnable.run()", e);
      } finally {
          // Runs on every exit path, so a failure in any call above still releases the operator's
          // running state.
          synchronized (operator.runningLock) {
              operator.runningCount = 0;
          }
      }
  }
  
  final ContactSyncOperator operator;
}
