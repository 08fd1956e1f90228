/*
 * Runs contact backup and sync work against a backup instance that is reached only through invoke
 * calls with integer codes, and reports results through the inherited reportSuccess,
 * broadcastValue and broadcastError helpers. dispatchSyncOperation routes tag 0, 1 or 2 to the
 * upload, download and merge flows. Each flow advances progress step by step and checks
 * isCurrentFlagSet between steps, stopping with SYNC_CANCELED. State is shared through StatusCache
 * timestamps and paging counters, through pendingData across paged cache calls, and through the
 * SyncStatus in dataCacheManager, which finished flows reset to -1 and hand to
 * ContactStatusRunnable. runningCount, guarded by runningLock, is set to -1 when a dispatched flow
 * starts and back to 0 when it ends.
 */
package cn.sybedor.android.service.backup.contact;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.service.aidl.ISyncOperationCallback;
import cn.sybedor.android.service.backup.common.OperationCat;
import cn.sybedor.android.service.backup.common.OperationResult;
import cn.sybedor.android.service.backup.common.OperationStep;
import cn.sybedor.android.service.backup.common.OperationType;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncCacheProvider;
import cn.sybedor.android.service.backup.common.SyncCacheWriter;
import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.service.backup.common.SyncErrorCode;
import cn.sybedor.android.service.backup.common.SyncOperator;
import cn.sybedor.android.service.backup.common.SyncProgress;
import cn.sybedor.android.service.backup.common.SyncStatus;
import cn.sybedor.android.service.backup.common.OperationResult.ResultType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * backupInstance, dataCacheManager, runningLock, runningCount and currentOperation are not
 * declared here, so they come from SyncOperator along with the progress and report helpers.
 */
public class ContactSyncOperator extends SyncOperator {
    public ContactSyncOperator(ContactSyncInstance instance, Context context)
    {
        backupInstance = instance;
        this.context = context;
    }
    
