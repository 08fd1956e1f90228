package cn.sybedor.android.service.impl.telephony;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SyncAdapterType;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import cn.sybedor.android.service.impl.telephony.model.AccountType;
import cn.sybedor.android.service.impl.telephony.model.BaseAccountType;
import cn.sybedor.android.service.impl.telephony.model.ContactAccount;
import cn.sybedor.android.service.impl.telephony.model.ExchangeAccountType;
import cn.sybedor.android.service.impl.telephony.model.GoogleAccountType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The account types of the device whose contacts sync (the contacts sync adapters), which of them
 * the user left enabled (disabled ones are kept in preferences by type key), and the accounts of
 * the enabled types. Accounts are handed out as one instance per account.
 */
public class AccountTypeManagerImpl extends AccountTypeManager implements OnAccountsUpdateListener {
    /** Contacts of no account are filed under this one. */
    public static final ContactAccount DEFAULT_ACCOUNT = emptyAccount;
    private static final String TELEPHONY_TYPE = "cn.ksc.telephony";
    private static final String PREFS = "contact_account_types";
    private static final String KEY_DISABLED = "disabled_types";

    private final Context context;
    private final HashMap<ContactAccount, ContactAccount> canonical = new HashMap<ContactAccount, ContactAccount>();
    private AccountStateManager stateManager;
    private boolean listening;

    public AccountTypeManagerImpl(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        canonical.put(phoneAccount, phoneAccount);
        canonical.put(simAccount, simAccount);
        canonical.put(emptyAccount, emptyAccount);
    }

    private static class OtherAccountType extends BaseAccountType {
        private final boolean writable;

        OtherAccountType(String type, String packageName, boolean writable) {
            super();
            this.accountType = type;
            this.packageName = packageName;
            this.writable = writable;
        }

