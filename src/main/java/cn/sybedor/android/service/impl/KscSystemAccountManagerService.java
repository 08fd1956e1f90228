/*
 * Keeps Android's system accounts for the app's account type in step with the app's own account
 * service. On login it sets the sync state of that account for the app's type, and on delete it
 * removes the system account; logout changes nothing. In the other direction, when system accounts
 * change, any account the account service reports as logged in but that is missing from the app's
 * type is deleted from the account service. The account service is looked up in onCreate, and the
 * cleanup path does nothing until then.
 */
package cn.sybedor.android.service.impl;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.R;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.impl.telephony.AccountTypeManager;

import java.util.ArrayList;

public class KscSystemAccountManagerService implements OnAccountsUpdateListener, IKscService{
	public static String[] getDepends() {
		return new String[] { "account" };
	}
	
	private static final String LOG_TAG = "KscSystemAccountManagerService";

	private final AccountTypeManager mAccountTypeManager;
	private final KscService mService;
	/**
	 * Remains null until onCreate looks it up; deleteNotExistsAccount returns early while it is
	 * null.
	 */
	private KscAccountService mAccountService;
	
	public KscSystemAccountManagerService(KscService context) {
		mService = context;
		mAccountTypeManager = AccountTypeManager.getInstance(context);
	}

	@Override
	public void onCreate() {
		mAccountService = (KscAccountService) mService.getSubService("account");
		mService.registerEventListener("IAccountService.LOGINED", this);
		mService.registerEventListener("IAccountService.LOGOUT", this);
		mService.registerEventListener("IAccountService.DELETE", this);
		mAccountTypeManager.addOnAccountsUpdatedListener(this, null, false);
	}

	@Override
	public void onStart() {	
	}

	@Override
	public long needKeepService() {
		return 0;
	}

	@Override
	public void onDestroy() {
		mService.unregisterEventListener("IAccountService.LOGINED", this);
		mService.unregisterEventListener("IAccountService.LOGOUT", this);
		mService.unregisterEventListener("IAccountService.DELETE", this);
		mAccountTypeManager.removeOnAccountsUpdatedListener(this);
	}

	@Override
	public void onEventSent(Intent event) {
	}

	@Override
	public void onReceiveAction(Intent action) {		
	}

	@Override
	public void onReceiveEvent(IKscService who, Intent event) {
		String action = event.getAction();
		if (TextUtils.equals(action, "IAccountService.LOGINED")) {
			String userName =  event.getStringExtra("IKscService.ACCOUNT");
			// Every system-side change uses the account type string from the app's resources, so
			// accounts of other types are never touched here.
			mAccountTypeManager.setAccountSyncState(userName, mService.getString(R.string.account_type));
		}else if (TextUtils.equals(action, "IAccountService.LOGOUT")) {
			// nothing to do on logout
		}else if (TextUtils.equals(action, "IAccountService.DELETE")) {
			String userName =  event.getStringExtra("IKscService.ACCOUNT");
			mAccountTypeManager.removeAccount(userName, mService.getString(R.string.account_type));
		}
		
	}

	@Override
	public void onAccountsUpdated(Account[] accounts) {
		// Keeps only accounts of the app's type. For example, [x of the app type, y of another
		// type] gives names [x].
		ArrayList<String> names = new ArrayList<String>();
		for (Account account : accounts) {
			if (TextUtils.equals(account.type, mService.getString(R.string.account_type))) {
				names.add(account.name);
			}
		}
		deleteNotExistsAccount(names);
	}
	
	private void deleteNotExistsAccount(ArrayList<String> accounts) {
		if (null == mAccountService) {
			return;
		}
		// A null list means there is nothing to compare against, so no deletion happens.
		String[] logined = mAccountService.getLoginedAccounts(true);
		if (null == logined) {
			return;
		}
		for (String log : logined) {
			// For example, if the logged-in accounts are [a, b] and the system list holds [a],
			// then b is deleted from the account service.
			if (!accounts.contains(log)) {
				mAccountService.delete(log, null);
				Log.d(LOG_TAG, "account:"+log+" delete because of this account deleted from account manager!");
			}
		}
	}

}
