/*
 * Keeps a per-account sync table of contacts in step with the device contacts provider and with a
 * table of remote contact rows. initSyncData fills the sync table from visible raw contacts.
 * scanChanges walks raw contacts and sync rows side by side in raw contact id order, queues
 * inserts, updates and detaching updates, merges queued rows that share a source id, and then
 * applies the batches. linkContacts walks sync rows and remote rows grouped by account and source
 * id and writes state values on both sides, matching rows by content hash where source ids cannot
 * be paired. removeDuplicateContacts deletes raw contacts whose sync key or account-and-content
 * hash repeats an earlier one, after passing each pair to copyLinkedContactData.
 */
package cn.sybedor.android.service.impl.telephony;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TimingLogger;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.contact.ContactRemoteData;
import cn.sybedor.android.provider.contact.ContactSyncData;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat$Identity;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat$RawContacts;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat$SipAddress;
import cn.sybedor.android.service.impl.telephony.model.ContactAccount;
import cn.sybedor.android.service.impl.telephony.model.ContactDataInfo;
import cn.sybedor.android.service.impl.telephony.model.TelephonyAccount;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.ObtainableContentValues;
import cn.sybedor.android.utils.SQLUtility;
import cn.sybedor.android.utils.SparseList;
import cn.sybedor.android.utils.TwoKeyHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.util.LangUtils;

/**
 * Every member is static and nothing here holds per-call state; the only static field changed
 * after class loading is none, since the mime type set is filled once in the static block and the
 * column lists and sort orders are built at initialisation.
 */
public class ContactCompareHelper extends AbsDataExecHelper {
    
    private static final String TAG = "ContactHelper";
    
    /**
     * Projection for the sync table cursor in scanChanges; SyncDataIndexHolder binds its indexes
     * from that cursor, and compareScanRow reads raw_cid, state, cver, hash, visible, join_raw_cid
     * and display_name through them when deciding whether a row changed.
     */
    private static final String[] SYNC_DATA_COLUMNS = new String[] {
        "_id",
        "cid",
        "raw_cid",
        "cver",
        "account_type",
        "data_set",
        "account_name",
        "source_id",
        "state",
        "hash",
        "visible",
        "join_raw_cid",
        "display_name",
        "sid",
    };
    /**
     * Raw contact projection used by initSyncData; the data set column is appended only when the
     * compat class supplies a name for it, which is why buildContentValues treats a data set index
     * of -1 as no data set.
     */
    private static final String[] RAW_CONTACT_COLUMNS = SQLUtility.concat(new String[][] {
            new String[] {
                BaseColumns._ID,
                ContactsContract.RawContacts.CONTACT_ID,
                ContactsContract.RawContacts.ACCOUNT_NAME,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY,
                ContactsContract.RawContacts.SOURCE_ID,
            },
            ContactsContractCompat$RawContacts.dataSet == null ? null : new String[] {
                ContactsContractCompat$RawContacts.dataSet,
            },
    });
    /**
     * Projection for the sync view that linkContacts opens with the view=1 query parameter; it
     * carries the account columns and source_id that the merge there compares, plus hash and
     * join_source_id.
     */
    private static final String[] DATA_VIEW_COLUMNS = new String[] {
        "_id",
        "raw_cid",
        "account_type",
        "data_set",
        "account_name",
        "source_id",
        "visible",
        "join_source_id",
        "hash"
    };
    /**
     * Alias of dataProjection; both data queries, in linkContacts and removeDuplicateContacts, use
     * it, so ContactDataIndexHolder binds its indexes against these columns.
     */
    private static final String[] DATA_COLUMNS = dataProjection;
    /**
     * Remote table projection; json is hashed by ServerContactHelper.hashContact to match remote
     * rows against local data, and account_source_id is what linkContacts passes to isValidId to
     * decide between pairing by source id and matching by hash.
     */
    private static final String[] REMOTE_CONTACT_COLUMNS = new String [] {
        "_id",
        "account_type",
        "data_set",
        "account_name",
        "join_id",
        "json",
        "source_id",
        "sid",
        "account_source_id",
    };
    /**
     * Sort order for removeDuplicateContacts: rows are grouped by account and then by raw contact,
     * and inside one raw contact sorted by mime type and data columns, so the rows of one raw
     * contact are adjacent and two raw contacts with equal data present their rows in the same
     * order.
     */
    private static final String RAW_CONTACT_DATA_ORDER = new StringBuilder()
            .append("account_type").append(" ASC").append(", ")
            .append(ContactsContractCompat$RawContacts.dataSet == null ? "" : ContactsContractCompat$RawContacts.dataSet + " ASC, ")
            .append("account_name").append(" ASC").append(", ")
            .append(Data.RAW_CONTACT_ID).append(" ASC").append(", ")
            .append(Data.MIMETYPE).append(" ASC").append(", ")
            .append(Data.DATA1).append(" ASC").append(", ")
            .append(Data.DATA2).append(" ASC").append(", ")
            .append(Data.DATA3).append(" ASC").append(", ")
            .append(Data.DATA4).append(" ASC").append(", ")
            .append(Data.DATA5).append(" ASC").append(", ")
            .append(Data.DATA6).append(" ASC").append(", ")
            .append(Data.DATA7).append(" ASC").append(", ")
            .append(Data.DATA8).append(" ASC").append(", ")
            .append(Data.DATA9).append(" ASC").append(", ")
            .append(Data.DATA10).append(" ASC")
            .toString();
    /**
     * Sort order of the sync view in linkContacts; it lists the same keys in the same order as
     * REMOTE_DATA_ORDER, because the merge there advances whichever cursor has the smaller account
     * and, within one account, the smaller source id.
     */
    private static final String SYNC_DATA_ORDER =  new StringBuilder()
        .append("account_type").append(" ASC").append(", ")
        .append("data_set").append(" ASC").append(", ")
        .append("account_name").append(" ASC").append(", ")
        .append("source_id").append(" ASC")
        .toString();
    /**
     * Order of the raw contact cursor in linkContacts; that cursor is only reached through the
     * positions built by indexPositions, so this order decides which position each id maps to, not
     * the course of the merge.
     */
    private static final String RAW_CONTACT_ID_ORDER =  new StringBuilder()
        .append(ContactsContract.RawContacts.ACCOUNT_TYPE).append(" ASC").append(", ")
        .append(ContactsContractCompat$RawContacts.dataSet == null ? "" : ContactsContractCompat$RawContacts.dataSet + " ASC, ")
        .append(ContactsContract.RawContacts.ACCOUNT_NAME).append(" ASC").append(", ")
        .append(ContactsContract.RawContacts._ID).append(" ASC")
        .toString();
    /**
     * Remote side of the pairing with SYNC_DATA_ORDER; changing one order without the other lets
     * the linkContacts merge step past rows that should meet.
     */
    private static final String REMOTE_DATA_ORDER =  new StringBuilder()
        .append("account_type").append(" ASC").append(", ")
        .append("data_set").append(" ASC").append(", ")
        .append("account_name").append(" ASC").append(", ")
        .append("source_id").append(" ASC")
        .toString();
    /**
     * Filled once in the static block; the last two entries come from compat classes rather than
     * string literals.
     */
    private static HashSet<String> supportedMimeTypes = new HashSet<String>();
    
    static {
        supportedMimeTypes.add("vnd.android.cursor.item/name");
        supportedMimeTypes.add("vnd.android.cursor.item/phone_v2");
        supportedMimeTypes.add("vnd.android.cursor.item/email_v2");
        supportedMimeTypes.add("vnd.android.cursor.item/photo");
        supportedMimeTypes.add("vnd.android.cursor.item/organization");
        supportedMimeTypes.add("vnd.android.cursor.item/im");
        supportedMimeTypes.add("vnd.android.cursor.item/nickname");
        supportedMimeTypes.add("vnd.android.cursor.item/note");
        supportedMimeTypes.add("vnd.android.cursor.item/postal-address_v2");
        supportedMimeTypes.add("vnd.android.cursor.item/group_membership");
        supportedMimeTypes.add("vnd.android.cursor.item/website");
        supportedMimeTypes.add("vnd.android.cursor.item/contact_event");
        supportedMimeTypes.add("vnd.android.cursor.item/relation");
        supportedMimeTypes.add(ContactsContractCompat$SipAddress.contentItemType);
        supportedMimeTypes.add(ContactsContractCompat$Identity.contentItemType);
    }
    
