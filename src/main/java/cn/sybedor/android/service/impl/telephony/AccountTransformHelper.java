/*
 * Static routines that act on one authority's write-back, remote and sync tables for one cloud
 * account, matching rows on account type, name and data set. transformAccountData reads the
 * account's write-back rows newest first and, in one pass, does four things. It removes duplicate
 * remote rows by sid, raises the newest row of each sid from state 0 to 1, deletes linked sync
 * rows, and deletes linked system raw contacts of other account types. normalizeAccountStates
 * performs only the remote-row part of that pass. deleteAccountData removes the account's sync
 * rows in a single call.
 */
package cn.sybedor.android.service.impl.telephony;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.contact.ContactRemoteData;
import cn.sybedor.android.provider.contact.ContactSyncData;
import cn.sybedor.android.provider.contact.ContactWriteBackData;
import cn.sybedor.android.service.impl.telephony.model.ContactAccount;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.SQLUtility;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 执行数据更新/删除接口
 *
 */
public class AccountTransformHelper extends AbsDataExecHelper {

    /**
     * Exceptions from either batch reach the caller; the cursor is closed in every case.
     */
    public static void transformAccountData(ContentResolver contentResolver,
            String authority, ContactAccount cloudAccount)
            throws OperationApplicationException, RemoteException {
        Uri uri = ContactWriteBackData.getAccountUri(authority);
        String[] projection = new String[] {
                "_id",
                "sync_id",
                "raw_cid",
                "state",
                "sid" };
        String selection = SQLUtility.joinSelections(
                SQLUtility.getEqualSelection("account_type"),
                SQLUtility.getEqualSelection("account_name"));
        String[] selectionArgs = new String[] { cloudAccount.accountType,
                cloudAccount.accountName };
        // A null data set must be matched with IS NULL, because an equality test never matches
        // NULL. The data-set argument is appended only in the non-null branch.
        if (cloudAccount.dataSet == null) {
            selection = SQLUtility.joinSelections(
                    selection,
                    SQLUtility.formatSelection(
                            "%s IS NULL",
                            new String[] { "data_set" }));
        } else {
            selection = SQLUtility.joinSelections(selection,
                    SQLUtility.getEqualSelection("data_set"));
            selectionArgs = SQLUtility.concatArgs(new String[][] { selectionArgs,
                    new String[] { cloudAccount.dataSet } });
        }

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, projection, selection,
                    selectionArgs, "_id DESC");
            // With no cursor, or no rows, no batch is applied at all.
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                return;
            }

            ArrayList<ContentProviderOperation> localDataReset = new ArrayList<ContentProviderOperation>();
            ArrayList<ContentProviderOperation> dataTrasfer = new ArrayList<ContentProviderOperation>();
            HashSet<String> sids = new HashSet<String>();
            Uri localSyncUri = ContactSyncData.getAccountUri(authority);
            Uri remoteUri = ContactRemoteData.getAccountUri(authority);

            int idIndex = cursor.getColumnIndex("_id");
            int syncIdIndex = cursor
                    .getColumnIndex("sync_id");
            int rawCIdIndex = cursor
                    .getColumnIndex("raw_cid");
            int stateIndex = cursor
                    .getColumnIndex("state");
            int sidIndex = cursor
                    .getColumnIndex("sid");
            // Raw-contact deletes carry the condition account_type <> cloud type. A linked raw
            // contact that already has the cloud account's type is therefore not deleted.
            String selection1 = SQLUtility.formatSelection("%s<>?",
                    new String[] { RawContacts.ACCOUNT_TYPE });
            String[] selectionArgs1 = new String[] { cloudAccount.accountType };

            int id;
            int syncId;
            int rawCid;
            int state;
            String sid;
            Uri uri1;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                id = cursor.getInt(idIndex);
                // A null sync_id or raw_cid reads as 0, which the > 0 checks below skip.
                syncId = cursor.isNull(syncIdIndex) ? 0 : cursor
                        .getInt(syncIdIndex);
                rawCid = cursor.isNull(rawCIdIndex) ? 0 : cursor
                        .getInt(rawCIdIndex);
                state = cursor.getInt(stateIndex);
                sid = cursor.getString(sidIndex);

                if (rawCid > 0) {
                    uri1 = ContentUris.withAppendedId(RawContacts.CONTENT_URI,
                            rawCid);
                    localDataReset
                            .add(ContentProviderOperation.newDelete(uri1)
                                    .withSelection(selection1, selectionArgs1)
                                    .withYieldAllowed(true).build());
                }

                // The write-back row's _id is used as the row id on the remote table's URI.
                uri1 = ContentUris.withAppendedId(remoteUri, id);
                // Example: rows with _id 9 and 5 share a sid, and row 9 has state 0. Row 9 is set
                // to 1 and row 5 is deleted. A null sid also counts as a key, so only the first
                // null-sid row survives.
                if (sids.contains(sid)) {
                    // Allowing a yield lets the provider end the batch's transaction at this
                    // operation and start a new one, so a long batch does not hold its lock
                    // throughout.
                    dataTrasfer.add(ContentProviderOperation.newDelete(uri1)
                            .withYieldAllowed(true).build());
                } else {
                    sids.add(sid);
                    if (state == 0) {
                        dataTrasfer.add(ContentProviderOperation
                                .newUpdate(uri1)
                                .withValue(
                                        "state",
                                        Integer.valueOf(1))
                                .withYieldAllowed(true).build());
                    }
                }

                if (syncId > 0) {
                    uri1 = ContentUris.withAppendedId(localSyncUri, syncId);
                    dataTrasfer.add(ContentProviderOperation.newDelete(uri1)
                            .build());
                }
                cursor.moveToNext();
            }

            // The KssProvider batch runs first. If it throws, the raw-contact deletes are never
            // applied.
            contentResolver.applyBatch(KssProvider.getAuthority(), dataTrasfer);
            contentResolver.applyBatch(ContactsContract.AUTHORITY,
                    localDataReset);
        } finally {
            MoreCloseables.closeQuietly("AccountTransformHelper", cursor);
        }
    }

    /**
     * Deletes every sync row of the account in one call, and the deleted count is discarded. The
     * where clause lists type, data_set, name, so the arguments follow that order, with the data
     * set left out when it is null.
     */
    public static void deleteAccountData(ContentResolver contentResolver,
            String authority, ContactAccount cloudAccount) {
        Uri uri = ContactSyncData.getAccountUri(authority);
        String where = SQLUtility.joinSelections(
                SQLUtility.getEqualSelection("account_type"),
                cloudAccount.dataSet == null
                        ? SQLUtility.formatSelection("%s IS NULL",
                                new String[] { "data_set" })
                        : SQLUtility.getEqualSelection("data_set"),
                SQLUtility.getEqualSelection("account_name"));
        String[] selectionArgs = cloudAccount.dataSet == null
                ? new String[] { cloudAccount.accountType,
                        cloudAccount.accountName }
                : new String[] { cloudAccount.accountType,
                        cloudAccount.dataSet, cloudAccount.accountName };
        contentResolver.delete(uri, where, selectionArgs);
    }

    /**
     * Runs the same newest-first sid pass as transformAccountData on the remote table only.
     * Duplicates are deleted and surviving rows in state 0 are raised to 1, with no sync-row or
     * raw-contact deletes.
     */
    public static void normalizeAccountStates(
            ContentResolver contentResolver, String authority,
            ContactAccount cloudAccount)
            throws OperationApplicationException, RemoteException {
        Uri uri = ContactWriteBackData.getAccountUri(authority);
        String[] projection = new String[] { "_id",
                "state",
                "sid" };
        String selection = SQLUtility.joinSelections(
                SQLUtility.getEqualSelection("account_type"),
                SQLUtility.getEqualSelection("account_name"));
        String[] selectionArgs = new String[] { cloudAccount.accountType,
                cloudAccount.accountName };
        if (cloudAccount.dataSet == null) {
            selection = SQLUtility.joinSelections(
                    selection,
                    SQLUtility.formatSelection(
                            "%s IS NULL",
                            new String[] { "data_set" }));
        } else {
            selection = SQLUtility.joinSelections(selection,
                    SQLUtility.getEqualSelection("data_set"));
            selectionArgs = SQLUtility.concatArgs(new String[][] { selectionArgs,
                    new String[] { cloudAccount.dataSet } });
        }
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, projection, selection,
                    selectionArgs, "_id DESC");
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                return;
            }
            ArrayList<ContentProviderOperation> dataTrasfer = new ArrayList<ContentProviderOperation>();
            HashSet<String> sids = new HashSet<String>();
            Uri remoteUri = ContactRemoteData.getAccountUri(authority);

            int idIndex = cursor.getColumnIndex("_id");
            int stateIndex = cursor.getColumnIndex("state");
            int sidIndex = cursor
                    .getColumnIndex("sid");

            int id;
            int state;
            String sid;
            Uri uri1;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                id = cursor.getInt(idIndex);
                state = cursor.getInt(stateIndex);
                sid = cursor.getString(sidIndex);

                uri1 = ContentUris.withAppendedId(remoteUri, id);
                if (sids.contains(sid)) {
                    dataTrasfer.add(ContentProviderOperation.newDelete(uri1)
                            .withYieldAllowed(true).build());
                } else {
                    sids.add(sid);
                    if (state == 0) {
                        dataTrasfer.add(ContentProviderOperation
                                .newUpdate(uri1)
                                .withValue("state",
                                        Integer.valueOf(1))
                                .withYieldAllowed(true).build());
                    }
                }
                cursor.moveToNext();
            }
            // All remote-table changes go in this single batch; if it throws, none of them is
            // reported as applied.
            contentResolver.applyBatch(KssProvider.getAuthority(), dataTrasfer);
        } finally {
            MoreCloseables.closeQuietly("AccountTransformHelper", cursor);
        }
    }
}
