/*
 * Keeps a cache, per authority string, of each account's integer state as stored in a provider
 * table, and keeps the cache and the table in step. initAccounts loads the table for one key once
 * and then reconciles it with the caller's accounts through applyAccountChanges.
 * updateSyncAccounts repeats that reconciliation for every loaded key. resolveAccountState,
 * addAccount and enableAccount each handle a single account and write the provider before the
 * cache. The optional listener hears of state changes from applyAccountChanges and enableAccount.
 * Every public method locks the instance, so these paths never run at the same time.
 */
package cn.sybedor.android.service.impl.telephony;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.contact.SyncContactAccountData;
import cn.sybedor.android.service.impl.telephony.model.ContactAccount;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.SQLUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.LangUtils;

public class AccountStateManager {

    /**
     * Keyed by the authority or account-type string passed to the methods. Each inner map holds
     * the cached state of every account row read from, or written to, that key's table. A key
     * exists only after initAccounts, and removeAccounts drops it.
     */
    private final HashMap<String, HashMap<ContactAccount, Integer>> accountStates;
    private final ContentResolver resolver;
    /**
     * May be null; notifyStateChanged checks for that before each call.
     */
    private final AccountStateManager$AccountChangeListener listener;

    public AccountStateManager(ContentResolver contentResolver,
            AccountStateManager$AccountChangeListener listener) {
        this.resolver = contentResolver;
        this.accountStates = new HashMap<String, HashMap<ContactAccount, Integer>>();
        this.listener = listener;
    }

    /**
     * Loads a key's cache at most once. A second call for the same key returns at once and ignores
     * the accounts passed in. After loading, it reconciles the table against the given accounts.
     */
    public synchronized void initAccounts(String accountType,
            Collection<ContactAccount> accounts) {
        Map<ContactAccount, Integer> map = accountStates.get(accountType);
        if (map != null) {
            return;
        }

        map = new HashMap<ContactAccount, Integer>();
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(
                    SyncContactAccountData.getAccountUri(accountType), null,
                    null, null, null);
            // A null cursor still marks the key as loaded, with an empty map, but skips
            // reconciliation. A later call for the key then returns early.
            if (cursor == null) {
                accountStates.put(accountType, (HashMap<ContactAccount, Integer>) map);
                return;
            }

            int nameIndex = cursor.getColumnIndex("account_name");
            int typeIndex = cursor.getColumnIndex("account_type");
            int dataSetIndex = cursor.getColumnIndex("data_set");
            int stateIndex = cursor.getColumnIndex("state");

            String name;
            String type;
            String dataSet;
            int state;
            // On an empty result, moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs and the map stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                name = cursor.getString(nameIndex);
                type = cursor.getString(typeIndex);
                dataSet = cursor.getString(dataSetIndex);
                state = cursor.getInt(stateIndex);
                map.put(new ContactAccount(name, type, dataSet), state);
                cursor.moveToNext();
            }
            // The map is stored before reconciliation because applyAccountChanges looks it up. If
            // reconciliation then throws, the key stays loaded with the states read from the
            // table.
            accountStates.put(accountType, (HashMap<ContactAccount, Integer>) map);