    /**
     * A contact id missing from the map counts as hidden, so initSyncData and addInsertScanInfo
     * skip its raw contacts and scanChanges detaches a sync row whose raw contact belongs to it.
     */
    private static boolean isVisible(
            HashMap<Integer, Pair<Boolean, Integer>> contactVisible, int contactId) {
        Pair<Boolean, Integer> info = contactVisible.get(contactId);
        return info == null ? false : info.first;
    }
    
    /**
     * Bulk-fills the sync table for syncAccountId from every visible raw contact that passes the
     * flag, contact and excluded-account-type selections. It reads no existing sync rows and
     * inserts one row per accepted raw contact, in raw contact id order.
     */
    public static void initSyncData(AccountTypeManager manager, ContentResolver resolver, String syncAccountId) {
        TimingLogger logger = new TimingLogger(TAG, "Init Local contact SyncData");
        // Thread CPU time and elapsed real time are sampled separately so the closing log line can
        // report both figures.
        final long startCpu = SystemClock.currentThreadTimeMillis();
        final long startWall = SystemClock.elapsedRealtime();
        int insertCount = 0;
        
        HashMap<Integer, Pair<Boolean, Integer>> contactVisible =
                loadContactVisibility(resolver);
        logger.addSplit("Visable contance loaded.");
        
        // Raw contacts must pass the flag selection, the contact selection and a clause leaving
        // out the account types the manager reports from getAccountTypes(false).
        String rawContactSelection = SQLUtility.joinSelections(
                rawContactFlagSelection, contactSelection, getContactsSelection(manager));
        
        ArrayList<ContentValues> insertRows = new ArrayList<ContentValues>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    ContactsContract.RawContacts.CONTENT_URI, 
                    RAW_CONTACT_COLUMNS, rawContactSelection, null, BaseColumns._ID);
            // A null cursor ends the call before the timing log; the finally block still runs and
            // is handed the null cursor.
            if (cursor == null) {
                Log.d(TAG, "queried cursor has null, when init sync data.");
                return;
            }
            
            RawContactIndexHolder rawIndexs = new RawContactIndexHolder();
            rawIndexs.bindColumnIndexes(cursor);

