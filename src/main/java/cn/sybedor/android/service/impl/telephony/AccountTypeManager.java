/*
 * Abstract account-type service, with a lazily built process-wide fallback instance. getInstance
 * first asks the application context for a system service named "AccountTypesService". When there
 * is none, it uses getSharedInstance, which creates an AccountTypeManagerImpl once. The static
 * accounts are shared constants, and AccountStateManager compares accounts against phoneAccount to
 * leave that account out of its state rows.
 */
package cn.sybedor.android.service.impl.telephony;

import android.accounts.OnAccountsUpdateListener;
import android.content.Context;
import android.os.Handler;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.service.impl.telephony.model.AccountType;
import cn.sybedor.android.service.impl.telephony.model.ContactAccount;
import cn.sybedor.android.service.impl.telephony.model.TelephonyAccount;

import java.util.Collection;
import java.util.List;

public abstract class AccountTypeManager {
    /**
     * Written only inside the synchronized getSharedInstance.
     */
    private static AccountTypeManager sharedInstance;
    /**
     * AccountStateManager compares accounts with this one through LangUtils.equals. An equal
     * account is always editable and never gets a state row.
     */
    public static final ContactAccount phoneAccount = new TelephonyAccount("Phone", "cn.ksc.telephony");
    protected static final ContactAccount simAccount = new TelephonyAccount("SIM", "cn.ksc.telephony");
    /**
     * All three fields are null.
     */
    public static final ContactAccount emptyAccount = new ContactAccount(null, null, null);

    // Falls back to the shared instance when the application context has no such service.
    public static AccountTypeManager getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The returned service is cast straight to this type.
        AccountTypeManager systemService = (AccountTypeManager) applicationContext.getSystemService("AccountTypesService");
        if (systemService == null) {
            systemService = getSharedInstance(applicationContext);
            Log.e("AccountTypeManager", "No account type service in context: " + applicationContext);
        }
        return systemService;
    }

    /**
     * Static synchronized, so concurrent first calls still create only one instance. The context
     * from the first call is the one kept, and later contexts are ignored.
     */
    public static synchronized AccountTypeManager getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new AccountTypeManagerImpl(context);
        }
        return sharedInstance;
    }

    public abstract ContactAccount findAccount(String authority, ContactAccount account);

    public abstract ContactAccount createAccount(String first, String second, String third, String fourth, String fifth);

    public abstract List<AccountType> getAccountTypes(boolean flag);

    public abstract void removeOnAccountsUpdatedListener(OnAccountsUpdateListener listener);

    public abstract void addOnAccountsUpdatedListener(OnAccountsUpdateListener listener, Handler handler, boolean flag);

    public abstract void setAccountStateManager(AccountStateManager stateManager);

    public abstract void enableAccountType(String first, String second);

    public abstract Collection<ContactAccount> getAccounts(boolean flag);

    public abstract void disableAccountType(String first, String second);

    public abstract void setAccountSyncState(String accountName, String accountType);

    public abstract void removeAccount(String accountName, String accountType);
}
