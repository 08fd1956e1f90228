/*
 * Shows the router indicator-light switch, loads its current state from the router when the screen
 * opens, and writes each toggle back. onCreate binds the views, wires the switch to onLedToggled
 * and then calls loadLedStatus. The load and saveLedStatus both show one shared non-cancelable
 * progress dialog, and every request callback dismisses it. The first time the user turns the
 * light off, a warning dialog stands between the toggle and the save, and a preference flag
 * records that the warning has been shown.
 */
package com.xiaomi.router.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

/**
 * Description: 路由器指示灯
 */
public class LedSettingActivity extends BaseActivity {
	/**
	 * Preference flag set once the turn-off warning has been displayed; it is read with a default
	 * of false, so a fresh install gets the warning.
	 */
	private static final String TIP_SHOWN_KEY = "pref_led_off_tip_shown";

	@BindView(R.id.title_bar)
	TitleBar mTitleBar;
	@BindView(R.id.led_switcher)
	TitleDescriptionAndSwitcher mSwitcher;
	private CompoundButton.OnCheckedChangeListener switchListener;

	/**
	 * Shared by loading and saving; only its message changes between the two.
	 */
	private CombinedProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.led_setting_activity);
		ButterKnife.bind(this);

		mTitleBar.setTitle(getString(R.string.setting_led)).showReturnButton();
		mSwitcher.setDescriptionVisible(false);
		switchListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onLedToggled(isChecked);
			}
		};
		mSwitcher.getSlidingButton().setOnCheckedChangeListener(switchListener);

		progressDialog = new CombinedProgressDialog(this);
		progressDialog.setIndeterminate(true);
		// Non-cancelable, so the user cannot dismiss it with back while a router request is in
		// flight; only the request callbacks close it.
		progressDialog.setCancelable(false);

		loadLedStatus();
	}

	private void loadLedStatus() {
		progressDialog.setMessage((CharSequence) getString(R.string.common_loading_settting));
		progressDialog.show();
		RouterApi3.getLedStatus(null, new ApiRequest.Callback2<SystemResponseData.LedStatus>() {

			@Override
			public void onSuccess(SystemResponseData.LedStatus response) {
				progressDialog.dismiss();
				// The router reports an off flag, so the switch shows its negation: off=true
				// leaves the switch unchecked.
				UiHelper.setSwitcherChecked(mSwitcher, !response.isOff(), switchListener);
			}

			@Override
			public void onFailure(RouterError error) {
				progressDialog.dismiss();
				Toast.makeText(LedSettingActivity.this, getString(R.string.common_loading_settting_fail), Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	private void onLedToggled(boolean isOn) {
		boolean tipShown = PreferenceUtil.getBoolean2(this, TIP_SHOWN_KEY, false);
		// Turning the light on, or turning it off after the warning has been seen, saves straight
		// away; only a first turn-off takes the dialog path.
		if (tipShown || isOn) {
			saveLedStatus(isOn);
		} else {
			// 首次关闭路由器指示灯需要提醒用户，若用户取消，则不保存，重置switcher为开
			new MLAlertDialog.MLAlertBuilder(this)
					.setTitleRes(R.string.common_hint)
					.setMessageRes(R.string.led_off_tip)
					.setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							saveLedStatus(false);
						}
					})
					.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Declining leaves the router untouched and puts the switch back to
							// on, matching the unchanged state.
							UiHelper.setSwitcherChecked(mSwitcher, true, switchListener);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							UiHelper.setSwitcherChecked(mSwitcher, true, switchListener);
						}
					})
					.show();
			// Written right after show and before the user answers, so even a cancelled warning is
			// not shown again.
			PreferenceUtil.putBoolean2(this, TIP_SHOWN_KEY, true);
		}
	}

	private void saveLedStatus(final boolean isOn) {
		progressDialog.setMessage((CharSequence) getString(R.string.common_save));
		progressDialog.show();
		RouterApi3.setLedStatus(null, isOn, new ApiRequest.Callback2<SystemResponseData.LedStatus>() {

			@Override
			public void onSuccess(SystemResponseData.LedStatus response) {
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(RouterError error) {
				progressDialog.dismiss();
				// On failure the switch goes back to its state before the toggle: a failed
				// isOn=false save re-checks it.
				UiHelper.setSwitcherChecked(mSwitcher, !isOn, switchListener);
				Toast.makeText(LedSettingActivity.this, getString(R.string.common_save_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