            cursor.moveToFirst();
            int insertIndex = 0;
            while (!cursor.isAfterLast()) {
                // Hidden contacts are dropped here; buildContentValues also returns null for a SIM
                // account or an account it cannot create, and those rows are dropped as well.
                if (isVisible(contactVisible, cursor.getInt(rawIndexs.contactId))) {
                    ContentValues cv= buildContentValues(syncAccountId, cursor,
                            rawIndexs, null, manager, contactVisible, -1);
                    if (cv != null) {
                        insertRows.add(cv);
                        insertIndex++;
                        // A batch is flushed once 201 rows have gathered, since the test is
                        // greater than 200; for 450 accepted raw contacts, inserts of 201 and 201
                        // happen inside the loop and the remaining 48 are inserted after it,
                        // giving insertCount 450.
                        if (insertIndex > 200) {
                            ContactSyncData.insert(resolver, syncAccountId, insertRows);
                            insertCount += insertIndex;
                            insertIndex = 0;
                            insertRows.clear();
                        }
                    }
                }
                cursor.moveToNext();
            }
            // Flushes the last partial batch; insertCount adds the list size here because
            // insertIndex was reset at every full flush.
            if (insertRows.size() > 0) {
                ContactSyncData.insert(resolver, syncAccountId, insertRows);
                insertCount += insertRows.size();
            }
        } finally {
            MoreCloseables.closeQuietly(TAG, cursor);
        }
        logger.addSplit("Contact SyncData inited.");
        logger.dumpToLog();
        final long endWall = SystemClock.elapsedRealtime();
        final long endCpu = SystemClock.currentThreadTimeMillis();
        
        Log.info(TAG, "Loaded Contact SyncData for " + insertCount
                + " raw contact in " + (endWall - startWall) + "ms(wall) "
                + (endCpu - startCpu) + "ms(cpu)");
    }
    
    /**
     * Brings the sync table in line with the current raw contacts. Every change is first queued as
     * a ScanInfo and turned into provider operations only after the walk, when entries that share
     * a source id are merged into one row. addTelephony decides the telephony value, 0 or -1,
     * passed into every row built during this scan.
     */
    public static void scanChanges(
            AccountTypeManager manager, ContentResolver resolver, String syncAccountId, boolean addTelephony) {
        TimingLogger logger = new TimingLogger(TAG, "Scan contact changes");
        final long startCpu = SystemClock.currentThreadTimeMillis();
        final long startWall = SystemClock.elapsedRealtime();
        int scanCount = 0;
        // The counters are AtomicIntegers so the helper methods can increment them through their
        // parameters; they are only touched on this thread.
        AtomicInteger insertCount = new AtomicInteger(0);
        AtomicInteger deleteCount = new AtomicInteger(0);
        AtomicInteger updateCount = new AtomicInteger(0);
        
        HashMap<Integer, Pair<Boolean, Integer>> contactVisible =
                loadContactVisibility(resolver);
        logger.addSplit("Visable contance loaded.");
        
        final int telephonyAccount = addTelephony ? 0 : -1;

        // Sync rows in state 2, the state addScanDelete writes when it detaches a row, are left
        // out of the walk.
        String syncQuery = SQLUtility.format("%s NOT IN ( %s )",
                new String[] {"state", SQLUtility.sqlValues(2)});
        String rawContactSelection = SQLUtility.joinSelections(
                rawContactFlagSelection, contactSelection, getContactsSelection(manager));

        Cursor syncCursor = null;
        Cursor rawCursor = null;
        ArrayList<ScanInfo> updateInfos = new ArrayList<ContactCompareHelper.ScanInfo>();
        try {
            Uri syncContactUri = ContactSyncData.getAccountUri(syncAccountId);
            // Ordered by raw_cid to line up with the raw contact cursor ordered by _ID; the merge
            // below only works while both cursors use the same ascending raw contact id order.
            syncCursor = resolver.query(syncContactUri, 
                    SYNC_DATA_COLUMNS, syncQuery, null, "raw_cid");

            rawCursor = resolver.query(
                    ContactsContract.RawContacts.CONTENT_URI, 
                    rawContactProjection, rawContactSelection, null, BaseColumns._ID);
            if (rawCursor == null || syncCursor == null) {
                Log.d(TAG, "queried cursor has null, when scan changes.");
                return;
            }
            
            SyncDataIndexHolder syncIndexs = new SyncDataIndexHolder();
            RawContactIndexHolder rawIndexs = new RawContactIndexHolder();            
            syncIndexs.bindColumnIndexes(syncCursor);
            rawIndexs.bindColumnIndexes(rawCursor);
            
            // Maps each source id to the sync row holding it, for the duplicate pass after the
            // walk; when two rows share a source id the later one read replaces the earlier. The
            // call leaves the cursor past its end, hence the moveToFirst that follows.
            HashMap<String, ScanInfo> syncInfos = indexScanInfos(syncCursor, syncIndexs);
            syncCursor.moveToFirst();
            rawCursor.moveToFirst();
            final StringBuilder buf = new StringBuilder();
            // Two-cursor merge on raw contact id. Example: raw ids 3 and 5 against sync raw_cids 3
            // and 4; 3 meets 3 and is compared, then 5 is above 4 so sync row 4 is detached, then
            // the sync cursor is done and raw contact 5 is queued for insert.
            while (!rawCursor.isAfterLast() || !syncCursor.isAfterLast()) {
                // Raw contacts exhausted: each remaining sync row has no raw contact left and is
                // detached.
                if (rawCursor.isAfterLast()) {
                    addScanDelete(syncCursor, syncIndexs,
                            syncContactUri, updateInfos, deleteCount, true);
                    syncCursor.moveToNext();
                } else if (syncCursor.isAfterLast()) {
                    addInsertScanInfo(syncAccountId, rawCursor, rawIndexs,
                            null, manager, contactVisible,
                            telephonyAccount, updateInfos, insertCount);
                    rawCursor.moveToNext();
                    scanCount++;
                } else {
                    final int srid = rawCursor.getInt(rawIndexs.id);
                    final int lrid = syncCursor.getInt(syncIndexs.rawContactId);
                    // The sync row's raw_cid is below the current raw contact id, so no raw
                    // contact with that id remains and the sync row is detached while the raw
                    // cursor stays put.
                    if (srid > lrid) {
                        addScanDelete(syncCursor, syncIndexs,
                                syncContactUri, updateInfos, deleteCount, true);
                        syncCursor.moveToNext();
                    } else if (srid < lrid) {
                        addInsertScanInfo(syncAccountId, rawCursor, rawIndexs,
                                null, manager, contactVisible,
                                telephonyAccount, updateInfos, insertCount);
                        rawCursor.moveToNext();
                        scanCount++;
                    } else if (!isVisible(contactVisible, rawCursor.getInt(rawIndexs.contactId))) {
                        addScanDelete(syncCursor, syncIndexs,
                                syncContactUri, updateInfos, deleteCount, true);
                        syncCursor.moveToNext();
                        rawCursor.moveToNext();
                        scanCount++;
                    } else {
                        // The account is rebuilt from the sync row's own columns, so
                        // buildContentValues reuses the recorded account unless it equals the
                        // phone account, in which case it derives one from the raw contact
                        // columns.
                        String accountType = syncCursor.getString(syncIndexs.accountType);
                        String dataSet = syncCursor.getString(syncIndexs.dataSet);
                        String accountName = syncCursor.getString(syncIndexs.accountName);
                        ContactAccount account = new ContactAccount(accountName, accountType, dataSet);
                        compareScanRow(syncAccountId, addTelephony,
                                syncCursor, syncIndexs, rawCursor, rawIndexs, account,
                                manager, contactVisible, syncContactUri, 
                                updateInfos, telephonyAccount, 
                                addTelephony ? 1 : -1, insertCount, updateCount, deleteCount, buf);
                        syncCursor.moveToNext();
                        rawCursor.moveToNext();
                        scanCount++;
                    }
                }
            }
            
            /* update sync info */
            int total = updateInfos.size();
            // Second pass, in queue order; syncInfos starts with the existing rows and gains each
            // queued entry as it is handled, so a later entry with the same source id finds the
            // earlier one as dup.
            if (total > 0) {
                ArrayList<ContentProviderOperation> operations = 
                        new ArrayList<ContentProviderOperation>(total);
                ArrayList<ContentProviderOperation> contactOperations = 
                        new ArrayList<ContentProviderOperation>(total);
                ArrayList<Pair<Integer, Integer>> dupRelations = new ArrayList<Pair<Integer,Integer>>();
                for (int i = 0; i < total; i++) {
                    ScanInfo op = updateInfos.get(i);
                    ScanInfo dup = syncInfos.get(op.key);
                    
                    // dup is another row for this source id: an existing sync row with a different
                    // id, or an insert queued earlier in this pass with id -1. Example: raw
                    // contacts 8 and 9 both yield source id K and neither has a sync row; 8 is
                    // handled first and stored under K, then 9 finds it with id -1.
                    if (dup != null && (dup.id != op.id || dup.id == -1)) {
                        // The other raw contact is deleted from the contacts provider and the pair
                        // is recorded as (kept, deleted) when the kept id is known; continuing the
                        // example, raw contact 8 is deleted and the pair is (9, 8).
                        if (dup.rawContactId > 0 && op.rawContactId != dup.rawContactId) {
                            Uri rawContactUri = ContentUris.withAppendedId(
                                    ContactsContract.RawContacts.CONTENT_URI, dup.rawContactId);
                            if (op.rawContactId > 0) {
                                dupRelations.add(Pair.create(op.rawContactId, dup.rawContactId));
                            }
                            contactOperations.add(ContentProviderOperation.
                                    newDelete(rawContactUri).withYieldAllowed(true).build());
                            // The assertion runs after the delete in the same batch and expects no
                            // row of that raw contact still matching contactSelection; if one
                            // remains, applyBatch throws OperationApplicationException, which is
                            // rethrown below as KscException.
                            contactOperations.add(
                                    ContentProviderOperation.newAssertQuery(rawContactUri)
                                            .withSelection(contactSelection, null)
                                            .withExpectedCount(0)
                                            .build());
                        }

                        // The other entry leaves the sync table: a stored row is deleted by id,
                        // while a queued insert without a row id has its operation withdrawn from
                        // the list; in the example, 8's insert is removed.
                        if (dup.id > 0) {
                            operations.add(ContentProviderOperation.newDelete(
                                    ContentUris.withAppendedId(syncContactUri, dup.id)
                                    ).build());
                        } else if (dup.operation != null) {
                            operations.remove(dup.operation);
                        }
                        
                        // The server id of the other row is carried onto this entry's values so
                        // the row that stays keeps it; entries without values are left as they
                        // are.
                        if (op.values != null && !TextUtils.isEmpty(dup.serverId)) {
                            op.serverId = dup.serverId;
                            op.values.put("sid", op.serverId);
                        }
                    }
                    
                    // The operation is kept on the ScanInfo so a later duplicate with the same
                    // source id can withdraw it from operations.
                    op.operation = buildScanOperation(op, syncContactUri);
                    operations.add(op.operation);
                    syncInfos.put(op.key, op);
                }
                
                // copyLinkedContactData gets the pairs before the contact batch runs, so the raw
                // contacts it is given still exist when it is called.
                if (!dupRelations.isEmpty()) {
                    copyLinkedContactData(resolver, dupRelations);
                }
                // Contact deletions are applied before the sync table batch; if this batch throws,
                // the sync operations below are not applied.
                if (!contactOperations.isEmpty()) {
                    try {
                        resolver.applyBatch(ContactsContract.AUTHORITY, contactOperations);
                    }catch (OperationApplicationException e) {
                        throw new KscException(500005,
                                "Duplicate contact not be deleted when scanChanges", e);
                    }
                }
                
                // All sync table changes go in one batch on the KssProvider authority.
                resolver.applyBatch(KssProvider.getAuthority(), operations);
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown; the timing split and the count line are still
            // written afterwards.
            Log.d(TAG, "Failed add changes to Contact syncData", e);
        } finally {
            MoreCloseables.closeQuietly(TAG, syncCursor);
            MoreCloseables.closeQuietly(TAG, rawCursor);
        }

        logger.addSplit("Contact SyncData inited.");
        logger.dumpToLog();
        final long endWall = SystemClock.elapsedRealtime();
        final long endCpu = SystemClock.currentThreadTimeMillis();

        Log.info(TAG, "Scaned RawContact for "
                + scanCount + " raw contact, insert " + insertCount
                + ", update " + updateCount
                + ", delete " + deleteCount
                + " SyncData in " + (endWall - startWall) + "ms(wall) "
                + (endCpu - startCpu) + "ms(cpu)");
    }
    
    /**
     * Maps a queued entry to one operation: a row id with values becomes an update, a row id
     * without values a delete, and an entry with no row id, such as the -1 of a queued insert,
     * becomes an insert of its values.
     */
    private static ContentProviderOperation buildScanOperation(ScanInfo info, Uri uri) {
        ContentProviderOperation.Builder builder;
        if (info.id > 0 && info.values != null) {
            builder = ContentProviderOperation.newUpdate(
                    ContentUris.withAppendedId(uri, info.id));
            builder.withValues(info.values);
        } else if (info.id > 0 && info.values == null) {
            builder = ContentProviderOperation.newDelete(
                    ContentUris.withAppendedId(uri, info.id));
        } else {
            builder = ContentProviderOperation.newInsert(uri);
            builder.withValues(info.values);
        }
        return builder.build();
    }
    
    /**
     * Reads every sync row from the first; rows with a null source id all share the null key, so
     * only the last of them stays in the map.
     */
    private static HashMap<String, ScanInfo> indexScanInfos(
            Cursor cursor, SyncDataIndexHolder indexs) {
        HashMap<String, ScanInfo> ret = new HashMap<String, ScanInfo>();
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            ScanInfo info = readScanInfo(cursor, indexs);
            ret.put(info.key, info);
            cursor.moveToNext();
        }
        return ret;
    }
    
    /**
     * Returns null once the cursor is past its last row; a null raw_cid becomes -1, so the checks
     * in scanChanges that require a raw contact id above zero treat it as none.
     */
    private static ScanInfo readScanInfo(Cursor cursor, SyncDataIndexHolder indexs) {
        if (cursor.isAfterLast()) {
            return null;
        }
        final int id = cursor.getInt(indexs.id);
        final String key = cursor.getString(indexs.sourceId);
        final int cid = cursor.isNull(indexs.rawContactId) ? -1 : cursor.getInt(indexs.rawContactId);
        final String sid = cursor.getString(indexs.serverId);
        return new ScanInfo(id, cid, sid, key);
    }
    
    /**
     * Sets the state of sync rows and remote rows for syncAccountId by pairing them. Rows are
     * matched by source id within an account when the remote account_source_id passes isValidId,
     * and otherwise by content hash: the data hash of the local raw contact against the hash of
     * the remote json. Telephony rows are matched by hash across the whole walk after it ends.
     * Returns false when a cursor is null or any exception occurs, in which case no operation is
     * applied.
     */
    public static boolean linkContacts(AccountTypeManager manager, ContentResolver resolver, String syncAccountId) {
        TimingLogger logger = new TimingLogger(TAG, "Link contact.");
        final long startCpu = SystemClock.currentThreadTimeMillis();
        final long startWall = SystemClock.elapsedRealtime();
        
        AtomicInteger sCount = new AtomicInteger(0);
        AtomicInteger uCount = new AtomicInteger(0);
        
        // Group titles are loaded once and passed to every local data hash computed in this call.
        GroupInfo groupInfo = new GroupInfo(resolver, manager);
        SparseArray<String> groupTitles = groupInfo.getGroupTitles();
        logger.addSplit("Group names loaded.");
        
        HashMap<Integer, Pair<Boolean, Integer>> contactVisible =
                loadContactVisibility(resolver);
        logger.addSplit("Visable contance loaded.");
        
        String rawContactSelection = SQLUtility.joinSelections(
                rawContactFlagSelection, contactSelection, getContactsSelection(manager));

        Cursor localCursor = null;
        Cursor serverCursor = null;
        Cursor dataCursor = null;
        Cursor rawCursor = null;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        try {
            // AccountUri addresses sync rows for the state updates, while the view parameter is
            // only used for the query that reads them.
            Uri AccountUri = ContactSyncData.getAccountUri(syncAccountId);
            Uri contentUri = AccountUri.buildUpon()
                    .appendQueryParameter("view", "1").build();
            Uri serverUri = ContactRemoteData.getAccountUri(syncAccountId);
            Uri dataUri = Data.CONTENT_URI;
            rawCursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, 
                    rawContactProjection, rawContactSelection, null, RAW_CONTACT_ID_ORDER);
            localCursor = resolver.query(contentUri, DATA_VIEW_COLUMNS, null, null, SYNC_DATA_ORDER);
            // Only remote rows with a version above 0 take part in the pairing.
            String serverQuery = SQLUtility.format("%s>?", new String[] {"version"});
            String[] args = new String[]{String.valueOf(0)};
            serverCursor = resolver.query(serverUri,
                    REMOTE_CONTACT_COLUMNS, serverQuery, args, REMOTE_DATA_ORDER);
            // The data cursor is never walked in order here; it is reached through the positions
            // map built just below.
            dataCursor = resolver.query(dataUri, DATA_COLUMNS, 
                    dataNotNullSelection, null, rawContactAccountOrder);
            
            if (localCursor == null || serverCursor == null || dataCursor == null
                    || rawCursor == null) {
                Log.d(TAG, "queried cursor has null, when init compare.");
                return false;
            }
            
            final SyncDataIndexHolder syncIndexs = new SyncDataIndexHolder();
            final RemoteIndexHolder remoteIndexs = new RemoteIndexHolder();
            final RawContactIndexHolder rawIndexs = new RawContactIndexHolder();
            final ContactDataIndexHolder dataIndexs = new ContactDataIndexHolder();
            syncIndexs.bindColumnIndexes(localCursor);
            remoteIndexs.bindColumnIndexes(serverCursor);
            rawIndexs.bindColumnIndexes(rawCursor);
            dataIndexs.bindColumnIndexes(dataCursor);
            
            // Maps each raw contact id to its first row in the data cursor and its row in the raw
            // cursor, so hashing and fillCompareValues can jump straight to a raw contact instead
            // of scanning.
            SparseArray<PositionInfo> positions = indexPositions(rawCursor, dataCursor);
            // localMap and serverMap gather telephony rows keyed by content hash for the whole
            // walk, while duplicateServerMap holds the remote rows of one non-telephony account at
            // a time.
            SparseList<SyncInfo> localMap = new SparseList<SyncInfo>();
            SparseList<RemoteInfo> serverMap = new SparseList<RemoteInfo>();
            SparseList<RemoteInfo> duplicateServerMap = new SparseList<RemoteInfo>();
            
            localCursor.moveToFirst();
            serverCursor.moveToFirst();
            StringBuilder buf = new StringBuilder();
            // svrAccount is read from the sync view cursor and localAccount from the remote
            // cursor; lastAccount is the account of the previous equal-account step.
            ContactAccount svrAccount, localAccount, lastAccount = null;
            while (!serverCursor.isAfterLast() || !localCursor.isAfterLast()) {
                svrAccount = readSyncAccount(manager, syncAccountId, localCursor, syncIndexs);
                localAccount = readRemoteAccount(manager, syncAccountId, serverCursor, remoteIndexs);
                
                int result;
                // A null sync account, because that cursor is done or findAccount found none,
                // gives 1 and the remote row is handled; otherwise a null remote account gives -1
                // and the sync row is handled.
                if (svrAccount == null) {
                    result = 1;
                } else if (localAccount == null) {
                    result = -1;
                } else {
                    result = svrAccount.compareAccount(localAccount);
                }
                
                // The remote row's account sorts before the sync row's: telephony remote rows are
                // gathered for hash matching, any other remote row gets state 1 and the cursor
                // moves on.
                if (result > 0) {
                    if (localAccount instanceof TelephonyAccount) {
                        collectRemoteInfos(syncAccountId, serverCursor, remoteIndexs, 
                                localAccount, serverMap, manager);
                    } else {
                        appendRemoteStateUpdate(serverCursor, remoteIndexs, serverUri, 
                                1, operations);
                        uCount.incrementAndGet();
                    }
                } else if (result < 0) {
                    if (svrAccount instanceof TelephonyAccount) {
                        collectSyncInfos(syncAccountId, localCursor, syncIndexs,
                            dataCursor, dataIndexs, svrAccount,
                            localMap, manager, groupTitles, positions);
                    } else {
                        appendSyncStateUpdate(localCursor, syncIndexs, AccountUri, 
                                0, null, operations);
                        uCount.incrementAndGet();
                    }
                } else {
                    // duplicateServerMap is cleared when the account changes; on the same account
                    // svrAccount is replaced by lastAccount, so this account is carried by the
                    // same instance from step to step.
                    if (!LangUtils.equals(lastAccount, svrAccount)) {
                        duplicateServerMap.clear();
                    } else {
                        svrAccount = lastAccount;
                    }
                    
                    // When isValidId rejects the remote account_source_id, source ids are not
                    // compared and the rows of this account are matched by content hash instead.
                    if (!svrAccount.isValidId(serverCursor.getString(remoteIndexs.accountSourceId))) {
                        if (svrAccount instanceof TelephonyAccount) {
                            collectRemoteInfos(syncAccountId, serverCursor, remoteIndexs, 
                                    svrAccount, serverMap, manager);
                            collectSyncInfos(syncAccountId, localCursor, syncIndexs,
                                    dataCursor, dataIndexs, svrAccount, 
                                    localMap, manager, groupTitles, positions);
                        } else {
                            // Reads this account's remote rows into duplicateServerMap keyed by
                            // the hash of their json, leaving the remote cursor at the first row
                            // of the next account.
                            collectRemoteInfos(syncAccountId, serverCursor, remoteIndexs, 
                                    svrAccount, duplicateServerMap, manager);
                            // Runs over the local rows of this account. appendSyncStateUpdate
                            // advances it on both branches.
                            HashSet<Integer> linkedIds = new HashSet<Integer>();
                            while (!localCursor.isAfterLast() && LangUtils.equals(svrAccount,
                                    readSyncAccount(manager, syncAccountId, localCursor, syncIndexs))) {
                                final int localId = localCursor.getInt(syncIndexs.rawContactId);
                                int key = ContactDataHelper.hashOfPosition(
                                        dataCursor, dataIndexs, localId,
                                        groupTitles, positions);
                                // Example: a local raw contact whose data hash is 4711 links to
                                // the remote row whose json hash is 4711; the sync row gets state
                                // 3 with that remote row's sid and source_id plus hash, cver and
                                // data_info, and the remote row gets state 0. Without a match the
                                // sync row gets state 0.
                                RemoteInfo dupInfo = duplicateServerMap.get(key);
                                if (dupInfo == null) {
                                    appendSyncStateUpdate(localCursor, syncIndexs, AccountUri, 
                                            0, null, operations);
                                    uCount.incrementAndGet();
                                } else {
                                    ContentValues values = ObtainableContentValues.obtain();
                                    values.put("sid", dupInfo.serverId);
                                    values.put("source_id", dupInfo.sourceId);
                                    fillCompareValues(values, localId, 
                                            rawCursor, rawIndexs, dataCursor, dataIndexs,
                                            positions, contactVisible, buf);
                                    appendSyncStateUpdate(localCursor, syncIndexs, AccountUri, 
                                            3, values, operations);
                                    addStateUpdate(dupInfo.id, serverUri, "state",
                                            0, null, operations);
                                    // Linked remote ids are remembered so the loop below can give
                                    // every other remote row of this account state 1.
                                    linkedIds.add(dupInfo.id);
                                    sCount.incrementAndGet();
                                    ObtainableContentValues.release(values);
                                }
                            }
                            int size = duplicateServerMap.size();
                            for (int j = 0; j < size; j++) {
                                RemoteInfo rInfo = duplicateServerMap.valueAt(j);
                                if (linkedIds.contains(rInfo.id)) {
                                    continue;
                                }
                                addStateUpdate(rInfo.id, serverUri, "state",
                                        1, null, operations);
                                uCount.incrementAndGet();
                            }
                        }
                        
                        // continue skips the source id comparison, because the collecting calls
                        // have already moved the cursors on from this account's rows.
                        lastAccount = svrAccount;
                        continue;
                    }
                    lastAccount = svrAccount;
                    
                    // Within one account both cursors are sorted by source_id: a greater sync
                    // source id means the remote row has no sync partner and gets state 1, a
                    // smaller one means the sync row has no remote partner and gets state 0, and
                    // equal ids are compared by content.
                    int compare = localCursor.getString(syncIndexs.sourceId)
                            .compareTo(serverCursor.getString(remoteIndexs.sourceId));
                    if (compare > 0) {
                        appendRemoteStateUpdate(serverCursor, remoteIndexs, serverUri, 
                                1, operations);
                        uCount.incrementAndGet();
                    } else if (compare < 0) {
                        appendSyncStateUpdate(localCursor, syncIndexs, AccountUri, 
                                0, null, operations);
                        uCount.incrementAndGet();
                    } else {
                        String remoteSid = serverCursor.getString(remoteIndexs.serverId);
                        int localId = localCursor.getInt(syncIndexs.rawContactId);
                        String remoteData = serverCursor.getString(remoteIndexs.json);
                        // The local hash comes from the raw contact's data rows and the remote
                        // hash from the stored json. When they agree, say 1234 on both sides, the
                        // sync row gets state 3 with hash, cver and data_info filled and the
                        // remote row state 0; when they differ, the states are 1 and 2 and only
                        // sid is written.
                        int localHashCode = ContactDataHelper.hashOfPosition(dataCursor, dataIndexs, 
                                localId, groupTitles, positions);
                        int serverhasCode = ServerContactHelper.hashContact(remoteData);
                        int localState = 1;
                        int remoteState = 2;
                        ContentValues values = ObtainableContentValues.obtain();
                        values.put("sid", remoteSid);
                        if (localHashCode == serverhasCode) {
                            localState = 3;
                            remoteState = 0;
                            fillCompareValues(values, localId, 
                                    rawCursor, rawIndexs, dataCursor, dataIndexs,
                                    positions, contactVisible, buf);
                        }
                        appendSyncStateUpdate(localCursor, syncIndexs, AccountUri, 
                                localState, values, operations);
                        appendRemoteStateUpdate(serverCursor, remoteIndexs, serverUri, 
                                remoteState, operations);
                        sCount.incrementAndGet();
                        ObtainableContentValues.release(values);
                    }
                }
            }
            
            int localSize, serverSize;
            {
                localSize = localMap.size();
                serverSize = serverMap.size();
                
                // Merges the telephony rows gathered by hash, walking both lists by index and
                // comparing keys; the merge assumes keyAt yields keys in ascending order, and
                // Integer.MAX_VALUE stands in for the key of a list already used up.
                for (int l = 0, s = 0; l < localSize || s < serverSize;) {
                    int local, server;
                    
                    local = l >= localSize ? Integer.MAX_VALUE :
                        localMap.keyAt(l);
                    server = s >= serverSize ? Integer.MAX_VALUE :
                        serverMap.keyAt(s);
                        
                    // Traced: the outer test takes the local side when its key is not above the
                    // server key or the server list is done, and the inner test then needs the
                    // server key not below it, so only equal keys link. Example: local keys 10 and
                    // 20, server keys 20 and 30 give local 10 state 0, then a link for 20, then
                    // server 30 state 1.
                    if (l < localSize && (local <= server || s >= serverSize)) {
                        if (s < serverSize && (local >= server || l >= localSize)) {
                            RemoteInfo serverInfo = serverMap.valueAt(s);
                            SyncInfo localInfo = localMap.valueAt(l);
                            // A missing local entry falls back to row id 0 and raw contact id 0.
                            int localId = localInfo == null ? 0 : localInfo.id;
                            int cId = localInfo == null ? 0 : localInfo.rawContactId;
                            
                            ContentValues values = ObtainableContentValues.obtain();
                            values.put("sid", serverInfo.serverId);
                            values.put("source_id", serverInfo.sourceId);
                            fillCompareValues(values, cId, 
                                    rawCursor, rawIndexs, dataCursor, dataIndexs,
                                    positions, contactVisible, buf);
                            addStateUpdate(localId, AccountUri, "state",
                                    3,
                                    values, operations);
                            
                            addStateUpdate(serverInfo.id, serverUri, "state",
                                    0, null, operations);
                            
                            sCount.incrementAndGet();
                            ObtainableContentValues.release(values);
                            s++;l++;
                        } else {
                            // A local key with no equal server key: the sync row gets state 0.
                            SyncInfo localInfo = localMap.valueAt(l);
                            int id = localInfo == null ? 0 : localInfo.id;
                            addStateUpdate(id, AccountUri, "state",
                                    0, null, operations);
                            uCount.incrementAndGet();
                            l++;
                        }
                    } else {
                        // A server key with no equal local key, or a local list already used up:
                        // the remote row gets state 1.
                        RemoteInfo serverInfo = serverMap.valueAt(s);
                        if (serverInfo == null) {
                            Log.debug(TAG, String.format("%d/%d, %d/%d", 
                                    l, localSize, s, serverSize ));
                        }
                        addStateUpdate(serverInfo.id, serverUri, "state",
                                1, null, operations);
                        uCount.incrementAndGet();
                        s++;
                    }
                }
            }
            
            // Every state change collected above goes to the KssProvider authority in one batch.
            if (operations.size() > 0) {
                resolver.applyBatch(KssProvider.getAuthority(), operations);
            }
        } catch (Exception e) {
            // Any exception makes the call return false and skips the timing log; the finally
            // block still closes all four cursors.
            Log.d(TAG, "Failed on init compare.", e);
            return false;
        } finally {
            MoreCloseables.closeQuietly(TAG, localCursor);
            MoreCloseables.closeQuietly(TAG, serverCursor);
            MoreCloseables.closeQuietly(TAG, rawCursor);
            MoreCloseables.closeQuietly(TAG, dataCursor);
        }
        
        logger.addSplit("Contact init compare completed.");
        logger.dumpToLog();
        final long endWall = SystemClock.elapsedRealtime();
        final long endCpu = SystemClock.currentThreadTimeMillis();
        
        Log.info(TAG, "Init compare for linked " + sCount + ", unlinked " + uCount + " Content Data in "
                + (endWall - startWall) + "ms(wall) "
                + (endCpu - startCpu) + "ms(cpu)" );
        return true;
    }
    
    /**
     * Returns an empty map when either cursor is null. Both cursors are left past their last row,
     * and callers reach rows afterwards only through moveToPosition.
     */
    private static SparseArray<PositionInfo> indexPositions(Cursor rawCursor,
            Cursor contactCursor) {
        SparseArray<PositionInfo> ret = new SparseArray<PositionInfo>();
        if (contactCursor == null || rawCursor == null) {
            return ret;
        }
        int dIndex = contactCursor.getColumnIndex(Data.RAW_CONTACT_ID);
        int lastId = -1;
        // Records the position where each run of equal raw contact ids starts; if one id appeared
        // in two separate runs, the later start would replace the earlier.
        for (contactCursor.moveToFirst(); !contactCursor.isAfterLast(); contactCursor.moveToNext()) {
            int id = contactCursor.getInt(dIndex);
            if (lastId != id) {
                PositionInfo info = new PositionInfo();
                info.dataPosition = contactCursor.getPosition();
                ret.put(id, info);
                lastId = id;
            }
        }
        
        int rIndex = rawCursor.getColumnIndex(BaseColumns._ID);
        // Raw contacts with no data rows still get an entry, holding only rawPosition.
        for (rawCursor.moveToFirst();!rawCursor.isAfterLast(); rawCursor.moveToNext()) {
            int id = rawCursor.getInt(rIndex);
            PositionInfo info = ret.get(id);
            if (info == null) {
                info = new PositionInfo();
                info.rawPosition = rawCursor.getPosition();
                ret.put(id, info);
            } else {
                info.rawPosition = rawCursor.getPosition();
            }
        }
        
        return ret;
    }

    /**
     * Consumes sync rows from the current one on, keying each by the content hash of its raw
     * contact's data, and stops once the next row's account from readAccountKey is not the same
     * instance as account or the cursor ends; the first row is taken without checking its account.
     */
    private static void collectSyncInfos(String syncAccountId, Cursor cursor,
            SyncDataIndexHolder indexs, Cursor contactCursor,
            ContactDataIndexHolder contactIndexs, ContactAccount account,
            SparseList<SyncInfo> map, AccountTypeManager manager, SparseArray<String> groupTitles,
            SparseArray<PositionInfo> positions) {
        while (!cursor.isAfterLast()) {
            final int id = cursor.getInt(indexs.id);
            final int cId = cursor.getInt(indexs.rawContactId);
            int key = ContactDataHelper.hashOfPosition(contactCursor, contactIndexs,
                    cId, groupTitles, positions);
            map.put(key, new SyncInfo(id, cId));
            cursor.moveToNext();
            if (!cursor.isAfterLast()) {
                final String accountName = cursor.getString(indexs.accountName);
                final String accountType = cursor.getString(indexs.accountType);
                final String dataSet = cursor.getString(indexs.dataSet);
                ContactAccount nextAccount = readAccountKey(manager, syncAccountId,
                        accountName, accountType, dataSet);
                if (nextAccount != account) {
                    break;
                }
            }
        }
    }
    
    /**
     * Remote counterpart of collectSyncInfos: consumes remote rows of one account, keying each by
     * the hash of its json and storing its row id, server id and source id.
     */
    private static void collectRemoteInfos(String syncAccountId, Cursor cursor,
            RemoteIndexHolder indexs, ContactAccount account,
            SparseList<RemoteInfo> map, AccountTypeManager manager) {
        while (!cursor.isAfterLast()) {
            final int id = cursor.getInt(indexs.id);
            String serverId = cursor.getString(indexs.serverId);
            String sourceId = cursor.getString(indexs.sourceId);
            int key = ServerContactHelper.hashContact(cursor.getString(indexs.json));
            map.put(key, new RemoteInfo(id, serverId, sourceId));
            cursor.moveToNext();
            if (!cursor.isAfterLast()) {
                final String accountName = cursor.getString(indexs.accountName);
                final String accountType = cursor.getString(indexs.accountType);
                final String dataSet = cursor.getString(indexs.dataSet);
                ContactAccount nextAccount = readAccountKey(manager, syncAccountId,
                        accountName, accountType, dataSet);
                if (nextAccount != account) {
                    break;
                }
            }
        }
    }
    
    /**
     * Queues a state update for the current remote row and advances the cursor; the linkContacts
     * loop relies on this move to make progress.
     */
    private static void appendRemoteStateUpdate(Cursor cursor, RemoteIndexHolder indexs, 
            Uri uri, int state, ArrayList<ContentProviderOperation> operations) {
        final int serverId = cursor.getInt(indexs.id);
        addStateUpdate(serverId, uri, "state", state, null, operations);
        cursor.moveToNext();
    }
    
    /**
     * Queues a state update, plus any extra values, for the current sync row and advances the
     * cursor, which the linkContacts loops rely on to make progress.
     */
    private static void appendSyncStateUpdate(Cursor cursor, SyncDataIndexHolder indexs, 
            Uri uri, int state, ContentValues others, ArrayList<ContentProviderOperation> operations) {
        final int localId = cursor.getInt(indexs.id);
        addStateUpdate(localId, uri, "state", state, others, operations);
        cursor.moveToNext();
    }
    
    /**
     * Builds an update of row localId under uri that sets the column named by state to action and,
     * when others is given, writes those values as well.
     */
    private static void addStateUpdate(int localId, Uri uri, String state, int action,
            ContentValues others, ArrayList<ContentProviderOperation> operations) {
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newUpdate(ContentUris.withAppendedId(uri, localId));
        builder.withValue(state, action);
        if (others != null) {
            builder.withValues(others);
        }
        operations.add(builder.build());
    }
    
    /**
     * Compares one sync row with the raw contact of the same id, using the row's state to choose
     * the check. State 2 queues a fresh insert. State 0 or -1 compares the stored visible, join,
     * display name and account type with freshly built values. Other states compare the stored
     * cver and hash with the raw contact's version and its hashRawContact value. Rows that need
     * nothing queue no entry.
     */
    private static void compareScanRow(String syncAccountId, boolean addTelephony,
            Cursor syncCursor, SyncDataIndexHolder syncIndexs,
            Cursor rawCursor, RawContactIndexHolder rawIndexs, 
            ContactAccount account, final AccountTypeManager manager,
            HashMap<Integer, Pair<Boolean, Integer>> visableMap, final Uri url,
            ArrayList<ScanInfo> updateInfos,
            int telephonyAccount, int telephonyState,
            AtomicInteger insertCount, AtomicInteger updateCount,
            AtomicInteger deleteCount, final StringBuilder buf) {
        int state = syncCursor.getInt(syncIndexs.state);
        // The insert reuses the recorded account; if its source_id matches an existing sync row,
        // the duplicate pass in scanChanges deletes that row in favour of the insert.
        if (state == 2) {
            addInsertScanInfo(syncAccountId, rawCursor, rawIndexs,
                    account, manager, visableMap, telephonyAccount,
                    updateInfos, insertCount);
            return;
        }
        
        // cv is null for a SIM account or one that cannot be created, and the sync row is then
        // detached instead of updated.
        if (state == 0 || state == -1) {
            ContentValues cv = buildContentValues(syncAccountId, rawCursor,
                    rawIndexs, account, manager, visableMap, telephonyAccount);
            if (cv == null) {
                addScanDelete(syncCursor, syncIndexs,
                        url, updateInfos, deleteCount, true);
                return;
            }
            // cid, raw_cid and state are removed so this update leaves the row's state and raw
            // contact link as they are.
            cv.remove("cid");
            cv.remove("raw_cid");
            cv.remove("state");
            
            String accountType = syncCursor.getString(syncIndexs.accountType);
            boolean visable = syncCursor.getInt(syncIndexs.visible) != 0;
            int join = syncCursor.getInt(syncIndexs.joinRawContactId);
            String displayName = syncCursor.getString(syncIndexs.displayName);
            
            // When the account type is unchanged, the account columns and source_id are removed so
            // the stored key is not rewritten.
            if (TextUtils.equals(accountType, cv.getAsString("account_type"))) {
                cv.remove("source_id");
                cv.remove("account_name");
                cv.remove("account_type");
                cv.remove("data_set");
            }
            
            // Fields equal to the stored ones are removed one by one, so only changed fields reach
            // the update.
            if (cv.getAsBoolean("visible") == visable) {
                cv.remove("visible");
            }
            if (cv.getAsInteger("join_raw_cid") == join) {
                cv.remove("join_raw_cid");
            }
            if (TextUtils.equals(cv.getAsString("display_name"), displayName)) {
                cv.remove("display_name");
            }
            
            // Only changed fields and fields this method does not compare remain; an empty set
            // queues nothing.
            if (cv.size() > 0) {
                ScanInfo info = readScanInfo(syncCursor, syncIndexs);
                info.values = cv;
                updateInfos.add(info);
                if (updateCount != null) {
                    updateCount.incrementAndGet();
                }
            }
            return;
        }
        
        // A change in either the raw contact version or the computed hash counts; for example, a
        // stored cver of 7 against a raw contact version of 8 rebuilds the values even when the
        // hashes agree.
        int serverCode = syncCursor.getInt(syncIndexs.contentVersion);
        int rawContactCode = rawCursor.getInt(rawIndexs.version);
        int localCode = syncCursor.getInt(syncIndexs.hash);
        int rawHashCode = hashRawContact(rawCursor, rawIndexs, visableMap, buf);
        if (serverCode != rawContactCode || localCode != rawHashCode) {
            ContentValues cv = buildContentValues(syncAccountId,
                    rawCursor, rawIndexs, account, manager, visableMap, telephonyAccount);
            if (cv == null) {
                addScanDelete(syncCursor, syncIndexs, url,
                        updateInfos, deleteCount, true);
                return;
            }
            
            String accountType = syncCursor.getString(syncIndexs.accountType);
            // Only states 3 and 1 are updated here; rows in any other state queue nothing even
            // when changed.
            if ((state == 3 || state == 1)) {
                // Same account type: the row is updated in place with state 1, keeping its stored
                // source_id.
                if (TextUtils.equals(accountType, cv.getAsString("account_type"))) {
                    cv.remove("source_id");
                    cv.put("state", 1);
                    ScanInfo info = readScanInfo(syncCursor, syncIndexs);
                    info.values = cv;
                    updateInfos.add(info);
                    if (updateCount != null) {
                        updateCount.incrementAndGet();
                    }
                } else {
                    // Changed account type: the old row is detached and a new row queued, so the
                    // duplicate pass can still merge the two if their source ids match.
                    addScanDelete(syncCursor, syncIndexs, url, updateInfos, deleteCount, true);
                    addInsertScanInfo(syncAccountId, rawCursor, rawIndexs,
                            account, manager, visableMap, telephonyAccount,
                            updateInfos, insertCount);
                }
            }
        }
    }
    
    /**
     * Queues a new sync row for a visible raw contact; its id of -1 makes buildScanOperation emit
     * an insert and lets the duplicate pass in scanChanges recognise it as not yet stored.
     */
    private static void addInsertScanInfo(String syncId, Cursor rawCursor, RawContactIndexHolder indexs,
            ContactAccount account, final AccountTypeManager manager,
            HashMap<Integer, Pair<Boolean, Integer>> visableMap,
            int telephonyAccount, ArrayList<ScanInfo> updateInfos, AtomicInteger insertCount) {
        int ratyCid = rawCursor.getInt(indexs.contactId);
        if (!isVisible(visableMap, ratyCid)) {
            return;
        }
        ContentValues cv = buildContentValues(syncId, rawCursor, indexs, account, manager,
                visableMap, telephonyAccount);
        if (cv == null) {
            return;
        }
        // The raw contact id and key are read back from the built values, so the duplicate pass
        // keys the insert by the source_id that ContactSyncData.getValues wrote.
        ratyCid = cv.getAsInteger("raw_cid");
        String key = cv.getAsString("source_id");
        ScanInfo info = new ScanInfo(-1, ratyCid, null, key);
        info.values = cv;
        updateInfos.add(info);
        if (insertCount != null) {
            insertCount.incrementAndGet();
        }
    }
    
    /**
     * With deleteRaw the sync row is kept but detached: cid and raw_cid become 0 and state 2,
     * which the scanChanges query later leaves out. Without it, the entry has no values and
     * becomes a delete of the row.
     */
    private static void addScanDelete(Cursor cursor, SyncDataIndexHolder indexs, Uri url,
                ArrayList<ScanInfo> updateInfos, AtomicInteger deleteCount, boolean deleteRaw) {
        ScanInfo info = readScanInfo(cursor, indexs);
        if (deleteRaw) {
            ContentValues value = new ContentValues();
            value.put("cid", 0);
            value.put("raw_cid", 0);
            value.put("state", 2);
            info.values = value;
        }
        updateInfos.add(info);
        if (deleteCount != null) {
            deleteCount.incrementAndGet();
        }
    }
    
    /**
     * Adds hash and cver from the raw contact row and data_info from its data rows, each only when
     * positions holds a non-negative position for that cursor and the move succeeds; both cursors
     * are left on the raw contact's rows.
     */
    private static void fillCompareValues(ContentValues values, int rawId,
            Cursor rawCursor, RawContactIndexHolder rawIndexs, 
            Cursor dataCursor, ContactDataIndexHolder dataIndexs,
            SparseArray<PositionInfo> positions, HashMap<Integer, Pair<Boolean, Integer>> visableMap,
            StringBuilder buf) {
        PositionInfo position = positions.get(rawId);
        if (position != null && position.rawPosition >= 0 && rawCursor.moveToPosition(position.rawPosition)) {
            int hashcode = hashRawContact(rawCursor, rawIndexs, visableMap, buf);
            values.put("hash", hashcode);
            int ver = rawCursor.getInt(rawIndexs.version);
            values.put("cver", ver);
        }
        if (position != null && position.dataPosition >= 0 && dataCursor.moveToPosition(position.dataPosition)) {
            ContactDataInfo contactDataInfo = new ContactDataInfo(dataCursor, dataIndexs, rawId);
            values.put("data_info", contactDataInfo.toString());
        }
    }
    
    /**
     * Builds the sync row values for the raw contact under the cursor. A null account, or the
     * phone account, is replaced by one the manager creates from the row's account columns and
     * source id. Returns null when no account results or it is the SIM account, which callers read
     * as skip or detach.
     */
    private static ContentValues buildContentValues(String syncAccountId, Cursor rawCursor,
            RawContactIndexHolder indexs, ContactAccount account, AccountTypeManager manager,
            HashMap<Integer, Pair<Boolean, Integer>>  visableMap, int telephonyAccount) {
        int contactId = rawCursor.getInt(indexs.contactId);
        int rawId = rawCursor.getInt(indexs.id);
        String key = rawCursor.getString(indexs.sourceId);
        if (account == null || LangUtils.equals(account, AccountTypeManager.phoneAccount)) {
            final String accountName = rawCursor.getString(indexs.accountName);
            final String dataSet = indexs.dataSet == -1 ? null : rawCursor.getString(indexs.dataSet);
            final String accountType = rawCursor.getString(indexs.accountType);
            account = manager.createAccount(syncAccountId, accountType, dataSet, accountName, key);
        }
        
        if (account == null || LangUtils.equals(AccountTypeManager.simAccount, account)) {
            return null;
        }
        
        String displayName = rawCursor.getString(indexs.displayName);
        ContentValues cv = ContactSyncData.getValues(syncAccountId, contactId, rawId, account, key,
                telephonyAccount, isVisible(visableMap, contactId), displayName,
                resolveGroupId(visableMap, contactId, rawId));
        return cv;
    }
    
    /**
     * A null manager passes null to the selection builder, in place of a list of account types to
     * exclude.
     */
    private static String getContactsSelection(AccountTypeManager manager) {
        return ContactsContractHelper.buildExcludeAccountTypesSelection(
                manager == null ? null : manager.getAccountTypes(false));
    }
    
    /**
     * Returns null for a null cursor or manager or a cursor past its end, which linkContacts reads
     * as that side being done.
     */
    private static ContactAccount readSyncAccount(AccountTypeManager manager, String syncAccountId,
            Cursor cursor, SyncDataIndexHolder indexs) {
        if (cursor == null || cursor.isAfterLast() || manager == null) {
            return null;
        }
        String accountName = cursor.getString(indexs.accountName);
        String accountType = cursor.getString(indexs.accountType);
        String dataSet = cursor.getString(indexs.dataSet);
        return readAccountKey(manager, syncAccountId, accountName, accountType, dataSet);
    }
    
    private static ContactAccount readRemoteAccount(AccountTypeManager manager,
            String syncAccountId, Cursor cursor, RemoteIndexHolder indexs) {
        if (cursor == null || cursor.isAfterLast() || manager == null) {
            return null;
        }
        String accountName = cursor.getString(indexs.accountName);
        String accountType = cursor.getString(indexs.accountType);
        String dataSet = cursor.getString(indexs.dataSet);
        return readAccountKey(manager, syncAccountId, accountName, accountType, dataSet);
    }
    
    /**
     * Unlike readAccountKey, this creates the account through createAccount and passes the row's
     * source id along, and reads the data set only when the cursor has that column.
     */
    private static ContactAccount readDataAccount(AccountTypeManager manager,
            String syncAccountId, Cursor cursor, ContactDataIndexHolder indexs) {
        if (cursor == null || cursor.isAfterLast() || manager == null) {
            return null;
        }
        String accountName = cursor.getString(indexs.accountName);
        String accountType = cursor.getString(indexs.accountType);
        String dataSet = indexs.dataSet >= 0 ? cursor.getString(indexs.dataSet) : null;
        String sourceId = cursor.getString(indexs.sourceId);
        return manager.createAccount(syncAccountId, accountType, dataSet, accountName, 
                sourceId);
    }
    
    /**
     * Resolves an account through findAccount using a ContactAccount built from the three columns.
     */
    private static ContactAccount readAccountKey(AccountTypeManager manager, String syncAccountId, 
            String accountName, String accountType, String dataSet) {
        return manager.findAccount(syncAccountId, 
                new ContactAccount(accountName, accountType, dataSet));
    }
    
    /**
     * Deletes raw contacts that repeat an earlier raw contact either by sync key or by account
     * plus content hash, keeping the first met in the data order. Pairs of kept and deleted ids go
     * to copyLinkedContactData before the deletions are applied in one batch.
     */
    public static void removeDuplicateContacts(AccountTypeManager manager, ContentResolver resolver, String syncAccountId) {
        TimingLogger logger = new TimingLogger(TAG, "Remove duplicate contact.");
        final long startCpu = SystemClock.currentThreadTimeMillis();
        final long startWall = SystemClock.elapsedRealtime();
        Cursor dataCursor = null;
        
        Uri dataUri = Data.CONTENT_URI;
        try {
            dataCursor = resolver.query(dataUri, DATA_COLUMNS, 
                    dataSelection, null, RAW_CONTACT_DATA_ORDER);
            
            // With no data rows the call returns at once, without the timing log.
            if (dataCursor == null || !dataCursor.moveToFirst()) {
                return;
            }
            ContactDataIndexHolder dindex = new ContactDataIndexHolder();
            dindex.bindColumnIndexes(dataCursor);
            
            TwoKeyHashMap<String, Integer, Integer> map = new TwoKeyHashMap<String, Integer, Integer>();
            HashMap<String, Integer> sourceMap = new HashMap<String, Integer>();
            ArrayList<Uri> urls = new ArrayList<Uri>();
            ArrayList<Pair<Integer, Integer>> relations = new ArrayList<Pair<Integer,Integer>>();
            int deleteNum = 0;
            int total = 0;
            // Each pass handles one raw contact; the loop only ends because hashRows leaves the
            // cursor after that raw contact's rows.
            do {
                ++total;
                /* raw contact key */
                ContactAccount account = readDataAccount(manager, syncAccountId, dataCursor, dindex);
                String aName = account == null ? null : account.toString();
                int rawId = dataCursor.getInt(dindex.rawContactId);

                /* data key; hashing consumes the rows of this raw contact */
                String sourceKey = dataCursor.getString(dindex.sourceId);
                int code = ContactDataHelper.hashRows(dataCursor, dindex, rawId, null);
                
                /* check */
                String syncKey = account == null ? null : (account.isValidId(sourceKey) ? 
                        account.buildSyncId(syncAccountId, sourceKey) : null);
                // -1 means no earlier raw contact matched; ids above 0 mark a duplicate.
                int dupRawId = -1;
                // The first raw contact with a sync key claims it; a later one with the same
                // non-empty key becomes a duplicate. A null key is stored once and never marks
                // later raw contacts.
                if (!sourceMap.containsKey(syncKey)) {
                    sourceMap.put(syncKey, rawId);
                } else if (!TextUtils.isEmpty(syncKey)) {
                    dupRawId = sourceMap.get(syncKey);
                }
                
                // Same account string and content hash as an earlier raw contact also marks a
                // duplicate, and this earlier raw contact wins over the one found by sync key.
                if (!map.contains(aName, code)) {
                    map.put(aName, code, rawId);
                } else {
                    dupRawId = map.get(aName, code);
                }
                
                // The later raw contact is deleted; for example, raw contacts 12 and 15 in one
                // account with equal content hash give the pair (12, 15) and a delete of 15.
                if (dupRawId > 0) {
                    relations.add(Pair.create(dupRawId, rawId));
                    urls.add(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId));
                    ++deleteNum;
                }
            } while (!dataCursor.isAfterLast());
            
            if (!relations.isEmpty()) {
                copyLinkedContactData(resolver, relations);
            }
            if (!urls.isEmpty()) {
                ArrayList<ContentProviderOperation> operations = 
                        new ArrayList<ContentProviderOperation>(urls.size());
                for (Uri uri : urls) {
                    operations.add(ContentProviderOperation.newDelete(uri)
                            .withYieldAllowed(true).build());
                }
                resolver.applyBatch(ContactsContract.AUTHORITY, operations);
            }
            
            logger.dumpToLog();
            final long endWall = SystemClock.elapsedRealtime();
            final long endCpu = SystemClock.currentThreadTimeMillis();
            Log.info(TAG, "Found " + deleteNum + " duplicated in " + 
                    total + " contact. Remove them in "
                    + (endWall - startWall) + "ms(wall) "
                    + (endCpu - startCpu) + "ms(cpu)");
        } catch(Throwable e) {
            // Any Throwable, including a failed batch, is only logged; the timing line is then
            // skipped.
            Log.d(TAG, "Failed remove duplicate contact.", e);
        } finally {
            MoreCloseables.closeQuietly(TAG, dataCursor);
        }
    }

    /**
     * One row of the sync table met by a scan: its row id (-1 for a row still to insert), its
     * raw contact, server id and key (source id), the values to write, and the operation built
     * for it.
     */
    /** A remote contact row: its row id, server id and source id. */
    static class RemoteInfo {
        final int id;
        final String serverId;
        final String sourceId;

        RemoteInfo(int id, String serverId, String sourceId) {
            this.id = id;
            this.serverId = serverId;
            this.sourceId = sourceId;
        }
    }

    /**
     * serverId and values stay mutable because the duplicate pass in scanChanges rewrites them,
     * and operation is filled in once the entry is turned into a provider operation.
     */
    static class ScanInfo {
        final int id;
        final int rawContactId;
        String serverId;
        final String key;
        ContentValues values;
        ContentProviderOperation operation;

        ScanInfo(int id, int rawContactId, String serverId, String key) {
            this.id = id;
            this.rawContactId = rawContactId;
            this.serverId = serverId;
            this.key = key;
        }
    }
}