            applyAccountChanges(accountType, accounts);
        } catch (Exception e) {
            Log.d("AccountStateManager",
                    "Meet exception when initSyncAccountTypes", e);
        } finally {
            MoreCloseables.closeQuietly("AccountStateManager", cursor);
        }
    }

    /**
     * Runs reconciliation again for every loaded key with the same account list. A failure for one
     * key is logged and the loop goes on to the next key.
     */
    public synchronized void updateSyncAccounts(
            List<ContactAccount> accountTypes) {
        Set<String> workAccounts = accountStates.keySet();
        for (String type : workAccounts) {
            try {
                applyAccountChanges(type, accountTypes);
            } catch (Exception e) {
                Log.e("AccountStateManager",
                        "Failed on updateSyncAccounts.");
            }
        }
    }

    /**
     * Precondition: the key must already be loaded, because the map is used without a null check.
     * Builds one batch of updates and inserts and applies it before touching the cache. If the
     * batch throws, the cache keeps its old states and the exception reaches the caller.
     */
    private void applyAccountChanges(String accountType,
            Collection<ContactAccount> accounts)
            throws OperationApplicationException, RemoteException {
        if (accounts == null) {
            return;
        }

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        Uri AccountUri = SyncContactAccountData.getAccountUri(accountType);
        Map<ContactAccount, Integer> map = accountStates.get(accountType);
        Map<ContactAccount, Integer> pending = new HashMap<ContactAccount, Integer>();
        if (accounts != null) {
            // Copying into a set drops duplicate accounts. Each cached account that matches is
            // removed from the set, so what remains afterwards are accounts with no cached row.
            Set<ContactAccount> set = new HashSet<ContactAccount>(accounts);
            // Iterates over a copy of the cached keys.
            Set<ContactAccount> keys = new HashSet<ContactAccount>(map.keySet());
            for (ContactAccount key : keys) {
                Integer rawState = map.get(key);
                if (rawState == null) {
                    // Should never happened.
                    continue;
                }
                int state = rawState;
                boolean hasAccount = set.remove(key);
                int newState;
                // A present account always becomes 0. A missing one becomes 2 from 0 or 2, and 1
                // from any other state. Example: cached 0 and missing gives 2 and one update;
                // cached 1 and missing stays 1 and emits nothing.
                switch (state) {
                case 0:
                case 2:
                    newState = hasAccount ? 0 : 2;
                    break;
                default:
                    newState = hasAccount ? 0 : 1;
                    break;
                }
                if (state != newState) {
                    // The listener is told before the batch runs, so it has already heard of the
                    // change even if the batch later throws.
                    notifyStateChanged(accountType, key, state, newState);
                    ContentProviderOperation.Builder builder = ContentProviderOperation
                            .newUpdate(AccountUri);
                    builder.withValue("state", newState);
                    // Rows match on account type, name and data_set. A null dataSet needs IS NULL
                    // because an SQL equality test never matches NULL. The arguments must stay in
                    // the order type, name, data set.
                    String selection = SQLUtility.joinSelections(
                            SQLUtility.getEqualSelection("account_type"),
                            SQLUtility.getEqualSelection("account_name"));
                    String[] selectionArgs = new String[] { key.accountType,
                            key.accountName };
                    if (key.dataSet == null) {
                        selection = SQLUtility.joinSelections(
                                selection,
                                SQLUtility.formatSelection(
                                        "%s IS NULL",
                                        new String[] { "data_set" }));
                    } else {
                        selection = SQLUtility.joinSelections(selection,
                                SQLUtility.getEqualSelection("data_set"));
                        selectionArgs = SQLUtility.concatArgs(new String[][] {
                                selectionArgs, new String[] { key.dataSet } });
                    }
                    builder.withSelection(selection, selectionArgs);
                    ops.add(builder.build());
                    // The cache changes only after the batch has been applied.
                    pending.put(key, newState);
                }
            }

            // Accounts still in the set are new. Each is inserted with state 0, and no listener
            // call is made.
            for (ContactAccount type_c : set) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(AccountUri);
                builder.withValue("state", 0);
                builder.withValue("account_name", type_c.accountName);
                builder.withValue("account_type", type_c.accountType);
                builder.withValue("data_set", type_c.dataSet);
                ops.add(builder.build());
                pending.put(type_c, 0);
            }
        }
        // The batch is sent to the KssProvider authority even when it is empty. Each operation
        // targets the URI built from accountType.
        this.resolver.applyBatch(KssProvider.getAuthority(), ops);
        map.putAll(pending);
    }

    /**
     * Reports whether an account may be edited, and adds a cached row for an account not seen
     * before. The phone account is always editable and is never stored. An unseen account is
     * inserted with 0 if it equals cloudAccount, otherwise 1, and the method returns true. A known
     * account returns false only at state 2: cached 1 gives true, cached 2 gives false.
     */
    public synchronized boolean resolveAccountState(String sysAuthority,
            ContactAccount remoteAccount, ContactAccount cloudAccount) {
        Map<ContactAccount, Integer> map;
        boolean ableEdit = true;
        // The whole method holds the instance lock, like the other methods that write the maps.
        synchronized (this.accountStates) {
            map = this.accountStates.get(sysAuthority);
        }
        // Unlike in enableAccount, a missing key or a null account is an error here rather than a
        // silent return.
        if (map == null) {
            throw new RuntimeException(sysAuthority + " has not been init.");
        }
        if (remoteAccount == null) {
            throw new RuntimeException("RemoteAccount is null.");
        }
        if (LangUtils.equals(remoteAccount, AccountTypeManager.phoneAccount)) {
            return true;
        }

        Integer state = map.get(remoteAccount);
        boolean ableUpload = LangUtils.equals(remoteAccount, cloudAccount);
        if (state == null) {
            Integer newState = ableUpload ? 0 : 1;
            ContentValues values = new ContentValues();
            values.put("state", newState);
            values.put("account_name", remoteAccount.accountName);
            values.put("account_type", remoteAccount.accountType);
            values.put("data_set", remoteAccount.dataSet);
            Uri uri = SyncContactAccountData.getAccountUri(sysAuthority);
            // The provider is written first and the cache second, so if the insert throws the
            // cache gets no entry. A new account triggers no listener call.
            this.resolver.insert(uri, values);
            map.put(remoteAccount, newState);
        } else {
            ableEdit = state.intValue() != 2;
        }
        return ableEdit;
    }

    /**
     * Inserts an unseen account with state 0 whatever the cloud account is. The phone account and
     * any account already cached are left alone, so repeated calls insert at most one row.
     */
    public synchronized void addAccount(String type, ContactAccount account) {
        Map<ContactAccount, Integer> map;
        synchronized (this.accountStates) {
            map = this.accountStates.get(type);
        }
        if (map == null) {
            throw new RuntimeException(type + " has not been init.");
        }
        if (account == null) {
            throw new RuntimeException("RemoteAccount is null.");
        }
        if (LangUtils.equals(account, AccountTypeManager.phoneAccount)) {
            return;
        }
        if (map.containsKey(account)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("state", Integer.valueOf(0));
        values.put("account_name", account.accountName);
        values.put("account_type", account.accountType);
        values.put("data_set", account.dataSet);
        Uri uri = SyncContactAccountData.getAccountUri(type);
        this.resolver.insert(uri, values);
        map.put(account, 0);
    }

    /**
     * Moves an account from state 2 to 1. Any other state, an unknown key or account, or a null
     * argument leaves everything unchanged.
     */
    public synchronized void enableAccount(String sysAuthority, ContactAccount account) {
        if (sysAuthority == null || account == null) {
            return;
        }
        Map<ContactAccount, Integer> map;
        synchronized (this.accountStates) {
            map = this.accountStates.get(sysAuthority);
        }
        Integer state = map == null ? null : map.get(account);
        if (state != null
                && state.intValue() == 2) {
            notifyStateChanged(sysAuthority, account, 2, 1);
            Uri uri = SyncContactAccountData.getAccountUri(sysAuthority);
            ContentValues values = new ContentValues();
            values.put("state", Integer.valueOf(1));
            String selection = SQLUtility.joinSelections(
                    SQLUtility.getEqualSelection("account_type"),
                    SQLUtility.getEqualSelection("account_name"));
            String[] selectionArgs = new String[] { account.accountType,
                    account.accountName };
            if (account.dataSet == null) {
                selection = SQLUtility.joinSelections(
                        selection,
                        SQLUtility.formatSelection("%s IS NULL",
                                new String[] { "data_set" }));
            } else {
                selection = SQLUtility.joinSelections(selection,
                        SQLUtility.getEqualSelection("data_set"));
                selectionArgs = SQLUtility.concatArgs(new String[][] { selectionArgs,
                        new String[] { account.dataSet } });
            }
            // The update's row count is not checked; the cache is set to 1 regardless.
            this.resolver.update(uri, values, selection, selectionArgs);
            map.put(account, 1);
        }
    }

    private void notifyStateChanged(String authority, ContactAccount account,
            int oldState, int newState) {
        if (listener != null) {
            listener.onStateChanged(authority, account, oldState, newState);
        }
    }

    /**
     * Drops only the cached map; the provider rows remain. Until the next initAccounts reloads the
     * key from the table, resolveAccountState and addAccount throw for it.
     */
    public synchronized void removeAccounts(String accountType) {
        accountStates.remove(accountType);
    }
}
