/*
 * Decides where the app goes at launch. A duplicate launch closes at once, and otherwise a loading
 * animation plays. The optional user-experience prompt runs next, then a login with the saved
 * account. Success opens the main screen and any failure opens one of two login screens. Every
 * next screen goes through startActivityDelayed, which passes the extras on and closes the splash
 * with a transition that depends on the launch source.
 */
package com.xiaomi.router;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.xiaomi.router.activity.UserExperienceInitActivity;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.DeviceWifiAccessController;
import com.xiaomi.router.account.login.LoginAccountPasswordActivity;
import com.xiaomi.router.login.LoginSystemAccountActivity;

@SuppressLint("NewApi")
public class SplashActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Launches with source "smarthome_launch" fade in here and fade out again when the splash
		// hands over.
		if ((getIntent().hasExtra("source")) && (getIntent().getStringExtra("source").equals("smarthome_launch"))) {
			overridePendingTransition(R.anim.app_enter_fade_in, R.anim.app_enter_fade_out);
		}

		// When another activity already sits below this one in its task, a launcher MAIN intent or
		// a "pn" source simply closes the splash.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String intentAction = intent.getAction();
			if ((intent.hasCategory("android.intent.category.LAUNCHER")) && (intentAction != null) && (intentAction.equals("android.intent.action.MAIN"))) {
				finish();
				return;
			}
			if ((intent.hasExtra("source")) && (intent.getStringExtra("source").equals("pn"))) {
				finish();
				return;
			}
		}
		setContentView(R.layout.splash);
		ImageView progress = (ImageView) findViewById(R.id.loading);
		if ((progress.getDrawable() instanceof AnimationDrawable)) {
			((AnimationDrawable) progress.getDrawable()).start();
		}

		if (UserExperienceInitActivity.shouldShowExperiencePrompt()) {
			// The prompt's outcome is not read; onActivityResult runs the login check for any
			// request or result code.
			startActivityForResult(new Intent(this, UserExperienceInitActivity.class), 1);
		} else {
			checkAccountLogin();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		checkAccountLogin();
	}

	private void checkAccountLogin() {
		XMRouterApplication.routerManager.loginWithSavedAccount(new AsyncResponseHandler() {

			@Override
			public void onSuccess(Object response) {
				onAccountChecked((Void) response);
			}

			public void onAccountChecked(Void vdid) {
				goToMain();
			}

			@Override
			public void onFailure(RouterError error) {
				if (error == RouterError.NO_SAVED_PASSPORT_ACCOUNT) {}
				else if (error == RouterError.PASSPORT_ACCOUNT_LOGIN_FAILED) {}
				else if (error == RouterError.PASSPORT_GET_ADMIN_ROUTERS_FAILED) {}
				else if (error != RouterError.PASSPORT_HAVE_NOT_BIND_ROUTER) {}
				// Every failure leads to the login screen
				onLoginFailed();
			}

		});
	}

	final void goToMain() {
		MyLog.info("onLoginSucceeded false", new Object[0]);

		// Refreshed only on the success path, just before the main screen opens.
		DeviceWifiAccessController.refresh(null);
		startActivityDelayed(com.xiaomi.router.main.MainActivity.class, 0, null);
	}

	final void onLoginFailed() {
		startLoginActivity();
	}

	/**
	 * Takes the first device account of type "com.xiaomi". With no such account, or when the
	 * intent asks for "relogin", the password login opens. Otherwise the system-account login
	 * opens with that account name added to the original extras.
	 */
	private void startLoginActivity() {
		String accountName = "";
		AccountManager am = AccountManager.get(this);
		if (am != null) {
			Account[] accounts = am.getAccountsByType("com.xiaomi");
			if (accounts.length > 0) {
				accountName = accounts[0].name;
			}
		}
		boolean reLogin = false;
		if (getIntent() != null) {
			reLogin = getIntent().getBooleanExtra("relogin", false);
		}
		if ((TextUtils.isEmpty(accountName)) || (reLogin)) {
			Bundle b = new Bundle();
			if ((getIntent() != null) && (getIntent().getExtras() != null)) {
				b.putAll(getIntent().getExtras());
			}
			startActivityDelayed(LoginAccountPasswordActivity.class, 0, b);
		} else {
			Bundle b = new Bundle();
			if ((getIntent() != null) && (getIntent().getExtras() != null)) {
				b.putAll(getIntent().getExtras());
			}
			b.putString("extra_account_name", accountName);
			startActivityDelayed(LoginSystemAccountActivity.class, 0, b);
		}
	}

	/**
	 * Posts to a Handler on the calling thread's looper. A timeout of 0 runs it on a later pass of
	 * the message loop.
	 */
	private void startActivityDelayed(final Class<?> activity, int timeout, final Bundle savedInstances) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(SplashActivity.this, activity);
				if (savedInstances != null) {
					intent.putExtras(savedInstances);
				}
				if ((getIntent().hasExtra("source")) && (getIntent().getStringExtra("source").equals("launch_activity"))) {
					// Merged after the given bundle, so on a key clash the original intent's
					// extras win.
					intent.putExtras(SplashActivity.this.getIntent());
				}
				if ((getIntent().hasExtra("source")) && (getIntent().getStringExtra("source").equals("smarthome_launch"))) {
					intent.putExtras(SplashActivity.this.getIntent());
				}
				SplashActivity.this.startActivity(intent);
				// -1 is Activity.RESULT_OK, set just before the splash finishes.
				SplashActivity.this.setResult(-1);
				SplashActivity.this.finish();
				// The transition is chosen after finish, so it applies to the switch to the newly
				// started screen.
				if ((getIntent().hasExtra("source")) && (getIntent().getStringExtra("source").equals("smarthome_launch"))) {
					SplashActivity.this.overridePendingTransition(R.anim.app_enter_fade_in, R.anim.app_enter_fade_out);
				} else {
					SplashActivity.this.overridePendingTransition(R.anim.app_exit_go_back_in, R.anim.app_exit_go_back_out);
				}
			}
		}
		, timeout);
	}
}