        @Override
        public boolean isWritable() {
            return writable;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private HashSet<String> disabledKeys() {
        return new HashSet<String>(prefs().getStringSet(KEY_DISABLED, new HashSet<String>()));
    }

    private List<AccountType> allAccountTypes() {
        ArrayList<AccountType> types = new ArrayList<AccountType>();
        HashSet<String> seen = new HashSet<String>();
        for (SyncAdapterType sync : ContentResolver.getSyncAdapterTypes()) {
            if (!ContactsContract.AUTHORITY.equals(sync.authority) || !seen.add(sync.accountType)) {
                continue;
            }
            AccountType type;
            if ("com.google".equals(sync.accountType)) {
                type = new GoogleAccountType(context, null);
            } else if ("com.android.exchange".equals(sync.accountType)) {
                type = new ExchangeAccountType(context, null);
            } else {
                type = new OtherAccountType(sync.accountType, sync.getPackageName(), sync.supportsUploading());
            }
            types.add(type);
        }
        return types;
    }

    /** The enabled account types (enabled true) or the disabled ones (false). */
    @Override
    public List<AccountType> getAccountTypes(boolean enabled) {
        HashSet<String> disabled = disabledKeys();
        ArrayList<AccountType> ret = new ArrayList<AccountType>();
        for (AccountType type : allAccountTypes()) {
            boolean isDisabled = disabled.contains(ContactsContractHelper.buildAccountTypeKey(type.accountType, type.dataSet));
            if (isDisabled != enabled) {
                ret.add(type);
            }
        }
        return ret;
    }

    private synchronized ContactAccount canonical(ContactAccount account) {
        ContactAccount known = canonical.get(account);
        if (known == null) {
            canonical.put(account, account);
            known = account;
        }
        return known;
    }

    /**
     * The account as this manager hands it out, or null when its type is unknown or disabled. An
     * account of no type is the empty account; the telephony accounts are the phone and SIM ones.
     */
    @Override
    public ContactAccount findAccount(String authority, ContactAccount account) {
        if (account == null) {
            return null;
        }
        if (TextUtils.isEmpty(account.accountType)) {
            return emptyAccount;
        }
        if (TELEPHONY_TYPE.equals(account.accountType)) {
            return sameAccount(account, simAccount) ? simAccount : phoneAccount;
        }
        for (AccountType type : getAccountTypes(true)) {
            if (TextUtils.equals(type.accountType, account.accountType)
                    && TextUtils.equals(type.dataSet, account.dataSet)) {
                return canonical(account);
            }
        }
        return null;
    }

    private static boolean sameAccount(ContactAccount a, ContactAccount b) {
        return a.equals(b);
    }

    /**
     * Resolves a raw contact's account from its columns (authority, type, data set, name, source
     * id): no type means a phone contact; SIM contacts go to the SIM account.
     */
    @Override
    public ContactAccount createAccount(String authority, String type, String dataSet, String name, String sourceId) {
        if (TextUtils.isEmpty(type)) {
            return phoneAccount;
        }
        if (type.toLowerCase().contains("sim") && !isSyncAccountType(type)) {
            return simAccount;
        }
        return findAccount(authority, new ContactAccount(name, type, dataSet));
    }

    private boolean isSyncAccountType(String type) {
        for (AccountType syncType : allAccountTypes()) {
            if (TextUtils.equals(syncType.accountType, type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void removeOnAccountsUpdatedListener(OnAccountsUpdateListener listener) {
        AccountManager.get(context).removeOnAccountsUpdatedListener(listener);
    }

    @Override
    public void addOnAccountsUpdatedListener(OnAccountsUpdateListener listener, Handler handler, boolean updateImmediately) {
        AccountManager.get(context).addOnAccountsUpdatedListener(listener, handler, updateImmediately);
    }

    /** The state manager is told of the accounts whenever the device's accounts change. */
    @Override
    public synchronized void setAccountStateManager(AccountStateManager stateManager) {
        this.stateManager = stateManager;
        if (!listening && stateManager != null) {
            listening = true;
            addOnAccountsUpdatedListener(this, null, false);
        }
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        AccountStateManager manager = stateManager;
        if (manager != null) {
            manager.updateSyncAccounts(new ArrayList<ContactAccount>(getAccounts(true)));
        }
    }

    @Override
    public void enableAccountType(String accountType, String dataSet) {
        HashSet<String> disabled = disabledKeys();
        if (disabled.remove(ContactsContractHelper.buildAccountTypeKey(accountType, dataSet))) {
            prefs().edit().putStringSet(KEY_DISABLED, disabled).apply();
        }
    }

    @Override
    public void disableAccountType(String accountType, String dataSet) {
        HashSet<String> disabled = disabledKeys();
        if (disabled.add(ContactsContractHelper.buildAccountTypeKey(accountType, dataSet))) {
            prefs().edit().putStringSet(KEY_DISABLED, disabled).apply();
        }
    }

    /** The device's accounts of the enabled account types (enabled true) or of the disabled ones. */
    @Override
    public Collection<ContactAccount> getAccounts(boolean enabled) {
        ArrayList<ContactAccount> ret = new ArrayList<ContactAccount>();
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (AccountType type : getAccountTypes(enabled)) {
            for (Account account : accounts) {
                if (TextUtils.equals(account.type, type.accountType)) {
                    ret.add(canonical(new ContactAccount(account.name, account.type, type.dataSet)));
                }
            }
        }
        return ret;
    }

    /** The app's own system account: its contacts sync from now on. */
    @Override
    public void setAccountSyncState(String accountName, String accountType) {
        if (TextUtils.isEmpty(accountName)) {
            return;
        }
        Account account = new Account(accountName, accountType);
        ContentResolver.setIsSyncable(account, ContactsContract.AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
    }

    /** The app's own system account goes, with the sync of its contacts. */
    @Override
    public void removeAccount(String accountName, String accountType) {
        if (TextUtils.isEmpty(accountName)) {
            return;
        }
        Account account = new Account(accountName, accountType);
        ContentResolver.setIsSyncable(account, ContactsContract.AUTHORITY, 0);
        AccountManager.get(context).removeAccountExplicitly(account);
    }
}