    @Override
    public void reportStatus(ISyncOperationCallback callback) {
        
        // Replies at once with whatever status is cached, or with an empty new one, and only then
        // schedules the refresh. The caller therefore gets stale or default figures first and
        // fresh ones by broadcast.
        SyncStatus status = (SyncStatus)dataCacheManager.get(OperationType.OP_SYNC_GET_CONTACT_STATUS.ordinal());
        if (status == null) {
            status = new SyncStatus();
            // Caching the new object lets the runnable below fill that same instance, so the next
            // reportStatus call returns the filled values.
            dataCacheManager.put(OperationType.OP_SYNC_GET_CONTACT_STATUS.ordinal(), status);
        }
        OperationResult result = new OperationResult();
        result.setValue(status, OperationResult.ResultType.RT_STATUS);
        result.setErrorCode(SyncErrorCode.SYNC_OK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("receiver", result);
        try{
            callback.complete(bundle);
        }catch(Exception ex) {
            // Callback failures are ignored; the status is refreshed below anyway
        }
                
        ContactSyncOperator$ContactStatusRunnable runnable = new ContactSyncOperator$ContactStatusRunnable(this, status);
        executeOnce(runnable);
    }

    @Override
    public void setStatusFlag(boolean flag) {
        // A true flag makes the next ContactStatusRunnable do the full staged refresh. A false
        // flag makes it only broadcast the cheap fields.
        dataCacheManager.setDirty(OperationType.OP_SYNC_GET_CONTACT_STATUS.ordinal(), flag);
    }

    @Override
    public void cacheLocalContacts() {
        // The retry count is the running total of what writeContacts has returned. It is passed
        // back as the fourth argument on the next call, so successive calls work through the same
        // pendingData. Only a count of 0 loads fresh data: after a first call returns 100, the
        // count becomes 100 and the next call reuses pendingData.
        int retryCount = StatusCache.getRetryCount();
        
        if (0 == retryCount) {
            pendingData = (ContactData)backupInstance.invoke(104, false);
            if (null == pendingData) {
                broadcastError(SyncErrorCode.SYNC_GET_LOCAL_DIFF_ERROR);
                return;
            }
        }
        
        int count = SyncCacheWriter.writeContacts(context, Uri.parse(SyncCacheProvider.contentUriBase), pendingData, retryCount,
                100);
        StatusCache.setRetryCount(retryCount + count);

        // Unlike cacheLocalFull, this reports the cache URI even when nothing was written.
        reportSuccess(SyncCacheProvider.contentUriBase, OperationResult.ResultType.RT_DEFAULT);
    }
    
    @Override
    public void cacheLocalFull() {

        int retryCount = StatusCache.getRetryCount();
        // Resets the shared timing mark, so each logStep in this call logs milliseconds since this
        // point or since the previous step.
        lastTimestamp = System.currentTimeMillis();

        if (0 == retryCount) {
            pendingData = (ContactData) backupInstance.invoke(104, false);
            if (null == pendingData) {
                broadcastError(SyncErrorCode.SYNC_GET_LOCAL_FULL_ERROR);
                return;
            }
            logStep("local contacts");

            /*
             * Whatever contact remains in the local will not be removed.
             */
            pendingData.getRemovedContacts().clear();
        }

        int count = SyncCacheWriter.writeContacts(context, Uri.parse(SyncCacheProvider.contentUriBase), pendingData, retryCount,
                100);
        logStep("write to cache");
        StatusCache.setRetryCount(retryCount + count);

        // An empty string instead of the URI tells the receiver that this call wrote no rows, for
        // example once pendingData has been fully written.
        if (count > 0) {
            reportSuccess(SyncCacheProvider.contentUriBase, OperationResult.ResultType.RT_DEFAULT);
        } else {
            reportSuccess("", OperationResult.ResultType.RT_DEFAULT);
        }
    }


    @Override
    public void cacheCloudDiff() {
        // A single page with the writer's starting argument fixed at 0. Nothing is kept between
        // calls here, unlike the local cache methods.
        ContactData contactData = (ContactData)backupInstance.invoke(102, StatusCache.getTmContact(), 100);
        if (null == contactData) {
            broadcastError(SyncErrorCode.SYNC_GET_CLOUD_DIFF_ERROR);
        } else {
            SyncCacheWriter.writeContacts(context, Uri.parse(SyncCacheProvider.contentUriBase), contactData, 0, 100);

            reportSuccess(SyncCacheProvider.contentUriBase, OperationResult.ResultType.RT_DEFAULT);
        }
    }

    @Override
    public void cacheCloudContacts() {
        int count = 0;
        ContactData data = new ContactData();
        ContactData tmpData = null;
        
        // While StatusCache is in running mode, each call pages cloud changes since lastUpdate.
        // The first call of a run has lastUpdate 0 and seeds it from the contact timestamp;
        // resetCache starts such a run.
        if (StatusCache.isRunning()) {
            if (StatusCache.getLastUpdate().longValue() == 0) {
                /*
                 * Start a new download
                 */
                StatusCache.setLastUpdate(StatusCache.getTmContact());                
            }
            
            data = (ContactData) backupInstance.invoke(102,
                    StatusCache.getLastUpdate(), 100);
            if (null == data) {
                broadcastError(SyncErrorCode.SYNC_GET_CLOUD_DIFF_ERROR);
                return;
            }
            
            count = data.getAddedContacts().size();
            // A page with fewer than 100 added contacts ends the run: running mode goes off and
            // lastUpdate returns to 0.
            if (count < 100) {
                /*
                 * Get all the contacts, reset flag
                 */
                StatusCache.setRunning(false);
                StatusCache.setLastUpdate(0L);
            }            
        }

        // Tops the page up to 100 from the code-101 call. For example, 40 added contacts ask for
        // 60 more. Outside running mode the count stays 0, so 100 are asked for. These extra
        // contacts go into the full contacts map, not the added map.
        if (count < 100) {
            /*
             * Fill the rest of the page from the full cloud contact list
             */
            tmpData = (ContactData) backupInstance.invoke(101, 100 - count);
            if (null == tmpData) {
                broadcastError(SyncErrorCode.SYNC_GET_CLOUD_DIFF_ERROR);
                return;
            }
            
            data.getContacts().putAll(tmpData.getAddedContacts());
        }

        int retryCount = SyncCacheWriter.writeContacts(context, Uri.parse(SyncCacheProvider.contentUriBase), data, 0, 100);
        if (retryCount > 0) {
            reportSuccess(SyncCacheProvider.contentUriBase, OperationResult.ResultType.RT_DEFAULT);
        } else {
            reportSuccess("", OperationResult.ResultType.RT_DEFAULT);
        }
    }

    @Override
    public void cacheCloudDeleted() {
        // Uses StatusCache's max time, which resetCache sets to Long.MAX_VALUE.
        ContactData contactData = (ContactData)backupInstance.invoke(116, StatusCache.getMaxTime(), 100);
        if (null == contactData) {
            broadcastError(SyncErrorCode.SYNC_GET_CLOUD_DELETED_ERROR);
        } else {
            Log.info("ContactSync", "getCloudDeletedContact" + Integer.valueOf(contactData.getRemovedContacts().size()).toString());
            int retryCount = SyncCacheWriter.writeContacts(context, Uri.parse(SyncCacheProvider.contentUriBase), contactData, 0, 100);
            if (retryCount > 0) {
                reportSuccess(SyncCacheProvider.contentUriBase, OperationResult.ResultType.RT_DEFAULT);
            } else {
                reportSuccess("", OperationResult.ResultType.RT_DEFAULT);
            }
        }
    }

    @Override
    public void reportCloudDeletedCount() {
        Long tm = Long.valueOf(0);
        Integer count = (Integer)backupInstance.invoke(117, tm);
        // Both a null result and -1 count as failure. Any other count is reported as its decimal
        // string.
        if (count == null || count.intValue() == -1) {
            broadcastError(SyncErrorCode.SYNC_GET_CLOUD_DELETED_COUNT_ERROR);
        } else {
            reportSuccess(count.toString(), OperationResult.ResultType.RT_DEFAULT);
        }
    }

    @Override
    public void reportCloudDiffCount() {
        Integer pattern = 0;

        // Passes Integer 0, while reportCloudDiffCountNow passes the stored contact timestamp. A
        // result of -1 means failure and is sent as an error; otherwise the count goes out through
        // broadcastValue rather than reportSuccess.
        Integer count = (Integer)backupInstance.invoke(118, pattern);
        if (count == -1) {
            broadcastError(SyncErrorCode.SYNC_GET_CLOUD_DIFF_COUNT_ERROR);
        } else {
            broadcastValue(count.toString(), SyncErrorCode.SYNC_OK);
        }
    }

    @Override
    public void reportCloudDiffCountNow() {
        Long tm = StatusCache.getTmContact();
        Integer count = (Integer)backupInstance.invoke(118, tm);
        if (count == -1) {
            broadcastError(SyncErrorCode.SYNC_GET_CLOUD_DIFF_COUNT_ERROR);
        } else {
            broadcastValue(count.toString(), SyncErrorCode.SYNC_OK);
        }
    }

    @Override
    public void reportLocalDiffCount() {
        ContactData contactData = (ContactData)backupInstance.invoke(104, false);
        if (null == contactData) {
            broadcastError(SyncErrorCode.SYNC_GET_LOCAL_DIFF_COUNT_ERROR);
        } else {
            // Sums the three change maps, for example 3 added + 2 updated + 1 removed = 6, and
            // reports the result as an Integer, not a string.
            int count = contactData.getAddedContacts().size() + 
                    contactData.getUpdatedContacts().size(); 
                    
            count += contactData.getRemovedContacts().size();
            
            reportSuccess(Integer.valueOf(count), OperationResult.ResultType.RT_DEFAULT);
        }
    }

    @Override
    public void reportLocalContactCount() {
        ContactData contactData = (ContactData)backupInstance.invoke(103, false);
        if (null == contactData) {
            broadcastError(SyncErrorCode.SYNC_GET_LOCAL_FULL_ERROR);
        } else {
            // Counts the full contact map from the code-103 call, unlike reportLocalDiffCount,
            // which sums the change maps from code 104.
            int count = contactData.getContacts().size(); 
                    
            broadcastValue(Integer.valueOf(count).toString(), SyncErrorCode.SYNC_OK);
        }
    }

    @Override
    public void dispatchSyncOperation() {
        // Returns without touching runningCount when there is no operation or tag. Otherwise the
        // finally below puts runningCount back to 0 on every exit, including a
        // NumberFormatException from a non-numeric tag.
        if (null == currentOperation || null == currentOperation.getTag())
            return;
        
        try {
            synchronized (runningLock) {
                runningCount = -1;
            }
            final int pattern = Integer.parseInt(currentOperation.getTag().toString());        
            String rid = getRecordId();
            
            // A null or empty record id stops the flow before any progress total is set. That id
            // is then passed to the flow as its account name.
            if (!TextUtils.isEmpty(rid)) {
                switch (pattern) {
                    case 0:
                        setTotalProgress(7);
                        uploadLocalContacts(rid);
                        break;
    
                    case 1:
                        setTotalProgress(16);
                        downloadCloudContacts(rid);
                        break;
    
                    case 2:
                        setTotalProgress(12);
                        mergeRepeatContacts(rid);
                        break;
    
                    default:
                        break;
                }
            } else {
                broadcastError(SyncErrorCode.SYNC_ADD_RECORD_ERROR);
            }
        }
        finally {
            synchronized (runningLock) {
                runningCount = 0;
            }
        }
    }

    @Override
    public void reportConflictedContacts() {
        try {

            ContactData contactData = (ContactData) backupInstance.invoke(124);
            
            if (null == contactData) {
                broadcastError(SyncErrorCode.SYNC_GET_CONFLICTED_ERROR);
            } else {
                ArrayList<ConflictedPerson> contacts = new ArrayList<ConflictedPerson>(contactData
                        .getConflictedContacts().values());
                Log.info("ContactSync", "getConflictedContact");
                reportSuccess(contacts, OperationResult.ResultType.RT_CONFLICTEDLIST);
            }
		} catch (Exception e) {
            broadcastError(SyncErrorCode.SYNC_GET_CONFLICTED_ERROR);
		}
    }

    @Override
    public void resolveConflicts() {
        // Only null stops here, not an empty id. The operation tag must be a ConflictedPerson
        // holding both a local and a server contact.
        String rid = getRecordId();
        if (rid == null) {
            broadcastError(SyncErrorCode.SYNC_GET_CONFLICTED_ERROR);
            return;
        }
        
        ConflictedPerson root = (ConflictedPerson)currentOperation.getTag();
        android.util.Log.i("ContactSync",
                String.format("P1 cid=%s sid=%s rawid=%s, P2 cid=%s sid=%s rawid=%s",
                        root.localContact.getContactID(),
                        root.localContact.getServerID(),
                        root.localContact.getRawContactID(),
                        root.serverContact.getContactID(),
                        root.serverContact.getServerID(),
                        root.serverContact.getRawContactID()));
        
        ContactData contacts = new ContactData();
        
        /*
         * 1 Upload all the new local versions to server
         */
        root.localContact.setDataCode(root.localContact.calcContactCode());
        // First batch: the local contact goes up as an update only if it already has a server id,
        // and the server copy goes up as a removal only if it has one.
        if (root.localContact.getServerID() != 0l) {
            root.localContact.setState(LocalDatabaseBuilder.ContactState.STATE_UPDATE.ordinal());
            contacts.getUpdatedContacts().put(root.localContact.getContactID(), root.localContact);            
        } 
        
        // The server id is kept in a local so the second batch below branches on the same value.
        long sid = root.serverContact.getServerID();
        
        if (sid != 0l) {
            root.serverContact.setState(LocalDatabaseBuilder.ContactState.STATE_REMOVE.ordinal());
            contacts.getRemovedContacts().put(root.serverContact.getContactID(), root.serverContact);
        }
        
        /*
         * Save all the photo content
         */
        byte[] photo = null;
        if (root.localContact.getPhotos().size() > 0) {
            // The first photo entry is read as a map with a "contact_id" string. Its bytes are
            // saved now so they can be inserted again under the local contact's raw id after the
            // import.
            String cid = (String) ((HashMap) root.localContact.getPhotos().get(0)).get("contact_id");
            if (null != cid && TextUtils.isDigitsOnly(cid)) {
                photo = UserContactDataProcessor.queryPhoto(context, Integer.valueOf(Integer.parseInt(cid)));
            }
        }

        // Cancelling here happens before any change is sent. The later check comes after both
        // batches have been applied, so it only skips the photo restore and the final report.
        if (isCurrentFlagSet()) {
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return;
        }
        
        boolean result = (Boolean)backupInstance.invoke(106, contacts, Boolean.valueOf(true), rid);
        if (!result) {
            broadcastError(SyncErrorCode.SYNC_UPLOAD_CONTACT_ERROR);
            return;
        }
        
        contacts.clear();
        
        // Second batch, applied locally through code 111: the server copy is removed locally only
        // when it had no server id, and the local contact is always written as an update.
        if (sid == 0l) {
            root.serverContact.setState(LocalDatabaseBuilder.ContactState.STATE_REMOVE.ordinal());
            contacts.getRemovedContacts().put(root.serverContact.getContactID(), root.serverContact);
        }
        
        root.localContact.setState(LocalDatabaseBuilder.ContactState.STATE_UPDATE.ordinal());
        contacts.getUpdatedContacts().put(root.localContact.getContactID(), root.localContact);
                
        result = (Boolean)backupInstance.invoke(111, contacts, Boolean.valueOf(false));
        if (!result) {
            broadcastError(SyncErrorCode.SYNC_IMPORT_LOCAL_ERROR);
            return;
        }
        
        if (isCurrentFlagSet()) {
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return;
        }

        if (null != photo && photo.length  > 0) {
            String rawid = root.localContact.getRawContactID();
            UserContactDataProcessor.insertPhoto(context, rawid, photo);
        }
        
        updateLastSyncTime();
       
        root.convertCandidates();
        reportSuccess(root, OperationResult.ResultType.RT_CONFLICTEDPERSON);
    }

    @Override
    public long getSyncTime() {
        // Returns the user-facing timestamp that successful upload, download and merge flows set
        // to the current time.
        return StatusCache.getTmContactUser();
    }
    
    @Override
    public boolean isEnvironmentReady() {
        return SyncEnvironment.isBackupRunning();
    }
    
    @Override
    public void markContactSynced(String accountName, boolean used) {

        // Updates the environment flag, the backup instance and any cached status together, so a
        // later reportStatus shows the new value without a refresh.
        SyncEnvironment.setBackupRunning(used);
        backupInstance.invoke(2, used);

        SyncStatus status = (SyncStatus)dataCacheManager.get(OperationType.OP_SYNC_GET_CONTACT_STATUS.ordinal());
        if (status != null) {
            status.backupRunning = used;
        }
        
        super.markContactSynced(accountName, used);
    }

    @Override
    public boolean isSyncEnabled() {
        return SyncEnvironment.isSmsSynced();
    }
    
    @Override
    public void markContactUnsynced(String accountName, boolean used) {
        SyncEnvironment.setSmsSynced(used);
        SyncStatus status = (SyncStatus)dataCacheManager.get(OperationType.OP_SYNC_GET_CONTACT_STATUS.ordinal());
        if (status != null) {
            // Reads the flag back from SyncEnvironment, which at this point holds the value just
            // set.
            status.syncEnabled = isSyncEnabled();
        }
        
        super.markContactUnsynced(accountName, used);
    }

    /**
     * Static timing mark shared by logStep and reset by cacheLocalFull and mergeContactsOnly.
     * uploadContacts and uploadAllContacts each declare a local Long with this name that hides it.
     */
    static Long lastTimestamp = Long.valueOf(0);
    /**
     * Local contact data kept between paged cacheLocalContacts and cacheLocalFull calls.
     * clearCache empties it and resets the retry count that goes with it.
     */
    ContactData pendingData;
    Context context;
    /**
     * uploadContacts returns nothing, so it records failure here for uploadLocalContacts to check
     * right after the call.
     */
    private boolean lastUploadFailed;

    public void runOperation(ISyncOperationCallback callback) {
        replyProgress(callback);
        return;
    }

    public void resetCache() {
        // Restarts the cloud paging used by cacheCloudContacts: lastUpdate 0 makes the next call
        // reseed from the contact timestamp. It also sets the min and max times read by the record
        // list and deleted-contact calls.
        StatusCache.setLastUpdate(Long.valueOf(0));
        StatusCache.setMinTime(Long.MAX_VALUE);
        StatusCache.setMaxTime(Long.MAX_VALUE);
        StatusCache.setRunning(true);
        
        SyncCacheWriter.clearCache(context, Uri.parse(SyncCacheProvider.contentUriBase));
    }
    
    public void clearCache() {
        if (null != pendingData) {
            pendingData.clear();
        }
        
        StatusCache.setRetryCount(0);
        SyncCacheWriter.clearCache(context, Uri.parse(SyncCacheProvider.contentUriBase));
    }
    
	void importContacts(ContactData contacts, Boolean fullSync) {
        Boolean result = (Boolean)backupInstance.invoke(111, contacts, fullSync);
        
        if (!result) {
            broadcastError(SyncErrorCode.SYNC_IMPORT_LOCAL_ERROR);
        } else {
            SyncProgress progress = currentOperation.getProgress();
            // On success, processedCount is set equal to the code-131 total, so progress shows
            // every local contact as processed.
            progress.localTotal = (Integer)backupInstance.invoke(131);
            progress.processedCount = progress.localTotal;
            progress.syncTime = getSyncTime();
            advanceProgress();
            
            reportSuccess(progress, OperationResult.ResultType.RT_PROGRESS);            
        }
    }

    void uploadContacts(ContactData contacts, Boolean fullSync, String accountName) {
        // Saves the contact timestamp before the upload. The failure branch puts this value back.
        Long lastTimestamp = StatusCache.getTmContact();
        Boolean result = (Boolean)backupInstance.invoke(106, contacts, fullSync, accountName);
        lastUploadFailed = !result;
        
        if (!result) {
            /*
             * Restore the previous timestamp
             */
            StatusCache.setTmContact(lastTimestamp);
            broadcastError(SyncErrorCode.SYNC_UPLOAD_CONTACT_ERROR);
        } else {
            SyncProgress progress = currentOperation.getProgress();
            progress.localTotal = (Integer)backupInstance.invoke(131);
            progress.syncTime = getSyncTime();
            advanceProgress();
            
            reportSuccess(progress, OperationResult.ResultType.RT_PROGRESS);
        }
	}

    @Override
    public void deleteCloudContacts() {
        String accountName = getRecordId();
        // The result is read through its string form, and Boolean.valueOf treats anything other
        // than a case-insensitive "true" as false.
        Boolean result = Boolean.valueOf(backupInstance.invoke(112, accountName).toString());
        
        if (!result) {
            broadcastError(SyncErrorCode.SYNC_DEL_CLOUD_ERROR);
        } else {
            reportSuccess("", OperationResult.ResultType.RT_DEFAULT);
        }
    }
    
    @Override
    public void deleteLocalContacts() {
        Boolean result = Boolean.valueOf(backupInstance.invoke(108).toString());
        
        if (!result) {
            broadcastError(SyncErrorCode.SYNC_DEL_LOCAL_ERROR);
        } else {
            reportSuccess("", OperationResult.ResultType.RT_DEFAULT);
        }
    }
    
    void uploadLocalContacts(String accountName) {
        
        SyncProgress progress = currentOperation.getProgress();
        progress.category = OperationCat.OP_CONTACT.ordinal();
        progress.operationType = OperationType.OP_SYNC_CONTACT_UPLOAD.ordinal();
        progress.step = OperationStep.OP_GET_LOCAL_CONTACT.ordinal();
        advanceProgress();
        
        if (isCurrentFlagSet()) {
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return;
        }
        
        // Uploads the full local list, and an empty local list is reported as an error rather than
        // treated as a no-op.
        ContactData contacts = (ContactData) backupInstance.invoke(103, false);
        if (null == contacts) {
            broadcastError(SyncErrorCode.SYNC_GET_LOCAL_FULL_ERROR);
            return;
        } else if (contacts.getContacts().size() == 0) {
            broadcastError(SyncErrorCode.SYNC_LOCAL_DATA_SOURCE_EMPTY_ERROR);
            return;
        }
        
        progress.step = OperationStep.OP_GET_CLOUD_CONTACT.ordinal();
        progress.processedCount = contacts.getContacts().size();
        advanceProgress();
        
        int cloudTotal = (Integer)backupInstance.invoke(118, Integer.valueOf(0));
        // The cloud side is cleared with the same call deleteCloudContacts makes, but only when
        // the code-118 count with Integer 0 is above zero.
        if (cloudTotal > 0) {
            Boolean result = (Boolean)backupInstance.invoke(112, accountName);
            if (!result) {
                broadcastError(SyncErrorCode.SYNC_DEL_CLOUD_ERROR);
                return;
            }
        }
        progress.step = OperationStep.OP_UPLOAD_CONTACT.ordinal();
        advanceProgress();
        
        if (isCurrentFlagSet()) {
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return;
        }
        
        uploadContacts(contacts, false, accountName);
        // uploadContacts has already broadcast the error and restored the timestamp, so this only
        // stops the flow.
        if (lastUploadFailed) {
            return;
        }
        // The user-facing sync time moves only when the uploaded data was not empty.
        if (!contacts.isEmpty()) {
            StatusCache.setTmContactUser(Long.valueOf(System.currentTimeMillis()));
        }
        updateLastSyncTime();
        
        /* 
         * Reset saved SyncStatus, let it to query for the newest status
         */        
        SyncStatus status = (SyncStatus)dataCacheManager.get(OperationType.OP_SYNC_GET_CONTACT_STATUS.ordinal());
        if (status != null) {
            status.cloudCount = -1;
            status.cloudDiffCount = -1;
            status.localDiffCount = -1;
        }
        // Cleared here before the refresh is scheduled; dispatchSyncOperation's finally clears it
        // again afterwards.
        synchronized (runningLock) {
            runningCount = 0;
        }

    	// status may be null when nothing was cached, and the runnable then creates and caches a
    	// new one.
    	ContactSyncOperator$ContactStatusRunnable runnable = new ContactSyncOperator$ContactStatusRunnable(this, status);
    	executeOnce(runnable);
    }

    void downloadCloudContacts(String accountName) {
        
        SyncProgress progress = currentOperation.getProgress();
        progress.category = OperationCat.OP_CONTACT.ordinal();
        progress.operationType = OperationType.OP_SYNC_GET_CLOUD_CONTACT.ordinal();
        progress.step = OperationStep.OP_GET_CLOUD_CONTACT.ordinal();
        
        // A count of -1 is a failure. A count of 0 moves stepIndex to stepCount - 1 before a
        // single advance, then ends with an empty-source error. Otherwise local contacts are
        // uploaded first and the download starts from timestamp 0.
        int cloudTotal = (Integer)backupInstance.invoke(118, Long.valueOf(0));
        if (cloudTotal == -1) {
            broadcastError(SyncErrorCode.SYNC_GET_CLOUD_DIFF_COUNT_ERROR);
            return;
        } else if (cloudTotal == 0) {
            progress.stepIndex = progress.stepCount - 1;
            advanceProgress();
            
            broadcastError(SyncErrorCode.SYNC_CLOUD_DATA_SOURCE_EMPTY_ERROR);
            return;
        }

        if (isCurrentFlagSet()) {
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return;
        }

        if (!uploadAllContacts(accountName)) {
            return;
        }
        
        downloadCloudChanges(0l, accountName, cloudTotal);
    }
    
    /**
     * Temporarily sets lastUpdate to tmContact. Every exit after that point puts back the saved
     * value, whether through failure, cancel or the normal end.
     */
    void downloadCloudChanges(long tmContact, String accountName, int cloudTotal) {
        
        SyncProgress progress = currentOperation.getProgress();

        advanceProgress();
        
        ContactData contacts = null;

        Log.info("ContactSync", "cloud diff count" + Integer.valueOf(cloudTotal).toString());

        progress.step = OperationStep.OP_GET_CLOUD_CONTACT.ordinal();
        advanceProgress();

        if (isCurrentFlagSet()) {
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return;
        }
        
        Long lastUpdate = StatusCache.getLastUpdate();
        StatusCache.setLastUpdate(tmContact);
        Log.info("ContactSync", "cloud all contacts " + String.valueOf(tmContact));
        // Asks for as many cloud contacts as the caller's count, which downloadCloudContacts and
        // recoverAtTime both get from the code-118 call.
        contacts = (ContactData) backupInstance.invoke(101, cloudTotal);
        if (null == contacts) {
            StatusCache.setLastUpdate(lastUpdate);
            broadcastError(SyncErrorCode.SYNC_GET_CLOUD_FULL_ERROR);
            return;
        }
        progress.step = OperationStep.OP_GET_LOCAL_CONTACT.ordinal();
        advanceProgress();
        Log.info("ContactSync", "cloud contacts count" +
                Integer.valueOf(contacts.getAddedContacts().size() +
                        contacts.getUpdatedContacts().size() +
                        contacts.getRemovedContacts().size() 
                        ).toString() );

        if (isCurrentFlagSet()) {
            StatusCache.setLastUpdate(lastUpdate);
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return;
        }

        ContactData localData = (ContactData) backupInstance.invoke(103, false);
        if (null == localData) {
            StatusCache.setLastUpdate(lastUpdate);
            broadcastError(SyncErrorCode.SYNC_GET_LOCAL_FULL_ERROR);
            return;
        } else {
            
            // Local contacts are removed first with the same call deleteLocalContacts uses, but
            // only if any exist. A failed removal stops the flow before the import.
            if (localData.getContacts().size() > 0) {
                Boolean delResult = (Boolean)backupInstance.invoke(108);
                if (!delResult) {
                    StatusCache.setLastUpdate(lastUpdate);
                    broadcastError(SyncErrorCode.SYNC_DEL_LOCAL_ERROR);
                    return;
                }
            }
            
            progress.step = OperationStep.OP_IMOPRT_CONTACT.ordinal();
            advanceProgress();
            
            if (isCurrentFlagSet()) {
                StatusCache.setLastUpdate(lastUpdate);
                broadcastValue("", SyncErrorCode.SYNC_CANCELED);
                return;
            }
            
            importContacts(contacts, false);
            // lastUpdate still holds tmContact here, which both callers pass as 0. For example,
            // with a contact timestamp of 500, 500 < 0 is false and nothing changes.
            updateLastSyncTime();
            if (!contacts.isEmpty()) {
                StatusCache.setTmContactUser(Long.valueOf(System.currentTimeMillis()));
            }
            
            /* 
             * Reset saved status, let it to query for the newest status
             */
            SyncStatus status = (SyncStatus)dataCacheManager.get(OperationType.OP_SYNC_GET_CONTACT_STATUS.ordinal());
            if (status != null) {
                status.cloudCount = -1;
                status.cloudDiffCount = -1;
                status.localDiffCount = -1;
            }
            synchronized (runningLock) {
                runningCount = 0;
            }

            ContactSyncOperator$ContactStatusRunnable runnable = new ContactSyncOperator$ContactStatusRunnable(this, status);
            executeOnce(runnable);            
            
            // The saved lastUpdate is restored only after the status refresh is scheduled.
            StatusCache.setLastUpdate(lastUpdate);            
            
            backupInstance.invoke(128);
        }
    }
    
    /*
     * Uploads all local contacts and then marks them removed on the cloud;
     * the return value shows whether both steps succeeded.
     */
    boolean uploadAllContacts(String accountName) {
        
        // Every failure and cancel path returns false after broadcasting, so callers only need to
        // stop.
        SyncProgress progress = currentOperation.getProgress();    
        
        ContactData contacts = (ContactData) backupInstance.invoke(103, false);
        if (null == contacts) {
            broadcastError(SyncErrorCode.SYNC_GET_LOCAL_FULL_ERROR);
            return false;
        }

        progress.step = OperationStep.OP_UPLOAD_CONTACT.ordinal();
        advanceProgress();
        Log.info("ContactSync", "local total count" + Integer.valueOf(contacts.getContacts().size()).toString());
        
        if (isCurrentFlagSet()) {
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return false;
        }
        
        // The code-114 call's result is not checked; the flow goes on to the cancel check and
        // upload.
        backupInstance.invoke(114, contacts);
        progress.step = OperationStep.OP_UPLOAD_CONTACT.ordinal();
        advanceProgress();

        if (isCurrentFlagSet()) {
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return false;
        }

        // This local hides the static lastTimestamp. It holds the contact timestamp that both
        // failed uploads below restore.
        Long lastTimestamp = StatusCache.getTmContact();
        Boolean result = (Boolean)backupInstance.invoke(106, contacts, false, accountName);
        if (!result) {
            /*
             * Restore the previous timestamp
             */
            StatusCache.setTmContact(lastTimestamp);
            broadcastError(SyncErrorCode.SYNC_UPLOAD_CONTACT_ERROR);
            return false;
        }

        advanceProgress();
        // Moves the full list into the removed map. For example, 50 contacts leave the contacts
        // map empty and the removed map with 50, so the second call, with true, sends those same
        // contacts as removals.
        contacts.getRemovedContacts().clear();
        contacts.getRemovedContacts().putAll(contacts.getContacts());
        contacts.getContacts().clear();
        
        result = (Boolean)backupInstance.invoke(106, contacts, true, accountName);
        if (!result) {
            StatusCache.setTmContact(lastTimestamp);
            broadcastError(SyncErrorCode.SYNC_UPLOAD_CONTACT_ERROR);
            return false;
        }
        
        advanceProgress();
        return true;
    }

	void mergeRepeatContacts(String accountName) {
        // -1 means mergeContactsOnly already broadcast an error or a cancel, so nothing more is
        // reported here.
        int bidirected = mergeContactsOnly(accountName);
        
        if (bidirected == -1) {
            return;
        } else if (isCurrentFlagSet()) {
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return;
        }

	    SyncProgress progress = currentOperation.getProgress();
        
        advanceProgress();
        if (isCurrentFlagSet()) {
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return;
        }

        progress.localTotal = (Integer)backupInstance.invoke(131);
        // processedCount is the number of merged changes returned below, not the local total read
        // from code 131 on the line above.
        progress.processedCount = bidirected;
        progress.syncTime = getSyncTime();
        
        logStep("find repeat contact");
        
        // The user-facing sync time moves only when the merge produced at least one change.
        if (bidirected > 0) {
            StatusCache.setTmContactUser(Long.valueOf(System.currentTimeMillis()));
        }
        
        /* 
         * Reset saved status, let it to query for the newest status
         */
        SyncStatus status = (SyncStatus)dataCacheManager.get(OperationType.OP_SYNC_GET_CONTACT_STATUS.ordinal());
        if (status != null) {
            status.cloudCount = -1;
            status.cloudDiffCount = -1;
            status.localDiffCount = -1;
        }
        synchronized (runningLock) {
            runningCount = 0;
        }

        ContactSyncOperator$ContactStatusRunnable runnable = new ContactSyncOperator$ContactStatusRunnable(this, status);
        executeOnce(runnable);            

        advanceProgress();
        reportSuccess(progress, OperationResult.ResultType.RT_PROGRESS);
	}
    
    int mergeContactsOnly(String accountName) {
        
        SyncProgress progress = currentOperation.getProgress();
        progress.category = OperationCat.OP_CONTACT.ordinal();
        progress.operationType = OperationType.OP_SYNC_CONTACT_MERGE.ordinal();
        progress.step = OperationStep.OP_GET_CLOUD_CONTACT_COUNT.ordinal();
        advanceProgress();

        // Changes on both sides are measured from this timestamp. If the upload fails, the contact
        // timestamp is put back to it.
        Long tmUsed = StatusCache.getTmContact();
        Log.info("ContactSync mergeContactsOnly tm", tmUsed.toString());
        lastTimestamp = System.currentTimeMillis();
        
        // The cloud change count since tmUsed also limits how many cloud changes are fetched
        // below.
        Integer cloudTotal = (Integer)backupInstance.invoke(118, tmUsed);
        if (cloudTotal == -1) {
            broadcastError(SyncErrorCode.SYNC_GET_CLOUD_DIFF_COUNT_ERROR);
            return -1;
        }
        
        logStep("get cloud contact add numbert");
        progress.step = OperationStep.OP_GET_LOCAL_CONTACT.ordinal();
        advanceProgress();
        Log.info("ContactSync", "percent" + progress.percent);
        Log.info("ContactSync", "cloud add" + cloudTotal);
        
        if (isCurrentFlagSet()) {
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return -1;
        }

        ContactData contacts = null;

        /*
         * 1 Query the local changes
         */
        contacts = (ContactData) backupInstance.invoke(104, false);        
        if (null == contacts) {
            broadcastError(SyncErrorCode.SYNC_GET_LOCAL_DIFF_ERROR);
            return -1;
        }

        // After this timing log, the full contact map is cleared, so only the added, updated and
        // removed maps of the local data go into the comparison and the upload.
        logStep("get local add contacts");
        
        /*
         * 2 Query the cloud changes which needed to compare.
         */
        contacts.getContacts().clear();
        progress.step = OperationStep.OP_GET_CLOUD_CONTACT.ordinal();
        advanceProgress();
        Log.info("ContactSync", "percent" + progress.percent);
        Log.info("ContactSync", "local add" + contacts.getAddedContacts().size() + " "
                + contacts.getUpdatedContacts().size() + " " + contacts.getRemovedContacts().size());
        if (isCurrentFlagSet()) {
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return -1;
        }
        
        ContactData cloudData = (ContactData) backupInstance.invoke(102, tmUsed, cloudTotal);
        if (null == cloudData) {
            broadcastError(SyncErrorCode.SYNC_GET_CLOUD_DIFF_ERROR);
            return -1;
        }
        
        logStep("get cloud new contacts");

        /*
         * 3 Compare and get the bidirectional repeat records 
         */
        progress.step = OperationStep.OP_CALC_REPEAT_CONTACT.ordinal();
        advanceProgress();
        Log.info("ContactSync", "merge");
        Log.info("ContactSync", "percent" + progress.percent);
        if (isCurrentFlagSet()) {
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return -1;
        }
        
        // Both change sets are handed to code 130, and the diff counts below are read from them
        // afterwards.
        backupInstance.invoke(130, cloudData, contacts);

        logStep("merge");
        
        /*
         * 4 Write new contacts into local database
         */
        int bidirected = cloudData.diff() + contacts.diff();
        progress.step = OperationStep.OP_IMOPRT_CONTACT.ordinal();        
        advanceProgress();
        Log.info("ContactSync",  "percent" + progress.percent);

        if (isCurrentFlagSet()) {
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return -1;
        }
        
        contacts.getConflictedContacts();
        
        // Cloud changes are written locally before local changes are uploaded, so if the upload
        // fails, the local database already holds the cloud changes.
        Boolean result = (Boolean)backupInstance.invoke(111, cloudData, false);
        if (!result) {
            broadcastError(SyncErrorCode.SYNC_IMPORT_LOCAL_ERROR);
            return -1;
        }
        
        logStep("write contact databaes");
        
        /*
         * 5 Upload all new contacts or updated/deleted versions to server
         */
        progress.step = OperationStep.OP_UPLOAD_CONTACT.ordinal(); 
        Log.info("ContactSync", "import cloud dif");
        advanceProgress();
        Log.info("ContactSync", "percent" + progress.percent);

        if (isCurrentFlagSet()) {
            broadcastValue("", SyncErrorCode.SYNC_CANCELED);
            return -1;
        }

        Boolean resultUpload = (Boolean)backupInstance.invoke(106, contacts, true, accountName);
        if (!resultUpload) {
            /*
             * Restore the previous timestamp
             */
            StatusCache.setTmContact(tmUsed);
            broadcastError(SyncErrorCode.SYNC_UPLOAD_CONTACT_ERROR);
            return -1;
        }
        
        logStep("sycn to server");
        progress.step = OperationStep.OP_CALC_CONFLICT_CONTACT.ordinal();
        Log.info("ContactSync", "upload local dif");  
        advanceProgress();
        Log.info("ContactSync",  "percent" + progress.percent);
        updateLastSyncTime();

        return bidirected;
    }
    
    /**
     * Only ever raises the contact timestamp to lastUpdate and never lowers it. A timestamp of
     * 1000 with lastUpdate 1500 becomes 1500, and a timestamp of 2000 stays as it is.
     */
    private void updateLastSyncTime() {
        long lastSyncTime = StatusCache.getLastUpdate();
        if (StatusCache.getTmContact() < lastSyncTime) {
            StatusCache.setTmContact(Long.valueOf(lastSyncTime));
        }
    }
    
    public void handleConflict(ConflictedPerson candidates) {
        candidates.releaseContacts();
    }

    /**
     * Returns null when the call gives null, and otherwise its string form. Callers use the result
     * both as a record id and as the account name.
     */
    String getRecordId() {
        Object id = backupInstance.invoke(129);

        return null != id ? id.toString() : null;
    }
    
    /**
     * Logs the milliseconds since the previous mark and then moves the mark. The field is static,
     * so the timing is shared across all instances.
     */
    static void logStep(String step) {
        Long time = System.currentTimeMillis();
        Log.info("ContactSync", step + " used:" + Long.valueOf(time - lastTimestamp).toString());
        lastTimestamp = time;
    }

    @Override
    public void reportRecordList() {
        // Uses StatusCache's min time and 100 as arguments. A null result is reported with the
        // local-full error code.
        ArrayList<Record> cloudRecord = (ArrayList<Record>)backupInstance.invoke(121, StatusCache.getMinTime(), 100);
        if (null == cloudRecord) {
            broadcastError(SyncErrorCode.SYNC_GET_LOCAL_FULL_ERROR);
        } else {
            reportSuccess(cloudRecord, OperationResult.ResultType.RT_RECORDLIST);
        }
    }

    @Override
    public void recoverAtTime() {
        // The operation tag holds the time point as a string. Local contacts are uploaded first,
        // and a failure there has already been broadcast.
        String timepoint = currentOperation.getTag().toString();
        String accountName = getRecordId();

        if (!uploadAllContacts(accountName)) {
            return;
        }
        
        Boolean result = Boolean.valueOf(backupInstance.invoke(123, timepoint, accountName).toString());
        if (!result) {
            broadcastError(SyncErrorCode.SYNC_RECOVERY_AT_TIME_ERROR);
            return;
        }
        
        SyncProgress progress = currentOperation.getProgress();

        int cloudTotal = (Integer)backupInstance.invoke(118, Long.valueOf(0));
        if (cloudTotal == -1) {
            broadcastError(SyncErrorCode.SYNC_GET_CLOUD_DIFF_COUNT_ERROR);
            return;
        } else if (cloudTotal == 0) {
            progress.stepIndex = progress.stepCount - 1;
            advanceProgress();
            
            broadcastError(SyncErrorCode.SYNC_GET_CLOUD_FULL_EMPTY_ERROR);            
            return;
        }
        
        try {
            // The download runs with runningCount at -1. The finally resets it only if it is still
            // -1, because the download's normal end already sets it to 0.
            synchronized (runningLock) {
                runningCount = -1;
            }
            downloadCloudChanges(0l, accountName, cloudTotal);
        } finally {
            synchronized (runningLock) {
                if (-1 == runningCount) {
                    runningCount = 0;
                }
            }
        }
    }

    @Override
    public void recoverDeletedContacts() {

        // The tag must be a String array with at least one element, since the first id is logged
        // before the call.
        String[] cid = (String[])currentOperation.getTag();
        String accountName = getRecordId();
        Log.info("ContactSync recoveryDeletedContacts rid, cid", accountName + " " + cid[0]);
        Log.info("ContactSync recoveryDeletedContacts tm", StatusCache.getTmContact().toString());

        Boolean result = Boolean.valueOf(backupInstance.invoke(122, accountName, cid).toString());
        if (!result) {
            broadcastError(SyncErrorCode.SYNC_RECOVERY_DELETED_ERROR);
            return;
        } else {
            Log.info("ContactSync recoveryDeletedContacts tm", StatusCache.getTmContact().toString());
            reportSuccess("", OperationResult.ResultType.RT_DEFAULT);
        }
    }


    @Override
    public void notifyStatus() {
        SyncStatus status = (SyncStatus)dataCacheManager.get(OperationType.OP_SYNC_GET_CONTACT_STATUS.ordinal());
        // Passes the cached status, or null if none is cached, in which case the runnable creates
        // and caches a new one.
        ContactSyncOperator$ContactStatusRunnable runnable = new ContactSyncOperator$ContactStatusRunnable(this, status);
        executeOnce(runnable);
    }
}
