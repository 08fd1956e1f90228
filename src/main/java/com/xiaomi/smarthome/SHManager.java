/*
 * Holds the smart-home account, credential store, login manager and miio manager behind a static
 * instance, which each constructor call replaces. The constructor's flag decides which context is
 * kept. getAppContext then chooses between the two contexts by SmartHomeConfig.smartHomeMode, so
 * flag 1 belongs with smart-home mode and flag 0 with router mode. refreshAccount brings the
 * account's tokens up to date through the login manager. connectMiio passes the user id, service
 * token and server time offset on to the miio manager.
 */
package com.xiaomi.smarthome;

import android.content.Context;

import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.smarthome.framework.account.Account;
import com.xiaomi.smarthome.framework.account.RouterAccountWrapper;
import com.xiaomi.smarthome.framework.account.SHPassportAccount;
import com.xiaomi.smarthome.framework.api.AsyncResponseCallback;
import com.xiaomi.smarthome.framework.api.SHError;
import com.xiaomi.smarthome.framework.store.CredentialStore;
import com.xiaomi.smarthome.framework.store.PreferenceCredentialStore;
import com.xiaomi.smarthome.login.LoginManager;
import com.xiaomi.smarthome.login.LoginResult;
import com.xiaomi.smarthome.miio.MiioManager;

public class SHManager {
	private static SHManager instance;

	private Account account;
	private CredentialStore credentialStore;

	private Context routerContext;

	private Context smartHomeContext;

	private LoginManager loginManager;
	private MiioManager miioManager;

	public SHManager(Context context, int flag) {
		instance = this;
		if (flag == 1) {
			smartHomeContext = context;
			// The smart-home context has to be set before this line, since the store receives it
			// through getAppContext.
			this.credentialStore = new PreferenceCredentialStore(getAppContext());
			this.account = credentialStore.getAccount();
		} else if (flag == 0) {
			routerContext = context;
		}

		loginManager = new LoginManager(SHManager.this.getAppContext());
		miioManager = new MiioManager(SHManager.this.getAppContext());
	}

	public static SHManager getInstance() {
		return instance;
	}

	/**
	 * Acts only for the "xiaomiio" type. It reads the account field directly, so an account must
	 * already be present.
	 */
	public final void connectMiio(String type) {
		if (type.equals("xiaomiio")) {
			miioManager.updateDevice(account.getUserId(),
					account.getServiceToken(type),
					loginManager.getServerTimeOffset(type));
		}
	}

	public Context getAppContext() {
		return SmartHomeConfig.smartHomeMode ? smartHomeContext : routerContext;
	}

	/**
	 * On first call, creates an account of the current mode's kind when none was loaded or set.
	 */
	public Account getAccount() {
		if (account == null) {
			if (SmartHomeConfig.smartHomeMode) {
				account = new SHPassportAccount();
			} else {
				account = new RouterAccountWrapper();
			}
		}
		return account;
	}

	/**
	 * In router mode the argument is not used; the router manager's current account is set back on
	 * it.
	 */
	public void setAccount(Account account) {
		if (SmartHomeConfig.smartHomeMode) {
			this.account = account;
			this.credentialStore.setAccount(this.account);
		} else {
			PassportAccount passportAccount = (PassportAccount) XMRouterApplication.routerManager
					.getAccount();
			XMRouterApplication.routerManager.setAccount(passportAccount);
		}
	}

	public LoginManager getLoginManager() {
		return loginManager;
	}

	public MiioManager getMiioManager() {
		return miioManager;
	}

	/**
	 * A null account counts as success. A system account refreshes its token, and any other
	 * account logs in with its pass token. In both cases the callback, if given, receives null, so
	 * results and errors are not passed on.
	 */
	public void refreshAccount(final AsyncResponseCallback<Void> callback) {
		if (account != null) {
			if (account.isSystemAccount()) {
				loginManager.refreshAccountToken(
						"xiaomiio", null,
						new AsyncResponseCallback<Void>() {
							@Override
							public void onSuccess(Void result) {
								if (callback != null) {
									callback.onSuccess(null);
								}
							}

							@Override
							public void onFailure(SHError error) {
								if (callback != null) {
									callback.onFailure(null);
								}
							}

						});
			} else {
				loginManager.loginWithPassToken(
						"xiaomiio",
						new AsyncResponseCallback<LoginResult>() {
							@Override
							public void onSuccess(LoginResult result) {
								if (callback != null) {
									callback.onSuccess(null);
								}
							}

							@Override
							public void onFailure(SHError error) {
								if (callback != null) {
									callback.onFailure(null);
								}
							}
						});
			}
		} else {
			if (callback != null) {
				callback.onSuccess(null);
			}
		}
	}

}
