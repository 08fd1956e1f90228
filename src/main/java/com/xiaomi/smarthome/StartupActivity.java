/*
 * Splash screen that plays the logo animation and refreshes the account through the SHManager
 * instance, which must already exist. On success it calls onStartupFinished and starts a device
 * sync on the miio manager. On failure it opens a login screen after one second and finishes
 * itself. When a launch from the launcher icon, or from a push whose source extra is "pn", lands
 * on a task that already has other activities, it finishes at once without showing anything.
 */
package com.xiaomi.smarthome;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.smarthome.framework.api.AsyncResponseCallback;
import com.xiaomi.smarthome.framework.api.SHError;
import com.xiaomi.router.account.login.LoginAccountPasswordActivity;
import com.xiaomi.smarthome.login.LoginSystemAccountActivity;

/**
 * 启动Activity，页面显示logo动画；<br />
 * 获得Account，如果用户未登陆或者token过期，跳转至登陆页。<br />
 * 加载设备列表<br />
 * 
 */
@SuppressLint("NewApi")
public class StartupActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the Activity is not the task root, check whether the intent
		// comes from the launcher icon or a push and just finish then
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}

			if (intent.hasExtra("source") && intent.getStringExtra("source").equals("pn")) {
				finish();
				return;
			}
		}
		setContentView(R.layout.activity_smart_home_splash);
		ImageView logo = (ImageView)findViewById(R.id.logo);

		if (logo.getDrawable() instanceof AnimationDrawable) {
			AnimationDrawable drawable = (AnimationDrawable) logo.getDrawable();
			drawable.start();
		}
		initSmartHome();
	}

	private void initSmartHome() {
		SHManager.getInstance().refreshAccount(
				new AsyncResponseCallback<Void>() {
					@Override
					public void onSuccess(Void result) {
						onStartupFinished();
						SHManager.getInstance().getMiioManager()
								.syncDown(null);
					}

					@Override
					public void onFailure(SHError error) {
						gotoLogin();
					}
				});
	}

	/**
	 * Takes the name of the first "com.xiaomi" account on the device and opens the system-account
	 * login with it. With no such account, or an empty name, it opens the password login instead.
	 */
	final void gotoLogin() {
		String loginAccount = "";
		AccountManager accountManager = AccountManager.get(this);
		if (accountManager != null) {
			Account[] xiaomiAccounts = accountManager
					.getAccountsByType("com.xiaomi");
			if (xiaomiAccounts.length > 0) {
				loginAccount = xiaomiAccounts[0].name;
			}
		}

		if (!TextUtils.isEmpty(loginAccount)) {
			Bundle args = new Bundle();
			args.putString("extra_account_name",
					loginAccount);
			startActivityDelayed(LoginSystemAccountActivity.class, 1000, args);
		} else {
			startActivityDelayed(LoginAccountPasswordActivity.class, 1000, null);
		}
	}

	/**
	 * After the delay it starts the target with the given extras, sets RESULT_OK and finishes. The
	 * startup exit animation is applied after finish, so it covers this activity's close.
	 */
	private void startActivityDelayed(final Class<?> targetClass, int delay, final Bundle extras) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(StartupActivity.this, targetClass);
				if (extras != null) {
					intent.putExtras(extras);
				}
				startActivity(intent);
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.common_activity_enter,
						R.anim.startup_finished_exit);
			}
		}, delay);
	}

	final void onStartupFinished() {

	}
}
