/*
 * Hosts the more-settings menu: language, notifications, user experience, settings backup, parent
 * control, unbind and logout, most of which open another screen. onCreate chooses which rows are
 * visible from debug flags and the router's info. It also shows the account status and starts an
 * asynchronous account lookup that may replace that status with the nickname. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy; while it is registered, a
 * posted BindModel event finishes it with a logout result for the caller.
 */
package com.xiaomi.router.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.RouterUnbindHelper;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.AppConstants;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.AccountInfoLoader;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.personalcenter.NotificationSettingActivity;
import com.xiaomi.router.module.personalcenter.SettingBackupActivity;
import com.xiaomi.router.module.personalcenter.UserExperienceActivity;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 更多设置
 */
public class MoreSettingActivity extends BaseActivity {
	/**
	 * Boolean extra set to true in the result Intent when a BindModel event closes this screen.
	 */
	public static final String RESULT_LOGOUT_KEY = "result_logout";

	@BindView(R.id.title_bar)
	TitleBar mTitleBar;
	@BindView(R.id.setting_unbind_text)
	TextView mUnbindText;
	@BindView(R.id.setting_logout)
	TitleStatusAndMore mLogout;
	@BindView(R.id.setting_parent_control)
	View mParentControl;
	@BindView(R.id.setting_language)
	LinearLayout mLanguage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_setting_activity);
		ButterKnife.bind(this);
		mTitleBar.setTitle(getString(R.string.setting_more)).showReturnButton();

		// The language row appears only when either debug flag allows it.
		mLanguage.setVisibility(DebugFlags.languageEnabled || DebugFlags.languageDebugEnabled ? View.VISIBLE : View.GONE);
		// Super admins see the unbind label; other users see the demote-self label on the same
		// row.
		mUnbindText.setText(RouterBridge.getInstance().getRouterInfo().isSuperAdmin() ?
				R.string.setting_unbind : R.string.setting_demote_self);
		String accountName = RouterBridge.getInstance().getAuthInfo().routerName;
		// The router name is shown at once; LogoutStatusCallback may later replace it with the
		// nickname plus the router name.
		mLogout.setStatus(accountName);
		AccountInfoLoader.loadAccountInfo(accountName, new LogoutStatusCallback(this));

		// Parent control stays hidden in relay mode or when the router lacks the used_app_state
		// capability; both checks must pass for it to show.
		mParentControl.setVisibility(RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode() ||
				!RouterBridge.getInstance().getRouterInfo().hasCapability("used_app_state") ? View.GONE : View.VISIBLE);

		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@OnClick(R.id.setting_notification)
	public void onNotification() {
		startActivity(new Intent(this, NotificationSettingActivity.class));
	}

	@OnClick(R.id.setting_language)
	public void onLanguage() {
		final String[] languageKeys = getResources().getStringArray(R.array.language_key);
		// The stored key falls back to the first entry, so with no saved choice the dialog
		// preselects index 0; an unknown stored key also leaves index 0.
		String currentLanguage = PreferenceUtil.getString3(XMRouterApplication.sContext,
				"pref_language", languageKeys[0]);
		int defaultChooseIndex = 0;

		// Linear search for the stored key: keys {a, b, c} with stored b give index 1.
		for (int i = 0; i < languageKeys.length; i++) {
			if (languageKeys[i].equals(currentLanguage)) {
				defaultChooseIndex = i;
				break;
			}
		}

		final int initialIndex = defaultChooseIndex;
		new MLAlertDialog.MLAlertBuilder(this)
				.setSingleChoiceItems(R.array.choose_language, defaultChooseIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Tapping the already-selected item only dismisses the dialog; otherwise
						// the new key is saved even if it maps to the same locale.
						if (i != initialIndex) {
							PreferenceUtil.putString2(XMRouterApplication.sContext,
									"pref_language",
									languageKeys[i]);
							// Indexes getSupportedLocales() with the same positions as
							// languageKeys. The resource configuration changes and MainActivity
							// restarts only when the old and new positions hold different locales.
							if (!AppConstants.getSupportedLocales()[initialIndex].equals(AppConstants.getSupportedLocales()[i])) {
								Resources resources = MoreSettingActivity.this.getResources();
								Configuration configuration = resources.getConfiguration();
								DisplayMetrics dm = resources.getDisplayMetrics();

								configuration.locale = AppConstants.getSupportedLocales()[i];
								resources.updateConfiguration(configuration, dm);

								dialogInterface.dismiss();
								Intent mainActivityIntent = new Intent(MoreSettingActivity.this, MainActivity.class);
								// key_restart marks this start of MainActivity as a restart after
								// the locale change.
								mainActivityIntent.putExtra("key_intent_action", 4);
								mainActivityIntent.putExtra("key_restart", true);
								startActivity(mainActivityIntent);
							} else {
								dialogInterface.dismiss();
							}
						} else {
							dialogInterface.dismiss();
						}
					}
				}).create().show();

	}

	@OnClick(R.id.setting_experience)
	public void onExperience() {
		startActivity(new Intent(this, UserExperienceActivity.class));
	}

	@OnClick(R.id.setting_backup)
	public void onSettingBackup() {
		startActivity(new Intent(this, SettingBackupActivity.class));
	}

	@OnClick(R.id.setting_unbind)
	void onUnbindClick() {
		AnalyticsUtils.recordEvent(this, "setting_unbind");
		new RouterUnbindHelper(this).showConfirmDialog();
	}

	@OnClick(R.id.setting_logout)
	void onLogoutClick() {
		// Only the positive button acts; cancel has no listener and just closes the dialog.
		new MLAlertDialog.MLAlertBuilder(this)
				.setTitleRes(R.string.common_hint)
				.setMessageRes(R.string.personal_center_logout_message)
				.setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DeviceIdUtils.clearOnLogout(MoreSettingActivity.this);
						RouterManager.getInstance(MoreSettingActivity.this).postLogout();
					}
				}).setNegativeButton(R.string.common_cancel, null).create().show();
	}

	@OnClick(R.id.setting_parent_control)
	void onParentClickClick() {
		startActivity(new Intent(this, SettingParentControlActivity.class));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ApiModels.BindModel bindModel) {
		Intent data = new Intent();
		data.putExtra(RESULT_LOGOUT_KEY, true);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	private static class LogoutStatusCallback implements AccountInfoLoader.AccountInfoCallback {
		/**
		 * A weak reference, so a slow account lookup does not keep a closed activity alive;
		 * onSuccess checks both the reference and isActivityDestroyed before touching views.
		 */
		private WeakReference<MoreSettingActivity> activityRef;

		LogoutStatusCallback(MoreSettingActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void onSuccess(AccountInfoLoader.AccountInfo2 info) {
			MoreSettingActivity activity = activityRef.get();
			// An empty nickname leaves the router-name status from onCreate in place.
			if (activity != null && !activity.isActivityDestroyed() && !TextUtils.isEmpty(info.nickname)) {
				RouterListener.AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
				if (authInfo != null) {
					// For example, nickname nick and router name home become "nick (home)".
					String accountName = info.nickname.concat(String.format(" (%s)", authInfo.routerName));
					activity.mLogout.setStatus(accountName);
				}
			}

		}

		@Override
		public void onError() {

		}
	}

}
